/*
 * Walks a fresh member through the order screen's address steps. An order with no address is
 * refused, and an address is added through the edit screen and its region picker. Picking that
 * address on the list makes it the default the order screen shows. Each result is checked on
 * screen and against the server through addresses(), which loads the first page of the member's
 * address list. orderIntent and pickRegion are shared with the invoice, pay and points tests, and
 * pickRegion waits for the edit screen's loading dialog to close before opening the picker.
 */
package app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJAddress;
import com.velberex.shangjie.ver2.AddressActivity;
import com.velberex.shangjie.ver2.GoodsOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.api.ApiClient;
import testing.Members;

/** Shipping addresses from the order screen: the list, adding one with the region picker, the default. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /** The order screen as the goods screen opens it for a money item. */
    static Intent orderIntent() {
        // The extras copy what the goods screen passes for one money item. 179.00, given as both
        // realprice and discount_price, is the unit price the totals use rather than price 199.00.
        // sheng 50.0 is the stock that bounds the quantity.
        return new Intent(AppHost.context(), GoodsOrderActivity.class).putExtra("pic", "https://img.app.example/goods/2.png")
                .putExtra("realprice", "179.00").putExtra("name", "年度商业图书礼盒").putExtra("counts", "1").putExtra("ship_price", "0")
                .putExtra("sheng", "50.0").putExtra("price", "199.00").putExtra("discount_price", "179.00").putExtra("pid", "2")
                .putExtra("ship_id", "1").putExtra("type", "shop").putExtra("point", "1990");
    }

    /** Picks the picker's preset region (北京 北京市 西城区) and confirms it. */
    static void pickRegion(Activity edit) {
        AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());   // the regions have loaded
        edit.findViewById(R.id.layout_transparent).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker is reached by position, not by id: the content view's first child is the bar,
        // and the third child of that bar's first row is the control that confirms the preset
        // region.
        ViewGroup bar = (ViewGroup) ((ViewGroup) picker.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) bar.getChildAt(0)).getChildAt(2).performClick();
    }

    static List<KSJAddress> addresses() {
        // Lists the member's addresses straight from the server, so the tests check what was saved
        // apart from what the screens show.
        return Members.call(c -> ApiClient.getInstance(AppHost.context()).loadAddressList("1", c));
    }

    @Test
    public void addAnAddressAndMakeItTheOrdersDefault() {
        Members.fresh("13930000001");
        Activity order = AppHost.start(orderIntent());
        // Once the loading dialog closes, the order screen has asked for a default address and
        // found none.
        AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, order.findViewById(R.id.ksj_order_address_empty_layout).getVisibility());
        order.findViewById(R.id.ksj_order_submit_button).performClick();
        // Submitting without an address keeps the order screen open and shows this toast.
        assertEquals("请先编辑收货地址", ShadowToast.getTextOfLatestToast());

        order.findViewById(R.id.ksj_order_address_layout).performClick();
        Activity list = AppHost.follow(order);
        ShopUser.settle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.address_empty).getVisibility());
        list.findViewById(R.id.address_add).performClick();
        Activity edit = AppHost.follow(list);
        ((EditText) edit.findViewById(R.id.et_username)).setText("赵六");
        ((EditText) edit.findViewById(R.id.et_telphone)).setText("13930000001");
        ((EditText) edit.findViewById(R.id.et_detailed_address)).setText("西单1号");
        pickRegion(edit);
        // The edit screen joins the three region names without spaces, while the saved
        // full_address puts a space between each region name and before the street.
        assertEquals("北京北京市西城区", ((TextView) edit.findViewById(R.id.tv_address)).getText().toString());
        edit.findViewById(R.id.btn_submit).performClick();
        AppHost.waitFor(edit::isFinishing);
        assertEquals("北京 北京市 西城区 西单1号", addresses().get(0).full_address);
        // A newly added address is saved with status 0, not the default; the row tap below turns
        // it into 1.
        assertEquals("0", addresses().get(0).status);

        ShopUser.back(list);
        ShopUser.until(() -> AppHost.describe(list).contains("西单1号"));
        ListView rows = list.findViewById(R.id.address_list);
        // Tapping a row on a list opened from the order screen makes that address the default and
        // closes the list.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        AppHost.waitFor(list::isFinishing);
        assertEquals("1", addresses().get(0).status);

        ShopUser.back(order);
        ShopUser.until(() -> AppHost.describe(order).contains("西单1号"));
        // The mobile is shown masked: 13930000001 keeps its first three and last four digits,
        // giving 139****0001.
        assertTrue(AppHost.describe(order).contains("139****0001"));
    }

    @Test
    public void aDeletedDefaultAddressLeavesTheOrder() {
        Members.fresh("13930000003");
        ShopUser.addAddress("13930000003");
        // A second address with status 0 is added beside the default one that addAddress made, and
        // the server is expected to answer 1.
        assertEquals(1, Members.send(c -> Members.api().changeShopAddressFull("add", "王五", "440000", "440300", "440305",
                "科技园2号", "13930000003", "0", null, c)));
        Activity order = AppHost.start(orderIntent());
        ShopUser.until(() -> AppHost.describe(order).contains("科技园1号"));

        // The first listed address is deleted on the server behind the order screen. Coming back
        // must show the empty layout, so the remaining non-default 科技园2号 is not put in its place.
        String removed = addresses().get(0).id;
        assertEquals(1, Members.send(c -> Members.api().changeShopAddressFull("del", null, null, null, null, null, null, null, removed, c)));
        ShopUser.back(order);
        ShopUser.until(() -> order.findViewById(R.id.ksj_order_address_empty_layout).getVisibility() == View.VISIBLE);
        order.findViewById(R.id.ksj_order_submit_button).performClick();
        assertEquals("请先编辑收货地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShortMobileIsRefusedAndAnEditNeedsTheRegionAgain() {
        Members.fresh("13930000002");
        ShopUser.addAddress("13930000002");
        Activity list = AppHost.start(new Intent(AppHost.context(), AddressActivity.class));
        ShopUser.until(() -> AppHost.describe(list).contains("科技园1号"));
        ((ListView) list.findViewById(R.id.address_list)).getChildAt(0).findViewById(R.id.edit_layout).performClick();
        Activity edit = AppHost.follow(list);
        assertEquals("科技园1号", ((EditText) edit.findViewById(R.id.et_detailed_address)).getText().toString());

        edit.findViewById(R.id.btn_submit).performClick();   // the region is not chosen again yet
        // No toast at all means an edit that keeps the old region neither saves nor complains
        // until the region is picked again.
        assertNull(ShadowToast.getLatestToast());
        pickRegion(edit);
        ((EditText) edit.findViewById(R.id.et_telphone)).setText("1393000000");
        edit.findViewById(R.id.btn_submit).performClick();
        // A ten-digit mobile is refused with a toast, and the edit screen stays open.
        assertEquals("手机号码必须为11位", ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.isFinishing());

        ((EditText) edit.findViewById(R.id.et_telphone)).setText("13930000009");
        edit.findViewById(R.id.btn_submit).performClick();
        AppHost.waitFor(edit::isFinishing);
        KSJAddress changed = addresses().get(0);
        // The saved address takes the newly picked region and keeps the street the edit screen
        // loaded.
        assertEquals("北京 北京市 西城区 科技园1号", changed.full_address);
        assertEquals("13930000009", changed.mobile);
    }
}

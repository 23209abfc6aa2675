/*
 * Checks the points shop. A check-in on the shop tab adds 10 points, and a goods item bought with
 * points takes 5 of them through the points checkout. A member with no points is refused both on
 * the goods screen and at the checkout, and a signed-out member is sent to sign in. category finds
 * a category's goods grid in the shop list by the category's name. Each order is checked on the
 * server after the screens, with the balance worked out as 10 earned minus 5 spent.
 */
package app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJMyOrder;
import com.velberex.shangjie.api.KSJOrder;
import com.velberex.shangjie.api.KSJPoint;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.v3.activity.PayVipJfActivity;
import com.velberex.shangjie.ver2.GoodsActivity;
import com.velberex.shangjie.ver2.HelpActivity;
import com.velberex.shangjie.ver2.fragment.ShopFragment;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.api.ApiClient;
import testing.Members;

/** The points shop tab, the daily check-in, goods, and an order paid with points. */
@RunWith(RobolectricTestRunner.class)
public class PointsShopTest {

    /** The grid of the given shop category on the shop page (its row scrolled into view). */
    static GridView category(Activity tab, String name) {
        ListView list = ((PullToRefreshListView) tab.findViewById(R.id.shop_list)).getRefreshableView();
        // Selecting the last position scrolls the list to its end, and settle lets it lay out.
        // Only the rows then laid out are searched, so the category must be on screen at the
        // list's end.
        list.setSelection(list.getCount() - 1);
        ShopUser.settle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView cat = list.getChildAt(i).findViewById(R.id.cat_name_view);
            if (cat != null && cat.getText().toString().equals(name)) return list.getChildAt(i).findViewById(R.id.goods_grid);
        }
        // A missing category fails the test with the category's name.
        throw new AssertionError(name + " not shown");
    }

    @Test
    public void checkInEarnsPointsThatPayForGoods() {
        Members.fresh("13910000001");
        ShopUser.addAddress("13910000001");
        ShopFragment.selectedPage = 1;
        Activity tab = ShopUser.tab(3);
        ShopUser.until(() -> AppHost.describe(tab).contains("精选好物"));
        TextView points = tab.findViewById(R.id.username);
        // The username view shows the member's point balance, which is 0 for a fresh member.
        assertEquals("0", points.getText().toString());

        tab.findViewById(R.id.help_iv).performClick();
        // The check-in answers with a reward dialog, and the balance rises to 10.
        AppHost.waitFor(() -> points.getText().toString().equals("10"));
        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals("恭喜您获得10积分", ((TextView) reward.findViewById(R.id.msg)).getText().toString());
        // The check-in button stays selected after checking in.
        assertTrue(tab.findViewById(R.id.help_iv).isSelected());
        reward.dismiss();

        Members.fresh("13910000001");   // signing in again brings the new balance
        GridView grid = category(tab, "积分兑换");
        // Position 1 of the 积分兑换 grid is the brass bookmark, priced at 5 points.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Activity goods = AppHost.follow(tab);
        ShopUser.until(() -> AppHost.describe(goods).contains("黄铜书签一枚。"));   // the description, shown in the open layout
        // Choosing the points price marks it as selected, and the order screen then asks for
        // points instead of cash.
        goods.findViewById(R.id.point_view).performClick();
        assertTrue(goods.findViewById(R.id.point_view).isSelected());
        goods.findViewById(R.id.buy_button).performClick();

        Activity order = AppHost.follow(goods);
        ShopUser.until(() -> AppHost.describe(order).contains("科技园1号"));
        // The order screen asks for 5 points to redeem one item.
        assertTrue(AppHost.describe(order).contains("待兑换:5积分"));
        order.findViewById(R.id.ksj_order_submit_button).performClick();
        AppHost.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        Activity pay = AppHost.follow(order);
        // A points order goes to the points checkout, not to the money pay screen.
        assertTrue(pay instanceof PayVipJfActivity);
        pay.findViewById(R.id.open_vip).performClick();
        AppHost.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Activity result = AppHost.follow(pay);
        ShopUser.until(() -> AppHost.describe(result).contains("支付成功"));

        KSJPoint left = Members.call(c -> ApiClient.getInstance(result).loadUserPoints(c));
        // The balance left is 10 earned minus 5 spent, which is 5.
        assertEquals("5", left.point);
        List<KSJMyOrder> orders = Members.call(c -> ApiClient.getInstance(result).loadPaymentOrders(c));
        // The order is marked paid on the server.
        assertEquals("paid", orders.get(0).status);
    }

    @Test
    public void tooFewPointsKeepCashAndThePointsPaymentIsRefused() {
        Members.fresh("13910000002");
        ShopUser.addAddress("13910000002");
        Intent intent = new Intent(AppHost.context(), GoodsActivity.class);
        intent.putStringArrayListExtra("pic", new java.util.ArrayList<>(java.util.Collections.singletonList("https://img.app.example/goods/4.png")));
        // The goods screen is started directly with the extras of an item costing 5 points, so no
        // shop tab is needed.
        intent.putExtra("price", "0").putExtra("discount_price", "0").putExtra("name", "金属书签").putExtra("content", "黄铜书签一枚。")
                .putExtra("ship_price", "0").putExtra("ship_id", "1").putExtra("shengyu", "200").putExtra("sell", "0")
                .putExtra("pid", "4").putExtra("type", "shop").putExtra("point", "5").putExtra("from", "content");
        Activity goods = AppHost.start(intent);
        goods.findViewById(R.id.point_view).performClick();
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        // With 0 points, the points price is refused and the cash price stays selected.
        assertFalse(goods.findViewById(R.id.point_view).isSelected());
        assertTrue(goods.findViewById(R.id.price_view).isSelected());

        KSJOrder order = ShopUser.order("4", "4");
        Activity pay = AppHost.start(new Intent(AppHost.context(), PayVipJfActivity.class).putExtra("trade_sn", order.order_sn)
                .putExtra("price", "5").putExtra("des", "金属书签").putExtra("time", ""));
        // The goods screen's 积分不足 toast is cleared, so the wait below matches only the checkout's
        // own refusal.
        ShadowToast.reset();
        pay.findViewById(R.id.open_vip).performClick();
        AppHost.waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        // The refused payment starts no screen and leaves the order unpaid on the server.
        assertEquals(null, AppHost.nextStarted(pay));
        List<KSJMyOrder> orders = Members.call(c -> ApiClient.getInstance(pay).loadPaymentOrders(c));
        assertEquals("unpay", orders.get(0).status);
    }

    @Test
    public void signedOutCheckInAsksToSignInAndRulesOpenHelp() {
        ShopFragment.selectedPage = 1;
        Activity tab = ShopUser.tab(3);
        ShopUser.until(() -> AppHost.describe(tab).contains("精选好物"));
        // With no member signed in, the balance view is gone.
        assertEquals(View.GONE, tab.findViewById(R.id.username).getVisibility());
        tab.findViewById(R.id.help_iv).performClick();
        // Checking in while signed out opens the sign-in screen instead.
        assertEquals(SignInActivity.class.getName(), AppHost.nextStarted(tab).getComponent().getClassName());
        tab.findViewById(R.id.help_item).performClick();
        // The rules item opens the help screen.
        assertEquals(HelpActivity.class.getName(), AppHost.nextStarted(tab).getComponent().getClassName());
    }
}

/*
 * Follows a money order from the shop tab through the goods, order and pay screens to the result
 * screen, then checks the order on the server. Each screen is reached by following the intent the
 * one before it started, so each wait is on that intent or on text the next screen loads. The
 * other two tests start the order and pay screens directly. One checks the quantity bounds against
 * the stock extra, and the other checks that the wx pay option with its app missing gives a toast
 * and starts nothing.
 */
package app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJMyOrder;
import com.velberex.shangjie.api.KSJOrder;
import com.velberex.shangjie.ver2.FragmentTab;
import com.velberex.shangjie.ver2.PayVipActivity;
import com.velberex.shangjie.ver2.fragment.ShopFragment;
import com.velberex.shangjie.wxapi.ZFBActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.api.ApiClient;
import testing.Members;

/** Paying a money order; the pay SDKs answer unpaid here, so the order stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Test
    public void alipayAnswersUnpaidAndTheOrderStaysUnpaid() {
        Members.fresh("13920000001");
        ShopUser.addAddress("13920000001");
        // The static selectedPage is set before the tab starts, so the shop opens on the page with
        // the 精选好物 list.
        ShopFragment.selectedPage = 1;
        Activity tab = ShopUser.tab(3);
        ShopUser.until(() -> AppHost.describe(tab).contains("精选好物"));
        RecyclerView hot = tab.findViewById(R.id.productlist);
        // The first hot product is the notebook whose description the goods screen shows next.
        hot.getChildAt(0).findViewById(R.id.item_container).performClick();
        Activity goods = AppHost.follow(tab);
        ShopUser.until(() -> AppHost.describe(goods).contains("真皮封面笔记本与签字笔。"));
        goods.findViewById(R.id.buy_button).performClick();

        Activity order = AppHost.follow(goods);
        ShopUser.until(() -> AppHost.describe(order).contains("科技园1号"));
        order.findViewById(R.id.ksj_order_plus_layout).performClick();
        assertTrue(AppHost.describe(order).contains("合计:¥188.0"));   // 2 x 89 + 10 shipping
        order.findViewById(R.id.ksj_order_submit_button).performClick();
        AppHost.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        Activity pay = AppHost.follow(order);
        // The pay screen shows the same 188 total that the order screen added up.
        assertTrue(AppHost.describe(pay).contains("¥188"));

        pay.findViewById(R.id.vip_pay).performClick();
        // With the default pay option, paying starts ZFBActivity, which is checked by class name
        // before it is followed.
        AppHost.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent outcome = shadowOf(pay).peekNextStartedActivity();
        assertEquals(ZFBActivity.class.getName(), outcome.getComponent().getClassName());
        Activity result = AppHost.follow(pay);
        // The result screen reports a failure, because the payment is answered as unpaid.
        ShopUser.until(() -> AppHost.describe(result).contains("支付失败"));

        List<KSJMyOrder> orders = Members.call(c -> ApiClient.getInstance(result).loadPaymentOrders(c));
        assertEquals("unpay", orders.get(0).status);
        // The server keeps the order unpaid for the full 188: 2 x 89 plus 10 shipping.
        assertEquals("188", orders.get(0).money);

        result.findViewById(R.id.rightText).performClick();   // 完成 goes back to the main screen
        assertEquals(FragmentTab.class.getName(), AppHost.nextStarted(result).getComponent().getClassName());
        // The 完成 button starts the main screen and finishes the result screen.
        assertTrue(result.isFinishing());
    }

    @Test
    public void theQuantityStaysBetweenOneAndTheStock() {
        Members.fresh("13920000003");
        // A stock of 2.0 replaces the 50.0 from orderIntent, so one tap reaches the upper bound.
        Activity order = AppHost.start(AddressTest.orderIntent().putExtra("sheng", "2.0"));
        TextView quantity = order.findViewById(R.id.ksj_order_quantity_text);
        order.findViewById(R.id.ksj_order_minus_layout).performClick();
        // A minus at 1 leaves 1, the lower bound.
        assertEquals("1", quantity.getText().toString());
        order.findViewById(R.id.ksj_order_plus_layout).performClick();
        order.findViewById(R.id.ksj_order_plus_layout).performClick();
        // Two pluses from 1 stop at 2, the stock.
        assertEquals("2", quantity.getText().toString());
        assertTrue(AppHost.describe(order).contains("合计:¥358.0"));   // 2 x 179, no shipping
    }

    @Test
    public void weChatPayWithoutTheAppAsksToInstallIt() {
        Members.fresh("13920000002");
        ShopUser.addAddress("13920000002");
        KSJOrder order = ShopUser.order("2", "3");
        Activity pay = AppHost.start(new Intent(AppHost.context(), PayVipActivity.class).putExtra("trade_sn", order.order_sn)
                .putExtra("price", order.total).putExtra("des", order.content).putExtra("time", "").putExtra("from", "unpay"));
        // Choosing the wx option marks its icon as selected before paying.
        pay.findViewById(R.id.vip_wxpay).performClick();
        assertTrue(pay.findViewById(R.id.wx_icon).isSelected());
        pay.findViewById(R.id.vip_pay).performClick();
        assertEquals("请安装微信!", ShadowToast.getTextOfLatestToast());
        // Nothing is started, so the refusal comes before any pay screen opens.
        assertEquals(null, shadowOf(pay).peekNextStartedActivity());
    }
}

/*
 * Sets up three orders for one member on the server, then checks the orders screen opened from the
 * user tab. The unpaid tab lists a cash order and a points order, and the done tab lists the order
 * paid with points. rows finds a tab's list through the fragment at that index, row finds an
 * order's position by its trade_sn, and tap clicks the order and hands back the latest dialog. A
 * points order reopens the points checkout, a cash order offers pay or cancel, and a paid order
 * offers delete. The cancel and delete results are checked against the server afterwards.
 */
package app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJJf;
import com.velberex.shangjie.api.KSJMyOrder;
import com.velberex.shangjie.api.KSJOrder;
import com.velberex.shangjie.v3.activity.PayVipJfActivity;
import com.velberex.shangjie.ver2.PayVipActivity;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.api.ApiClient;
import testing.Members;

/** My orders from the user tab: unpaid and done tabs, pay again, cancel and delete. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    /** The rows of the tab (0 unpaid, 1 done). */
    static ListView rows(Activity orders, int page) {
        // Fragments are taken by index in the fragment manager's list, which the test expects to
        // follow the tab order.
        Fragment tab = ((FragmentActivity) orders).getSupportFragmentManager().getFragments().get(page);
        return ((PullToRefreshListView) tab.getView().findViewById(R.id.news_list)).getRefreshableView();
    }

    /** The list position of the order (the list's first row is its pull header), or -1. */
    static int row(ListView list, String sn) {
        // The loop runs over adapter positions, not visible children, and skips any item that is
        // not an order, such as the header.
        for (int p = 0; p < list.getCount(); p++) {
            Object item = list.getItemAtPosition(p);
            if (item instanceof KSJMyOrder && ((KSJMyOrder) item).trade_sn.equals(sn)) return p;
        }
        return -1;
    }

    /** Taps an order and returns the dialog it opens, if any. */
    static Dialog tap(ListView list, String sn) {
        int p = row(list, sn);
        list.performItemClick(list.getChildAt(p), p, p);
        // When the tap opens no dialog, as for a points order, this may be an older dialog, so
        // callers use it only where a dialog is expected.
        return ShadowDialog.getLatestDialog();
    }

    static List<KSJMyOrder> serverOrders() {
        return Members.call(c -> ApiClient.getInstance(AppHost.context()).loadPaymentOrders(c));
    }

    @Test
    public void payAgainCancelAndDelete() {
        Members.fresh("13950000001");
        ShopUser.addAddress("13950000001");
        // The sign task earns the points that the first points order is then paid with.
        Members.<KSJJf>call(c -> ApiClient.getInstance(AppHost.context()).submitSignTask(c));
        KSJOrder paid = ShopUser.order("4", "4");
        assertEquals(1, Members.send(c -> ApiClient.getInstance(AppHost.context()).payByPoints(paid.order_sn, c)));
        KSJOrder cash = ShopUser.order("1", "3");
        KSJOrder points = ShopUser.order("4", "4");

        Activity me = ShopUser.tab(5);
        me.findViewById(R.id.ll_order).performClick();
        Activity orders = AppHost.follow(me);
        ShopUser.until(() -> AppHost.describe(orders).contains("未完成"));
        ListView unpaid = rows(orders, 0);
        // Positions above 0 mean both orders are listed, since position 0 is the header and row
        // answers -1 for an absent order.
        ShopUser.until(() -> row(unpaid, cash.order_sn) > 0 && row(unpaid, points.order_sn) > 0);
        assertTrue(AppHost.describe(orders).contains("总价:5积分"));

        tap(unpaid, points.order_sn);   // a points order opens the points checkout again
        Intent again = AppHost.nextStarted(orders);
        assertEquals(PayVipJfActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(points.order_sn, again.getStringExtra("trade_sn"));

        tap(unpaid, cash.order_sn).findViewById(R.id.comfim).performClick();   // a cash order: pay or cancel
        Intent pay = AppHost.nextStarted(orders);
        assertEquals(PayVipActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(cash.order_sn, pay.getStringExtra("trade_sn"));
        assertEquals("商务笔记本套装", pay.getStringExtra("des"));
        tap(unpaid, cash.order_sn).findViewById(R.id.cannel).performClick();
        ShopUser.until(() -> row(unpaid, cash.order_sn) < 0);
        // After the cancel, the server keeps two orders: the one paid with points and the unpaid
        // points order.
        assertEquals(2, serverOrders().size());

        ListView done = rows(orders, 1);
        Dialog delete = tap(done, paid.order_sn);
        assertEquals("删除订单?", ((TextView) delete.findViewById(R.id.title)).getText().toString());
        delete.findViewById(R.id.comfim).performClick();
        ShopUser.until(() -> row(done, paid.order_sn) < 0);
        // Deleting the paid order leaves the unpaid points order first on the server.
        assertEquals(points.order_sn, serverOrders().get(0).trade_sn);
    }
}

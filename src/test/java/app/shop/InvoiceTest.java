/*
 * Checks the invoice choice on the order screen and what follows from it. A company invoice is
 * listed under the user tab with its details, no invoice leaves the server's invoice list empty,
 * and the choices survive the screen being recreated. The base title bar's back word closes a
 * screen on touch. chooseInvoice returns the order screen that the invoice screen starts when
 * confirmed, not the one passed in, so later checks use the returned activity. submit only waits
 * until the order screen starts its next screen.
 */
package app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJInvoice;
import com.velberex.shangjie.v3.activity.InvoiceActivity;
import com.velberex.shangjie.v3.activity.MyinvoiceActivity;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.api.ApiClient;
import testing.Members;

/** Choosing an invoice for an order, then the user's invoices and one invoice's details. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {

    /** Chooses on the invoice screen and confirms; returns the order screen it opens. */
    static Activity chooseInvoice(Activity order, boolean company) {
        order.findViewById(R.id.ksj_order_invoice_layout).performClick();
        Activity invoice = AppHost.follow(order);
        // Without company, the invoice screen is confirmed as it opened, which the no-invoice test
        // expects to read 不开发票.
        if (company) {
            invoice.findViewById(R.id.company_row).performClick();
            assertEquals(View.VISIBLE, invoice.findViewById(R.id.company_info).getVisibility());
            ((EditText) invoice.findViewById(R.id.company_name)).setText("明远咨询");
            ((EditText) invoice.findViewById(R.id.tax_code)).setText("91110000MA01");
            // The detail row is picked after the company fields, and the invoice's detail screen
            // later shows it as 明细.
            invoice.findViewById(R.id.detail_row).performClick();
        }
        invoice.findViewById(R.id.rightText).performClick();
        Activity next = AppHost.follow(invoice);
        // Waiting for the address means the new order screen has loaded its default address before
        // callers check it.
        ShopUser.until(() -> AppHost.describe(next).contains("科技园1号"));
        return next;
    }

    /** The choices stay when the screen is recreated, as on a turn of the device. */
    @Test
    public void choicesStayWhenTheScreenIsRecreated() {
        ActivityController<InvoiceActivity> screen = AppHost.controller(new Intent(AppHost.context(), InvoiceActivity.class));
        screen.get().findViewById(R.id.company_row).performClick();
        screen.get().findViewById(R.id.book_row).performClick();
        // recreate destroys the activity and builds a new one from its saved state, so the checks
        // go to the new instance.
        InvoiceActivity again = screen.recreate().get();
        assertTrue(again.findViewById(R.id.company_radio).isSelected());
        assertTrue(again.findViewById(R.id.book_radio).isSelected());
        assertEquals(View.VISIBLE, again.findViewById(R.id.company_info).getVisibility());
    }

    static void submit(Activity order) {
        order.findViewById(R.id.ksj_order_submit_button).performClick();
        // Peeking leaves the started intent in place, so the caller can still follow it to the
        // next screen.
        AppHost.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
    }

    @Test
    public void aCompanyInvoiceIsListedWithItsDetails() {
        Members.fresh("13940000001");
        ShopUser.addAddress("13940000001");
        Activity order = chooseInvoice(AppHost.start(AddressTest.orderIntent()), true);
        assertEquals("已开发票", ((TextView) order.findViewById(R.id.ksj_order_bill_text)).getText().toString());
        // The stock of 50 from orderIntent lets one tap raise the quantity from 1 to 2.
        order.findViewById(R.id.ksj_order_plus_layout).performClick();   // the stock still bounds the quantity
        assertEquals("2", ((TextView) order.findViewById(R.id.ksj_order_quantity_text)).getText().toString());
        submit(order);

        Activity me = ShopUser.tab(5);
        me.findViewById(R.id.ll_invoice).performClick();
        Activity mine = AppHost.follow(me);
        ShopUser.until(() -> AppHost.describe(mine).contains("年度商业图书礼盒"));
        // A new invoice is listed as not yet issued.
        assertTrue(AppHost.describe(mine).contains("发票状态: 未开"));
        ListView rows = ((PullToRefreshListView) mine.findViewById(R.id.lv_list)).getRefreshableView();
        // Position 1 is clicked because the orders test treats position 0 of this list type as its
        // pull header, so this is the first invoice row.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Activity detail = AppHost.follow(mine);
        String shown = AppHost.describe(detail);
        // The whole screen text is the failure message, which shows which of the three labels
        // differs.
        assertTrue(shown, shown.contains("发票抬头:  单位") && shown.contains("发票内容:  明细") && shown.contains("发票类型:  普通发票"));
    }

    @Test
    public void noInvoiceChosenMakesNoInvoice() {
        Members.fresh("13940000002");
        ShopUser.addAddress("13940000002");
        Activity order = chooseInvoice(AppHost.start(AddressTest.orderIntent()), false);
        assertEquals("不开发票", ((TextView) order.findViewById(R.id.ksj_order_bill_text)).getText().toString());
        submit(order);
        // The server's list, not the screen, is what proves no invoice was made.
        List<KSJInvoice> invoices = Members.call(c -> ApiClient.getInstance(order).loadInvoices(c));
        assertTrue(invoices.isEmpty());
    }

    /**
     * The base screens' title bar (我的发票 here): the back button carries the word 返回, and a touch
     * on the word closes the screen; the right icon shows nothing while the screen gives it no image.
     */
    @Test
    public void titleBarBackButtonSaysBackAndClosesTheScreen() {
        Members.fresh();
        Activity invoices = AppHost.start(MyinvoiceActivity.class);
        View root = invoices.getWindow().getDecorView();
        ImageView right = invoices.findViewById(R.id.rightIcon);
        assertNull(right.getDrawable());
        assertNull(right.getBackground());

        View word = Members.withText(root, "返回");
        int[] at = new int[2];
        word.getLocationInWindow(at);
        // The touch point is the centre of the 返回 word in window coordinates: a word at (20, 30)
        // that is 40 by 20 gives (40, 40).
        float x = at[0] + word.getWidth() / 2f;
        float y = at[1] + word.getHeight() / 2f;
        // Down and up come 10 ms apart at the same point, which the view takes as a tap.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // A click from a touch is posted to the main looper, so the looper must be idled before
        // the screen shows as finishing.
        ShadowLooper.idleMainLooper();
        assertTrue(invoices.isFinishing());
    }
}

/*
 * Tests magazine article screens. preview starts the magazine list in "try" mode, waits for rows,
 * clicks position 1 and follows it to ArticlePayActivity once its title shows. A signed-in reader
 * sees the pay bar and price, and subscribing opens SubActivityv4 with the newest issue's id, name
 * and price. Without a sign-in, the subscribe button opens sign-in. An article started with
 * "ispay" set to "1" hides the pay bar.
 */
package com.velberex.shangjie.ui;

import static org.junit.Assert.*;
import static testing.Members.click;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.v3.activity.SubActivityv4;
import com.velberex.shangjie.v3.activity.SubreadActivity;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Members;
import testing.Reader;

/** Magazine articles: the preview behind the paywall offers the subscription. */
@RunWith(RobolectricTestRunner.class)
public class ArticlePayActivityTest {

    /** The first article of the magazine's free preview, opened as SubActivityv4's "try" does. */
    static ArticlePayActivity preview() {
        Intent intent = new Intent(AppHost.context(), SubreadActivity.class);
        intent.putExtra("name", "商界评论");
        intent.putExtra("magid", "801");
        intent.putExtra("from", "try");
        SubreadActivity list = AppHost.start(intent);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lv_subread)).getRefreshableView();
        // The wait ends once the adapter holds more items than the list's header views, so at
        // least one article row exists before position 1 is clicked.
        AppHost.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount());
        // The click passes a null view and id 0; only the position is used to pick the row.
        rows.performItemClick(null, 1, 0);
        ArticlePayActivity pay = (ArticlePayActivity) AppHost.follow(list);
        AppHost.waitFor(() -> Reader.text(pay, R.id.title).length() > 0);
        return pay;
    }

    @Test
    public void previewShowsPriceAndLeadsToSubscription() {
        Members.fresh();
        ArticlePayActivity pay = preview();
        assertEquals("封面故事：新消费的十个信号", Reader.text(pay, R.id.title));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_bottom_ll).getVisibility());
        // The price arrives after the title, hence a separate wait.
        AppHost.waitFor(() -> Reader.text(pay, R.id.pay_price).equals("¥20"));
        click(pay.findViewById(R.id.sub));
        // The subscription screen is started asynchronously, so the test waits until a started
        // activity is recorded.
        AppHost.waitFor(() -> org.robolectric.Shadows.shadowOf(pay).peekNextStartedActivity() != null);
        Intent next = AppHost.nextStarted(pay);
        assertEquals(SubActivityv4.class.getName(), next.getComponent().getClassName());
        // the subscription page of the magazine's newest issue
        assertEquals("8011", next.getStringExtra("magid"));
        assertEquals("2024年5月刊", next.getStringExtra("name"));
        assertEquals("20", next.getStringExtra("price"));
    }

    @Test
    public void subscriptionNeedsSignIn() {
        // No sign-in happens in this test, so the subscribe button must lead to sign-in.
        ArticlePayActivity pay = preview();
        click(pay.findViewById(R.id.sub));
        assertEquals(SignInActivity.class.getName(), AppHost.nextStarted(pay).getComponent().getClassName());
    }

    @Test
    public void subscriberReadsWithoutPayBar() {
        Intent intent = new Intent(AppHost.context(), ArticlePayActivity.class);
        intent.putExtra("key:article:url", "https://m.app.example/mag/article/701.html");
        // With "ispay" set to "1", the screen opens without the pay bar.
        intent.putExtra("ispay", "1");
        intent.putExtra("magid", "8011");
        intent.putExtra("url", "https://m.app.example/mag/article/701.html");
        ArticlePayActivity pay = AppHost.start(intent);
        assertEquals(View.GONE, pay.findViewById(R.id.pay_bottom_ll).getVisibility());
    }
}

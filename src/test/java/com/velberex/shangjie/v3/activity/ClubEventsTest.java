/*
 * Exercises the club event flows in Robolectric against a local server started before each test.
 * The news tab's club page lists events, a tapped title opens the event page, and "立即报名" leads to
 * the sign-up form. Submitting the form ends in one of three ways: an invitation screen, a payment
 * screen, or a refusal toast. The helpers clubList, event and signUp chain these steps, and the
 * first two wait for expected text before returning, so tests act only on loaded screens. All
 * tests run at the 360dp by 1600dp size set in @Config.
 */
package com.velberex.shangjie.v3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.ui.fragment.NewsFragment;
import com.velberex.shangjie.v5.activity.HdListActivity;
import com.velberex.shangjie.ver2.ADActivity;
import com.velberex.shangjie.ver2.FragmentTab;
import com.velberex.shangjie.ver2.PayVipActivity;
import com.velberex.shangjie.ver2.clubactivity.LunDetilActivity;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import testing.LocalServer;
import testing.Members;

/** Club events from the news tab, their pages, signing up (free, full, paid) and my events. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ClubEventsTest {

    @Before
    public void consent() {
        // The server start sits in @Before here, so LocalServer.start is called once for every
        // test.
        LocalServer.start();
        Members.agreePrivacy();
    }

    /** The news tab on its club page (the page the app's "clubList" links open), once the events are listed. */
    static FragmentTab clubList(String waitFor) {
        // The static selectedTabIndex is set before the activity starts so that the news fragment
        // opens on its page 4, the club page. Setting it after start would come too late for the
        // first layout.
        NewsFragment.selectedTabIndex = 4;
        // Tab position 1 is the news tab that hosts the club page.
        FragmentTab tab = AppHost.start(new Intent(AppHost.context(), FragmentTab.class).putExtra("custom_url_tab_pos", 1));
        AppHost.waitFor(() -> Members.withText(tab.getWindow().getDecorView(), waitFor) != null);
        return tab;
    }

    /** An event page as the club list opens it, once its sign-up state is shown. */
    static LunDetilActivity event(Activity from, String title, String state) {
        Members.tap(from.getWindow().getDecorView(), title);
        // AppHost.follow takes the activity that the tap started; the cast fails the test if
        // anything other than an event page opened.
        LunDetilActivity page = (LunDetilActivity) AppHost.follow(from);
        AppHost.waitFor(() -> Members.withText(page.getWindow().getDecorView(), state) != null);
        return page;
    }

    /** The sign-up form, submitted with the profile's fields (a new member's filled in). */
    static BaominInfoActivity signUp(LunDetilActivity page) {
        Members.tap(page.getWindow().getDecorView(), "立即报名");
        BaominInfoActivity form = (BaominInfoActivity) AppHost.follow(page);
        // An empty company field means the profile had none, as for a fresh member, so both
        // required fields are filled. A profile that already holds a company keeps its prefilled
        // values.
        if (form.companyEdit.length() == 0) {
            form.companyEdit.setText("云帆科技");
            form.officeEdit.setText("产品经理");
        }
        // Submits without waiting, so each caller checks the outcome itself: a toast, a started
        // activity, or neither.
        form.submitButton.performClick();
        return form;
    }

    @Test
    public void signUpForAFreeEventAndFindItInMyEvents() {
        // A fresh member has no company on file, so the form prefills only the mobile, which is
        // checked below.
        KSJSignIn me = Members.fresh();
        FragmentTab tab = clubList("企业家夏季峰会");
        LunDetilActivity page = event(tab, "企业家夏季峰会", "立即报名");
        // Signs up by hand rather than through signUp so that the form's checks can be tried one
        // by one.
        Members.tap(page.getWindow().getDecorView(), "立即报名");
        BaominInfoActivity form = (BaominInfoActivity) AppHost.follow(page);
        assertEquals("免费", form.priceView.getText().toString());
        assertEquals(me.mobile, form.mobileEdit.getText().toString());
        form.submitButton.performClick();
        // Company and office are still empty, so the first submit is refused before any length
        // check.
        assertEquals("还没填完", ShadowToast.getTextOfLatestToast());
        form.companyEdit.setText("云帆科技");
        form.officeEdit.setText("产品经理");
        // A seven-digit number passes the "还没填完" check but fails the length check.
        form.mobileEdit.setText("1380000");
        form.submitButton.performClick();
        assertEquals("手机号长度不对", ShadowToast.getTextOfLatestToast());
        form.mobileEdit.setText(me.mobile);
        form.submitButton.performClick();

        // A successful free sign-up starts ADActivity with the event's invitation image url and
        // shows "报名成功".
        Intent invitation = Members.started();
        assertEquals(ADActivity.class.getName(), invitation.getComponent().getClassName());
        assertEquals("https://m.app.example/club/401/invite.png", invitation.getStringExtra("url"));
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        // loadSignIn reads the cached profile, which now holds the company entered on the form.
        assertEquals("云帆科技", form.loadSignIn().company);
        // the sign-up was taken before the screen changed
        AppHost.waitFor(() -> !Members.call((app.api.KsjCallback<com.velberex.shangjie.api.KSJClub> cb) ->
                Members.api().loadMyClubs(1, cb)).content.isEmpty());

        // signed up, the event page offers the invitation instead
        LunDetilActivity again = event(tab, "企业家夏季峰会", "打开邀请函");
        // Once signed up, the event page's button shows "打开邀请函" and opens the same ADActivity
        // instead of the form.
        Members.tap(again.getWindow().getDecorView(), "打开邀请函");
        assertEquals(ADActivity.class.getName(), Members.started().getComponent().getClassName());

        FragmentTab me5 = AppHost.start(new Intent(AppHost.context(), FragmentTab.class).putExtra("custom_url_tab_pos", 5));
        // Clicking this view on the user tab must open Myactivitys, as the cast on the next line
        // requires.
        Members.click(me5.findViewById(2131362517));
        Myactivitys mine = (Myactivitys) AppHost.follow(me5);
        // The list is a pull-to-refresh wrapper, so rows are read from its inner ListView.
        ListView rows = ((PullToRefreshListView) mine.findViewById(R.id.activity_list)).getRefreshableView();
        AppHost.waitFor(() -> Members.withText(rows, "企业家夏季峰会") != null);
        assertNotNull(Members.withText(rows, "已报名"));
        Members.tapRow(rows, "企业家夏季峰会");
        // The row starts an activity whose "id" extra is 401, the same id as in the invitation
        // url's path.
        assertEquals("401", Members.started().getStringExtra("id"));
    }

    @Test
    public void fullEventRefusesAndPaidEventGoesToPayment() {
        Members.fresh();
        // The list waits for the paid event's title, but the first sign-up below is for another
        // event that the server reports as full.
        FragmentTab tab = clubList("私董会：增长与组织");
        BaominInfoActivity full = signUp(event(tab, "杭州创业沙龙", "立即报名"));
        // the refusal is told and the form stays
        AppHost.waitFor(() -> "报名人数已满".equals(ShadowToast.getTextOfLatestToast()));
        // Settles pending work first, so the missing started activity is not merely a request
        // still in flight.
        Members.settle();
        assertNull(AppHost.nextStarted(full));

        BaominInfoActivity paid = signUp(event(tab, "私董会：增长与组织", "立即报名"));
        // The form shows the price with its currency sign, while PayVipActivity receives the bare
        // amount "99" and a non-empty trade_sn.
        assertEquals("¥99", paid.priceView.getText().toString());
        Intent pay = Members.started();
        assertEquals(PayVipActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("99", pay.getStringExtra("price"));
        assertTrue(pay.getStringExtra("trade_sn").length() > 0);

        // unpaid, the sign-up waits for payment; a member needs none
        Myactivitys mine = AppHost.start(Myactivitys.class);
        AppHost.waitFor(() -> Members.withText(mine.getWindow().getDecorView(), "待支付") != null);
        // Switches to a member account; for that account the same event's form shows "会员免费" and
        // submitting goes straight to the invitation with no payment.
        Members.signIn("13800000002");
        BaominInfoActivity member = signUp(event(tab, "私董会：增长与组织", "立即报名"));
        assertEquals("会员免费", member.priceView.getText().toString());
        assertEquals(ADActivity.class.getName(), Members.started().getComponent().getClassName());
    }

    /** An ended event plays its recording above its picture-and-text page; favourites need a member. */
    @Test
    public void endedEventPlaysItsRecording() {
        FragmentTab tab = clubList("年度颁奖典礼回顾");
        Members.tap(tab.getWindow().getDecorView(), "年度颁奖典礼回顾");
        Intent open = Members.started();
        // An ended event opens HdActivity rather than LunDetilActivity; the intent is only
        // recorded, so the next line starts it by hand.
        assertEquals(HdActivity.class.getName(), open.getComponent().getClassName());
        HdActivity page = AppHost.start(open);
        View root = page.getWindow().getDecorView();
        assertEquals(View.VISIBLE, page.videoActivityFramelayout.getVisibility());
        assertEquals("https://video.app.example/club/404.mp4", page.videoplayer.getUrl());
        // Playback is already running right after the page starts, with no tap.
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, page.videoplayer.getCurrentState());
        AppHost.waitFor(() -> Members.withText(root, "年度颁奖典礼回顾：议程") != null);
        assertNotNull(Members.withText(root, "多位企业家到场分享。"));

        Members.tap(root, "收藏");
        // No member is signed in yet in this test, so "收藏" starts SignInActivity instead of adding
        // a favourite.
        assertEquals(SignInActivity.class.getName(), Members.started().getComponent().getClassName());
        Members.fresh();
        HdActivity signedIn = AppHost.start(open);
        Members.tap(signedIn.getWindow().getDecorView(), "收藏");
        AppHost.waitFor(() -> signedIn.dialogVideoImaSc.isSelected());
        // A third page started from the same intent also shows the favourite selected, so the
        // state outlives the page instance that set it.
        HdActivity reopened = AppHost.start(open);
        AppHost.waitFor(() -> reopened.dialogVideoImaSc.isSelected());
    }

    /** An ongoing event's page takes comments on its comment page. */
    @Test
    public void ongoingEventTakesComments() {
        Members.fresh();
        FragmentTab tab = clubList("数字经济论坛");
        Members.tap(tab.getWindow().getDecorView(), "数字经济论坛");
        HdActivity page = AppHost.start(Members.started());
        View screen = page.getWindow().getDecorView();
        // An ongoing event has no recording, so the video frame is hidden and the text description
        // is shown.
        assertEquals(View.GONE, page.videoActivityFramelayout.getVisibility());
        assertEquals("数字经济论坛正在进行，图文直播。", page.desTx.getText().toString());

        Members.tap(screen, "写评论...");
        // "写评论..." switches the pager to page 1 and hides the description block.
        assertEquals(1, page.hdViewpager.getCurrentItem());
        assertEquals(View.GONE, page.desLl.getVisibility());
        Members.tap(screen, "发送");
        // An empty comment is refused on the page with "评论不能为空".
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        page.listenEdComment.setText("论坛干货很多");
        Members.tap(screen, "发送");
        // the input is cleared and hidden once the server took the comment; the list shows it
        AppHost.waitFor(() -> page.listenLlCover.getVisibility() == View.GONE
                && Members.withText(screen, "论坛干货很多") != null);
    }

    /** The "more" list of events opens the event pages as the club list does. */
    @Test
    public void moreEventsList() {
        HdListActivity list = AppHost.start(HdListActivity.class);
        View root = list.getWindow().getDecorView();
        AppHost.waitFor(() -> Members.withText(root, "年度颁奖典礼回顾") != null);
        Members.tap(root, "杭州创业沙龙");
        Intent open = Members.started();
        assertEquals(LunDetilActivity.class.getName(), open.getComponent().getClassName());
        // The "more" list passes the event id in the same "id" extra as the club list; 402 is the
        // id of the event tapped here.
        assertEquals("402", open.getStringExtra("id"));
    }
}

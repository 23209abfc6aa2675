/*
 * Exercises the connections page in Robolectric against a local server started before each test.
 * Each test first sets a static page index and agrees to the privacy terms. Tests move between
 * accounts with Members.fresh, signIn, keep and signOut, so the account in effect at each step
 * decides what the server returns and which gate a friend request meets. connections() opens main
 * tab 4. filledProfile() and pick() fill the profile-completion screen, whose area and industry
 * pickers load asynchronously and must exist before pick is called. Friend state is set through
 * the API and then checked on screen, or set on screen and then checked through the API.
 */
package com.velberex.shangjie.v3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJFriend;
import com.velberex.shangjie.account.Accounts;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.ui.AccountInfoActivity;
import com.velberex.shangjie.ui.MessageActivity;
import com.velberex.shangjie.ui.ArticleDetailActivity;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.ver2.FragmentTab;
import com.velberex.shangjie.ver2.clubactivity.LunDetilActivity;
import com.velberex.shangjie.ver2.clubactivity.UpVip7Activity;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.news.list.TabFragment;
import testing.LocalServer;
import testing.Members;

/** The connections page (main tab 4, page 人脉), finding members, friend requests and friends. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @Before
    public void consent() {
        LocalServer.start();
        Members.agreePrivacy();
        // TabFragment.selectedTab is static and is set before any tab opens, so the connections
        // tab starts on its page 1.
        TabFragment.selectedTab = 1;
    }

    static FragmentTab connections() {
        // Tab position 4 is the connections tab; every call starts a new FragmentTab.
        return AppHost.start(new Intent(AppHost.context(), FragmentTab.class).putExtra("custom_url_tab_pos", 4));
    }

    /** The page, a search for a member, the member's card and a friend request the member receives. */
    @Test
    public void findAMemberAndAskToBeFriends() {
        // The fresh member is created first and becomes the search target; the test then acts as a
        // different, signed-in account.
        KSJSignIn other = Members.fresh();
        Members.signIn("13800000001");
        FragmentTab tab = connections();
        View root = tab.getWindow().getDecorView();
        // a friend (李华) joined the summit and read the news below; 王芳 shares the city
        AppHost.waitFor(() -> Members.withText(root, "企业家夏季峰会") != null
                && Members.withText(root, "央行：保持流动性合理充裕") != null && Members.withText(root, "王芳") != null);
        assertNotNull(Members.withText(root, "好友正在阅读的文章"));
        // each row opens its page
        Members.tap(root, "企业家夏季峰会");
        assertEquals(LunDetilActivity.class.getName(), Members.started().getComponent().getClassName());
        Members.tap(root, "央行：保持流动性合理充裕");
        assertEquals(ArticleDetailActivity.class.getName(), Members.started().getComponent().getClassName());
        Members.tap(root, "王芳");
        // The city-mate row starts an activity whose "to_uid" extra is 3.
        assertEquals("3", Members.started().getStringExtra("to_uid"));

        Members.tap(root, "搜索人脉");
        ConnectSearchActivityv5 search = (ConnectSearchActivityv5) AppHost.follow(tab);
        search.searchView.setText(other.mobile);
        // Calls the editor action with IME_ACTION_SEARCH directly, as the keyboard's search key
        // would, so the search runs without a real keyboard.
        search.onEditorAction(search.searchView, EditorInfo.IME_ACTION_SEARCH, null);
        View results = search.pullToRefreshListView;
        AppHost.waitFor(() -> Members.withText(results, other.mobile) != null);
        Members.tap(results, other.mobile);

        MakeFriendActivity card = (MakeFriendActivity) AppHost.follow(search);
        // The card receives the searched member's userid as "to_uid".
        assertEquals(other.userid, card.getIntent().getStringExtra("to_uid"));
        // A fresh member has no name or company, so the card shows the mobile as the name and
        // "暂无公司信息" for the company.
        AppHost.waitFor(() -> other.mobile.equals(card.nameView.getText().toString()));
        assertEquals("暂无公司信息", card.companyView.getText().toString());
        card.applyButton.performClick();
        // After a successful request the applied label replaces the apply button and a toast
        // confirms the request.
        AppHost.waitFor(() -> card.appliedLabel.getVisibility() == View.VISIBLE);
        assertEquals("好友申请已发送", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, card.applyButton.getVisibility());

        // the other member finds the request among the messages
        Members.keep(other);
        MessageActivity inbox = AppHost.start(MessageActivity.class);
        AppHost.waitFor(() -> Members.withText(inbox.getWindow().getDecorView(), "张明 请求添加您为好友") != null);
    }

    /** My friends: a friend's card, then removing the friend in the manage screen. */
    @Test
    public void friendsListShowsTheFriendWhoCanBeRemoved() {
        KSJSignIn friend = Members.fresh();
        KSJSignIn me = Members.fresh();
        // addFriend runs as the second fresh member and must report 1; the friend then becomes the
        // acting account to agree, and the test switches back before opening the page.
        assertEquals(1, Members.send(cb -> Members.api().addFriend(friend.userid, cb)));
        Members.keep(friend);
        assertEquals(1, Members.send(cb -> Members.api().agreeFriendRequest(me.userid, cb)));
        Members.keep(me);

        FragmentTab tab = connections();
        Members.tap(tab.getWindow().getDecorView(), "我的好友");
        MyfriendActivity list = (MyfriendActivity) AppHost.follow(tab);
        // The rows live in the pull-to-refresh list's inner ListView.
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.friend_list)).getRefreshableView();
        AppHost.waitFor(() -> Members.withText(rows, friend.mobile) != null);
        Members.tapRow(rows, friend.mobile);
        MyfriendinfoActivity info = (MyfriendinfoActivity) AppHost.follow(list);
        AppHost.waitFor(() -> friend.mobile.equals(info.mobileView.getText().toString()));
        assertEquals(friend.mobile, info.nameView.getText().toString());
        // scrolled down, the card's own title bar takes over
        info.scrollView.scrollTo(0, 200);
        info.scrollView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
        assertEquals(View.VISIBLE, info.titleBarFrame.getVisibility());

        // "管理" is tapped on the list page, which is still open beneath the friend's card.
        Members.tap(list.getWindow().getDecorView(), "管理");
        MyfriendmanageActivity manage = (MyfriendmanageActivity) AppHost.follow(list);
        View manageRoot = manage.getWindow().getDecorView();
        AppHost.waitFor(() -> Members.withText(manageRoot, friend.mobile) != null);
        // The delete button starts unselected; selecting a row's area selects it.
        assertFalse(manage.deleteButton.isSelected());
        manage.findViewById(R.id.b2b_friend_select_area).performClick();
        assertTrue(manage.deleteButton.isSelected());
        manage.deleteButton.performClick();
        // Waits for both the toast and the emptied adapter, then asks the server directly whether
        // the friend list is empty.
        AppHost.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && manage.adapter.getCount() == 0);
        List<KSJFriend> left = Members.call(cb -> Members.api().loadFriendList(cb));
        assertTrue(left.isEmpty());

        Members.tap(manageRoot, "取消");
        // "取消" finishes the manage screen without further changes.
        assertTrue(manage.isFinishing());
    }

    /** Recently joined members, page by page, each opening the member's card. */
    @Test
    public void recentMembers() {
        Members.fresh();
        FragmentTab tab = connections();
        Members.tap(tab.getWindow().getDecorView(), "最近加入");
        MyfriendActivity list = (MyfriendActivity) AppHost.follow(tab);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.friend_list)).getRefreshableView();
        AppHost.waitFor(() -> Members.withText(rows, "李华") != null);
        // The end-of-list footer appears after the first load, so one page holds every recent
        // member.
        assertNotNull(Members.withText(rows, "没有更多好友了"));
        Members.tapRow(rows, "李华");
        Intent card = Members.started();
        assertEquals(MakeFriendActivity.class.getName(), card.getComponent().getClassName());
        // The row starts MakeFriendActivity with "to_uid" 2.
        assertEquals("2", card.getStringExtra("to_uid"));
    }

    /** Requests need a member (else sign in), membership (else the upgrade) and a complete profile. */
    @Test
    public void friendRequestGates() {
        KSJSignIn other = Members.fresh();
        // The intent targets the first fresh member, but a second fresh member is acting, so the
        // card shows someone else.
        Intent toCard = new Intent(AppHost.context(), MakeFriendActivity.class).putExtra("to_uid", other.userid);
        Members.fresh();
        MakeFriendActivity card = AppHost.start(toCard);
        // A fresh member is not a vip, so applying only shows the vip dialog; its "tc_sb" button
        // leads to UpVip7Activity.
        card.applyButton.performClick();
        Dialog vip = ShadowDialog.getLatestDialog();
        assertEquals("只对vip会员开放", ((TextView) vip.findViewById(R.id.tv_tc_popmessage)).getText().toString());
        vip.findViewById(R.id.tc_sb).performClick();
        assertEquals(UpVip7Activity.class.getName(), AppHost.nextStarted(card).getComponent().getClassName());

        // a member without the main business filled in completes the profile first
        Members.signIn("13800000005");
        MakeFriendActivity again = AppHost.start(toCard);
        again.applyButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tc_sb).performClick();
        FulldataActivity profile = (FulldataActivity) AppHost.follow(again);
        assertEquals("强盛制造", profile.companyEdit.getText().toString());
        Members.tap(profile.getWindow().getDecorView(), "确认");
        // Confirming with the service field and both pickers still empty is refused with "未填完".
        assertEquals("未填完", ShadowToast.getTextOfLatestToast());
        profile.serviceEdit.setText("精密制造");
        // The pickers load asynchronously; pick would act on nothing if they were still null.
        AppHost.waitFor(() -> profile.areaPicker != null && profile.industryPicker != null);
        pick(profile, profile.areaText);
        pick(profile, profile.industryText);
        Members.tap(profile.getWindow().getDecorView(), "确认");
        AppHost.waitFor(profile::isFinishing);
        // A successful update closes the screen, shows "修改成功", and stores the new service in the
        // cached profile.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("精密制造", profile.loadSignIn().company_service);

        // Back on the card, the same account now passes every gate and the request goes through.
        again.applyButton.performClick();
        AppHost.waitFor(() -> again.appliedLabel.getVisibility() == View.VISIBLE);

        Members.signOut();
        MakeFriendActivity signedOut = AppHost.start(toCard);
        signedOut.applyButton.performClick();
        // Signed out, applying starts SignInActivity before any other check.
        assertEquals(SignInActivity.class.getName(), AppHost.nextStarted(signedOut).getComponent().getClassName());
    }

    /** Completing the profile keeps in the cached profile the area id the server got, not the area's name. */
    @Test
    public void completedProfileCachesTheAreaId() {
        KSJSignIn me = Members.fresh();
        FulldataActivity profile = filledProfile();
        Members.tap(profile.getWindow().getDecorView(), "确认");
        AppHost.waitFor(profile::isFinishing);
        // loadUserInfo reads the server's record, so the comparison fails if the cache held the
        // area's display name instead of its id.
        String sent = Members.<KSJSignIn>call(cb -> Members.api().loadUserInfo(me.token, cb)).areaid;
        assertFalse(sent.isEmpty());
        assertEquals(sent, profile.loadSignIn().areaid);
    }

    /** A profile update the server refuses is told, and the screen keeps the edits to try again. */
    @Test
    public void refusedProfileUpdateKeepsTheEdits() {
        KSJSignIn me = Members.fresh();
        FulldataActivity profile = filledProfile();
        // Logging out the token on the server behind the screen's back makes the next update fail
        // as an expired session.
        Accounts.call("/User/Logout", me.token);
        Members.tap(profile.getWindow().getDecorView(), "确认");
        AppHost.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The refused update leaves the screen open with the typed company still in place.
        assertFalse(profile.isFinishing());
        assertEquals("强盛制造", profile.companyEdit.getText().toString());
    }

    /** The profile-completion screen with every field filled in, ready to confirm. */
    private static FulldataActivity filledProfile() {
        FulldataActivity profile = AppHost.start(FulldataActivity.class);
        profile.companyEdit.setText("强盛制造");
        profile.serviceEdit.setText("精密制造");
        profile.officeEdit.setText("经理");
        // The text fields can be filled at once, but the pickers must be loaded before pick opens
        // them.
        AppHost.waitFor(() -> profile.areaPicker != null && profile.industryPicker != null);
        pick(profile, profile.areaText);
        pick(profile, profile.industryText);
        return profile;
    }

    /** Opens the picker behind a field and confirms its first choice. */
    private static void pick(Activity screen, TextView field) {
        field.performClick();
        // Presses "确定" in the most recent dialog, which is the picker just opened, taking its
        // initially selected choice.
        Members.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // A non-empty field shows that the confirm wrote the choice back to the field.
        assertTrue(field.getText().length() > 0);
    }

    /** A member with an incomplete profile is asked once, on this tab, to complete it. */
    @Test
    public void completeProfilePromptOnceOnTheConnectionsTab() {
        Members.signIn("13800000001");
        // a page closed before the prompt is due asks nothing
        ActivityController<FragmentTab> closed = AppHost.controller(new Intent(AppHost.context(), FragmentTab.class).putExtra("custom_url_tab_pos", 4));
        closed.pause().stop().destroy();
        AppHost.idle(600);
        assertNull(ShadowDialog.getLatestDialog());

        FragmentTab tab = connections();
        AppHost.idle(600);
        // On a page left open, the same delay ends with the completion prompt showing, and its
        // "ok" starts AccountInfoActivity.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.ok).performClick();
        assertEquals(AccountInfoActivity.class.getName(), AppHost.nextStarted(tab).getComponent().getClassName());

        // Clearing the recorded dialogs means any dialog found later must come from the third
        // opening; none appears, so the prompt is shown only once.
        ShadowDialog.reset();
        connections();
        AppHost.idle(600);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Signed out: recommended reading, no people to meet, and sign-in before the friends list. */
    @Test
    public void signedOutPage() {
        FragmentTab tab = connections();
        View root = tab.getWindow().getDecorView();
        AppHost.waitFor(() -> Members.withText(root, "推荐文章") != null && Members.withText(root, "企业家夏季峰会") != null);
        // Signed out, the page shows recommended reading but no "感兴趣的人" section.
        assertNull(Members.withText(root, "感兴趣的人"));
        Members.tap(root, "我的好友");
        assertEquals(SignInActivity.class.getName(), AppHost.nextStarted(tab).getComponent().getClassName());
    }

    /** Search by industry tag, the search history and clearing it. */
    @Test
    public void searchByIndustryAndHistory() {
        Members.signIn("13800000003");
        ConnectSearchActivityv5 search = AppHost.start(ConnectSearchActivityv5.class);
        View root = search.getWindow().getDecorView();
        // The industry tags load asynchronously; tapping "金融" lists members in that industry and
        // leaves out a member from another.
        AppHost.waitFor(() -> Members.withText(root, "金融") != null);
        Members.tap(root, "金融");
        AppHost.waitFor(() -> Members.withText(search.pullToRefreshListView, "李华") != null);
        assertNotNull(Members.withText(search.pullToRefreshListView, "张明"));
        assertNull(Members.withText(search.pullToRefreshListView, "王芳"));

        search.searchView.setText("华信");
        // A keyword search replaces the tag results with a narrower list containing only the
        // matching member.
        search.onEditorAction(search.searchView, EditorInfo.IME_ACTION_SEARCH, null);
        AppHost.waitFor(() -> Members.withText(search.pullToRefreshListView, "李华") != null
                && Members.withText(search.pullToRefreshListView, "张明") == null);

        ConnectSearchActivityv5 again = AppHost.start(ConnectSearchActivityv5.class);
        // A new search screen shows the saved keyword in its history, and "清除" hides the history
        // list.
        assertEquals(View.VISIBLE, again.searchHistoryList.getVisibility());
        assertNotNull(Members.withText(again.searchHistoryList, "华信"));
        Members.tap(again.getWindow().getDecorView(), "清除");
        assertEquals(View.GONE, again.searchHistoryList.getVisibility());
    }

    /** The branch list follows the city picked in the city grid. */
    @Test
    public void branchListFollowsTheChosenCity() {
        Members.signIn("13800000002");
        ConnectClubActivityv5 branch = AppHost.start(ConnectClubActivityv5.class);
        View list = branch.findViewById(R.id.recyclerview);
        AppHost.waitFor(() -> Members.withText(list, "赵强") != null);
        // "不限" shows that no city is chosen yet; tapping it opens the city grid.
        Members.tap(branch.getWindow().getDecorView(), "不限");
        Activity cities = AppHost.follow(branch);
        AppHost.waitFor(() -> Members.withText(cities.getWindow().getDecorView(), "北京") != null);
        Members.tapRow((android.widget.GridView) cities.findViewById(R.id.gridView), "北京");
        // Choosing a city reloads the list with that city's members and shows the city's name on
        // the branch page.
        AppHost.waitFor(() -> Members.withText(list, "赵强") == null && Members.withText(list, "王芳") != null);
        assertNotNull(Members.withText(branch.getWindow().getDecorView(), "北京"));
        // pulling to refresh reloads the same branch
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout pull = branch.findViewById(R.id.swipe_refresh);
        pull.setRefreshing(true);
        // Sets the refreshing state and calls onRefresh directly, as a swipe would; the reload
        // must end with refreshing cleared and the same city's members listed.
        branch.onRefresh();
        AppHost.waitFor(() -> !pull.isRefreshing() && Members.withText(list, "王芳") != null);
        assertNull(Members.withText(list, "赵强"));
    }
}

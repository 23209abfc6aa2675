/*
 * Covers friend-request messages seen from both sides of the request. Each test builds its own
 * pair of fresh accounts: the receiver is asked through direct server calls, then the app is
 * signed in as the receiver. The tests read message rows by asking the list's adapter for a new
 * view, not from the laid-out list. The first test follows the unread badge on the user tab into
 * the list, agrees to the request, and checks that the server count and the badge clear. It then
 * signs in as the asker and opens the answer. The other tests check that a refusal survives
 * reopening the list and that an agreed label survives a redraw.
 */
package com.velberex.shangjie.account;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.ui.MessageActivity;
import com.velberex.shangjie.ui.MessageDetalActivity;
import com.velberex.shangjie.ver2.FragmentTab;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testing.LocalServer;
import testing.Members;

import static org.junit.Assert.assertEquals;

/** Messages from the user tab, with its unread count; a friend request agreed to or refused. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @Before
    public void setUp() {
        Members.agreePrivacy();
    }

    /** A new account that another new account asked to be friends with; the asker's token. */
    private static String[] requestedFriend() {
        // Gives back the two mobiles, the receiver first and the asker second; the login answers
        // are used only to get the receiver's id and the asker's token.
        String to = Members.freshMobile();
        String from = Members.freshMobile();
        Accounts.signUp(to);
        Accounts.signUp(from);
        String toId = Accounts.call("/User/Login", null, "username", to, "password", "123456")
                .getAsJsonObject("data").get("userid").getAsString();
        String fromToken = Accounts.call("/User/Login", null, "username", from, "password", "123456")
                .getAsJsonObject("data").get("token").getAsString();
        // The request is sent straight to the server as the asker, so the app sees it only when it
        // next loads messages.
        Accounts.call("/Friend/Add", fromToken, "to_uid", toId);
        return new String[]{to, from};
    }

    private static ListView list(MessageActivity messages) {
        ListView list = ((PullToRefreshListView) messages.findViewById(R.id.message_list)).getRefreshableView();
        // Lets the first answer arrive before polling; the wait then needs more than two adapter
        // items, so that index 1 (the first message after the header) exists.
        AppHost.idle(1000);
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        return list;
    }

    /** The row of the n-th message (after the list's header), as the list shows it. */
    private static View row(ListView list, int n) {
        ListAdapter adapter = list.getAdapter();
        // Position 0 is the list's header, so message n is at n + 1. Passing no recycled view
        // makes the adapter build a new row from its current data.
        return adapter.getView(n + 1, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void requestAgreedToFromTheUserTabsMessages() {
        String[] pair = requestedFriend();
        Members.signIn(pair[0]);
        // A controller is kept, not only the screen, so the tab can later be paused and resumed as
        // when returning to it.
        ActivityController<FragmentTab> userTab = AppHost.controller(new Intent(AppHost.context(), FragmentTab.class).putExtra("custom_url_tab_pos", 5));
        FragmentTab tab = userTab.get();
        AppHost.waitFor(() -> tab.findViewById(R.id.ima_hasmessage).getVisibility() == View.VISIBLE);
        // The badge shows 1 because the new receiver has only the one request.
        assertEquals("1", UserTabTest.text(tab, R.id.ima_hasmessage));

        Members.click(tab.findViewById(R.id.ll_msg));
        // Opening messages from the tab resets the stored count to 0; the -1 default would fail
        // this if the value were never written.
        assertEquals(0, AppHost.context().getSharedPreferences("inti", Context.MODE_PRIVATE).getInt("msg_number", -1));
        MessageActivity messages = (MessageActivity) AppHost.follow(tab);
        View request = row(list(messages), 0);
        assertEquals("好友申请", text(request, R.id.title_left));
        assertEquals(View.VISIBLE, request.findViewById(R.id.accept_message).getVisibility());
        request.findViewById(R.id.accept_message).performClick();
        // The wait polls the same row view that was clicked, so the label has to change in place,
        // without the list being rebuilt.
        AppHost.waitFor(() -> "已通过".equals(text(request, R.id.status_text)));
        assertEquals(View.GONE, request.findViewById(R.id.accept_message).getVisibility());
        // The server's own unread count is checked too, using a token from signing in again.
        assertEquals("0", Accounts.call("/Message/Count", Members.signIn(pair[0]).token).get("data").getAsString());
        // back on the user tab, the badge is gone
        userTab.pause().resume();
        AppHost.waitFor(() -> tab.findViewById(R.id.ima_hasmessage).getVisibility() == View.GONE);

        // the asker is told, and opens that message
        KSJSignIn asker = Members.signIn(pair[1]);
        MessageActivity askers = AppHost.start(MessageActivity.class);
        ListView askersList = list(askers);
        View answer = row(askersList, 0);
        assertEquals(View.VISIBLE, answer.findViewById(R.id.message_right_layout).getVisibility());
        // Position 1 and id 0 match the first message after the header, the same row built above.
        askersList.performItemClick(answer, 1, 0);
        MessageDetalActivity detail = (MessageDetalActivity) AppHost.follow(askers);
        assertEquals("好友申请", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals(asker.token.isEmpty(), false);
        assertEquals(pair[0] + " 已通过您的好友申请", ((TextView) detail.findViewById(R.id.conter)).getText().toString());
    }

    @Test
    public void requestRefusedStaysRefused() {
        String[] pair = requestedFriend();
        Members.signIn(pair[0]);
        MessageActivity messages = AppHost.start(MessageActivity.class);
        View request = row(list(messages), 0);
        request.findViewById(R.id.reject_message).performClick();
        AppHost.waitFor(() -> "已拒绝".equals(text(request, R.id.status_text)));

        // A new screen loads the list from the server again, so the refusal must have been stored
        // there and not only shown.
        View again = row(list(AppHost.start(MessageActivity.class)), 0);
        assertEquals("已拒绝", text(again, R.id.status_text));
        assertEquals(View.GONE, again.findViewById(R.id.reject_message).getVisibility());
    }

    @Test
    public void agreedRequestKeepsItsLabelWhenItsRowIsDrawnAgain() {
        String[] pair = requestedFriend();
        Members.signIn(pair[0]);
        ListView list = list(AppHost.start(MessageActivity.class));
        View request = row(list, 0);
        request.findViewById(R.id.accept_message).performClick();
        AppHost.waitFor(() -> "已通过".equals(text(request, R.id.status_text)));
        // Lets posted work and list refreshes run before the row is built again from the adapter's
        // data.
        Members.settle();

        View again = row(list, 0);
        assertEquals("已通过", text(again, R.id.status_text));
        assertEquals(View.GONE, again.findViewById(R.id.accept_message).getVisibility());
    }
}

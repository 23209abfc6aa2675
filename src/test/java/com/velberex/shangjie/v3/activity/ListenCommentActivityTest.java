/*
 * Tests an article's comment screen: reading, posting, replying, liking and the checks on the
 * input. comments() is shared with HistoryActivityTest. It starts ArticleDetailActivity with the
 * article URL and is_comment "1", waits for the title, taps the comment total and follows the
 * screen that tap started. The tests then drive the input bar directly and check the list, the
 * nested replies, toasts and the reward dialog. When no one is signed in, a valid comment leads to
 * the sign-in screen instead of being sent.
 */
package com.velberex.shangjie.v3.activity;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.ui.ArticleDetailActivity;
import com.velberex.shangjie.ui.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import testing.Members;
import testing.Reader;

import static testing.Members.click;
import static testing.Reader.row;
import static testing.Reader.text;

/** Reading an article's comments, writing one, replying, liking. */
@RunWith(RobolectricTestRunner.class)
public class ListenCommentActivityTest {

    /** The comments of the article at url, opened from its bottom bar as a reader does. */
    static ListenCommentActivity comments(String url) {
        Intent intent = new Intent(AppHost.context(), ArticleDetailActivity.class);
        intent.putExtra("key:article:url", url);
        intent.putExtra("is_comment", "1");
        ArticleDetailActivity article = AppHost.start(intent);
        // A non-empty title means the article request has finished; the tap on the comment total
        // comes only after that.
        AppHost.waitFor(() -> ((TextView) article.findViewById(R.id.title)).getText().length() > 0);
        click(article.findViewById(R.id.m_comment_total_view));
        // follow returns the activity that the article started; the cast holds only if that was
        // the comment screen.
        return (ListenCommentActivity) AppHost.follow(article);
    }

    @Test
    public void readsWritesAndRepliesToComments() {
        Members.fresh();
        ListenCommentActivity c = comments("https://m.app.example/news/102.html");
        RecyclerView list = c.findViewById(R.id.rv_comment_list);
        // An article with no comments shows ll_comment_none and may have no adapter, so the wait
        // accepts either state.
        AppHost.waitFor(() -> c.findViewById(R.id.ll_comment_none).getVisibility() == View.VISIBLE
                || list.getAdapter() != null);
        // Counts 0 when there is no adapter, so the check below works for an article with no
        // comments yet.
        int before = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();

        // Tapping the empty bar reveals the input row, which is hidden until then.
        click(c.findViewById(R.id.ll_comment_empty));
        assertEquals(View.VISIBLE, c.findViewById(R.id.ll_comment_input).getVisibility());
        ((EditText) c.findViewById(R.id.et_comment_input)).setText("流动性的判断很到位");
        click(c.findViewById(R.id.tv_comment_submit));
        // The post is asynchronous; the wait ends when the list has grown by exactly one.
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == before + 1);
        // The newest comment is at row 0; R.id.column_date_text holds the comment body.
        assertEquals("流动性的判断很到位", text(row(list, 0), R.id.column_date_text));
        // After a successful post the input row is hidden again.
        assertEquals(View.GONE, c.findViewById(R.id.ll_comment_input).getVisibility());
        // The reward dialog appears after the post; the wait stops once its tv_msg view exists.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) != null);
        assertEquals("发表评论  2", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());

        // a tap on the comment offers reply and copy; the reply goes under it
        click(row(list, 0).findViewById(R.id.container1));
        // Tapping a comment shows comment_dialog, which offers reply and copy.
        assertEquals(View.VISIBLE, c.findViewById(R.id.comment_dialog).getVisibility());
        // R.id.ll_comment_emoji in that dialog starts a reply to the tapped comment, so the next
        // submit posts under it.
        click(c.findViewById(R.id.ll_comment_emoji));
        ((EditText) c.findViewById(R.id.et_comment_input)).setText("同意楼上的看法");
        click(c.findViewById(R.id.tv_comment_submit));
        AppHost.waitFor(() -> ((RecyclerView) row(list, 0).findViewById(R.id.list_entry_recycler_view)).getAdapter() != null);
        RecyclerView replies = row(list, 0).findViewById(R.id.list_entry_recycler_view);
        // The reply sits in the comment's nested list, not in the top-level list.
        assertEquals(1, replies.getAdapter().getItemCount());
        assertEquals("同意楼上的看法", text(row(replies, 0), R.id.column_date_text));
        // The top-level count is unchanged, so the reply was not added as a new comment.
        assertEquals(before + 1, list.getAdapter().getItemCount());

        // a like counts once
        View first = row(list, 0);
        // R.id.column_left_layout is the like area; the wait polls the icon's selected state,
        // which changes when the server answers.
        click(first.findViewById(R.id.column_left_layout));
        AppHost.waitFor(() -> first.findViewById(R.id.item_icon_image).isSelected());
        // One like gives a count of "1".
        assertEquals("1", text(first, R.id.list_entry_footer_text));
    }

    @Test
    public void blankOrShortCommentIsRefusedBeforeSending() {
        Members.fresh();
        ListenCommentActivity c = comments("https://m.app.example/news/101.html");
        EditText input = c.findViewById(R.id.et_comment_input);
        // Only spaces count as empty, so the text is checked after trimming.
        input.setText("   ");
        click(c.findViewById(R.id.tv_comment_submit));
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        input.setText("好");
        click(c.findViewById(R.id.tv_comment_submit));
        // A single character is refused with the length message, which names 3 characters as the
        // minimum.
        assertEquals("评论不得少于3字", ShadowToast.getTextOfLatestToast());
        // A refused comment stays in the input so the reader can finish it.
        assertEquals("好", input.getText().toString());
    }

    @Test
    public void commentingSignedOutOpensSignIn() {
        // Nobody is signed in here; the five-character text passes the local checks, so the submit
        // reaches the sign-in step.
        ListenCommentActivity c = comments("https://m.app.example/news/101.html");
        ((EditText) c.findViewById(R.id.et_comment_input)).setText("想说几句话");
        click(c.findViewById(R.id.tv_comment_submit));
        assertEquals(SignInActivity.class.getName(), AppHost.nextStarted(c).getComponent().getClassName());
    }
}

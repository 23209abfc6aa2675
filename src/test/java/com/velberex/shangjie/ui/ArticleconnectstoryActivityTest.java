package com.velberex.shangjie.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testing.Reader.click;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.v3.activity.ListenCommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.Reader;

/** J4/J6/J8 for a council member's story, opened from the council list. */
@RunWith(RobolectricTestRunner.class)
public class ArticleconnectstoryActivityTest {
    static final String URL = "https://m.app.example/council/1.html";

    @Test
    public void readsStoryFavouritesAndCommentsOnIt() {
        KSJSignIn user = Reader.signIn();
        Intent intent = new Intent(AppHost.context(), ArticleconnectstoryActivity.class);
        intent.putExtra("url", URL);
        ArticleconnectstoryActivity story = AppHost.start(intent);
        AppHost.waitFor(() -> Reader.text(story, R.id.title).length() > 0);
        assertEquals("陈立", Reader.text(story, R.id.title));

        click(story.findViewById(R.id.m_fav_layout));
        AppHost.waitFor(() -> story.findViewById(R.id.m_collect).isSelected());
        assertEquals(1, Reader.call("/Favorite/Check?url=" + URL + "&token=" + user.token).get("code").getAsInt());

        click(story.findViewById(R.id.m_comment_tx_view));
        assertEquals(View.VISIBLE, story.findViewById(R.id.sub_comment_connect).getVisibility());
        ((EditText) story.findViewById(R.id.progress_check_comment_content)).setText("创业经历很励志");
        click(story.findViewById(R.id.comment_tx));
        AppHost.waitFor(() -> story.findViewById(R.id.sub_comment_connect).getVisibility() == View.GONE);
        assertEquals("javascript:commentLoad()", shadowOf(story.webView).getLastLoadedUrl());

        click(story.findViewById(R.id.ll_bot_txl_connect));
        ListenCommentActivity comments = (ListenCommentActivity) AppHost.follow(story);
        androidx.recyclerview.widget.RecyclerView list = comments.findViewById(R.id.rv_comment_list);
        AppHost.waitFor(() -> list.getAdapter() != null);
        assertEquals("创业经历很励志", Reader.text(Reader.row(list, 0), R.id.column_date_text));
    }
}

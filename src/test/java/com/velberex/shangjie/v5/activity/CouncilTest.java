/*
 * Robolectric test that opens the connections tab at position 4, taps 理事会 and follows the started
 * council screen. It checks the member count and the expand toggle, then checks that only a member
 * with a story page opens one. On that story page it collects the story and sends a comment, which
 * is refused when too short and accepted otherwise. The @Before step starts the local server,
 * records privacy consent and resets the tab selection.
 */
package com.velberex.shangjie.v5.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.ui.ArticleconnectstoryActivity;
import com.velberex.shangjie.ver2.FragmentTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.news.list.TabFragment;
import testing.LocalServer;
import testing.Members;

/** The council page from the connections tab, and a member's story page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class CouncilTest {

    @Before
    public void consent() {
        LocalServer.start();
        Members.agreePrivacy();
        // selectedTab is static, so each test sets it rather than inheriting what an earlier test
        // left.
        TabFragment.selectedTab = 1;
    }

    @Test
    public void councilMembersAndAStory() {
        Members.fresh();
        FragmentTab tab = AppHost.start(new Intent(AppHost.context(), FragmentTab.class).putExtra("custom_url_tab_pos", 4));
        Members.tap(tab.getWindow().getDecorView(), "理事会");
        ConnectionStoryActivity_v5 council = (ConnectionStoryActivity_v5) AppHost.follow(tab);
        View list = council.recyclerview;
        AppHost.waitFor(() -> Members.withText(list, "陈立") != null);
        // The header counts all five members before the list is expanded.
        assertEquals("共有 5 位核心成员", ((TextView) list.findViewById(R.id.count)).getText().toString());
        Members.tap(list, "展开全部");
        assertEquals("收起全部", ((TextView) list.findViewById(R.id.expand_button)).getText().toString());

        // only members with a story page open one
        Members.tap(list, "吴涛");
        // A null next intent means tapping 吴涛 started no activity.
        assertNull(AppHost.nextStarted(council));
        Members.tap(list, "陈立");
        ArticleconnectstoryActivity story = (ArticleconnectstoryActivity) AppHost.follow(council);
        assertEquals("https://m.app.example/council/1.html", story.articleUrl);
        View page = story.getWindow().getDecorView();
        AppHost.waitFor(() -> "陈立".equals(((TextView) story.findViewById(R.id.title)).getText().toString()));

        Members.tap(page, "收藏");
        // The collect button turns selected only after the request completes, hence the wait.
        AppHost.waitFor(() -> story.findViewById(R.id.m_collect).isSelected());

        Members.tap(page, "写评论...");
        assertEquals(View.VISIBLE, story.findViewById(R.id.sub_comment_connect).getVisibility());
        EditText input = story.findViewById(R.id.progress_check_comment_content);
        input.setText("好");
        Members.tap(page, "发送");
        // "好" is one character, under the three-character minimum.
        assertEquals("评论不得少于3字", ShadowToast.getTextOfLatestToast());
        input.setText("理事长讲得透彻");
        Members.tap(page, "发送");
        // A sent comment hides the comment box and clears the input, as the next assert checks.
        AppHost.waitFor(() -> story.findViewById(R.id.sub_comment_connect).getVisibility() == View.GONE);
        assertTrue(input.getText().toString().isEmpty());
    }
}

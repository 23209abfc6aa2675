/*
 * Exercises the video screen VideoActivity_v52 through Robolectric against LocalServer. Before
 * each test the server is started, Wi-Fi is the active network and the privacy terms count as
 * agreed. One test reaches the screen from the news tab's 视频 page. The others start it directly
 * through open, which passes id and catid extras and waits until the title has loaded. The comment
 * and favourite tests first act while signed out and expect SignInActivity to be started. They
 * then sign in through Screens.signIn and reopen the screen to repeat the action.
 */
package com.velberex.shangjie.v5.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.ver2.FragmentTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.LocalServer;
import testing.Members;

/** Watching a video, from the news tab's video list to the video screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoWatchTest {

    /**
     * Runs before every test, so the playing-state check in the first test is made with Wi-Fi as
     * the connected network.
     */
    @Before
    public void wifi() {
        LocalServer.start();
        Screens.network(ConnectivityManager.TYPE_WIFI);
        // the privacy terms were agreed to on an earlier start
        Members.agreePrivacy();
    }

    /** The news tab's 视频 page lists the server's videos; a row's 详情 opens and plays it. */
    @Test
    public void videoFromTheNewsTabPlays() {
        // Tab position 1 is asked for through the custom_url_tab_pos extra, the same extra the
        // other FragmentTab tests use to pick a tab.
        Intent intent = new Intent(AppHost.context(), FragmentTab.class).putExtra("custom_url_tab_pos", 1);
        FragmentTab main = AppHost.start(intent);
        AppHost.waitFor(() -> Members.withText(main.getWindow().getDecorView(), "视频") != null);
        TabLayout tabs = main.findViewById(R.id.ts_tablayout);
        // Tabs are matched by their label rather than by a fixed index, so the loop selects
        // whichever tab reads 视频.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("视频".equals(String.valueOf(tabs.getTabAt(i).getText()))) tabs.getTabAt(i).select();
        }
        View root = main.getWindow().getDecorView();
        AppHost.waitFor(() -> Members.withText(root, "对话制造业老板：转型这一年") != null);
        assertNotNull(Members.withText(root, "热点视频"));

        Members.tap(root, "详情");
        // follow returns the activity that the tap on 详情 started, cast to the video screen.
        VideoActivity_v52 video = (VideoActivity_v52) AppHost.follow(main);
        AppHost.waitFor(() -> "对话制造业老板：转型这一年".equals(video.videoactivityTitle.getText().toString()));
        // LocalServer.start() is called again only to get its base address; the assertion relies
        // on it returning the same address as in setup.
        assertEquals(LocalServer.start() + "/Media/201.mp4", video.videoPlayer.getUrl());
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, video.videoPlayer.getCurrentState());
    }

    /** A comment needs a user and three characters; a good one is posted and listed. */
    @Test
    public void commentRules() {
        // Nobody is signed in yet, so 发送 starts SignInActivity instead of posting.
        Activity video = open("202", "12");
        View root = video.getWindow().getDecorView();
        Members.tap(root, "写评论...");
        Members.tap(root, "发送");
        assertEquals(SignInActivity.class.getName(), AppHost.nextStarted(video).getComponent().getClassName());

        Screens.signIn(false);
        video = open("202", "12");
        View screen = video.getWindow().getDecorView();
        EditText input = video.findViewById(R.id.ed_comment);
        Members.tap(screen, "写评论...");
        Members.tap(screen, "发送");
        // Three inputs walk the three outcomes: an empty box gives 评论不能为空, one character gives
        // 评论不得少于3字, and five characters are posted.
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        input.setText("好");
        Members.tap(screen, "发送");
        assertEquals("评论不得少于3字", ShadowToast.getTextOfLatestToast());
        input.setText("讲得很实在");
        Members.tap(screen, "发送");
        AppHost.waitFor(() -> Members.withText(screen, "讲得很实在") != null);
        // A posted comment clears the input box once it shows in the list.
        assertEquals("", input.getText().toString());
    }

    /** Favouriting needs a user; it is kept by the server, so the video opens favourited again. */
    @Test
    public void favourite() {
        Activity video = open("203", "12");
        Members.tap(video.getWindow().getDecorView(), "收藏");
        // Signed out, 收藏 starts SignInActivity just as the comment button does.
        assertEquals(SignInActivity.class.getName(), AppHost.nextStarted(video).getComponent().getClassName());

        Screens.signIn(false);
        Activity signedIn = open("203", "12");
        View star = signedIn.findViewById(R.id.article_favorite);
        // A freshly signed-in user's star starts unselected.
        assertFalse(star.isSelected());
        Members.tap(signedIn.getWindow().getDecorView(), "收藏");
        // The star becomes selected only after the server answers, so the test waits instead of
        // asserting at once.
        AppHost.waitFor(star::isSelected);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        Activity again = open("203", "12");
        // A third, new screen waits for the star to come back selected, so the state is read from
        // the server rather than kept by the earlier activity.
        AppHost.waitFor(() -> again.findViewById(R.id.article_favorite).isSelected());
    }

    /** The category label of a row opens the list of that level only. */
    @Test
    public void levelListShowsItsVideos() {
        // Level "2" must list 创始人访谈：从零到上市 and must not list the video that the news tab shows.
        Intent intent = new Intent(AppHost.context(), VideoListActivity.class).putExtra("title", "领袖访谈").putExtra("level", "2");
        VideoListActivity list = AppHost.start(intent);
        View root = list.getWindow().getDecorView();
        AppHost.waitFor(() -> Members.withText(root, "创始人访谈：从零到上市") != null);
        assertTrue(Members.withText(root, "对话制造业老板：转型这一年") == null);
    }

    /**
     * Waiting for a non-empty title tells callers the video's details have arrived before they tap
     * anything.
     */
    private static VideoActivity_v52 open(String id, String catid) {
        Intent intent = new Intent(AppHost.context(), VideoActivity_v52.class).putExtra("id", id).putExtra("catid", catid);
        VideoActivity_v52 video = AppHost.start(intent);
        AppHost.waitFor(() -> video.videoactivityTitle.getText().length() > 0);
        return video;
    }
}

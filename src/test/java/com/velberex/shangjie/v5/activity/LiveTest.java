package com.velberex.shangjie.v5.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.ver2.FragmentTab;
import com.velberex.shangjie.ver2.clubactivity.UpVip7Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.news.list.TabFragment;
import app.util.AppUtils;
import testing.LocalServer;
import testing.Members;

/** Live shows, from the live tab to the live screen and its membership gate. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    @Before
    public void wifi() {
        LocalServer.start();
        Screens.network(ConnectivityManager.TYPE_WIFI);
        // the privacy terms were agreed to on an earlier start
        Members.agreePrivacy();
        TabFragment.selectedTab = 0; // as on a fresh start (other tests may leave it on connections)
    }

    /** The live tab lists the shows; a non-member gets the membership offer instead of the player. */
    @Test
    public void liveTabToMembershipGate() {
        Screens.signIn(false);
        FragmentTab main = AppHost.start(new Intent(AppHost.context(), FragmentTab.class).putExtra("custom_url_tab_pos", 4));
        View root = main.getWindow().getDecorView();
        AppHost.waitFor(() -> Members.withText(root, "数字化转型公开课（下）") != null);
        Members.tap(root, "数字化转型公开课（下）");
        VideoActivity_v5 live = (VideoActivity_v5) AppHost.follow(main);
        AppHost.waitFor(() -> live.coverfree.getVisibility() == View.VISIBLE);
        assertEquals("数字化转型公开课（下）", live.videoactivityTitle.getText().toString());
        assertNull(live.videoPlayer.getUrl());
        Members.tap(live.getWindow().getDecorView(), "开通会员观看");
        assertEquals(UpVip7Activity.class.getName(), AppHost.nextStarted(live).getComponent().getClassName());
    }

    /** Signed out, the offer leads to sign-in first. */
    @Test
    public void signedOutOfferLeadsToSignIn() {
        VideoActivity_v5 live = open("303");
        AppHost.waitFor(() -> live.gotovip.getVisibility() == View.VISIBLE);
        Members.tap(live.getWindow().getDecorView(), "开通会员观看");
        assertEquals(SignInActivity.class.getName(), AppHost.nextStarted(live).getComponent().getClassName());
    }

    /** A member plays the first lecture of the series; picking another lecture plays that one. */
    @Test
    public void memberPlaysTheSeries() {
        Screens.signIn(true);
        VideoActivity_v5 live = open("301");
        View root = live.getWindow().getDecorView();
        AppHost.waitFor(() -> live.videoPlayer.getUrl() != null);
        assertEquals(LocalServer.start() + "/Media/301.m3u8", live.videoPlayer.getUrl());
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, live.videoPlayer.getCurrentState());
        assertEquals(View.GONE, live.gotovip.getVisibility());

        Members.tap(root, "数字化转型公开课（下）");
        assertEquals(LocalServer.start() + "/Media/302.m3u8", live.videoPlayer.getUrl());
        assertEquals("数字化转型公开课（下）", live.videoactivityTitle.getText().toString());
    }

    /** The live trigger of an ad or article opens tab 4 on its live page, whichever page was last shown. */
    @Test
    public void liveTriggerOpensTheLivePage() {
        TabFragment.selectedTab = 1;
        FragmentTab main = AppHost.start(new Intent(AppHost.context(), FragmentTab.class).putExtra("custom_url_tab_pos", 4));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.tab_viewpager)).getCurrentItem());
        AppUtils.handleTriggerUrl(main, "trigger:/zhiboList");
        FragmentTab live = (FragmentTab) AppHost.follow(main);
        assertEquals(0, ((ViewPager) live.findViewById(R.id.tab_viewpager)).getCurrentItem());
        AppHost.waitFor(() -> Members.withText(live.getWindow().getDecorView(), "推荐直播") != null);
    }

    private static VideoActivity_v5 open(String id) {
        Intent intent = new Intent(AppHost.context(), VideoActivity_v5.class).putExtra("id", id).putExtra("catid", "29");
        VideoActivity_v5 live = AppHost.start(intent);
        AppHost.waitFor(() -> live.videoactivityTitle.getText().length() > 0);
        return live;
    }
}

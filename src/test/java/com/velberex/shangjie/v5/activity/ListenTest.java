package com.velberex.shangjie.v5.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.service.MusicService;
import com.velberex.shangjie.ver2.FragmentTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import testing.LocalServer;
import testing.Members;
import testing.NewsScreens;

/** Listening to audio through the music service, and its lock screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // a tall screen, so the feed lays out its audio row
public class ListenTest {
    private final Application app = (Application) AppHost.context();
    private ServiceController<MusicService> service;

    /**
     * What the device does for the app: it decodes the server's audio (a minute each), and runs
     * MusicService when the screen binds it, handing it the binding intent.
     */
    @Before
    public void device() {
        for (String id : new String[]{"211", "212", "213"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound(id)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        service = Robolectric.buildService(MusicService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.get().binder);
        Members.agreePrivacy();
    }

    /** An audio row of the news feed plays; a related item plays next; the end of the list is told; back stops it. */
    @Test
    public void listenToAudio() {
        FragmentTab main = NewsScreens.newsTab();
        View feed = main.getWindow().getDecorView();
        AppHost.waitFor(() -> Members.withText(feed, "音频：每日财经早报") != null);
        Members.tap(feed, "音频：每日财经早报");
        ListenActivity_v5 listen = (ListenActivity_v5) AppHost.follow(main);
        View root = listen.getWindow().getDecorView();
        bind();
        AppHost.waitFor(() -> MusicService.player.isPlaying());
        assertEquals(DataSource.toDataSource(sound("211")), shadowOf(MusicService.player).getDataSource());
        assertEquals("每日财经早报 5月29日", listen.title.getText().toString());
        // the times follow the player from the first start
        AppHost.idle(200);
        assertEquals("01:00", listen.endTime.getText().toString());

        AppHost.waitFor(() -> Members.withText(root, "商业思维：定价的艺术") != null);
        Members.tap(root, "商业思维：定价的艺术");
        AppHost.waitFor(() -> MusicService.player.isPlaying());
        assertEquals(DataSource.toDataSource(sound("213")), shadowOf(MusicService.player).getDataSource());
        assertEquals("商业思维：定价的艺术", listen.title.getText().toString());
        listen.findViewById(R.id.play_next).performClick();
        assertEquals("到底了", ShadowToast.getTextOfLatestToast());

        listen.onBackPressed();
        assertFalse(MusicService.player.isPlaying());
        assertTrue(listen.isFinishing());
    }

    /**
     * With the screen off the lock screen shows what plays and pauses it; unlocking closes it.
     * When the system closes the screen, its binding and its polling end.
     */
    @Test
    public void lockScreenControlsPlayback() {
        ActivityController<ListenActivity_v5> screen = AppHost.controller(new Intent(app, ListenActivity_v5.class).putExtra("id", "212").putExtra("catid", "11"));
        ListenActivity_v5 listen = screen.get();
        bind();
        AppHost.waitFor(() -> MusicService.player.isPlaying());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppHost.idle(10);
        LockSceenActivity lock = AppHost.start(shadowOf(app).getNextStartedActivity());
        assertEquals("每日财经早报 5月28日", lock.title.getText().toString());
        lock.findViewById(R.id.play_play_pause).performClick();
        assertFalse(MusicService.player.isPlaying());
        AppHost.idle(10);
        lock.findViewById(R.id.play_play_pause).performClick();
        assertTrue(MusicService.player.isPlaying());

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        AppHost.idle(10);
        assertTrue(lock.isFinishing());
        assertFalse(listen.isFinishing());

        screen.pause().stop().destroy();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        assertFalse(listen.handler.hasCallbacks(listen.progressUpdater));
    }

    /** An item the server no longer has: nothing plays, the buttons do nothing, and back closes the screen. */
    @Test
    public void goneItemLeavesTheButtonsIdle() {
        // as on a device, unbinding what was never bound is refused
        shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true);
        ListenActivity_v5 listen = AppHost.start(new Intent(app, ListenActivity_v5.class).putExtra("id", "299").putExtra("catid", "11"));
        Dialog loading = ShadowDialog.getLatestDialog();
        AppHost.waitFor(() -> !loading.isShowing());
        listen.findViewById(R.id.play_play_pause).performClick();
        listen.findViewById(R.id.play_previous).performClick();
        listen.findViewById(R.id.play_next).performClick();
        listen.onBackPressed();
        assertTrue(listen.isFinishing());
    }

    /** Once the music service has ended and let go of its player, play on the lock screen does nothing. */
    @Test
    public void lockScreenPlayAfterServiceEnds() {
        AppHost.start(new Intent(app, ListenActivity_v5.class).putExtra("id", "212").putExtra("catid", "11"));
        bind();
        AppHost.waitFor(() -> MusicService.player.isPlaying());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppHost.idle(10);
        LockSceenActivity lock = AppHost.start(shadowOf(app).getNextStartedActivity());

        service.destroy();
        lock.findViewById(R.id.play_play_pause).performClick();
        AppHost.idle(10);
        assertNull(MusicService.player);
        assertFalse(lock.isFinishing());
    }

    private static String sound(String id) {
        return LocalServer.start() + "/Media/" + id + ".mp3";
    }

    /** Once the screen has started and bound the service, hands the service the binding intent. */
    private void bind() {
        AppHost.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        service.withIntent(shadowOf(app).getNextStartedService()).bind();
    }
}

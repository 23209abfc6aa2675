package com.velberex.shangjie;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.velberex.shangjie.ui.WelcomeActivity;
import com.velberex.shangjie.ver2.FragmentTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import prefs.PrefsHelper;

/**
 * The README's start command, not a test (surefire runs it only when named: -Dtest=StartApp).
 * Launches the launcher screen against the replacement server and follows the screens the app
 * opens, printing what each shows and writing target/screenshots/*.png. -Dfirst=true starts as a
 * first run; -Dtab=N then opens that main tab; -Dscreen=&lt;Activity class&gt; then opens that screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        if (!Boolean.getBoolean("first")) {
            // A later run: the installed version has been seen, so no guide pages.
            PrefsHelper.getPreferences(AppHost.context()).edit().putInt("sp_version_code",
                    AppHost.context().getPackageManager()
                            .getPackageInfo(AppHost.context().getPackageName(), 0).versionCode).commit();
        }
        Activity screen = AppHost.start(WelcomeActivity.class);
        show(screen, "1-welcome");
        for (int second = 0; second < 8 && !screen.isFinishing(); second++) {
            settle(1000);
        }
        Activity next = AppHost.follow(screen);
        if (next != null) {
            show(next, "2-" + next.getClass().getSimpleName());
        }
        String tab = System.getProperty("tab", "");
        if (!tab.isEmpty()) {
            Intent intent = new Intent(AppHost.context(), FragmentTab.class);
            intent.putExtra("custom_url_tab_pos", Integer.parseInt(tab));
            show(AppHost.start(intent), "3-tab" + tab);
        }
        String name = System.getProperty("screen", "");
        if (!name.isEmpty()) {
            Activity opened = AppHost.start(new Intent().setClassName(AppHost.context(), name));
            show(opened, "4-" + opened.getClass().getSimpleName());
        }
    }

    /** Runs the app's main looper for the given time, so that the server's answers are shown. */
    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        settle(1500);
        System.out.println("=== " + activity.getClass().getName());
        System.out.print(AppHost.describe(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("--- dialog:");
            System.out.print(AppHost.describe(dialog.getWindow().getDecorView()));
        }
        System.out.println("--- screenshot: " + AppHost.screenshot(activity, name).getPath());
    }
}

package com.velberex.shangjie;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import testing.LocalServer;
import testing.Members;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * What the device and the launcher give the app under Robolectric: the running task that the app
 * reads its page name from, starting a screen the way the system does, following the screens the
 * app itself starts, and reading back or photographing what a screen shows.
 */
public final class AppHost {

    private AppHost() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the screen the intent names and brings it to the resumed, visible state; the
     * replacement server runs first, so the app's code talks to it, and taps are let through.
     */
    public static <T extends Activity> T start(Intent intent) {
        return AppHost.<T>controller(intent).get();
    }

    /** As start, and hands back the controller that drives the screen's lifecycle on. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> controller(Intent intent) {
        LocalServer.start();
        Members.releaseTaps();
        ComponentName component = intent.getComponent();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = component;
        shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        try {
            Class<T> cls = (Class<T>) Class.forName(component.getClassName());
            return Robolectric.buildActivity(cls, intent).setup().visible();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(component.getClassName(), e);
        }
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(new Intent(context(), cls));
    }

    /** Lets the main looper run for the given time (timers, posted work, answers from the server). */
    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * Runs the main looper until the condition holds (answers of the replacement server arrive
     * there); fails after about ten seconds.
     */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        LocalServer.await(condition);
    }

    /** The next screen the activity started, or null. */
    public static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Starts the next screen the activity started, as the system would; null when there is none. */
    public static Activity follow(Activity from) {
        Intent next = nextStarted(from);
        return next == null ? null : start(next);
    }

    /** The texts of all visible text views on the screen, one per line. */
    public static String describe(Activity activity) {
        return describe(activity.getWindow().getDecorView());
    }

    /** The texts of all visible text views under the view, one per line. */
    public static String describe(View view) {
        StringBuilder out = new StringBuilder();
        describe(view, out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append(text.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the screen into target/screenshots/&lt;name&gt;.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

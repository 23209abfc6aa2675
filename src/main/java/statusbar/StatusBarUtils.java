package statusbar;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours an activity's status bar.
 */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    /**
     * Sets the status bar to the given colour (0 = transparent). The platform call works the same on
     * every maker's system at the API levels the app runs on, so the manufacturer needs no branch.
     */
    public static void setColor(Activity activity, int color, String manufacturer) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}

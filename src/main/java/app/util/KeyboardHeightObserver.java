/*
 * Resizes the activity's first content child to the visible window area while the soft keyboard is
 * shown, and restores its first measured height when the keyboard hides. attach creates an
 * instance that stays reachable only through the global layout listener it registers.
 */
package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardHeightObserver {
  private Activity activity;
  private View contentView;
  private FrameLayout.LayoutParams contentLayoutParams;
  private int fullHeight;
  private int statusBarHeight;
  private int lastVisibleHeight;
  private boolean firstLayout = true;

  private KeyboardHeightObserver(Activity activity) {
    int resId =
        activity.getResources().getIdentifier("status_bar_height", "dimen",
            "android");
    statusBarHeight =
        activity.getResources().getDimensionPixelSize(resId);

    this.activity = activity;
    FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
    this.contentView = content.getChildAt(0);
    contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override public void onGlobalLayout() {
        // The height from the first layout pass is kept as the full height to restore when the
        // keyboard hides.
        if (firstLayout) {
          fullHeight = contentView.getHeight();
          firstLayout = false;
        }
        updateLayoutHeight();
      }
    });
    this.contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
  }

  public static void attach(Activity activity) {
    new KeyboardHeightObserver(activity);
  }

  private int computeVisibleHeight() {
    Rect r = new Rect();
    contentView.getWindowVisibleDisplayFrame(r);
    return r.bottom - r.top;
  }

  private void updateLayoutHeight() {
    int visibleHeight = computeVisibleHeight();
    // Unchanged visible heights are skipped, which avoids requesting layout on every pass.
    if (visibleHeight != lastVisibleHeight) {
      int rootViewHeight = contentView.getRootView().getHeight();
      int heightDiff = rootViewHeight - visibleHeight; // keyboard height
      // The keyboard counts as shown when the hidden part exceeds a quarter of the root height.
      // Example: with root 2000 and visible 1200, the difference is 800, which is above 500, so
      // the height becomes 1200 plus the status bar height. With visible 1900, the difference is
      // 100, so fullHeight is used.
      if (heightDiff > rootViewHeight / 4) {
        contentLayoutParams.height = rootViewHeight - heightDiff + statusBarHeight;
      } else {
        contentLayoutParams.height = fullHeight;
      }
      contentView.requestLayout();
      lastVisibleHeight = visibleHeight;
    }
  }

}

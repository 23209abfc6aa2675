package manager;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * The app's hold on the shared video player: video screens release it when they close, and the
 * news page pauses it when it is hidden.
 */
public final class AppManager {
    private AppManager() {
    }

    public static GSYVideoManager getAppManager() {
        return GSYVideoManager.instance();
    }

    public static void release() {
        GSYVideoManager.releaseAllVideos();
    }

    public static void releaseAll() {
        release();
    }

    /**
     * NewsFragment calls this from onHiddenChanged(true), so the list video pauses while the news
     * page is hidden.
     */
    public static void onPageVisible() {
        GSYVideoManager.onPause();
    }
}

package app.callback;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * Player callback that does nothing on each event; screens override the events they need.
 */
public class VideoPlayCallback implements VideoAllCallBack {
    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }
}

package app.callback;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * Player events that do nothing by default; a screen overrides the ones it needs.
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

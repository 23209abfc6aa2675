// Stand-in for GSYVideoPlayer's standard player view (not served). It plays nothing: it keeps what the
// screens set and read (url, title, play tag and position, playing or paused, full screen) and shows
// back, title, full-screen and start controls over the thumb area and the subclass's own layout.
package com.shuyu.gsyvideoplayer.video;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

public class StandardGSYVideoPlayer extends FrameLayout {
  public static final int CURRENT_STATE_NORMAL = 0;
  public static final int CURRENT_STATE_PLAYING = 2;
  public static final int CURRENT_STATE_PAUSE = 5;

  protected boolean mIfCurrentIsFullscreen;
  protected int mCurrentState = CURRENT_STATE_NORMAL;
  protected String mUrl;
  protected String mPlayTag;
  protected int mPlayPosition = -22;
  protected boolean mNeedShowWifiTip = true;
  protected VideoAllCallBack mVideoAllCallBack;
  private RelativeLayout thumbLayout;
  private TextView titleView;
  private ImageView backButton;
  private ImageView fullscreenButton;
  private ImageView startButton;

  public StandardGSYVideoPlayer(Context context) {
    super(context);
    init(context);
  }

  public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
    super(context);
    mIfCurrentIsFullscreen = fullFlag;
    init(context);
  }

  protected void init(Context context) {
    thumbLayout = new RelativeLayout(context);
    addView(thumbLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    if (getLayoutId() != 0) {
      inflate(context, getLayoutId(), this);
    }
    titleView = new TextView(context);
    addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    backButton = control(context, android.R.drawable.ic_media_previous, Gravity.TOP | Gravity.START);
    // Only the start button gets a click action; tapping the full-screen button does nothing here,
    // while the library opens a full-screen player.
    fullscreenButton = control(context, android.R.drawable.ic_menu_crop, Gravity.BOTTOM | Gravity.END);
    startButton = control(context, android.R.drawable.ic_media_play, Gravity.CENTER);
    startButton.setOnClickListener(v -> clickStart());
  }

  private ImageView control(Context context, int icon, int gravity) {
    ImageView view = new ImageView(context);
    view.setImageResource(icon);
    addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
    return view;
  }

  /** The subclass's layout, inflated over the thumb area; 0 for none. */
  public int getLayoutId() {
    return 0;
  }

  private void clickStart() {
    if (mCurrentState == CURRENT_STATE_PLAYING) {
      onVideoPause();
    } else if (mCurrentState == CURRENT_STATE_PAUSE) {
      onVideoResume();
    } else if (mNeedShowWifiTip && mUrl != null && !mUrl.startsWith("/") && !mUrl.startsWith("file")
        && !CommonUtil.isWifiConnected(getContext())) {
      showWifiDialog();
    } else {
      startPlayLogic();
    }
  }

  /** Asks before playing over a mobile network. */
  protected void showWifiDialog() {
    new AlertDialog.Builder(getContext())
        .setMessage("当前非wifi网络,是否继续播放?")
        .setPositiveButton("继续", (dialog, which) -> startPlayLogic())
        .setNegativeButton("取消", null)
        .show();
  }

  /**
   * cacheWithPlay is dropped here, whereas the library uses it to cache the video while it plays.
   */
  public void setUp(String url, boolean cacheWithPlay, String title) {
    mUrl = url;
    titleView.setText(title);
    mCurrentState = CURRENT_STATE_NORMAL;
  }

  /**
   * No media is prepared or played: the state jumps straight to playing, and the stored callback
   * is never called, whereas the library reports onPrepared and full-screen changes to it.
   */
  public void startPlayLogic() {
    mCurrentState = CURRENT_STATE_PLAYING;
    GSYVideoManager.instance().setCurrentPlayer(this);
  }

  public void onVideoPause() {
    if (mCurrentState == CURRENT_STATE_PLAYING) {
      mCurrentState = CURRENT_STATE_PAUSE;
    }
  }

  public void onVideoResume() {
    onVideoResume(true);
  }

  /**
   * seek is ignored, whereas the library uses it to go back to the paused position.
   */
  public void onVideoResume(boolean seek) {
    if (mCurrentState == CURRENT_STATE_PAUSE) {
      mCurrentState = CURRENT_STATE_PLAYING;
    }
  }

  /** Stops and forgets the playback, as GSYVideoManager.releaseAllVideos does. */
  public void release() {
    mCurrentState = CURRENT_STATE_NORMAL;
  }

  public int getCurrentState() {
    return mCurrentState;
  }

  public String getUrl() {
    return mUrl;
  }

  public int getPlayPosition() {
    return mPlayPosition;
  }

  public void setPlayPosition(int playPosition) {
    mPlayPosition = playPosition;
  }

  public void setPlayTag(String playTag) {
    mPlayTag = playTag;
  }

  public void setNeedShowWifiTip(boolean needShowWifiTip) {
    mNeedShowWifiTip = needShowWifiTip;
  }

  public void setVideoAllCallBack(VideoAllCallBack callBack) {
    mVideoAllCallBack = callBack;
  }

  public boolean isIfCurrentIsFullscreen() {
    return mIfCurrentIsFullscreen;
  }

  public ImageView getBackButton() {
    return backButton;
  }

  public ImageView getFullscreenButton() {
    return fullscreenButton;
  }

  public TextView getTitleTextView() {
    return titleView;
  }

  public RelativeLayout getThumbImageViewLayout() {
    return thumbLayout;
  }
}

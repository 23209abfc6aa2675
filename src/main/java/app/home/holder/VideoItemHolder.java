/*
 * Binds one video row: the holder keeps the row's labels and a list video player, and on each bind
 * sets the player's source and a cover overlay. setPosition must be called before bindVideo,
 * because bindVideo sizes the cover and the player from the stored value. bindVideo uses a local
 * download instead of the remote URL when the task and the file check out. It then builds the
 * player with a per-holder option builder and moves one inflated thumb view into the player's
 * thumb layout.
 */
package app.home.holder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.util.DateFormats;
import app.util.ViewUtils;

import com.velberex.shangjie.api.Video;
import com.velberex.shangjie.v4widget.SjListVideo;
import com.google.android.material.imageview.ShapeableImageView;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import download.DownloadManager;

import java.io.File;

public class VideoItemHolder extends RecyclerView.ViewHolder {

  public TextView titleText;
  public SjListVideo player;
  public FrameLayout playerContainer;

  public TextView durationText;
  public TextView viewsText;
  public TextView dateText;
  public TextView timeText;

  /**
   * Created once per holder and reused on every bind; each bind sets the same chain of options
   * again before calling build.
   */
  GSYVideoOptionBuilder builder;
  /**
   * Inflated once with no parent, so it starts detached and its XML root layout params are not
   * applied; bindVideo attaches it to the player.
   */
  View thumbView;
  // item width; the player and its cover are sized from it
  int position;
  /**
   * Must be an Activity, because bindVideo casts it for the permission check and that cast would
   * otherwise throw ClassCastException.
   */
  protected Context context;

  public ImageView coverView;
  public LinearLayout thumbLayout;

  public VideoItemHolder(android.view.View itemView, Context context) {
    super(itemView);
    this.context = context;
    titleText = itemView.findViewById(2131362501);
    durationText = itemView.findViewById(2131362627);
    viewsText = itemView.findViewById(2131362923);
    dateText = itemView.findViewById(2131362153);
    timeText = itemView.findViewById(2131362333);
    playerContainer = itemView.findViewById(2131362076);
    player = itemView.findViewById(2131363202);
    builder = new GSYVideoOptionBuilder();
    thumbView = LayoutInflater.from(context).inflate(2131558753, null);
    coverView = itemView.findViewById(2131362327);
    thumbLayout = itemView.findViewById(2131362328);
  }

  public void setPosition(int position) {
    this.position = position;
  }

  /**
   * The position parameter is the adapter position passed to the player, not the width kept in the
   * field of the same name.
   */
  public void bindVideo(int position, Video video) {
    String url = video.video;

    boolean showWifiTip = true;
    // Reset first because holders are recycled; otherwise a row that last showed a local file
    // would keep the selected state.
    dateText.setSelected(false);

    // Without the storage permission the remote URL is used, even if a local copy exists.
    if (AppUtils.hasPermissions((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      String filePath = Environment.getExternalStorageDirectory() + File.separator + "/sjvideo" +
        File.separatorChar + video.title + ".mp4";

      // The local file is used only when a download task exists for this id, its status is 5 and
      // the file at filePath exists. Any miss keeps the remote URL and the wifi tip.
      if (DownloadManager.getInstance().getTask(video.id) != null
        && DownloadManager.getInstance().getTask(video.id).status == 5 &&
        new File(filePath).exists()) {
        url = filePath;
        showWifiTip = false;
        dateText.setSelected(true);
      }
    }

    // Setup is lazy and the video is cached while it plays; the play tag comes from video.catid
    // and the play position from the position argument.
    builder.setIsTouchWiget(false).setUrl(url)
        .setSetUpLazy(true).setCacheWithPlay(true).setRotateViewAuto(true).setLockLand(true)
        .setPlayTag(video.catid).setShowFullAnimation(true).setNeedLockFull(true)
        .setPlayPosition(position).setThumbPlay(false).setNeedShowWifiTip(showWifiTip)
        .build(player);

    // A static call on GSYVideoType, so the show type is set at class level rather than for this
    // player alone.
    GSYVideoType.setShowType(1);

    player.getTitleTextView().setVisibility(View.GONE);
    player.getBackButton().setVisibility(View.GONE);
    player.getTitleTextView().setVisibility(View.GONE);

    player.getThumbImageViewLayout().setVisibility(View.VISIBLE);
    // A view can have only one parent, and the same thumbView is reused across binds. It is
    // detached from its previous parent first, or addView would throw IllegalStateException.
    if (thumbView.getParent() != null) {
      ((ViewGroup) thumbView.getParent()).removeView(thumbView);
    }
    player.getThumbImageViewLayout().addView(thumbView);

    // 绑定封面和标题
    ShapeableImageView thumbCoverImage = thumbView.findViewById(2131362039);
    TextView thumbTitleText = thumbView.findViewById(2131362043);
    // These local timeText and viewsText are views inside thumbView. They shadow the holder fields
    // of the same names, which are left unchanged here.
    TextView timeText = thumbView.findViewById(2131362042);
    TextView viewsText = thumbView.findViewById(2131362041);

    thumbTitleText.setText(video.title);
    viewsText.setText(video.views);
    // Appending "000" multiplies the decimal inputtime by 1000 as text, so 12345 becomes 12345000
    // before formatting.
    timeText.setText(DateFormats.formatDate(video.inputtime + "000"));
    // Height is width times 9 over 16 in integer math: a width of 1080 gives 1080 by 607, and an
    // unset width of 0 gives a zero-size cover and player.
    FrameLayout.LayoutParams thumbLayoutParams =
        new FrameLayout.LayoutParams(this.position, this.position * 9 / 16);
    thumbCoverImage.setLayoutParams(thumbLayoutParams);
    ViewUtils.loadImageNoCache(context, thumbCoverImage, video.thumb);
    // The same params object is given to the cover and the player, so both get identical
    // dimensions.
    player.setLayoutParams(thumbLayoutParams);
    player.getFullscreenButton().setVisibility(View.GONE);
  }
}

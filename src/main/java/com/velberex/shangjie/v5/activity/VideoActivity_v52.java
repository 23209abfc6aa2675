/*
 * Shows one video page. It fetches the video's details using the id and catid extras, then plays
 * either the stream or a finished local download. It fills in the title, keywords, date, view
 * count and a first page of comments, and prepares sharing and favoriting. Comment actions run
 * through overlay views (all_cover, back_cover2, ll_cover, ll_comment) that the click handler
 * shows and hides together with the soft keyboard. A broadcast receiver, registered in onResume
 * and removed in onDestroy, passes the copy text and reply pid of a picked comment into
 * toggleComment, and those fields then drive copying and replying. Rotation switches the player
 * frame between a 16:9 portrait box and full screen, and the back key leaves landscape before it
 * closes the page.
 */
package com.velberex.shangjie.v5.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.CommentAdapter;
import app.api.ApiClient;
import app.api.KsjCallback;
import app.api.KsjSimpleCallback;
import app.callback.VideoPlayCallback;
import download.DownloadManager;
import manager.AppManager;
import app.util.AppUtils;
import app.util.DateFormats;
import app.util.KeyboardHeightObserver;
import app.util.ShareUtils;
import app.util.StringUtils;
import app.util.ViewUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJComment;
import com.velberex.shangjie.api.KSJVideoview;
import com.velberex.shangjie.api.Video;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.v3.activity.ListenCommentActivity;
import com.velberex.shangjie.v4widget.Sjvideo;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.io.File;
import java.util.List;

public class VideoActivity_v52 extends BaseActivity {
    @BindView(R.id.videoPlayer)
    Sjvideo videoPlayer;
    @BindView(R.id.dialog_video_ima_close)
    LinearLayout dialogVideoImaClose;
    @BindView(R.id.dialog_video_ima_listen)
    LinearLayout dialogVideoImaListen;
    @BindView(R.id.back_cover2)
    View back_cover2;
    /**
     * Portrait size of the player frame. It is computed once in onCreate and reused by
     * onConfigurationChanged to undo the full-screen layout when the device returns to portrait.
     */
    RelativeLayout.LayoutParams videoLayoutParams;
    @BindView(R.id.video_activity_framelayout)
    FrameLayout videoActivityFramelayout;
    @BindView(R.id.videoactivity_title)
    TextView videoactivityTitle;
    @BindView(R.id.videoactivity_tx_des)
    TextView videoactivityTxDes;
    @BindView(R.id.liveFragment_tx_time)
    TextView livefragmentTxTime;
    @BindView(R.id.liveFragment_tx_num)
    TextView livefragmentTxNum;
    @BindView(R.id.dialog_comment_ll)
    TextView dialogCommentLl;
    @BindView(R.id.dialog_video_ima_sc)
    ImageView dialogVideoImaSc;
    @BindView(R.id.dialog_video_ima_share)
    ImageView dialogVideoImaShare;
    @BindView(R.id.webviewFrame)
    FrameLayout webviewFrame;
    @BindView(R.id.horlistView)
    RecyclerView horlistView;
    @BindView(R.id.dialog_comment_list)
    RecyclerView dialogCommentList;
    @BindView(R.id.reply_img)
    LinearLayout replyImg;
    GSYVideoOptionBuilder videoBuilder;
    LinearLayoutManager relationLayoutManager;
    LinearLayoutManager commentLayoutManager;
    @BindView(R.id.video_activity_scrollview)
    NestedScrollView videoActivityScrollview;
    /**
     * The share fields are filled from the loaded Video in bindVideo. The share button checks only
     * that shareTitle is not blank. shareBitmap arrives later from an asynchronous image load, so
     * it can still be null when a share starts.
     */
    String shareTitle;
    String shareUrl;
    Bitmap shareBitmap;
    String sharePic;
    String shareContent;
    @BindView(R.id.article_favorite)
    LinearLayout articleFavorite;
    @BindView(R.id.article_share)
    LinearLayout articleShare;
    @BindView(R.id.comment_tx)
    TextView commentTx;
    @BindView(R.id.article_bottom_comment)
    LinearLayout articleBottomComment;
    @BindView(R.id.comment_reply_ll)
    LinearLayout commentReplyLl;
    @BindView(R.id.comment_copy_ll)
    LinearLayout commentCopyLl;
    @BindView(R.id.comment_cancle_tx)
    TextView commentCanceltx;
    @BindView(R.id.ed_comment)
    EditText ed_comment;
    @BindView(R.id.all_cover)
    View all_cover;
    /**
     * Read from the intent extras in onCreate and sent with every comment, favorite and listen
     * request made from this page.
     */
    String videoId, catId;
    /**
     * Parent comment id for the next submission. It is set from a broadcast in toggleComment and
     * cleared by the reply_img button.
     */
    String replyPid;
    /**
     * Text of the comment last picked through toggleComment; comment_copy_ll puts it on the
     * clipboard.
     */
    String copyText;
    @BindView(R.id.ll_comment)
    LinearLayout ll_comment;
    @BindView(R.id.ll_cover)
    LinearLayout ll_cover;
    /**
     * The receiver is created and registered once. receiverRegistered prevents a second
     * registration on later onResume calls and makes onDestroy unregister only what was
     * registered.
     */
    BroadcastReceiver commentReceiver;
    boolean receiverRegistered = false;

    /**
     * Fills the page from a loaded Video and starts the player. It first decides the play source,
     * then builds the player, then loads comments and sets the share data and favorite state.
     */
    public void bindVideo(final Video videoActivity_Videoview) {
        videoBuilder = new GSYVideoOptionBuilder();
        videoactivityTitle.setText(videoActivity_Videoview.title);
        videoactivityTxDes.setText(videoActivity_Videoview.keywords);
        // Three zeros are appended to inputtime as text, so a stored 1500000000 is passed as
        // 1500000000000, a value a thousand times larger.
        livefragmentTxTime.setText(DateFormats.formatDate(videoActivity_Videoview.inputtime + "000"));
        livefragmentTxNum.setText(videoActivity_Videoview.views);
        horlistView.setVisibility(View.GONE);
        String playurl = videoActivity_Videoview.video;
        boolean isNeedShowWifiTip = true;
        // a fully downloaded local copy is played instead of the stream
        if(AppUtils.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            // The expected file is named after the video title inside an sjvideo folder in
            // external storage. It replaces the stream only when a download task exists for this
            // id, its status equals 5 and the file is present; choosing it also turns off the
            // Wi-Fi tip.
            String path = Environment.getExternalStorageDirectory() + File.separator + "/sjvideo" + File.separatorChar + videoActivity_Videoview.title + ".mp4";
            if (DownloadManager.getInstance().getTask(videoActivity_Videoview.id) != null && DownloadManager.getInstance().getTask(videoActivity_Videoview.id).status == 5 && new File(path).exists()) {
                playurl = path;
                isNeedShowWifiTip = false;
            }
        }
        videoBuilder.setIsTouchWiget(false).setUrl(playurl).setSetUpLazy(true).setCacheWithPlay(true).setRotateViewAuto(true).setLockLand(true).setPlayTag(videoActivity_Videoview.id).setShowFullAnimation(true).setNeedLockFull(true).setPlayPosition(0).setThumbPlay(true).setNeedShowWifiTip(isNeedShowWifiTip).setVideoAllCallBack(new VideoPlayCallback() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                videoPlayer.isIfCurrentIsFullscreen();
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
            }
        }).build(videoPlayer);
        GSYVideoType.setShowType(1);
        // Playback starts automatically only on Wi-Fi. On other networks it waits for the user to
        // start it.
        if (CommonUtil.isWifiConnected(this)) {
            videoPlayer.startPlayLogic();
        }

        //是否有听视频
        if (StringUtils.isNotBlank(videoActivity_Videoview.sound)) {
            videoPlayer.getMlistenimage().setVisibility(View.VISIBLE);
        } else {
            videoPlayer.getMlistenimage().setVisibility(View.GONE);
        }
        // The listen icon opens the same screen, with the same two extras, as the
        // dialog_video_ima_listen button in onViewClicked.
        videoPlayer.getMlistenimage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent ListenActivity_v5 = new Intent(VideoActivity_v52.this, ListenActivity_v5.class);
                ListenActivity_v5.putExtra("id", videoId);
                ListenActivity_v5.putExtra("catid", catId);
                startActivity(ListenActivity_v5);
            }
        });
        //全屏
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //当前屏幕控制转屏
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Only the requested orientation changes here; onConfigurationChanged then
                    // resizes the layout for the new orientation.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoActivity_v52.this.onBackPressed();
            }
        });
        //获取评论
        ApiClient.getInstance(this).loadComments(getIntent().getStringExtra("id"), getIntent().getStringExtra("catid"), 1, 10, new KsjCallback<List<KSJComment>>() {
            @Override
            protected void handleError(int errorCode, String msg) {
            }

            @Override
            protected void handleData(int errorCode, List<KSJComment> data) {
                // A null or empty result leaves the list without a new adapter, so nothing is
                // replaced.
                if (data != null && data.size() > 0) {
                    dialogCommentList.setAdapter(new CommentAdapter(data, VideoActivity_v52.this, videoId, catId));
                }
            }
        });

        shareTitle = videoActivity_Videoview.title;
        shareUrl = videoActivity_Videoview.shareurl;
        sharePic = videoActivity_Videoview.sharepic;
        shareContent=videoActivity_Videoview.share_content;
        // Only the exact string "1" selects the favorite button; any other value clears it.
        if (videoActivity_Videoview.is_favorite.equals("1")) {
            articleFavorite.setSelected(true);
        } else {
            articleFavorite.setSelected(false);
        }
        if (StringUtils.isNotBlank(sharePic)) {
            // The bitmap is stored whenever the load calls back, so a share started before then
            // passes a null bitmap.
            ViewUtils.loadBitmapFromUrl(sharePic, this, new ViewUtils.BitmapCallback() {
                @Override
                public void onBitmap(Bitmap bitmap) {
                    shareBitmap = bitmap;
                }
            });

        }

    }

    /**
     * One handler for every bound click. Most branches only switch the overlay views and the
     * keyboard in a fixed combination.
     */
    @OnClick({R.id.dialog_video_ima_close, R.id.dialog_video_ima_listen, R.id.back_cover2, R.id.dialog_video_ima_sc, R.id.comment_reply_ll,
            R.id.comment_copy_ll, R.id.comment_canceltx, R.id.article_favorite, R.id.article_share, R.id.all_cover, R.id.comment_tx, R.id.reply_img})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            // Starts a new comment. Clearing replyPid stops a pid left over from an earlier
            // broadcast from being sent; the input row and cover are then shown and the keyboard
            // opened.
            case R.id.reply_img:
                replyPid = "";
                ll_cover.setVisibility(View.VISIBLE);
                if (ll_comment.isShown()) {
                    ll_comment.setVisibility(View.GONE);
                }
                all_cover.setVisibility(View.VISIBLE);
                ed_comment.requestFocus();
                toggleKeyboard();
                break;
            case R.id.dialog_video_ima_close://关闭
                onBackPressed();
                break;
            case R.id.dialog_video_ima_listen://听视频
                intent = new Intent(VideoActivity_v52.this, ListenActivity_v5.class);
                intent.putExtra("id", videoId);
                intent.putExtra("catid", catId);
                startActivity(intent);
                break;
            case R.id.dialog_video_ima_sc://评论
                intent = new Intent(VideoActivity_v52.this, ListenCommentActivity.class);
                intent.putExtra("id", videoId);
                intent.putExtra("catid", catId);
                startActivity(intent);
                break;
            // Discards the draft text and hides the three cover layers along with the keyboard.
            case R.id.comment_canceltx:
                ed_comment.setText("");
                all_cover.setVisibility(View.GONE);
                back_cover2.setVisibility(View.GONE);
                ll_cover.setVisibility(View.GONE);
                hideKeyboard(ed_comment);
                break;
            // Replies to the comment picked through toggleComment. replyPid keeps the value the
            // broadcast set, so the submitted comment carries that pid.
            case R.id.comment_reply_ll://评论
                back_cover2.setVisibility(View.GONE);
                all_cover.setVisibility(View.VISIBLE);

                ll_cover.setVisibility(View.VISIBLE);
                if (ll_comment.isShown()) {
                    ll_comment.setVisibility(View.GONE);
                }
                ed_comment.requestFocus();
                toggleKeyboard();

                break;
            // Tapping the dim cover closes the menu layer and the input but keeps the typed text,
            // unlike comment_canceltx, which empties it.
            case R.id.back_cover2:
                back_cover2.setVisibility(View.GONE);
                ll_cover.setVisibility(View.GONE);
                all_cover.setVisibility(View.GONE);
                hideKeyboard(ed_comment);
                break;
            // Copies copyText, which holds whatever the last broadcast supplied, then closes the
            // comment menu and leaves all_cover and ll_cover as they were.
            case R.id.comment_copy_ll:
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(VideoActivity_v52.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("copystring", copyText);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);

                if (ll_comment.isShown()) {
                    ll_comment.setVisibility(View.GONE);
                }
                back_cover2.setVisibility(View.GONE);
                break;
            case R.id.article_favorite:
                // Only adding a favorite is handled, so a tap while the button is already selected
                // does nothing. The button becomes selected only after the server reports success.
                if (!articleFavorite.isSelected()) {
                    if (isLoggedIn()) {
                        ApiClient.getInstance(this).addFavorite(shareTitle, videoId, catId, shareUrl, new KsjSimpleCallback() {
                            @Override
                            protected void onFailure(int errorCode, String msg) {
                                showTextToast(msg);
                            }

                            @Override
                            protected void onSuccess(int errorCode, KSJ data) {
                                articleFavorite.setSelected(true);
                                showTextToast("收藏成功");
                            }

                        });
                    } else {
                        intent = new Intent(this, SignInActivity.class);
                        startActivity(intent);
                    }
                }
                break;

            case R.id.article_share:
                //分享逻辑
                if (StringUtils.isNotBlank(shareTitle)) {
                    new ShareUtils().shareToQzone(this, shareTitle, shareContent, sharePic, shareUrl, shareBitmap,1);
                } else {
                    showTextToast("未获取到数据");
                }
                break;
            // Tapping the outer cover closes every comment layer at once, including ll_comment,
            // and hides the keyboard.
            case R.id.all_cover:
                ll_comment.setVisibility(View.GONE);
                back_cover2.setVisibility(View.GONE);
                ll_cover.setVisibility(View.GONE);
                all_cover.setVisibility(View.GONE);
                hideKeyboard(ed_comment);
                break;
            case R.id.comment_tx:
                submitComment();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the text in ed_comment, posts it with the current replyPid, then reloads the
     * comments. A logged-out user is sent to sign-in instead. For example, "ab" is rejected as
     * shorter than 3 characters, while "abc" is sent.
     */
    public void submitComment() {
        back_cover2.setVisibility(View.GONE);
        if (isLoggedIn()) {
            String content = ed_comment.getText().toString();
            if (TextUtils.isEmpty(content)) {
                showTextToast("评论不能为空");
                return;
            }
            if (content.length() < 3) {
                showTextToast("评论不得少于3字");
                return;
            }
            ApiClient.getInstance(this).submitComment(videoId, catId, replyPid, content, new KsjSimpleCallback() {
                @Override
                protected void onFailure(int errorCode, String msg) {
                    showTextToast(msg);
                }

                @Override
                protected void onSuccess(int errorCode, KSJ data) {
                    hideKeyboard(ed_comment);
                    ed_comment.setText("");
                    all_cover.setVisibility(View.GONE);
                    // After a successful post, the list is reloaded from page 1 with up to 100
                    // comments and the adapter is replaced by whatever list returns. ll_cover is
                    // hidden only after this reload arrives.
                    ApiClient.getInstance(VideoActivity_v52.this).loadComments(videoId, catId, 1, 100, new KsjCallback<List<KSJComment>>() {
                        @Override
                        protected void handleError(int errorCode, String msg) {
                        }

                        @Override
                        protected void handleData(int errorCode, List<KSJComment> data) {
                            dialogCommentList.setAdapter(new CommentAdapter(data, VideoActivity_v52.this, videoId, catId));
                            ll_cover.setVisibility(View.GONE);
                        }
                    });

                }
            });
        } else {
            Intent intent = new Intent(this, SignInActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    /**
     * In landscape, the first back press only requests portrait. The next press, now in portrait,
     * detaches the player callback, releases AppManager and closes the activity.
     */
    @Override
    public void onBackPressed() {
        //先返回正常状态

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            videoPlayer.setVideoAllCallBack(null);
            AppManager.release();
            super.onBackPressed();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Switches the frame between full screen and the saved portrait size, and hides the bottom
        // comment bar in landscape. Any other orientation value leaves the layout unchanged.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE://横屏
                // The player fills the screen in landscape.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                videoActivityFramelayout.setLayoutParams(lp);
                articleBottomComment.setVisibility(View.GONE);
                break;
            case Configuration.ORIENTATION_PORTRAIT://竖屏
                videoActivityFramelayout.setLayoutParams(videoLayoutParams);
                articleBottomComment.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_v5);
        // The views must be bound before any of them is used below, including inside the detail
        // callback.
        ButterKnife.bind(this);
        // Resize mode lets the layout shrink for the keyboard, which keeps the comment input above
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        KeyboardHeightObserver.attach(this);

        relationLayoutManager = new LinearLayoutManager(this);

        commentLayoutManager = new LinearLayoutManager(this);
        dialogCommentList.setLayoutManager(commentLayoutManager);
        dialogCommentList.setNestedScrollingEnabled(false);
        videoId = getIntent().getStringExtra("id");
        catId = getIntent().getStringExtra("catid");
        //默认是16:9，宽度为device width
        videoLayoutParams = new RelativeLayout.LayoutParams(getScreenWidth(), getScreenWidth() * 9 / 16);
        videoActivityFramelayout.setLayoutParams(videoLayoutParams);

        // The detail request passes catid before id. On failure only the back button is wired, so
        // the user can still leave; on success the close view is hidden and bindVideo fills the
        // page.
        ApiClient.getInstance(this).loadVideoDetail(getIntent().getStringExtra("catid"), getIntent().getStringExtra("id"), new KsjCallback<KSJVideoview>() {
            @Override
            protected void handleError(int errorCode, String msg) {
                videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VideoActivity_v52.this.onBackPressed();
                    }
                });
            }

            @Override
            protected void handleData(int errorCode, KSJVideoview data) {
                dialogVideoImaClose.setVisibility(View.GONE);
                bindVideo(data.content);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, and only when onResume actually registered the
        // receiver.
        if (receiverRegistered) {
            unregisterReceiver(commentReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();

        AppManager.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Player pause and resume follow the activity lifecycle, so playback stops while the page
        // is not in the foreground.
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
        //评论
        if (!receiverRegistered) {
            receiverRegistered = true;
            commentReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    toggleComment(intent.getStringExtra("copy"), intent.getStringExtra("pid"));
                }
            };
            IntentFilter filter = new IntentFilter("com.velberex.shangjie.comment");
            registerReceiver(commentReceiver, filter, RECEIVER_NOT_EXPORTED);
        }


    }

    /**
     * When the comment menu is hidden, shows it with its cover and records copy and pid for the
     * copy and reply buttons. When the menu is already visible, the call only hides it and leaves
     * the stored values unchanged.
     */
    public void toggleComment(String copy, String pid) {
        if (!ll_comment.isShown()) {
            back_cover2.setVisibility(View.VISIBLE);
            ll_comment.setVisibility(View.VISIBLE);
            copyText = copy;
            replyPid = pid;
        } else {
            ll_comment.setVisibility(View.GONE);
        }
    }
}

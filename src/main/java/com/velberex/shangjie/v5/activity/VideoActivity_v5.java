/*
 * Shows one video detail screen. onCreate loads the detail record for the id and catid intent
 * extras. bindDetail fills the header and either plays that record through showVideo or, when it
 * names related items, fetches them into a horizontal list and plays the first through
 * playRelation. Playback starts only for a signed-in user whose stored vip is "1"; everyone else
 * sees a cover with an upgrade button. Comments load into a vertical list, and a broadcast
 * receiver registered in onResume opens a copy/reply panel whose stored text and parent id feed
 * the later copy, reply and send actions.
 */
package com.velberex.shangjie.v5.activity;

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
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DateFormats;
import app.util.KeyboardHeightObserver;
import app.util.ShareUtils;
import app.util.StringUtils;
import app.util.ViewUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.api.KsjSimpleCallback;

import adapter.CommentAdapter;
import adapter.RelationAdapter;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJComment;
import com.velberex.shangjie.api.KSJZhiboDetal;
import com.velberex.shangjie.api.KSJrelation;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.v3.activity.ListenCommentActivity;
import com.velberex.shangjie.v4widget.Sjvideo;
import com.velberex.shangjie.ver2.clubactivity.UpVip7Activity;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.util.ArrayList;
import java.util.List;

import manager.AppManager;

public class VideoActivity_v5 extends BaseActivity {
    @BindView(R.id.video_player)
    Sjvideo videoPlayer;
    @BindView(R.id.videoactivity_title)
    TextView videoactivityTitle;
    @BindView(R.id.horlistView)
    RecyclerView horlistView;
    @BindView(R.id.videoactivity_tx_des)
    TextView videoactivityTxDes;
    @BindView(R.id.livefragment_tx_time)
    TextView livefragmentTxTime;
    @BindView(R.id.livefragment_tx_num)
    TextView livefragmentTxNum;
    @BindView(R.id.dialog_video_ima_listen)
    LinearLayout dialogVideoImaListen;
    @BindView(R.id.dialog_video_ima_sc)
    ImageView dialogVideoImaSc;
    @BindView(R.id.dialog_video_ima_share)
    ImageView dialogVideoImaShare;
    @BindView(R.id.article_share)
    LinearLayout articleShare;
    @BindView(R.id.article_favorite)
    LinearLayout articleFavorite;
    @BindView(R.id.dialog_comment_ll)
    TextView dialogCommentLl;
    @BindView(R.id.reply_img)
    LinearLayout replyImg;
    @BindView(R.id.article_bottom_comment)
    LinearLayout articleBottomComment;
    @BindView(R.id.dialog_video_im_close)
    LinearLayout dialogVideoImaClose;
    @BindView(R.id.dialog_comment_list)
    RecyclerView dialogCommentList;
    @BindView(R.id.gotovip)
    TextView gotovip;
    @BindView(R.id.video_activity_scrollview)
    NestedScrollView videoActivityScrollview;
    @BindView(R.id.video_activity_framelayout)
    FrameLayout videoActivityFramelayout;
    @BindView(R.id.all_cover)
    View all_cover;
    @BindView(R.id.ll_comment)
    LinearLayout ll_comment;
    @BindView(R.id.ed_comment)
    EditText ed_comment;
    @BindView(R.id.coverfree)
    ImageView coverfree;
    @BindView(R.id.webview_frame)
    FrameLayout webviewFrame;
    @BindView(R.id.back_cover2)
    View back_cover2;
    @BindView(R.id.comment_ttt)
    TextView commentTx;
    @BindView(R.id.comment_canceltx)
    TextView commentCanceltx;
    @BindView(R.id.comment_copy_ll)
    LinearLayout commentCopyLl;
    @BindView(R.id.comment_reply_ll)
    LinearLayout commentReplyLl;
    @BindView(R.id.ll_cover)
    LinearLayout ll_cover;

    /**
     * videoId and catId come from the intent in onCreate and are reused by every request and
     * launched screen. replyPid is the parent id sent with a new comment: it is emptied for a
     * top-level comment and set from the broadcast for a reply. copyText is what the copy action
     * puts on the clipboard.
     */
    String videoId, catId, copyText, replyPid;
    LinearLayoutManager relationLayoutManager, commentLayoutManager;
    RelationAdapter relationAdapter;
    /**
     * Filled only through setShareBitmap from sharePic in bindDetail, so it is still null if
     * sharing is tapped before the image arrives or when no picture URL is given.
     */
    Bitmap shareBitmap;

    /**
     * Backing list for relationAdapter. Selection lives in each element's isselect field, which
     * the select listener rewrites so the chosen item is 1 and all others are 0.
     */
    List<KSJrelation> relationList = new ArrayList<>();
    String sharePic, shareContent, shareUrl, shareTitle;
    BroadcastReceiver commentReceiver;
    /**
     * Guards registration so onResume registers the receiver once per instance and onDestroy
     * unregisters only what was registered; unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    boolean receiverRegistered = false;
    GSYVideoOptionBuilder videoBuilder;
    /**
     * The portrait 16:9 box built in onCreate, kept so a return to portrait can restore it after
     * full screen replaced the frame's params.
     */
    RelativeLayout.LayoutParams videoLayoutParams;

    private void setShareBitmap(Bitmap bitmap) {
        this.shareBitmap = bitmap;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    /**
     * Cases that launch a screen set intent and break to the shared startActivity at the end.
     * Every other case returns, and so does any unlisted id through default.
     */
    @OnClick({R.id.dialog_video_ima_close, R.id.gotovip, R.id.dialog_video_ima_listen, R.id.article_share, R.id.dialog_comment_ll, R.id.comment_canceltx, R.id.comment_tx, R.id.comment_copy_ll, R.id.comment_reply_ll, R.id.article_favorite, R.id.back_cover2, R.id.comment_cancel, R.id.reply_img})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            default:
                return;
            case R.id.dialog_video_ima_listen:
                intent = new Intent(this, ListenActivity_v5.class);
                intent.putExtra("id", videoId);
                intent.putExtra("catid", catId);
                break;
            case R.id.article_share:
                // A non-blank title means bindDetail has run and the other share fields are set;
                // until then only a toast is shown.
                if (StringUtils.isNotBlank(shareTitle)) {
                    new ShareUtils().shareToQzone(this, shareTitle, shareContent, sharePic, shareUrl, shareBitmap, 1);
                    return;
                } else {
                    showTextToast("未获取到数据");
                    return;
                }
            case R.id.dialog_video_ima_close:
                onBackPressed();
                return;
            case R.id.gotovip:
                if (isLoggedIn()) {
                    openActivity(UpVip7Activity.class);
                    return;
                } else {
                    openActivity(SignInActivity.class);
                    return;
                }
            case R.id.article_favorite:
                // Favoriting only adds here. Once the button is selected, whether from the
                // server's is_favorite flag or a successful add, a tap does nothing. Signed-out
                // users fall through to the sign-in screen.
                if (!articleFavorite.isSelected()) {
                    if (isLoggedIn()) {
                        ApiClient.getInstance(this).addFavorite(shareTitle, videoId, catId, shareUrl, new KsjSimpleCallback() {
                            @Override
                            protected void onFailure(int errorCode, String errorMessage) {
                                showTextToast("收藏失败");
                            }

                            @Override
                            protected void onSuccess(int code, KSJ result) {
                                // The selected state changes only after the server confirms, so a
                                // failed request leaves the button unselected and it can be tapped
                                // again.
                                articleFavorite.setSelected(true);
                                showTextToast("收藏成功");
                            }
                        });
                        return;
                    }
                    intent = new Intent(this, SignInActivity.class);
                    break;
                } else {
                    return;
                }
            case R.id.dialog_comment_ll:
                // Clearing replyPid makes the next sendComment post a top-level comment rather
                // than a reply to the comment chosen through the panel.
                this.replyPid = "";
                this.ll_cover.setVisibility(View.VISIBLE);
                if (this.ll_comment.isShown()) {
                    this.ll_comment.setVisibility(View.GONE);
                }
                this.all_cover.setVisibility(View.VISIBLE);
                // Focus goes to the input before the keyboard toggle so typed text lands in it.
                this.ed_comment.requestFocus();
                toggleKeyboard();
                return;
            // Tapping the dim layer behind the copy/reply panel closes the panel and the input
            // cover together and hides the keyboard.
            case R.id.back_cover2:
                this.ll_comment.setVisibility(View.GONE);
                this.back_cover2.setVisibility(View.GONE);
                this.ll_cover.setVisibility(View.GONE);
                this.all_cover.setVisibility(View.GONE);
                hideKeyboard(this.ed_comment);
                return;
            // Cancel discards the typed text, while comment_canceltx below only hides the input
            // and keeps the draft for the next time it opens.
            case R.id.comment_cancel:
                this.ed_comment.setText("");
                this.all_cover.setVisibility(View.GONE);
                this.back_cover2.setVisibility(View.GONE);
                this.ll_cover.setVisibility(View.GONE);
                hideKeyboard(this.ed_comment);
                return;
            case R.id.comment_canceltx:
                this.back_cover2.setVisibility(View.GONE);
                this.ll_cover.setVisibility(View.GONE);
                this.all_cover.setVisibility(View.GONE);
                hideKeyboard(this.ed_comment);
                return;
            case R.id.comment_copy_ll:
                ((ClipboardManager) getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("copystring", this.copyText));
                if (this.ll_comment.isShown()) {
                    this.ll_comment.setVisibility(View.GONE);
                }
                this.back_cover2.setVisibility(View.GONE);
                return;
            // Unlike the top-level comment button this keeps replyPid, so sendComment posts a
            // reply to the comment picked in the panel.
            case R.id.comment_reply_ll:
                this.back_cover2.setVisibility(View.GONE);
                this.all_cover.setVisibility(View.VISIBLE);
                this.ll_cover.setVisibility(View.VISIBLE);
                if (this.ll_comment.isShown()) {
                    this.ll_comment.setVisibility(View.GONE);
                }
                this.ed_comment.requestFocus();
                toggleKeyboard();
                return;
            case R.id.reply_img:
                intent = new Intent(this, ListenCommentActivity.class);
                intent.putExtra("id", videoId);
                intent.putExtra("catid", catId);
                break;
            case R.id.comment_tx:
                sendComment();
                return;
        }
        startActivity(intent);
    }

    /**
     * Posts the input under videoId and catId with replyPid as the parent. Signed-out users go to
     * sign-in. Empty text, or text shorter than three characters, only shows a toast: "ab" (length
     * 2) is rejected and "abc" is submitted. On success the input is cleared and the whole list
     * reloads as page 1 of up to 100 items.
     */
    public void sendComment() {
        // The reply panel's dim layer is hidden on every path, before the sign-in check.
        this.back_cover2.setVisibility(View.GONE);
        if (isLoggedIn()) {
            String comment = this.ed_comment.getText().toString();
            String tips;
            if (TextUtils.isEmpty(comment)) {
                tips = "评论不能为空";
            } else if (comment.length() >= 3) {
                ApiClient.getInstance(this).submitComment(this.videoId, this.catId, this.replyPid, comment, new KsjSimpleCallback() {
                    @Override
                    protected void onFailure(int errorCode, String errorMessage) {
                        showTextToast(errorMessage);
                    }

                    @Override
                    protected void onSuccess(int code, KSJ result) {
                        hideKeyboard(ed_comment);
                        ed_comment.setText("");
                        all_cover.setVisibility(View.GONE);
                        ApiClient.getInstance(VideoActivity_v5.this).loadComments(videoId, catId, 1, 100, new KsjCallback<List<KSJComment>>() {
                            @Override
                            protected void handleError(int errorCode, String errorMessage) {
                                showTextToast(errorMessage);
                            }

                            @Override
                            protected void handleData(int totalCount, List<KSJComment> result) {
                                // A new adapter replaces the old one rather than updating it, so
                                // the list shows exactly the reloaded page. ll_cover is hidden
                                // only when this reload succeeds, so after a failed reload it
                                // stays visible.
                                dialogCommentList.setAdapter(new CommentAdapter(result, VideoActivity_v5.this, videoId, catId));
                                ll_cover.setVisibility(View.GONE);
                            }
                        });
                    }
                });
                return;
            } else {
                tips = "评论不得少于3字";
            }
            showTextToast(tips);
            return;
        }
        startActivity(new Intent(this, SignInActivity.class));
    }

    /**
     * Plays one related item in the shared player, but only for a signed-in user whose stored vip
     * is "1"; others get the cover, upgrade button and close button instead. Each call builds
     * fresh player options, so picking another item replaces the URL and play tag and rebinds the
     * back, listen and full-screen buttons.
     */
    public void playRelation(KSJrelation ksjrelation) {
        if (isLoggedIn()) {
            if (loadSignIn().vip.equals("1")) {
                this.videoBuilder = new GSYVideoOptionBuilder();
                // Same options as showVideo except that setUpLazy is not set here.
                this.videoBuilder.setIsTouchWiget(false)
                        .setUrl(ksjrelation.record_url).setPlayTag(ksjrelation.id).setCacheWithPlay(true).setRotateViewAuto(true).setLockLand(true).setShowFullAnimation(true)
                        .setNeedShowWifiTip(true).setNeedLockFull(true).setPlayPosition(0).setThumbPlay(true).build(this.videoPlayer);
                GSYVideoType.setShowType(1);
                videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
                // The listen icon appears only when the item has a sound value. Its click opens
                // the listen screen for the page's videoId and catId, not the related item's id.
                if (StringUtils.isNotBlank(ksjrelation.sound)) {
                    this.videoPlayer.getMlistenimage().setVisibility(View.VISIBLE);
                } else {
                    this.videoPlayer.getMlistenimage().setVisibility(View.GONE);
                }
                videoPlayer.getMlistenimage().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(VideoActivity_v5.this, ListenActivity_v5.class);
                        intent.putExtra("id", videoId);
                        intent.putExtra("catid", catId);
                        startActivity(intent);
                    }
                });
                videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Chooses the target orientation from the current one, so the same button
                        // enters and leaves landscape.
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            videoActivityFramelayout.setLayoutParams(videoLayoutParams);
                        } else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
                });
                // Autoplay happens only on Wi-Fi; on other networks startPlayLogic is not called
                // here.
                if (CommonUtil.isWifiConnected(this)) {
                    videoPlayer.startPlayLogic();
                }
            } else {
                this.coverfree.setVisibility(View.VISIBLE);
                this.gotovip.setVisibility(View.VISIBLE);
                this.dialogVideoImaClose.setVisibility(View.VISIBLE);
            }
        } else {
            this.dialogVideoImaClose.setVisibility(View.VISIBLE);
            this.coverfree.setVisibility(View.VISIBLE);
            this.gotovip.setVisibility(View.VISIBLE);
        }
    }

    //直播播放器
    public void showVideo(KSJZhiboDetal.Content content) {
        // Applies the same vip gate and button wiring as playRelation, but to the main detail
        // record. It sets setUpLazy, and its full-screen handler also resizes the frame and hides
        // or restores the comment bar.
        if (isLoggedIn()) {
            if (loadSignIn().vip.equals("1")) {
                this.videoBuilder = new GSYVideoOptionBuilder();
                this.videoBuilder.setIsTouchWiget(false)
                        .setUrl(content.record_url).setPlayTag(content.id).setSetUpLazy(true).setCacheWithPlay(true).setRotateViewAuto(true).setLockLand(true).setShowFullAnimation(true)
                        .setNeedShowWifiTip(true).setNeedLockFull(true).setPlayPosition(0).setThumbPlay(true).build(this.videoPlayer);
                this.videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
                if (StringUtils.isNotBlank(content.sound)) {
                    this.videoPlayer.getMlistenimage().setVisibility(View.VISIBLE);
                } else {
                    this.videoPlayer.getMlistenimage().setVisibility(View.GONE);
                }
                videoPlayer.getMlistenimage().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(VideoActivity_v5.this, ListenActivity_v5.class);
                        intent.putExtra("id", videoId);
                        intent.putExtra("catid", catId);
                        startActivity(intent);
                    }
                });
                this.videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            articleBottomComment.setVisibility(View.GONE);
                            // The player fills the screen in landscape.
                            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            videoActivityFramelayout.setLayoutParams(relativeLayoutParams);
                        } else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            videoActivityFramelayout.setLayoutParams(videoLayoutParams);
                            articleBottomComment.setVisibility(View.VISIBLE);
                        }
                    }
                });
                if (CommonUtil.isWifiConnected(this)) {
                    this.videoPlayer.startPlayLogic();
                }
            } else {
                this.coverfree.setVisibility(View.VISIBLE);
                this.gotovip.setVisibility(View.VISIBLE);
                this.dialogVideoImaClose.setVisibility(View.VISIBLE);
            }
        } else {
            this.dialogVideoImaClose.setVisibility(View.VISIBLE);
            this.coverfree.setVisibility(View.VISIBLE);
            this.gotovip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the header from the detail record, then decides what plays. A non-blank relation value
     * fetches the related items and plays the first, falling back to showVideo(content) on error
     * or an empty result; without one, content plays directly. It also loads comments and stores
     * the share fields and favorite state.
     */
    public void bindDetail(final KSJZhiboDetal.Content content) {
        this.videoactivityTitle.setText(content.title);
        this.videoactivityTxDes.setText(content.lecturer + "  " + content.description);
        // Appending "000" multiplies the numeric string by 1000, e.g. "5" becomes "5000", before
        // it is formatted.
        this.livefragmentTxTime.setText(DateFormats.formatDate(content.inputtime + "000"));
        this.livefragmentTxNum.setText(content.views);
        this.horlistView.setVisibility(View.GONE);
        // The upgrade button starts hidden; playRelation or showVideo shows it again for users who
        // cannot play.
        this.gotovip.setVisibility(View.GONE);
        if (StringUtils.isNotBlank(content.relation)) {
            ApiClient.getInstance(this).loadZhiboRelations(content.relation, new KsjCallback<List<KSJrelation>>() {
                @Override
                protected void handleError(int errorCode, String errorMessage) {
                    horlistView.setVisibility(View.GONE);
                    showVideo(content);
                }

                @Override
                protected void handleData(int totalCount, List<KSJrelation> result) {
                    if (result == null || result.size() <= 0) {
                        horlistView.setVisibility(View.GONE);
                        showVideo(content);
                        return;
                    }
                    horlistView.setVisibility(View.VISIBLE);
                    // relationLayoutManager is created in onCreate with the default vertical
                    // orientation and is made horizontal only here.
                    relationLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    horlistView.setLayoutManager(relationLayoutManager);
                    horlistView.setNestedScrollingEnabled(false);
                    relationList.clear();
                    // The first item is marked selected before the adapter is built, so it matches
                    // playRelation(result.get(0)) below.
                    result.get(0).isselect = 1;
                    relationList.addAll(result);
                    relationAdapter = new RelationAdapter(relationList, VideoActivity_v5.this);
                    playRelation(result.get(0));
                    relationAdapter.setListener(new RelationAdapter.OnItemSelectListener() {
                        @Override
                        public void onItemSelected(int selectedPosition) {
                            // Rewrites every flag so only the tapped position is 1; tapping
                            // position 2 of three items leaves 0, 0, 1. The title then changes and
                            // that item plays.
                            for (int i = 0; i < relationList.size(); i++) {
                                KSJrelation ksjrelation = relationList.get(i);
                                if (i == selectedPosition) {
                                    ksjrelation.isselect = 1;
                                } else {
                                    ksjrelation.isselect = 0;
                                }
                            }
                            relationAdapter.notifyDataSetChanged();
                            videoactivityTitle.setText(relationList.get(selectedPosition).title);
                            playRelation(relationList.get(selectedPosition));
                        }
                    });
                    horlistView.setAdapter(relationAdapter);
                }
            });
        } else {
            showVideo(content);
        }
        // Reads id and catid from the intent again; these are the same values onCreate stored in
        // videoId and catId. Errors are ignored, and an empty result leaves the list without an
        // adapter.
        ApiClient.getInstance(this).loadComments(getIntent().getStringExtra("id"), getIntent().getStringExtra("catid"), 1, 100, new KsjCallback<List<KSJComment>>() {
            @Override
            protected void handleError(int errorCode, String errorMessage) {
            }

            @Override
            protected void handleData(int totalCount, List<KSJComment> result) {
                if (result != null && result.size() > 0) {
                    dialogCommentList.setAdapter(new CommentAdapter(result, VideoActivity_v5.this, videoId, catId));
                }
            }
        });
        shareTitle = content.title;
        shareUrl = content.shareurl;
        sharePic = content.sharepic;
        shareContent = content.share_content;
        // Only the exact string "1" marks the item as favorited, which makes later favorite taps
        // do nothing.
        articleFavorite.setSelected(content.is_favorite.equals("1"));
        if (StringUtils.isNotBlank(sharePic)) {
            // The callback stores the loaded image for the share call through setShareBitmap.
            ViewUtils.loadBitmapFromUrl(sharePic, this, bitmap -> {
                setShareBitmap(bitmap);
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the comment bar and makes the player full screen. Portrait restores the
        // 16:9 box and the bar.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            videoActivityFramelayout.setLayoutParams(videoLayoutParams);
            articleBottomComment.setVisibility(View.VISIBLE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            articleBottomComment.setVisibility(View.GONE);
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            videoActivityFramelayout.setLayoutParams(relativeLayoutParams);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_v5);
        ButterKnife.bind(this);
        // The window shrinks when the keyboard opens, so the comment input stays above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        KeyboardHeightObserver.attach(this);
        relationLayoutManager = new LinearLayoutManager(this);
        commentLayoutManager = new LinearLayoutManager(this);
        dialogCommentList.setLayoutManager(commentLayoutManager);
        dialogCommentList.setNestedScrollingEnabled(false);
        videoId = getIntent().getStringExtra("id");
        catId = getIntent().getStringExtra("catid");
        // Height is width * 9 / 16 with integer division; a 1080 px wide screen gives 9720 / 16 =
        // 607 px.
        videoLayoutParams = new RelativeLayout.LayoutParams(getScreenWidth(), (getScreenWidth() * 9) / 16);
        videoActivityFramelayout.setLayoutParams(videoLayoutParams);
        // catid is passed before id here, the reverse order of the other calls.
        ApiClient.getInstance(this).loadZhiboDetail(getIntent().getStringExtra("catid"), getIntent().getStringExtra("id"), new KsjCallback<KSJZhiboDetal>() {
            @Override
            protected void handleError(int errorCode, String errorMessage) {
                // On failure only the player's back button is wired, so the user can still leave
                // the empty screen.
                videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }

            @Override
            protected void handleData(int totalCount, KSJZhiboDetal result) {
                // Only the first content element is shown. The close button is hidden here, and
                // playRelation or showVideo shows it again when playback is not allowed.
                dialogVideoImaClose.setVisibility(View.GONE);
                bindDetail(result.content.get(0));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters only if onResume registered the receiver, then resets the flag.
        if (this.receiverRegistered) {
            unregisterReceiver(this.commentReceiver);
            this.receiverRegistered = false;
        }
        super.onDestroy();
        AppManager.releaseAll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the player when the screen leaves the foreground; onResume resumes it.
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume(true);
        // Registered once and kept until onDestroy rather than paired with onPause, so broadcasts
        // still reach it while the activity is paused.
        if (!this.receiverRegistered) {
            this.receiverRegistered = true;
            this.commentReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Each broadcast carries the text to copy and the parent id to reply to.
                    showCommentPanel(intent.getStringExtra("copy"), intent.getStringExtra("pid"));
                }
            };
            registerReceiver(this.commentReceiver, new IntentFilter("com.velberex.shangjie.comment"));
        }
    }

    /**
     * Toggles the copy/reply panel for signed-in vip users only; others get no response. Opening
     * stores copy and pid for the copy and reply clicks, and closing leaves the stored values
     * unchanged.
     */
    public void showCommentPanel(String copy, String pid) {
        if (isLoggedIn()) {
            if (loadSignIn().vip.equals("1")) {
                if (!this.ll_comment.isShown()) {
                    this.ll_comment.setVisibility(View.VISIBLE);
                    this.back_cover2.setVisibility(View.VISIBLE);
                    this.copyText = copy;
                    this.replyPid = pid;
                    return;
                }
                this.ll_comment.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only returns to portrait and keeps the activity open.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        // Player callbacks are detached before the players are released and before the super call
        // finishes the activity.
        this.videoPlayer.setVideoAllCallBack(null);
        AppManager.releaseAll();
        super.onBackPressed();
    }
}

/*
 * Shows one item's detail screen, driven by Intent extras (id, catid, state, des, thumb, video,
 * url, title). The screen has a header image or video player, a two-page pager (article list, then
 * comments) and a bottom bar for commenting, favoriting and sharing. onCreate binds the views,
 * builds both fragments from id and catid, then calls initViews, which sizes the header, starts
 * the player when state is "3", wires the pager and tabs, and asks the server whether url is
 * already a favorite. A broadcast receiver registered in onResume opens the comment action panel
 * and stores copyText and replyPid, which the copy action and publishComment read later. The
 * favorite icon's selected state is the record of favorite status shared by checkFavorite,
 * addFavorite and the favorite button.
 */
package com.velberex.shangjie.v3.activity;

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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.api.KsjSimpleCallback;
import app.news.list.CategoryListFragment;
import app.util.KeyboardHeightObserver;
import app.util.ShareUtils;
import app.util.StringUtils;
import app.util.ViewUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJShareByUrl;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.v3.fragment.HdcommentFragment;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import manager.AppManager;

public class HdActivity extends BaseActivity {


    /**
     * Page 0 of the pager; it must exist before initViews because the adapter returns this field
     * directly.
     */
    CategoryListFragment articleFragment;
    /**
     * Page 1 of the pager; publishComment calls reloadComments on it after a successful post.
     */
    HdcommentFragment commentFragment;

    @BindView(R.id.topIma)
    ShapeableImageView topIma;
    @BindView(R.id.back_ll)

    LinearLayout backll;
    @BindView(R.id.top_trans_ll)
    FrameLayout topTransLl;
    @BindView(R.id.des_tx)
    TextView desTx;
    @BindView(R.id.des_ll)
    LinearLayout desLl;

    @BindView(R.id.hd_viewpager)
    ViewPager hdViewpager;
    @BindView(R.id.comment_all_cover)
    View commentAllCover;
    @BindView(R.id.comment_reply_ll)
    LinearLayout commentReplyLl;
    @BindView(R.id.comment_copy_ll)
    LinearLayout commentCopyLl;
    @BindView(R.id.comment_item_ll)
    LinearLayout commentItemLl;
    @BindView(R.id.comment_canceltx)
    TextView commentCanceltx;
    @BindView(R.id.comment_tx)
    TextView commentTx;
    @BindView(R.id.listen_ed_comment)
    EditText listenEdComment;
    @BindView(R.id.listen_ll_cover)
    LinearLayout listenLlCover;
    @BindView(R.id.article_tx_comment)
    TextView articleTxComment;
    @BindView(R.id.reply_img)
    LinearLayout replyImg;
    @BindView(R.id.dialog_video_ima_sc)
    ImageView dialogVideoImaSc;
    @BindView(R.id.article_favorite)
    LinearLayout articleFavorite;
    @BindView(R.id.article_share)
    LinearLayout articleShare;
    @BindView(R.id.article_bottom_comment)
    LinearLayout articleBottomComment;

    @BindView(R.id.videoplayer)
    StandardGSYVideoPlayer videoplayer;
    @BindView(R.id.video_activity_framelayout)
    FrameLayout videoActivityFramelayout;
    @BindView(R.id.web_frame)
    FrameLayout mWebframe;
    @BindView(R.id.hd_toplayout)
    LinearLayout hdtopll;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    String articleId;
    String categoryId;
    String videoUrl;
    /**
     * Portrait header size: the full screen width by 9/16 of it. The fullscreen toggle reapplies
     * it on the way back to portrait.
     */
    FrameLayout.LayoutParams videoLayoutParams;
    /**
     * Rebuilt on every fullscreen toggle and applied to the top layout, with a bottom margin only
     * in portrait.
     */
    FrameLayout.LayoutParams fullscreenLayoutParams;
    int screenWidth2;
    /**
     * Text of the comment last picked through the broadcast; the copy action puts it on the
     * clipboard.
     */
    String copyText;
    /**
     * Parent id sent with a new comment. The broadcast sets it for replies, and the bottom comment
     * button resets it to "" for a top-level comment.
     */
    String replyPid;
    com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder videoBuilder;

    /**
     * Keeps onResume, which runs on every return to the screen, from creating and registering a
     * second receiver.
     */
    boolean receiverRegistered = false;
    BroadcastReceiver commentReceiver;

    /**
     * Needs ButterKnife.bind and both fragments to be in place first, since it touches bound views
     * and hands the fragment fields to the adapter.
     */
    public void initViews() {
        this.screenWidth2 = getScreenWidth();
        // Example: a width of 1080 px gives 1080*9/16 = 607 px of height, because integer division
        // drops the fraction.
        this.videoLayoutParams = new FrameLayout.LayoutParams(this.screenWidth2, (this.screenWidth2 * 9) / 16);
        this.topIma.setLayoutParams(this.videoLayoutParams);
        videoActivityFramelayout.setLayoutParams(this.videoLayoutParams);
        // Hidden by default; setupVideoPlayer makes it visible again for video items.
        videoActivityFramelayout.setVisibility(View.GONE);
        hdViewpager=findViewById(R.id.hd_viewpager);

        // Only state "3" gets the video player; every other value keeps the thumbnail header.
        if (getIntent().getStringExtra("state").equals("3")) {
            setupVideoPlayer();
        }
        if (StringUtils.isNotBlank(getIntent().getStringExtra("des"))) {
            desTx.setText(getIntent().getStringExtra("des"));
        } else {
            // With no description the whole description row is removed, not just its text.
            desLl.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(getIntent().getStringExtra("thumb"))) {
            ViewUtils.loadImage(this, topIma, getIntent().getStringExtra("thumb"));
        }

        // Pages come from the two prebuilt fragment fields rather than being created per position.
        hdViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            /**
             * 返回要显示fragment的个数
             */
            @Override
            public int getCount() {
                return 2;
            }

            /**
             * 按位置返回Fragment，决定页面顺序
             */
            @Override
            public Fragment getItem(int position) {
                // Every position except 1 maps to the article fragment, so page 0 is the article
                // list and page 1 the comments.
                if (position == 1) {
                    return commentFragment;
                } else {
                    return articleFragment;
                }

            }

            /**
             * 返回标签标题
             */
            @Override
            public CharSequence getPageTitle(int position) {
                String title = null;
                // Titles follow the same order as getItem: page 0 for the article list, any other
                // page for comments.
                if (position == 0) {
                    title = "图文";
                } else {
                    title = "评论";
                }
                return title;
            }
        });
        hdViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // The description shows only on page 0 and only when des is non-blank; the
                // comments page always hides it.
                if (i == 0 && StringUtils.isNotBlank(getIntent().getStringExtra("des"))) {
                    desLl.setVisibility(View.VISIBLE);
                    desTx.setText(getIntent().getStringExtra("des"));
                } else {
                    desLl.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tablayout.setupWithViewPager(hdViewpager);
        tablayout.post(new Runnable() {
            @Override
            public void run() {
                // 在这里调用adjustTabs方法以确保正确的布局和宽度已经设置
                ViewUtils.adjustTabs(HdActivity.this, tablayout, 16.0F, 10.0F, 10.0F, 0);
            }
        });
        // Only success changes the icon. On failure it stays unselected, and the favorite button
        // then treats the item as not yet saved.
        ApiClient.getInstance(this).checkFavorite(getIntent().getStringExtra("url"), new KsjSimpleCallback() {
            @Override
            protected void onSuccess(int code, KSJ result) {
                dialogVideoImaSc.setSelected(true);
            }

            @Override
            protected void onFailure(int code, String message) {

            }
        });
    }

    /**
     * Switches the header from image to player. The thumbnail, back row and comment text button
     * are hidden whether or not a URL is present.
     */
    public void setupVideoPlayer() {

        videoUrl = getIntent().getStringExtra("video");
        videoActivityFramelayout.setVisibility(View.VISIBLE);
        topIma.setVisibility(View.GONE);
        backll.setVisibility(View.GONE);
        articleTxComment.setVisibility(View.GONE);
        if (StringUtils.isNotBlank(videoUrl)) {
            videoBuilder = new com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder();
            // The article id is the play tag, setup is lazy, the stream is cached while playing,
            // landscape is locked in fullscreen, and playback starts at position 0.
            videoBuilder.setIsTouchWiget(false).setUrl(videoUrl).setPlayTag(articleId)
                    .setSetUpLazy(true).setCacheWithPlay(true).setRotateViewAuto(true).setLockLand(true).setShowFullAnimation(true).setNeedLockFull(true)
                    .setPlayPosition(0).setThumbPlay(true).build(videoplayer);

            //设置返回键
            videoplayer.getBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The player's own back button goes through the same exit path as the back
                    // row.
                    onBackPressed();
                }
            });
            videoplayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 1.得到当前的方向
                    int currentOrientation = HdActivity.this.getResources().getConfiguration().orientation;
                    //竖屏变横屏
                    if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        // Entering landscape makes the top layout and the video frame fill the
                        // parent with no margins.
                        HdActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        HdActivity.this.fullscreenLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        HdActivity.this.fullscreenLayoutParams.setMargins(0, 0, 0, 0);
                        hdtopll.setLayoutParams(HdActivity.this.fullscreenLayoutParams);
                        videoActivityFramelayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));


                    } else {
                        // Back in portrait, the top layout keeps a 50 dp bottom margin and the
                        // video frame returns to the 16:9 size from initViews.
                        HdActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                        HdActivity.this.fullscreenLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        HdActivity.this.fullscreenLayoutParams.setMargins(0, 0, 0, ViewUtils.dpToPx(HdActivity.this, 50.0F));
                        hdtopll.setLayoutParams(HdActivity.this.fullscreenLayoutParams);
                        videoActivityFramelayout.setLayoutParams(videoLayoutParams);
                    }
                    // The bottom comment bar is hidden on entering landscape and shown again on
                    // returning to portrait.
                    articleBottomComment.setVisibility(currentOrientation == Configuration.ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE);
                }
            });
            // Starts playback as soon as the player is configured.
            videoplayer.startPlayLogic();
        } else {
            showTextToast("视频地址为空");
            // Without a URL the image header and back row come back so the screen can still be
            // left.
            topIma.setVisibility(View.VISIBLE);
            backll.setVisibility(View.VISIBLE);

        }

    }

    /**
     * 收回和显示评论弹框
     */
    public void toggleCommentPanel(String copy, String pid) {
        // isShown also checks ancestors' visibility. If the panel is already visible the call only
        // hides it, and copyText and replyPid keep the values from the call that opened it.
        if (!commentItemLl.isShown()) {
            this.commentAllCover.setVisibility(View.VISIBLE);
            this.commentItemLl.setVisibility(View.VISIBLE);
            this.copyText = copy;
            this.replyPid = pid;
        } else {
            this.commentItemLl.setVisibility(View.GONE);
            this.commentAllCover.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected boolean hasFooter() {
        return false;
    }

    @Override
    public void onBackPressed() {

        AppManager.getAppManager();
        // Just finishes the activity; the back row and the player's back button both route here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd_activity);
        ButterKnife.bind(this);
        // Resizing the window for the keyboard keeps the comment input row above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        KeyboardHeightObserver.attach(this);
        // id and catid come from the launching Intent and are passed to both fragments and to the
        // favorite and comment requests.
        this.articleId = getIntent().getStringExtra("id");
        this.categoryId = getIntent().getStringExtra("catid");
        this.articleFragment = CategoryListFragment.newInstance(this.articleId, this.categoryId);
        this.commentFragment = HdcommentFragment.newInstance(this.articleId, this.categoryId);
        initViews();

    }

    @Override
    protected void onDestroy() {
        // Unregisters only when the flag is set, because unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        if (receiverRegistered) {
            unregisterReceiver(this.commentReceiver);
            receiverRegistered = false;
        }
        AppManager.getAppManager();
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        // Pauses the video together with the activity; onResume resumes it.
        videoplayer.onVideoPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // 复原播放状态
        videoplayer.onVideoResume(true);
        super.onResume();
        // Registered once per activity instance; later resumes skip this because the flag stays
        // true until onDestroy.
        if (!receiverRegistered) {
            receiverRegistered = true;
            commentReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    // The copy and pid extras of the broadcast become the panel's copy text and
                    // reply target.
                    toggleCommentPanel(intent.getStringExtra("copy"), intent.getStringExtra("pid"));
                }
            };
            IntentFilter filter = new IntentFilter("com.velberex.shangjie.comment");
            registerReceiver(commentReceiver, filter);
        }
    }


    @OnClick({R.id.back_ll, R.id.listen_ed_comment, R.id.comment_item_ll, R.id.comment_copy_ll, R.id.comment_canceltx, R.id.comment_tx, R.id.article_tx_comment, R.id.comment_reply_ll, R.id.comment_all_cover, R.id.reply_img, R.id.article_favorite, R.id.article_share, R.id.dialog_video_ima_sc})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.back_ll:
                onBackPressed();
                break;
            case R.id.reply_img:
                intent = new Intent(this, ListenCommentActivity.class);
                intent.putExtra("id", this.articleId);
                intent.putExtra("catid", this.categoryId);
                startActivity(intent);
                break;
            // Tapping the dim cover dismisses everything at once: the action panel, the input row
            // and the keyboard.
            case R.id.comment_all_cover:
                this.commentItemLl.setVisibility(View.GONE);
                this.commentAllCover.setVisibility(View.GONE);
                this.listenLlCover.setVisibility(View.GONE);
                hideKeyboard(this.listenEdComment);
                break;
            case R.id.comment_canceltx:
                // Cancel discards the draft, unlike a failed post, which keeps it.
                this.listenEdComment.setText("");
                this.listenLlCover.setVisibility(View.GONE);
                this.commentItemLl.setVisibility(View.GONE);
                hideKeyboard(this.listenEdComment);
                break;
            case R.id.comment_tx:
                publishComment();


                break;
            case R.id.comment_reply_ll:
                // Opens the input for a reply. replyPid is left as the broadcast set it, so the
                // post is attached to that comment.
                this.listenLlCover.setVisibility(View.VISIBLE);
                this.commentAllCover.setVisibility(View.GONE);
                if (commentItemLl.isShown()) {
                    this.commentItemLl.setVisibility(View.GONE);
                }

                this.listenEdComment.requestFocus();
                toggleKeyboard();

                break;
            case R.id.comment_copy_ll:
                ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text stored by toggleCommentPanel, then closes the panel and cover.
                cmb.setPrimaryClip(ClipData.newPlainText("copystring", this.copyText));
                this.commentItemLl.setVisibility(View.GONE);
                this.commentAllCover.setVisibility(View.GONE);
                break;
            case R.id.article_tx_comment:
                // Clearing replyPid makes the next post a top-level comment; the pager also jumps
                // to the comments page.
                this.replyPid = "";
                hdViewpager.setCurrentItem(1);
                desLl.setVisibility(View.GONE);
                this.listenLlCover.setVisibility(View.VISIBLE);
                this.listenEdComment.requestFocus();
                toggleKeyboard();
                break;
            case R.id.article_favorite:
                // Logged-out users go to sign-in. An icon that is already selected makes the click
                // do nothing, so this path only adds favorites.
                if (!this.isLoggedIn()) {
                    intent = new Intent(this, SignInActivity.class);
                    startActivity(intent);
                } else if (!this.dialogVideoImaSc.isSelected()) {
                    this.showLoading();
                    // The icon is set only in the callbacks, so it reflects the server's answer
                    // rather than the tap.
                    ApiClient.getInstance(this).addFavorite(this.getIntent().getStringExtra("title"), this.getIntent().getStringExtra("id"), this.getIntent().getStringExtra("catid"), this.getIntent().getStringExtra("url"), new KsjSimpleCallback() {

                        @Override
                        protected void onSuccess(int code, KSJ result) {
                            dismissLoading();
                            dialogVideoImaSc.setSelected(true);
                        }

                        @Override
                        protected void onFailure(int code, String message) {
                            dismissLoading();
                            showTextToast("收藏失败");
                            dialogVideoImaSc.setSelected(false);
                        }
                    });
                }

                break;



            case R.id.article_share:
                // Sharing takes two async steps: first fetch the share data for url, then load
                // sharepic as a bitmap, and only then call ShareUtils with both.
                ApiClient.getInstance(this).loadShareByUrl(getIntent().getStringExtra("url"), new KsjCallback<KSJShareByUrl>() {
                    @Override
                    protected void handleError(int code, String message) {

                    }

                    @Override
                    protected void handleData(int code, KSJShareByUrl data) {
                        ViewUtils.loadBitmapFromUrl(data.sharepic, HdActivity.this, new ViewUtils.BitmapCallback() {
                            @Override
                            public void onBitmap(Bitmap bitmap) {
                                new ShareUtils().shareToQzone(HdActivity.this, data.title, data.share_content, data.sharepic, data.shareurl, bitmap, 1);
                            }
                        });

                    }
                });
                break;
        }
    }

    /**
     * 发布评论
     */
    public void publishComment() {
        // Logged-out users are sent to sign-in without any check of the draft.
        if (isLoggedIn()) {
            String content = listenEdComment.getText().toString();
            // TextUtils.isEmpty rejects only an empty string, so a comment of spaces is still
            // sent.
            if (TextUtils.isEmpty(content)) {
                showTextToast("评论不能为空");
                return;
            }
            showLoadingWithMessage("正在发表...");
            // The parent is replyPid, so the same call serves top-level comments and replies
            // depending on the last action that set it.
            ApiClient.getInstance(HdActivity.this).submitComment(
                    getIntent().getStringExtra("id"),
                    getIntent().getStringExtra("catid"),
                    replyPid,
                    content,
                    new KsjSimpleCallback() {
                        @Override
                        protected void onSuccess(int code, KSJ result) {
                            // On success the draft is cleared and the comment list reloaded; on
                            // failure the text stays in place for another try.
                            listenEdComment.setText("");
                            listenLlCover.setVisibility(View.GONE);
                            dismissLoading();
                            commentFragment.reloadComments();
                        }

                        @Override
                        protected void onFailure(int code, String message) {
                            dismissLoading();
                            showTextToast("发表失败");
                        }
                    }

            );
        } else {
            Intent intent = new Intent(this, SignInActivity.class);
            startActivity(intent);
        }
    }
}

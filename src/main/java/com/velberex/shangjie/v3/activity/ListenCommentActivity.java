/*
 * Shows a paged list of comments for one article, identified by the intent extras "id" and
 * "catid", and lets the user post a comment, reply to one, or copy one's text. onCreate loads page
 * 1 in pages of 10, and scrolling calls onLoadMore for each further page while hasMore allows it.
 * A broadcast registered in onResume carries a comment's text and pid to toggleReplyPanel, which
 * stores them in copyText and replyPid for the copy and submit actions. submitComment posts, then
 * requests a task reward shown in a short-lived dialog and reloads page 1, rebuilding the adapter
 * and paging helper.
 */
package com.velberex.shangjie.v3.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.api.KsjSimpleCallback;
import adapter.CommentAdapter;
import adapter.LoadMoreAdapter;
import app.ui.PagingScrollListener;
import app.util.KeyboardHeightObserver;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJComment;
import com.velberex.shangjie.api.KSJJf;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.ui.SignInActivity;

import java.util.ArrayList;
import java.util.List;

public class ListenCommentActivity extends BaseActivity implements View.OnClickListener, PagingScrollListener.LoadMoreListener {

    /**
     * Read from the intent in onCreate and passed with every load and submit request.
     */
    String articleId;
    String catId;
    private EditText commentInput;
    private LinearLayout emptyLayout;
    private LinearLayout inputLayout;
    private LinearLayout replyLayout;
    private LinearLayout copyLayout;
    private LinearLayout popupLayout;
    private LinearLayout emojiLayout;
    private RecyclerView commentList;
    private CommentAdapter commentAdapter;
    private List<KSJComment> comments = new ArrayList<>();
    private TextView sendButton;
    private TextView clearButton;
    private View maskView;
    /**
     * Parent id sent with a submission; empty means a top-level comment. It is set by
     * toggleReplyPanel and cleared when the reply bar is tapped.
     */
    String replyPid = "";
    /**
     * Text of the comment most recently chosen through the broadcast; this is what the copy action
     * puts on the clipboard.
     */
    String copyText = "";
    LoadMoreAdapter wrapperAdapter;
    PagingScrollListener loadMoreHelper;
    /**
     * Number of the last page requested; each page holds up to 10 comments.
     */
    int page = 1;
    /**
     * True only after a full page of 10 arrived. onLoadMore clears it before requesting, so a
     * second scroll trigger before the response arrives does nothing.
     */
    boolean hasMore = false;

    @BindView(R.id.web_frame)
    FrameLayout mWebframe;
    private Dialog loadingDialog3;
    BroadcastReceiver copyReceiver;
    /**
     * Pairs the registration in onResume with the unregister in onDestroy, so the receiver is
     * registered once per activity instance even though onResume runs many times.
     */
    boolean receiverRegistered = false;


    /**
     * Example: page 1 returned 10 items, so hasMore is true; scrolling asks for page 2. If 7
     * arrive, they are appended and paging is switched off; if 10 arrive, hasMore stays true and
     * resetLoading lets the helper fire again for page 3.
     */
    @Override
    public void onLoadMore() {
        if (hasMore) {
            hasMore = false;
            page++;
            ApiClient.getInstance(this).loadComments(articleId, catId, page, 10, new KsjCallback<List<KSJComment>>() {
                @Override
                protected void handleError(int errorCode, String message) {
                    // On error paging stops; page keeps its incremented value and hasMore stays
                    // false.
                    loadMoreHelper.setLoadMoreEnabled(false);
                }

                @Override
                protected void handleData(int resultCode, List<KSJComment> result) {
                    if (result != null && result.size() > 0) {
                        comments.addAll(result);
                        // The adapter was built on this same list, so appending and notifying
                        // shows the new rows.
                        commentAdapter.notifyDataSetChanged();
                        if (result.size() < 10) {
                            hasMore = false;
                            loadMoreHelper.setLoadMoreEnabled(false);
                        } else {
                            hasMore = true;
                        }
                        loadMoreHelper.resetLoading();
                    } else {
                        // An empty or null page ends paging.
                        loadMoreHelper.setLoadMoreEnabled(false);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

        // Each id belongs to a view that onCreate gave this listener.
        switch (v.getId()) {
            // Cancel clears the draft, closes the input and mask, and shows the list; the
            // empty-state layout is hidden as well.
            case R.id.tv_comment_clear: {//取消
                commentInput.setText("");
                emptyLayout.setVisibility(View.GONE);
                inputLayout.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);
                commentList.setVisibility(View.VISIBLE);
                hideKeyboard(commentInput);
                break;
            }
            case R.id.tv_comment_submit: {//发表

                submitComment();
                break;
            }
            // Tapping the mask closes the popup and the input but keeps the typed text, unlike
            // cancel.
            case R.id.v_comment_mask: {
                if (popupLayout.isShown()) {
                    popupLayout.setVisibility(View.GONE);
                }
                maskView.setVisibility(View.GONE);
                inputLayout.setVisibility(View.GONE);
                hideKeyboard(commentInput);
                break;
            }
            // The reply bar starts a new top-level comment, so replyPid is reset. If the popup was
            // open, it and the mask are closed, leaving the mask hidden in that case.
            case R.id.ll_comment_empty: {
                replyPid = "";
                inputLayout.setVisibility(View.VISIBLE);
                maskView.setVisibility(View.VISIBLE);
                if (popupLayout.isShown()) {
                    popupLayout.setVisibility(View.GONE);
                    maskView.setVisibility(View.GONE);
                }
                commentInput.requestFocus();
                toggleKeyboard();
                break;
            }
            // Opens the input from the popup without resetting replyPid, so the submission replies
            // to the comment whose pid came with the broadcast.
            case R.id.ll_comment_emoji: {
                inputLayout.setVisibility(View.VISIBLE);
                if (popupLayout.isShown()) {
                    popupLayout.setVisibility(View.GONE);
                }
                commentInput.requestFocus();
                toggleKeyboard();
                break;
            }
            // Copies copyText as plain text, then closes the popup and mask if open.
            case R.id.ll_comment_copy: {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, copyText);
                clipboard.setPrimaryClip(clip);
                if (popupLayout.isShown()) {
                    popupLayout.setVisibility(View.GONE);
                    maskView.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    /**
     * Without a login, the sign-in screen opens instead. The text is trimmed before validation, so
     * "  ab  " becomes "ab", length 2, and is rejected by the minimum of 3.
     */
    public void submitComment() {
        if (isLoggedIn()) {
            String content = commentInput.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showTextToast("评论不能为空");
            } else if (content.length() < 3) {
                showTextToast("评论不得少于3字");
            } else {
                showLoadingWithMessage("正在发表...");
                // Sends replyPid with the content; an empty replyPid posts a top-level comment.
                ApiClient.getInstance(this).submitComment(articleId, catId, replyPid, content, new KsjSimpleCallback() {
                    @Override
                    protected void onSuccess(int resultCode, KSJ resultData) {
                        dismissLoading();

                        // After success the draft is cleared and two independent requests start,
                        // the task reward and the page-1 reload; either may finish first.
                        commentInput.setText("");
                        ApiClient.getInstance(ListenCommentActivity.this).submitCommentTask(new KsjCallback<KSJJf>() {
                            @Override
                            protected void handleError(int errorCode, String message) {
                            }

                            @Override
                            protected void handleData(int resultCode, KSJJf result) {
                                // The dialog is dismissed one second later if it is still showing.
                                showRewardDialog(result.taskname + "  " + result.each_reward);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (loadingDialog3 != null && loadingDialog3.isShowing()) {
                                            loadingDialog3.dismiss();
                                        }
                                    }
                                }, 1000);
                            }
                        });

                        // Resets paging so a later onLoadMore continues from page 2.
                        page = 1;
                        ApiClient.getInstance(ListenCommentActivity.this).loadComments(articleId, catId, page, 10, new KsjCallback<List<KSJComment>>() {
                            @Override
                            protected void handleError(int errorCode, String message) {
                                // Even when the reload fails, the input and mask are closed and
                                // the list is shown.
                                showTextToast("评论失败" + message);
                                emptyLayout.setVisibility(View.GONE);
                                inputLayout.setVisibility(View.GONE);
                                maskView.setVisibility(View.GONE);
                                commentList.setVisibility(View.VISIBLE);
                            }

                            @Override
                            protected void handleData(int resultCode, List<KSJComment> result) {
                                // Replaces the list and rebuilds the adapter and paging helper as
                                // onCreate does, with the same threshold: 10 or more items means
                                // more pages may exist.
                                comments.clear();
                                if (result != null) comments.addAll(result);
                                if (result != null && result.size() > 0) {
                                    emptyLayout.setVisibility(View.GONE);
                                    commentList.setVisibility(View.VISIBLE);
                                    commentAdapter = new CommentAdapter(comments, ListenCommentActivity.this, articleId, catId);
                                    wrapperAdapter = new LoadMoreAdapter(commentAdapter);
                                    loadMoreHelper = new PagingScrollListener(commentList, wrapperAdapter);
                                    commentList.setAdapter(commentAdapter);
                                    loadMoreHelper.setLoadMoreListener(ListenCommentActivity.this);
                                    if (result.size() >= 10) {
                                        hasMore = true;
                                    } else {
                                        hasMore = false;
                                        loadMoreHelper.setLoadMoreEnabled(false);
                                    }
                                } else {
                                    // With no comments, hasMore is false, yet the lines after
                                    // still hide the empty state and show the list.
                                    hasMore = false;
                                }
                                emptyLayout.setVisibility(View.GONE);
                                inputLayout.setVisibility(View.GONE);
                                maskView.setVisibility(View.GONE);
                                commentList.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    protected void onFailure(int resultCode, String message) {
                        dismissLoading();
                        showTextToast(message);
                    }
                });
            }
        } else {
            startActivity(new Intent(this, SignInActivity.class));
        }
    }

    /**
     * Shows nothing once the activity is finishing. loadingDialog3 is built once, cancelable, and
     * then reused for every later call.
     */
    public void showRewardDialog(String message) {
        if (!isFinishing()) {
            if (loadingDialog3 == null) {
                loadingDialog3 = new Dialog(this, R.style.NoTitle);
                View view = getLayoutInflater().inflate(R.layout.dialog_toast, null);
                loadingDialog3.setCancelable(true);
                TextView tv_msg = view.findViewById(R.id.tv_msg);
                loadingDialog3.setContentView(view);
                if (!TextUtils.isEmpty(message)) tv_msg.setText(message);
            }
            loadingDialog3.show();
        }
    }

    /**
     * Acts as a toggle: opening stores the text and pid for the copy and emoji actions, and
     * closing leaves the previously stored values in place.
     */
    public void toggleReplyPanel(String curContent, String pid) {
        if (!popupLayout.isShown()) {
            popupLayout.setVisibility(View.VISIBLE);
            maskView.setVisibility(View.VISIBLE);
            copyText = curContent;
            replyPid = pid;
        } else {
            popupLayout.setVisibility(View.GONE);
            maskView.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected boolean hasFooter() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_listen_comment);
        ButterKnife.bind(this);
        // Resizes the window for the soft keyboard so the input bar stays above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        KeyboardHeightObserver.attach(this);
        setTitle("评论");
        // The ll_comment_empty view is the reply bar, while ll_comment_none is the empty-state
        // layout.
        replyLayout = (LinearLayout) findViewById(R.id.ll_comment_empty);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_comment_none);
        inputLayout = (LinearLayout) findViewById(R.id.ll_comment_input);
        replyLayout.setOnClickListener(this);

        commentList = (RecyclerView) findViewById(R.id.rv_comment_list);
        commentInput = (EditText) findViewById(R.id.et_comment_input);

        popupLayout = (LinearLayout) findViewById(R.id.comment_dialog);
        copyLayout = (LinearLayout) findViewById(R.id.ll_comment_copy);
        emojiLayout = (LinearLayout) findViewById(R.id.ll_comment_emoji);
        maskView = findViewById(R.id.v_comment_mask);
        maskView.setOnClickListener(this);
        // The mask starts hidden and is shown with the input or the popup.
        maskView.setVisibility(View.GONE);

        copyLayout.setOnClickListener(this);
        emojiLayout.setOnClickListener(this);

        articleId = getIntent().getStringExtra("id");
        catId = getIntent().getStringExtra("catid");

        sendButton = (TextView) findViewById(R.id.tv_comment_submit);
        clearButton = (TextView) findViewById(R.id.tv_comment_clear);
        sendButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // The layout manager is set before the first request, so the adapter can be attached in
        // the callback.
        commentList.setLayoutManager(new LinearLayoutManager(this));
        // Loads page 1 with 10 items. The paging helper is created only for a non-empty result, so
        // onLoadMore can fire only after comments exist.
        ApiClient.getInstance(this).loadComments(articleId, catId, 1, 10, new KsjCallback<List<KSJComment>>() {
            @Override
            protected void handleError(int errorCode, String message) {
                hasMore = false;
            }

            @Override
            protected void handleData(int resultCode, List<KSJComment> result) {
                comments.clear();
                if (result != null) comments.addAll(result);
                if (result != null) {
                    if (result.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        commentList.setVisibility(View.VISIBLE);
                        commentAdapter = new CommentAdapter(comments, ListenCommentActivity.this, articleId, catId);
                        wrapperAdapter = new LoadMoreAdapter(commentAdapter);
                        loadMoreHelper = new PagingScrollListener(commentList, wrapperAdapter);
                        commentList.setAdapter(commentAdapter); // Set the adapter
                        loadMoreHelper.setLoadMoreListener(ListenCommentActivity.this);
                        if (result.size() >= 10) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                            loadMoreHelper.setLoadMoreEnabled(false);
                        }
                    } else {
                        // An empty or null first page shows the empty state instead of the list.
                        hasMore = false;
                        emptyLayout.setVisibility(View.VISIBLE);
                        commentList.setVisibility(View.GONE);
                    }
                } else {
                    hasMore = false;
                    emptyLayout.setVisibility(View.VISIBLE);
                    commentList.setVisibility(View.GONE);
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Unregisters only if onResume registered, since unregistering an unknown receiver throws
        // IllegalArgumentException.
        if (receiverRegistered) {
            unregisterReceiver(copyReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver stays registered while the activity is paused and is removed only in
        // onDestroy.
        if (!receiverRegistered) {
            receiverRegistered = true;
            //注册评论广播
            copyReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The extras "copy" and "pid" supply the comment's text and parent id.
                    toggleReplyPanel(intent.getStringExtra("copy"), intent.getStringExtra("pid"));
                }
            };
            IntentFilter commentAction = new IntentFilter("com.velberex.shangjie.comment");
            registerReceiver(copyReceiver, commentAction);
        }
    }
}

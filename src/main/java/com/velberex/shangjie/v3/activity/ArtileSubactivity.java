/*
 * Shows one author's profile and a paged list of their news, and lets a signed-in user follow or
 * unfollow that author. onCreate reads the author id from the intent, and loadData then sends
 * three independent requests. Subscription status sets the follow button, author info fills the
 * name, description and avatar, and page 1 of the news builds the adapter chain and the
 * PagingScrollListener. Later pages come through onLoadMore once this activity is registered as
 * the scroll listener's callback. The fields page, hasMore and newsList are shared by the first
 * load and onLoadMore, and the follow button's selected state stands for the current subscription.
 */
package com.velberex.shangjie.v3.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.api.KsjSimpleCallback;
import app.ui.PagingScrollListener;
import app.util.ViewUtils;

import adapter.LoadMoreAdapter;
import adapter.NewsAdapter2;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJAuthor;
import com.velberex.shangjie.api.KSJNews2;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.ui.SignInActivity;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

public class ArtileSubactivity extends BaseActivity implements View.OnClickListener, PagingScrollListener.LoadMoreListener {

    String authorId;

    ShapeableImageView avatarView;

    TextView nameView;

    TextView descriptionView;

    RecyclerView recyclerView;

    ImageView followButton;

    /**
     * Starts empty, then the first page's list replaces it, and later pages are appended to that
     * list.
     */
    List<KSJNews2> newsList;

    NewsAdapter2 dataSource;

    LoadMoreAdapter adapter;

    PagingScrollListener loadMoreHelper;

    /**
     * Page number of the last news request: 1 for the first load, and raised by onLoadMore before
     * each further request.
     */
    int page = 1;

    /**
     * Gate for onLoadMore: it is set true only after a page with items arrives, and it is cleared
     * while a request is running.
     */
    boolean hasMore = false;

    ImageView backButton;

    public ArtileSubactivity() {
        newsList = new ArrayList<>();
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    public void onLoadMore() {
        if (!hasMore)
            return;

        // Cleared before the request, so a second scroll callback during the round trip returns
        // early; page is raised first, so page 2 is requested after page 1.
        hasMore = false;
        page++;
        ApiClient.getInstance(ArtileSubactivity.this).loadAuthorNews(authorId, page, new KsjCallback<List<KSJNews2>>() {
            @Override
            protected void handleError(int err, String message) {
                // A failed page is not retried: page keeps its raised value and paging is switched
                // off for this screen.
                loadMoreHelper.setLoadMoreEnabled(false);
            }

            @Override
            protected void handleData(int code, List<KSJNews2> data) {
                // A null or empty page means the author has no more news, so paging stops here and
                // hasMore stays false.
                if (data == null || data.size() <= 0) {
                    loadMoreHelper.setLoadMoreEnabled(false);
                    return;
                }

                // newsList is the same list object that was handed to NewsAdapter2 on the first
                // load; the new items are appended to it and the outer LoadMoreAdapter is told to
                // redraw.
                newsList.addAll(data);
                adapter.notifyDataSetChanged();

                // newsList has just received at least one item, so this branch sets hasMore true;
                // paging ends only through an empty page or an error.
                if (newsList.size() > 0) {
                    hasMore = true;
                }
                else {
                    hasMore = false;
                    loadMoreHelper.setLoadMoreEnabled(false);
                }

                // These two calls run only for a non-empty page; the empty and error paths above
                // only disable paging.
                loadMoreHelper.resetLoading();
                loadMoreHelper.setLoadMoreEnabled(hasMore);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.follow_button:
                // The selected state of followButton is the subscription flag: unselected sends a
                // subscribe request and selected sends an unsubscribe. Each failure puts the flag
                // back and shows the server message.
                if (isLoggedIn()) {
                    if (!followButton.isSelected())
                        ApiClient.getInstance(this).subscribeAuthor(authorId, new KsjSimpleCallback() {
                            @Override
                            protected void onFailure(int err, String message) {
                                followButton.setSelected(false);
                                showTextToast(message);
                            }

                            @Override
                            protected void onSuccess(int code, KSJ data) {
                                followButton.setSelected(true);
                                showTextToast("订阅作者成功");
                            }
                        });
                    else
                        ApiClient.getInstance(this)
                                .unsubscribeAuthor(authorId, new KsjSimpleCallback() {
                                    @Override
                                    protected void onFailure(int err, String message) {
                                        followButton.setSelected(true);
                                        showTextToast(message);
                                    }

                                    @Override
                                    protected void onSuccess(int code, KSJ data) {
                                        followButton.setSelected(false);
                                        showTextToast("取消订阅作者成功");
                                    }
                                });
                }
                else {
                    // When the user is not signed in, no request is made and the sign-in screen
                    // opens instead.
                    openActivity(SignInActivity.class);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView, so the window is already full screen when the layout is
        // attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_artile_subactivity);

        // getStringExtra yields null when the extra is absent, and that null is passed to every
        // request below.
        authorId = getIntent().getStringExtra("authorid");

        loadData();
    }

    public void loadData() {
        backButton = findViewById(R.id.back_button);
        followButton = findViewById(R.id.follow_button);
        avatarView = findViewById(R.id.avatar);

        followButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        descriptionView = findViewById(R.id.description);

        nameView = findViewById(R.id.name);

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        // The three requests below are independent and may answer in any order; any failure of
        // checkSubscription, whatever its cause, leaves the button unselected.
        ApiClient.getInstance(this).checkSubscription(authorId, new KsjSimpleCallback() {
            @Override
            protected void onFailure(int err, String message) {
                followButton.setSelected(false);
            }

            @Override
            protected void onSuccess(int code, KSJ data) {
                followButton.setSelected(true);
            }
        });

        // Errors are ignored, which leaves the header views as the layout defines them.
        ApiClient.getInstance(this).loadAuthorInfo(authorId, new KsjCallback<KSJAuthor>() {
            @Override
            protected void handleError(int err, String message) {

            }

            @Override
            protected void handleData(int code, KSJAuthor data) {
                if (data != null) {
                    nameView.setText(data.username);
                    descriptionView.setText(data.description);
                    ViewUtils.loadImageNoCache(ArtileSubactivity.this, avatarView, data.photo);
                }
            }
        });

        ApiClient.getInstance(this).loadAuthorNews(authorId, page, new KsjCallback<List<KSJNews2>>() {
            @Override
            protected void handleError(int err, String message) {
                showTextToast(message);
                hasMore = false;

            }

            @Override
            protected void handleData(int code, List<KSJNews2> data) {
                // The adapter, its LoadMoreAdapter wrapper and the PagingScrollListener are built
                // only here. If page 1 is empty or fails, the list gets no adapter and onLoadMore
                // is never registered.
                if (data != null && data.size() > 0) {
                    newsList = data;
                    dataSource = new NewsAdapter2(data, new ArrayList<>(), ArtileSubactivity.this);
                    adapter = new LoadMoreAdapter(dataSource);
                    loadMoreHelper = new PagingScrollListener(recyclerView, adapter);
                    loadMoreHelper.setLoadMoreListener(ArtileSubactivity.this);
                    recyclerView.setAdapter(adapter);

                    // Ten or more items count as a full page, so more may follow: 10 items set
                    // hasMore true, while 7 items switch paging off at once.
                    if (data.size() >= 10)
                        hasMore = true;
                    else {
                        loadMoreHelper.setLoadMoreEnabled(false);
                        hasMore = false;
                    }

                    loadMoreHelper.resetLoading();
                }
                else {
                    hasMore = false;
                }
            }
        });
    }
}

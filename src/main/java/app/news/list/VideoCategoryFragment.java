/*
 * Pages through a video list chosen by slug and optional level with loadVideoList, shown in the
 * inherited RecyclerView through VideoAdapter wrapped in LoadMoreAdapter. It pauses or releases
 * GSYVideoManager playback as the fragment pauses, is hidden or is destroyed. onViewCreated loads
 * page 1 and builds the adapter and presenter, onLoadMore appends page + 1 to the shared videos
 * list, and onRefresh resets page to 1 and rebuilds everything from a fresh first page. The
 * inherited page, loading, presenter, adapter, swipeRefresh and recyclerView fields are shared by
 * all three paths, and loading decides whether onLoadMore may send a request.
 */
package app.news.list;

import android.os.Bundle;
import android.view.View;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.order.BaseNewsListFragment;
import app.ui.PagingScrollListener;
import app.util.StringUtils;

import com.velberex.shangjie.api.KSJVideo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.velberex.shangjie.api.Video;

import java.util.ArrayList;
import java.util.List;

import adapter.LoadMoreAdapter;
import adapter.MoreHeaderAdapter;
import adapter.VideoAdapter;

public class VideoCategoryFragment extends BaseNewsListFragment {

    String level = "";
    /**
     * level keeps its default and slug stays null when the matching argument is missing or blank.
     */
    String slug;

    VideoAdapter adapter7;
    /**
     * Shared row list: the first load and onRefresh clear and refill it, while onLoadMore appends
     * to it and only calls notifyDataSetChanged without building a new adapter.
     */
    List<Video> videos = new ArrayList<>();

    // 1 when a level argument was passed; loaded items are then marked isdelete
    int hasLevel = 0;

    public static VideoCategoryFragment newInstance(String level, String slug) {
        VideoCategoryFragment fragment = new VideoCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("level", level);
        bundle.putString("slug", slug);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every player is released on destroy; onPause and setUserVisibleHint(false) only pause
        // playback, and onResume does not restart it.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!isVisibleToUser){
            // Pauses when the fragment stops being the page shown to the user, for example when a
            // pager swipes away from it.
            GSYVideoManager.onPause();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null && StringUtils.isNotBlank(getArguments().getString("level"))) {
            level = getArguments().getString("level");
            // hasLevel is set only here, so the isdelete marking in all three load paths depends
            // on this argument.
            hasLevel = 1;
        }

        if (getArguments() != null && StringUtils.isNotBlank(getArguments().getString("slug"))) {
            slug = getArguments().getString("slug");
        }

        // Both callbacks of this first request hide it again.
        progressBar.setVisibility(View.VISIBLE);

        ApiClient.getInstance(getActivity()).loadVideoList(slug, 1, level, new KsjCallback<KSJVideo>() {
            @Override
            protected void handleError(int code, String errorMessage) {
                if (getActivity() == null) return;

                progressBar.setVisibility(View.GONE);
                showToast(errorMessage);

                // An error replaces the list with a MoreHeaderAdapter; no listeners are registered
                // on this path.
                MoreHeaderAdapter adapter = new MoreHeaderAdapter(getActivity());
                recyclerView.setAdapter(adapter);
            }

            @Override
            protected void handleData(int code, KSJVideo video) {
                if (getActivity() == null) return;

                progressBar.setVisibility(View.GONE);

                List<Video> videos1 = video.content;
                // An empty or null first page leaves the recycler view as it was and registers
                // neither the load-more nor the refresh listener.
                if (videos1 != null && videos1.size() > 0) {
                    videos.clear();
                    if (hasLevel == 1) {
                        for (int i = 0; i< video.content.size(); i++) {
                            video.content.get(i).isdelete = 1;
                        }
                    }

                    videos.addAll(video.content);
                    adapter7 = new VideoAdapter(videos, getActivity());
                    adapter = new LoadMoreAdapter(adapter7);
                    // A new presenter is built for each new adapter and must be given the
                    // load-more listener again.
                    presenter = new PagingScrollListener(recyclerView, adapter);
                    recyclerView.setAdapter(adapter);

                    presenter.setLoadMoreListener(VideoCategoryFragment.this);

                    swipeRefresh.setOnRefreshListener(VideoCategoryFragment.this);
                    // fewer than 10 items: disable the LoadMore
                    if (videos.size() < 10) {
                        // Example: a first page of 7 items turns loading off, so onLoadMore's
                        // guard skips every request; 12 items arm loading, so the next load-more
                        // event asks for page + 1.
                        loading = false;
                        presenter.setLoadMoreEnabled(false);
                    } else {
                        loading = true;
                    }
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // loading also guards against overlapping requests. It is cleared before the request, so
        // repeated load-more events send only one, and it is set true again only when items come
        // back.
        if (loading) {
            loading = false;
            page += 1;

            // Pull-to-refresh is disabled while a page is fetched, so a refresh cannot rebuild the
            // list mid-append; both callbacks enable it again.
            swipeRefresh.setEnabled(false);
            ApiClient.getInstance(getActivity()).loadVideoList(slug, page, level, new KsjCallback<KSJVideo>() {
                @Override
                protected void handleError(int code, String errorMessage) {
                    if (getActivity() == null) return;

                    swipeRefresh.setEnabled(true);
                    // After an error, loading stays false and page stays incremented, so paging
                    // stops until onRefresh resets page to 1 and a full page arrives.
                    presenter.setLoadMoreEnabled(false);
                }

                @Override
                protected void handleData(int code, KSJVideo video) {
                    if (getActivity() == null) return;

                    if (video.content != null && video.content.size() > 0) {
                        if (hasLevel == 1) {
                            for (int i = 0; i < video.content.size(); i++) {
                                video.content.get(i).isdelete = 1;
                            }
                        }
                        videos.addAll(video.content);
                        adapter.notifyDataSetChanged();
                        GSYVideoManager.onPause();

                        // nothing came back: disable the LoadMore
                        if (video.content.size() > 0) {
                            loading = true;
                        } else {
                            loading = false;
                            presenter.setLoadMoreEnabled(false);
                        }
                    } else {
                        // An empty or null page switches load-more off while loading stays false.
                        presenter.setLoadMoreEnabled(false);
                    }

                    // Runs after every successful response, empty or not; the error path does not
                    // call it.
                    presenter.resetLoading();

                    swipeRefresh.setEnabled(true);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // page returns to 1, so the next load-more asks for page 2. loading and load-more stay off
        // until this response arrives.
        page = 1;
        loading = false;

        GSYVideoManager.onPause();

        // The check covers a refresh that comes before any presenter exists.
        if (presenter != null) {
            presenter.setLoadMoreEnabled(false);
        }

        ApiClient.getInstance(getActivity()).loadVideoList(slug, 1, level, new KsjCallback<KSJVideo>() {
            @Override
            protected void handleError(int code, String errorMessage) {
                // A failed refresh keeps the old list and adapter, but loading and load-more stay
                // off from the steps above, so paging resumes only after a successful refresh.
                if (getActivity() == null) return;

                swipeRefresh.setEnabled(true);
                swipeRefresh.setRefreshing(false);
            }

            @Override
            protected void handleData(int code, KSJVideo video) {
                if (getActivity() == null) return;

                // An empty refresh result also keeps the old rows with paging switched off.
                if (video.content != null && video.content.size() > 0) {
                    videos.clear();
                    if (hasLevel == 1) {
                        for (int i = 0; i < video.content.size(); i++) {
                            video.content.get(i).isdelete = 1;
                        }
                    }
                    videos.addAll(video.content);
                    adapter7 = new VideoAdapter(videos, getActivity());
                    adapter = new LoadMoreAdapter(adapter7);
                    presenter = new PagingScrollListener(recyclerView, adapter);
                    recyclerView.setAdapter(adapter);

                    presenter.setLoadMoreListener(VideoCategoryFragment.this);

                    swipeRefresh.setOnRefreshListener(VideoCategoryFragment.this);

                    // Load-more is switched on for the new presenter and then off again below when
                    // the page is short, as in onViewCreated.
                    presenter.setLoadMoreEnabled(true);
                    presenter.resetLoading();

                    // fewer than 10 items: disable the LoadMore
                    if (videos.size() < 10) {
                        loading = false;
                        presenter.setLoadMoreEnabled(false);
                    } else {
                        loading = true;
                    }
                }

                // Runs for filled and empty results alike.
                swipeRefresh.setEnabled(true);
                swipeRefresh.setRefreshing(false);
            }
        });
    }
}

/*
 * Shows a paged list of projects for one slug, fetched through ApiClient.loadProjects and rendered
 * by a ProjectAdapter wrapped in a LoadMoreAdapter. loadData fetches page 1 at first, onRefresh
 * fetches page 1 again from a swipe, and onLoadMore appends the next page when the
 * PagingScrollListener asks for it. The projects list and the inherited page, loading, adapter and
 * presenter fields are shared by all three. The loading flag lets one next-page request run at a
 * time. Here five projects count as a full page. Callbacks return early once the fragment has no
 * activity.
 */
package app.list;

import android.os.Bundle;
import android.view.View;

import com.velberex.shangjie.api.KSJProject;

import java.util.ArrayList;
import java.util.List;

import adapter.LoadMoreAdapter;
import adapter.MoreHeaderAdapter;
import adapter.ProjectAdapter;
import app.api.ApiClient;
import app.api.KsjCallback;
import app.order.BaseNewsListFragment;
import app.ui.PagingScrollListener;

public class ProjectListFragment extends BaseNewsListFragment {
    String slug;
    private List<KSJProject.Project> projects = new ArrayList<>();
    /**
     * Inner adapter; the LoadMoreAdapter that wraps it is what the RecyclerView shows and what
     * onLoadMore notifies.
     */
    private ProjectAdapter topAdapter;
    public static ProjectListFragment newInstance(String id) {
        ProjectListFragment fragment = new ProjectListFragment();
        Bundle args = new Bundle();
        args.putString("slug", id);
        // The id is stored under the "slug" key so that loadData can read it back.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData() {
        progressBar.setVisibility(View.VISIBLE);
        if (getArguments() != null) {
            slug = getArguments().getString("slug");
        }
        ApiClient.getInstance(getActivity()).loadProjects(slug, 1, 0, new KsjCallback<KSJProject>() {
            @Override
            protected void handleError(int errorCode, String message) {
                if (getActivity() == null)
                    return;
                progressBar.setVisibility(View.GONE);
                showToast(message);
                // On failure no presenter is built, which is why onRefresh checks presenter for
                // null before using it.
                recyclerView.setAdapter(new MoreHeaderAdapter(getActivity()));
            }

            @Override
            protected void handleData(int errorCode, KSJProject projectResponse) {
                if (getActivity() == null)
                    return;
                progressBar.setVisibility(View.GONE);
                // A missing or empty content list sets no adapter, so the list keeps its previous
                // contents.
                if (projectResponse.content != null && projectResponse.content.size() > 0) {
                    projects.clear();
                    projects.addAll(projectResponse.content);
                    // The first load passes a new empty list as the second argument, whereas
                    // onRefresh passes projectResponse.top.
                    topAdapter = new ProjectAdapter(projects, new ArrayList<>(),getActivity());
                    adapter = new LoadMoreAdapter(topAdapter);
                    presenter = new PagingScrollListener(recyclerView, adapter);
                    swipeRefresh.setOnRefreshListener(ProjectListFragment.this);
                    recyclerView.setAdapter(adapter);
                    presenter.setLoadMoreListener(ProjectListFragment.this);// 为presenter设置LoadMoreListener
                    // For example, 4 projects disable load-more and leave loading false, while 5
                    // or more set loading true.
                    if (projects.size() < 5) {//网络数据不够一页，显示没有更多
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
        if (loading) {
            // loading is cleared before the request so scroll callbacks during it do nothing. It
            // is set again only after a non-empty page.
            loading = false;
            page += 1;
            // Swipe refresh stays disabled while a page is in flight, and both callbacks re-enable
            // it unless the activity is gone.
            swipeRefresh.setEnabled(false);
            ApiClient.getInstance(getActivity()).loadProjects(slug, page, 0, new KsjCallback<KSJProject>() {
                @Override
                protected void handleError(int errorCode, String message) {
                    if (getActivity() == null)
                        return;
                    swipeRefresh.setEnabled(true);
                    // A failed page leaves loading false and page incremented, so paging stops
                    // until onRefresh rebuilds the list.
                    presenter.setLoadMoreEnabled(false);
                }

                @Override
                protected void handleData(int errorCode, KSJProject projectResponse) {
                    if (getActivity() == null)
                        return;
                    if (projectResponse.content != null && projectResponse.content.size() > 0) {
                        projects.addAll(projectResponse.content);
                        adapter.notifyDataSetChanged();
                        // This tests the whole projects list rather than the new page. Since
                        // content was non-empty, it sets loading true on this path.
                        if (projects.size() > 0) {
                            loading = true;
                        } else {
                            loading = false;
                            presenter.setLoadMoreEnabled(false);
                        }
                        presenter.resetLoading();
                    } else {
                        presenter.setLoadMoreEnabled(false);
                    }
                    swipeRefresh.setEnabled(true);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Clearing loading first blocks new onLoadMore calls while the refresh request is in
        // flight.
        loading = false;
        if (presenter != null) {
            presenter.setLoadMoreEnabled(false);
        }
        ApiClient.getInstance(getActivity()).loadProjects(slug, 1, 0, new KsjCallback<KSJProject>() {
            @Override
            protected void handleError(int errorCode, String message) {
                if (getActivity() == null)
                    return;
                // On failure the old list and presenter stay, and load-more remains off because it
                // was disabled above.
                swipeRefresh.setEnabled(true);
                swipeRefresh.setRefreshing(false);
            }

            @Override
            protected void handleData(int errorCode, KSJProject projectResponse) {
                if (getActivity() == null)
                    return;

                if (projectResponse.content != null && projectResponse.content.size() > 0) {//返回数据不为空时更新数据
                    projects.clear();
                    projects.addAll(projectResponse.content);
                    topAdapter = new ProjectAdapter(projects,projectResponse.top, getActivity());
                    adapter = new LoadMoreAdapter(topAdapter);
                    presenter = new PagingScrollListener(recyclerView, adapter);
                    swipeRefresh.setOnRefreshListener(ProjectListFragment.this);
                    recyclerView.setAdapter(adapter);
                    presenter.setLoadMoreListener(ProjectListFragment.this);// 为presenter设置LoadMoreListener
                    // Load-more is switched on, then off again when fewer than five projects came
                    // back. For example, 8 projects leave it on with loading true.
                    presenter.setLoadMoreEnabled(true);// 请求成功后，打开加载更多功能
                    presenter.resetLoading();
                    if (projects.size() < 5) {//网络数据不够一页，显示没有更多
                        loading = false;
                        presenter.setLoadMoreEnabled(false);
                    } else {
                        loading = true;
                    }
                }
                // The spinner stops on both the data path and the empty-content path.
                swipeRefresh.setEnabled(true);
                swipeRefresh.setRefreshing(false);

            }
        });

    }
}

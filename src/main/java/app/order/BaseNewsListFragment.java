/*
 * Sets up a vertical RecyclerView with a swipe-to-refresh wrapper and a progress bar, then calls
 * loadData() as soon as the views are bound. loadData, onRefresh and onLoadMore have empty bodies
 * here, so any loading, refreshing or paging behaviour comes from code that overrides them. Two
 * helpers build a comma-separated id string from news lists into the shared idList field. That
 * field keeps growing across calls.
 */
package app.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapter.LoadMoreAdapter;
import app.ui.PagingScrollListener;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJNews;
import com.velberex.shangjie.ver2.fragment.BaseFragment;
import com.velberex.shangjie.v5.activity.SjSwipefresh;

import java.util.List;

public class BaseNewsListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, PagingScrollListener.LoadMoreListener {
    protected SjSwipefresh swipeRefresh;
    protected LoadMoreAdapter adapter;
    protected LinearLayoutManager layoutManager;
    protected ProgressBar progressBar;
    protected int page = 1;
    protected boolean loading = false;
    protected RecyclerView recyclerView;
    protected PagingScrollListener presenter;
    /**
     * Accumulates ids across every call to the collect methods and is never cleared here. Each id
     * is followed by a comma, so ids 7 and 9 give "7,9,".
     */
    protected String idList = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the layout_* attributes on the XML root are not applied
        // against the container.
        View view = inflater.inflate(R.layout.fragment_base_news_list, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycleview);
        swipeRefresh = view.findViewById(R.id.swipefresh);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Initialize progress bar
        progressBar = view.findViewById(R.id.progressbar);
        recyclerView.setNestedScrollingEnabled(false);
        // The refresh spinner starts at offset 0 and pulls down to 100dp, converted to pixels for
        // the current screen density.
        swipeRefresh.setProgressViewOffset(false, 0, ViewUtils.dpToPx(getActivity(), 100.0F));
        swipeRefresh.setTouchSlop(ViewUtils.dpToPx(getActivity(), 80.0F));
        // Runs last, so an override already finds recyclerView, swipeRefresh, layoutManager and
        // progressBar assigned.
        loadData();
    }

    protected void loadData() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Appends the ids of original news items (is_origin 2 or 3) to idList.
     */
    public String collectOriginNewsIds(List<KSJNews.News> newslist) {
        // A null or empty list leaves idList unchanged and returns it as it stands.
        if (newslist == null || newslist.size() == 0)
            return idList;
        for (int i = 0; i < newslist.size(); i++) {
            KSJNews.News news = newslist.get(i);
            // Only items whose type is "news" are considered; any other type is skipped.
            if (news.type.equals("news")) {
                // Only is_origin values "2" and "3" qualify. Items "a"(2), "b"(1) and "c"(3)
                // append "a,c,".
                if (news.is_origin.equals("2") || news.is_origin.equals("3")) {
                    idList += news.id + ",";
                }
            }
        }
        return idList;
    }

    /**
     * Appends the ids of all news items to idList.
     */
    public String collectNewsIds(List<KSJNews.News> newslist) {
        // A null or empty list returns the current idList untouched.
        if (newslist == null || newslist.size() == 0)
            return idList;
        for (int i = 0; i < newslist.size(); i++) {
            KSJNews.News news = newslist.get(i);
            // Every item of type "news" is appended whatever its is_origin value, unlike
            // collectOriginNewsIds.
            if (news.type.equals("news")) {
                idList += news.id + ",";
            }
        }
        return idList;
    }
}

/*
 * Shows one category's items in a pull-to-refresh list. newInstance packs the two ids into the
 * arguments, and onViewCreated reads them back and requests the items once through ApiClient. It
 * then either installs a NewsListAdapter over the returned list or shows the error text as a
 * toast.
 */
package app.news.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.api.ApiClient;
import app.api.KsjCallback;

import com.velberex.shangjie.R;
import com.velberex.shangjie.ver2.fragment.BaseFragment;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;

import ui.adapter.NewsListAdapter;

public class CategoryListFragment extends BaseFragment {

    PullToRefreshListView listView;

    String categoryId;
    String catId;

    int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_video, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.category_list);

        // getArguments() is dereferenced without a check, so the fragment must be created through
        // newInstance or be given an equivalent Bundle.
        categoryId = getArguments().getString("id");
        catId = getArguments().getString("catid");

        ApiClient.getInstance(getActivity()).loadImageTextComments(categoryId, catId, new KsjCallback<List<ContentItem>>() {
            @Override
            protected void handleError(int code, String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            protected void handleData(int code, List<ContentItem> contentItems) {
                // Each successful response replaces the adapter with one built over the whole
                // returned list.
                listView.setAdapter(new NewsListAdapter(getActivity(), contentItems));
            }
        });
    }

    public static CategoryListFragment newInstance(String id, String catId) {
        CategoryListFragment fragment = new CategoryListFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones read back in onViewCreated.
        bundle.putString("id", id);
        bundle.putString("catid", catId);
        fragment.setArguments(bundle);

        return fragment;
    }

}

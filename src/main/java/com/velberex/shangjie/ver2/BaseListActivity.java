/*
 * Shows the rows of a content-provider URI in a pull-to-refresh list through a Loader and a
 * CursorAdapter, while subclasses fetch pages from the network and the results come back through
 * the Retrofit Callback methods. onCreate reads the URI, loader id and load-more flag from the
 * launching intent. onStart then wires the listeners, adapter, divider and footer once, and starts
 * both the loader and a page-1 request. A pull-down resets to page 1, and reaching the last row
 * asks for the next page when mCanLoadMore allows it. A ContentObserver on the URI restarts the
 * loader on every provider change, so newly stored rows appear without an explicit reload.
 */
package com.velberex.shangjie.ver2;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.util.LogUtils;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshBase;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Because the activity is itself the Callback, any request given "this" reports to success(T,
 * Response) and failure below; subclasses supply the divider, the item views and the page request.
 */
@SuppressWarnings("ALL")
public abstract class BaseListActivity<T extends KSJ> extends BaseActivity
        implements PullToRefreshBase.OnRefreshListener, LoaderManager.LoaderCallbacks<Cursor>,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener, Callback<T> {

    private static final String TAG = LogUtils.makeLogTag("BaseListActivity");
    /**
     * Makes onStart's setup run once per instance, so returning to the activity doesn't add the
     * header again or create a second adapter.
     */
    boolean isNeedLoad = true;
    ProgressBar loading_pb;
    private KSJCursorAdapter mCursorAdapter;
    private Uri mUri;
    private int mLoaderId;
    /**
     * Gates onLastItemVisible: onLoadingNetWorkData, footerNoMoreData and footerClickReLoad set it
     * false, and only footerLoadingMoreDate sets it true.
     */
    private boolean mCanLoadMore;
    /**
     * Taken from the "hasLoadMore" extra; when false the footer views are never inflated, and
     * every footer method does nothing.
     */
    private boolean mHasLoadMore = true;
    public PullToRefreshListView mPullToRefreshListView;
    private View mFooterView;
    private View mFooterLine;
    private View mFooterBar;
    private TextView mFooterText;
    /**
     * One-based: onRefresh resets it to 1 and onLastItemVisible increments it before requesting.
     */
    private int mCurrentPage = 1;
    public boolean mHasHeader;
    public View mHeaderView;
    public HeaderPagerAdapter mPagerAdapter;
    public ViewPager mHeaderPager;
    private TextView empty_text;
    /**
     * The Handler is created during construction, so onChange is posted to the thread that built
     * the activity; restarting the same loader id makes it query the URI again.
     */
    public final ContentObserver mChangeObserver = new ContentObserver(new Handler()) {
        public boolean deliverSelfNotifications() {
            return true;
        }

        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (mChangeObserver != null) {

                getLoaderManager().restartLoader(mLoaderId, null, BaseListActivity.this);
            }
        }
    };

    public Uri getmUri() {
        return mUri;
    }

    public int getmLoaderId() {
        return mLoaderId;
    }

    /**
     * <p>描述:通过静态布局获取控件</p>
     */
    public View getEmptyView() {

        View Empty_item = getLayoutInflater().inflate(R.layout.list_empty_view, null);

        empty_text = (TextView) Empty_item.findViewById(R.id.empty_text);

        loading_pb = (ProgressBar) Empty_item.findViewById(R.id.loading_pb);

        empty_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.LOGE(TAG, "空白点击");
                // Calls the subclass hook directly rather than onLoadingNetWorkData, so
                // mCanLoadMore is left unchanged by a tap here.
                BaseListActivity.this.loadingNetworkData(mCurrentPage);
                loading_pb.setVisibility(View.VISIBLE);
                v.setVisibility(View.GONE);
            }
        });

        return Empty_item;


    }

    /**
     * Default is no header; onLoadFinished only checks the result for null.
     */
    public View getHeaderView() {

        return null;
    }

    public ListView getListView() {

        return mPullToRefreshListView.getRefreshableView();
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void setCurrentPage(int page) {

        mCurrentPage = page;
    }

    /**
     * The subclass must assign mPullToRefreshListView before onStart, which dereferences it
     * without a check; the loader id defaults to 1 when the extra is absent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUri = getIntent().getParcelableExtra("uri");
        mLoaderId = getIntent().getIntExtra("loaderId", 1);

        mHasLoadMore = getIntent().getBooleanExtra("hasLoadMore", true);

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isNeedLoad) {
            // With notifyForDescendants false, only changes reported for exactly this URI restart
            // the loader.
            getContentResolver().registerContentObserver(mUri, false, mChangeObserver);
            mPullToRefreshListView.setOnRefreshListener(this);
            mPullToRefreshListView.setOnItemClickListener(this);
            mPullToRefreshListView.setEmptyView(getEmptyView());

            // A fully transparent selector means pressed rows show no highlight.
            mPullToRefreshListView.getRefreshableView().setSelector(new ColorDrawable(0x00000000));
            if (mHasHeader) {
                // The header is added before setAdapter below, which older ListView versions
                // require.
                mPullToRefreshListView.getRefreshableView().addHeaderView(mHeaderView, null, true);
                mPullToRefreshListView.getRefreshableView().setHeaderDividersEnabled(false);
            }


            mCursorAdapter = new KSJCursorAdapter(BaseListActivity.this);

            mPullToRefreshListView.setAdapter(mCursorAdapter);

            Drawable divider = getListViewDivider();
            mPullToRefreshListView.getRefreshableView().setDivider(divider);
            // Rows are separated by 2 pixels of the divider, or by nothing when the subclass
            // returns null.
            mPullToRefreshListView.getRefreshableView().setDividerHeight(divider == null ? 0 : 2);
            if (mHasLoadMore) {
                mPullToRefreshListView.setOnLastItemVisibleListener(this);

                mFooterView = getLayoutInflater().inflate(R.layout.layout_list_footer, null);
                mFooterLine = mFooterView.findViewById(R.id.footer_line);
                mFooterBar = mFooterView.findViewById(R.id.footer_bar);
                mFooterText = (TextView) mFooterView.findViewById(R.id.footer_text);

                // The footer line reuses the list divider so it matches the rows, and is hidden
                // when there is none.
                if (divider == null) {
                    mFooterLine.setVisibility(View.GONE);
                } else {
                    mFooterLine.setBackgroundDrawable(divider);
                }
            }

            // The loader shows stored rows while setRefreshing and onRefresh show the spinner and
            // request page 1 from the network.
            getLoaderManager().initLoader(mLoaderId, null, this);
            mPullToRefreshListView.setRefreshing();
            onRefresh(mPullToRefreshListView);
            isNeedLoad = false;
        }

    }

    public abstract Drawable getListViewDivider();

    public void footerNoMoreData() {
        if (mHasLoadMore) {
            mCanLoadMore = false;
            mFooterBar.setVisibility(View.GONE);
            mFooterText.setText(R.string.no_more_data);
            mFooterView.setOnClickListener(null);
        }
    }

    public void footerLoadingMoreDate() {
        if (mHasLoadMore) {
            mCanLoadMore = true;
            mFooterBar.setVisibility(View.VISIBLE);
            mFooterText.setText(R.string.loading);
            mFooterView.setOnClickListener(null);
        }
    }

    /**
     * The only footer state with a click handler: the retry requests mCurrentPage, which
     * onLastItemVisible has already advanced, so the failed page is asked for again.
     */
    public void footerClickReLoad() {
        if (mHasLoadMore) {
            mCanLoadMore = false;
            mFooterBar.setVisibility(View.GONE);
            mFooterText.setText(R.string.error_click_reload);
            mFooterView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    footerLoadingMoreDate();
                    onLoadingNetWorkData(mCurrentPage);
                }
            });
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        mCurrentPage = 1;
        onLoadingNetWorkData(1);

    }

    @Override
    public void onLastItemVisible() {
        if (mCanLoadMore) {
            // Pre-increment: from page 1 the request is for page 2, and mCurrentPage stays 2 even
            // if that request fails.
            onLoadingNetWorkData(++mCurrentPage);
        }
    }

    /**
     * Every request goes through here; clearing mCanLoadMore stops repeated last-item callbacks
     * from asking for more pages until footerLoadingMoreDate runs.
     */
    public final void onLoadingNetWorkData(int page) {
        mCanLoadMore = false;
        loading_pb.setVisibility(View.VISIBLE);
        empty_text.setVisibility(View.GONE);
        loadingNetworkData(page);
    }


    public abstract void loadingNetworkData(int page);

    /**
     * Overriding this to return true makes an empty cursor get the same timestamp and footer
     * handling as a filled one.
     */
    public boolean getObliged() {

        return false;
    }

    public void refreshComplete() {

        mPullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {

        LogUtils.LOGI(TAG, "LoaderManager-->onLoadFinished cursor size" + cursor.getCount());

        if (getObliged() || cursor.getCount() != 0) {

            //刷新提示文字
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
            String date = format.format(new Date());
            mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后刷新:" + date);

            mPullToRefreshListView.onRefreshComplete();
            mCursorAdapter.changeCursor(cursor);

            // The footer appears only once a non-empty result has loaded, so an empty list shows
            // just the empty view.
            if (mHasLoadMore && mPullToRefreshListView.getRefreshableView().getFooterViewsCount() <= 1) {
                mPullToRefreshListView.getRefreshableView().addFooterView(mFooterView, null, true);
                mPullToRefreshListView.getRefreshableView().setFooterDividersEnabled(false);

            }
            View header_view = getHeaderView();


            if (header_view != null) {
                mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
            }
        } else {
            // An empty cursor is still swapped in, so the adapter empties and the list shows its
            // empty view.
            mCursorAdapter.changeCursor(cursor);
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public final void onLoaderReset(Loader<Cursor> cursorLoader) {
        mPullToRefreshListView.onRefreshComplete();
        if (mCursorAdapter != null) {
            mCursorAdapter.changeCursor(null);
        }
    }

    public KSJCursorAdapter getAdapter() {

        return mCursorAdapter;
    }

    public abstract View newItemView(Context context, Cursor cursor, ViewGroup parent);

    public abstract void bindItemView(View view, Context context, Cursor cursor);

    public void itemChange() {

        LogUtils.LOGI(TAG, "changeCursor:itemChange");
    }

    /**
     * Starts with no cursor; rows appear only once onLoadFinished hands it one, and view creation
     * and binding are forwarded to the abstract hooks.
     */
    class KSJCursorAdapter extends CursorAdapter {

        public KSJCursorAdapter(Context context) {
            super(context, null);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return newItemView(context, cursor, parent);  /** 变化都在内部可以重写**/
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {

            bindItemView(view, context, cursor);/** 变化都在内部可以重写 **/
        }

        @Override
        public void changeCursor(Cursor cursor) {
            // itemChange runs before the swap, so an override still sees the adapter's old cursor.
            itemChange();
            super.changeCursor(cursor);
        }
    }

    public void hideLoadIng() {

        loading_pb.setVisibility(View.GONE);
        empty_text.setVisibility(View.VISIBLE);

    }

    /**
     * A separate overload with the parameters swapped; the Retrofit method below prepares the
     * empty view and then delegates here.
     */
    public abstract void success(Response response, T t);

    @Override
    public void success(T t, Response response) {

        // Setting the no-data text first means that, if the result leaves the list empty, the
        // empty view no longer shows the retry prompt that failure sets.
        empty_text.setText("暂无数据");
        loading_pb.setVisibility(View.GONE);
        empty_text.setVisibility(View.VISIBLE);

        success(response, t);

    }

    @Override
    public void failure(RetrofitError error) {

        mPullToRefreshListView.onRefreshComplete();
        //异常提示
        makeToast("网络不给力");
        Log.e(mUri.toString(), error.toString());
        empty_text.setText("点击重新加载");
        loading_pb.setVisibility(View.GONE);
        empty_text.setVisibility(View.VISIBLE);
        footerClickReLoad();
    }

    @Override
    protected void onDestroy() {

        getContentResolver().unregisterContentObserver(mChangeObserver);
        super.onDestroy();
    }

    /**
     * Returns false only for exactly "2"; an empty or any other value returns true, and null
     * throws from isEmpty.
     */
    public boolean canread(String auth_type) {
        if (auth_type.isEmpty()) {
            return true;
        }
        if (!auth_type.equals("2")) {
            return true;
        }
        return false;
    }

    /**
     * Each page is the ImageView itself, so instantiateItem returns the view as its key and
     * isViewFromObject compares by identity.
     */
    public class HeaderPagerAdapter extends PagerAdapter {
        private List<ImageView> list;
        Activity act;

        private int mCount;
        public int getCircleCount(){
            return mCount;
        }

        public void setList(List<ImageView> list) {
            this.list = list;
        }

        public HeaderPagerAdapter(List<ImageView> list, Activity act) {
            this.list = list;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // Caches the size so getCircleCount returns the value from the last getCount call, or
            // 0 before the first one.
            mCount = list.size();
            return mCount;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            container.addView(list.get(position));
            return list.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager rebuild every page on notifyDataSetChanged, which
            // a list replaced by setList needs.
            return POSITION_NONE;
        }

	}
}

/*
 * Base for list screens that show rows from a content provider URI, refresh them from the network
 * and page through results. onCreateView reads the uri, loader id, load-more flag and slug from
 * the fragment arguments and builds a pull-to-refresh list. onViewCreated registers a content
 * observer on that uri, starts the cursor loader and triggers a first refresh. Subclasses fetch
 * pages in loadingNetworkData, receive Retrofit results through success(Response, T), and create
 * and bind rows through newItemView and bindItemView. mCurrentPage and mCanLoadMore coordinate
 * paging: a pull resets to page 1, and reaching the last item advances the page only while loading
 * is allowed.
 */
package com.velberex.shangjie.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.ver2.fragment.BaseFragment;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.util.LogUtils;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshBase;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;
import com.velberex.shangjie.ver2.fragment.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class BaseListFragment<T extends KSJ> extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener,
		LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnLastItemVisibleListener, Callback<T> {

	private static final String TAG = LogUtils.makeLogTag("BaseListFragment");
	/**
	 * 加载器id
	 */
	private int mLoaderId;
	/**
	 * 是否允许加载更多
	 */
	private boolean mCanLoadMore, mHasLoadMore = true;
	/**
	 * headerVIew
	 */
	public View mHeaderView;
	/**
	 * 是否拥有headerview
	 */
	public boolean mHasHeader;
	public ViewPager mHeaderPager;
	public HeaderPagerAdapter mPagerAdapter;
	/**
	 * 添加在listview底部的footerview
	 */
	private View mFooterView;
	/**
	 * 下拉刷新,上拉加载更多listview
	 */
	public PullToRefreshListView mPullToRefreshListView;
	/**
	 * 空白界面,点击该空白可重新加载界面
	 */
	private TextView empty_text;
	/**
	 * 界面在没有加载网络数据时享条转圈动画
	 */
	private ProgressBar loading_pb;
	/**
	 * 当前请求网络数据的页数
	 */
	private int mCurrentPage = 1;
	/**
	 * cursor适配器
	 */
	private KSJCursorAdapter mCursorAdapter;
	/**
	 * footerview的分割线
	 */
	private View mFooterLine;
	/**
	 * 加载更多时的转圈动画
	 */
	private View mFooterBar;
	/**
	 * 显示错误和没有更多时的文字信息
	 */
	private TextView mFooterText;
	private String mylocal;

	public void setmLoaderId(int mLoaderId) {
		this.mLoaderId = mLoaderId;
	}

	public int getmLoaderId() {
		return mLoaderId;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Keeps the text and spinner in fields, which onLoadingNetWorkData and the Retrofit callbacks
	 * then toggle, so this must run before any of those. Tapping the text retries the current page
	 * and swaps it for the spinner.
	 */
	public View getEmptyView() {
		View view = getLayoutInflater(null).inflate(R.layout.list_empty_view,
				null);
		empty_text = (TextView) view.findViewById(R.id.empty_text);
		loading_pb = (ProgressBar) view.findViewById(R.id.loading_pb);
		empty_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtils.LOGE(TAG, "空白点击");
				// Calls loadingNetworkData directly rather than onLoadingNetWorkData, so
				// mCanLoadMore is not changed here.
				loadingNetworkData(mCurrentPage);
				loading_pb.setVisibility(View.VISIBLE);
				v.setVisibility(View.GONE);
			}
		});
		return view;
	}

	/**
	 * 
	 * @return 返回headerview
	 */
	public View getHeaderView() {
		// Has no header by default; onLoadFinished calls this after each non-empty load.
		return null;
	}

	/**
	 * 
	 * @return 返回listview
	 */
	public ListView getListView() {
		return mPullToRefreshListView.getRefreshableView();
	}

	/**
	 * 加载更多时 设置当前请求网络数据的页数
	 * 
	 * @param currentPage
	 */
	public void setCurrentPage(int currentPage) {
		this.mCurrentPage = currentPage;
	}

	/**
	 * 
	 * @return 得到当前页数
	 */
	public int getCurrentPage() {
		return mCurrentPage;
	}

	private Uri mUri;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		Bundle bundle = getArguments();
		// The arguments must be set and must carry "uri" and "loaderId"; "hasLoadMore" falls back
		// to true.
		mUri = bundle.getParcelable("uri");
		mLoaderId = bundle.getInt("loaderId");
		mHasLoadMore = bundle.getBoolean("hasLoadMore", true);
		mylocal = bundle.getString("slug");
		mPullToRefreshListView = new PullToRefreshListView(mContext,
				PullToRefreshBase.Mode.PULL_FROM_START,
				PullToRefreshBase.AnimationStyle.FLIP);
		mPullToRefreshListView.getRefreshableView()
				.setSelector(new ColorDrawable(0));
		return mPullToRefreshListView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registered here and unregistered in onDestroyView, pairing one registration with each
		// created view.
		getActivity().getContentResolver().registerContentObserver(mUri, false,
				mChangeObserver);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setOnItemClickListener(this);
		mPullToRefreshListView.setEmptyView(getEmptyView());
		mPullToRefreshListView.setVerticalScrollBarEnabled(false);
		// isSelectable false keeps the header from acting as a clickable row.
		if (mHasHeader)
			mPullToRefreshListView.getRefreshableView().addHeaderView(
					mHeaderView, null, false);
		mCursorAdapter = new KSJCursorAdapter(mContext);
		mPullToRefreshListView.setAdapter(mCursorAdapter);
		Drawable divider = getListViewDivider();
		final int listViewDividerHight = getListViewDividerHight();
		mPullToRefreshListView.getRefreshableView().setDivider(divider);
		// The height is zero whenever there is no divider drawable, whatever
		// getListViewDividerHight returns.
		mPullToRefreshListView.getRefreshableView().setDividerHeight(
				divider == null ? 0 : listViewDividerHight);
		if (mHasLoadMore) {
			mPullToRefreshListView.setOnLastItemVisibleListener(this);
			// 加载更多
			mFooterView = getLayoutInflater(null).inflate(
					R.layout.layout_list_footer, null);
			mFooterLine = mFooterView.findViewById(R.id.footer_line);
			mFooterBar = mFooterView.findViewById(R.id.footer_bar);
			mFooterText = (TextView) mFooterView.findViewById(R.id.footer_text);

			// The footer line reuses the list divider so the footer looks like one more row.
			if (divider == null)
				mFooterLine.setVisibility(View.GONE);
			else
				mFooterLine.setBackgroundDrawable(divider);
		}
		getLoaderManager().initLoader(mLoaderId, null, this);
		/**
		 * 首次加载界面时 下拉刷新列表中显示更新中..(这里是下拉刷新组建)
		 */
		mPullToRefreshListView.setRefreshing();
		// setRefreshing shows the pull header's spinner, and onRefresh then requests page 1.
		onRefresh(mPullToRefreshListView);
	}

	public void footerNoMoreData() {

		// The footer views are inflated only when mHasLoadMore is set, so each footer state method
		// does nothing otherwise.
		if (mHasLoadMore) {
			mCanLoadMore = false;
			mFooterBar.setVisibility(View.GONE);
			mFooterText.setText(R.string.no_more_data);
			mFooterView.setOnClickListener(null);
		}

	}
	public void footerLoadingMoreDate() {
		if (mHasLoadMore) {
			// This is the only place that allows onLastItemVisible to request another page.
			mCanLoadMore = true;
			mFooterBar.setVisibility(View.VISIBLE);
			mFooterText.setText(R.string.loading);
			mFooterView.setOnClickListener(null);
		}

	}
	public void footerClickReLoad() {

		if (mHasLoadMore) {
			mCanLoadMore = false;
			mFooterBar.setVisibility(View.GONE);
			mFooterText.setText(R.string.error_click_reload);
			// A tap after an error retries the same page number, not the next one.
			mFooterView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					footerLoadingMoreDate();
					onLoadingNetWorkData(mCurrentPage);

				}
			});
		}

	}

	public abstract void loadingNetworkData(int currentPage);

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		mCurrentPage = 1;
		onLoadingNetWorkData(mCurrentPage);
	}

	@Override
	public void onLastItemVisible() {
		// Pre-increment: with page 1 and loading allowed, page 2 is stored and requested.
		// onLoadingNetWorkData then clears the flag, so further scroll events wait until
		// footerLoadingMoreDate is called.
		if (mCanLoadMore) {
			onLoadingNetWorkData(++mCurrentPage);
		}
		LogUtils.LOGE(TAG, "onLastItemVisible:" + mCurrentPage);
	}

	public final void onLoadingNetWorkData(int mCurrentPage) {
		// Clearing the flag before the request makes repeated last-item events during loading
		// request nothing.
		mCanLoadMore = false;
		loadingNetworkData(mCurrentPage);
		loading_pb.setVisibility(View.VISIBLE);
		empty_text.setVisibility(View.GONE);
		LogUtils.LOGE(TAG, "onLoadingNetWorkData:" + mCurrentPage);
	}

	/**
	 * 上拉时不清空cursor没有更多信息时
	 * 
	 * @return 默认false
	 */
	public boolean getObliged() {
		// Returning true sends even an empty cursor down the full path in onLoadFinished.
		return false;
	}

	/**
	 * 结束刷新
	 */
	public void refreshComplete() {
		mPullToRefreshListView.onRefreshComplete();
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursor, Cursor arg1) {
		LogUtils.LOGD(TAG, "onLoadFinished=" + arg1.getCount());
		// 没有数据或isAdded==false时不刷新表
		if (getObliged() || (isAdded() && arg1.getCount() > 0)) {
			// Stamps the pull header with the current local time in yyyy-MM-dd HH:mm form.
			String label = new SimpleDateFormat("yyyy-MM-dd HH:mm")
					.format(new Date());
			mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
					"最后刷新:" + label);
			mPullToRefreshListView.onRefreshComplete();
			mCursorAdapter.changeCursor(arg1);
			// The footer is first attached on a non-empty load, not in onViewCreated; later loads
			// skip it once the list reports more than one footer view.
			if (mHasLoadMore)
				if (mPullToRefreshListView.getRefreshableView()
						.getFooterViewsCount() <= 1)
					mPullToRefreshListView.getRefreshableView().addFooterView(
							mFooterView);
			View headerView = getHeaderView();
			if (headerView != null) {
				mPullToRefreshListView.getRefreshableView()
						.getHeaderViewsCount();
			}
		} else {
			// An empty cursor, or a fragment that is no longer added, still ends the refresh and
			// swaps in the cursor.
			mPullToRefreshListView.onRefreshComplete();
			mCursorAdapter.changeCursor(arg1);
		}
	}

	@Override
	public final void onLoaderReset(Loader<Cursor> arg0) {
		LogUtils.LOGE(TAG, "onLoaderReset:");
		mPullToRefreshListView.onRefreshComplete();
		// CursorAdapter.changeCursor(null) closes the previous cursor and empties the list.
		if (mCursorAdapter != null)
			mCursorAdapter.changeCursor(null);
	}

	public KSJCursorAdapter getAdapter() {
		return mCursorAdapter;
	}

	/**
	 * 查看当前加载的Cursor数据是否更新 <b>子类注意:该方法在主线程中</b>
	 */
	public void itemChange() {
	}

	public abstract View newItemView(Context context, Cursor cursor,
			ViewGroup parent);

	public abstract void bindItemView(View view, Context context, Cursor cursor);

	/**
	 * Endless image pager: it reports Integer.MAX_VALUE pages and maps each position onto the real
	 * list by modulo.
	 */
	public class HeaderPagerAdapter extends PagerAdapter {
		private int mCount;
		private List<ImageView> list;
		Activity act;

		public int getCircleCount() {
			return mCount;
		}

		public void setList(List<ImageView> list) {
			this.list = list;
		}

		public HeaderPagerAdapter(List<ImageView> list) {
			this.list = list;
			act = getActivity();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * 返回极大值以实现无限循环,实际数量保存在mCount中
		 */
		@Override
		public int getCount() {
			// mCount is refreshed on every getCount call, so getCircleCount is current only after
			// the pager has asked for the count.
			mCount = list.size();
			return Integer.MAX_VALUE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView view;
			if (list.size() != 0) {
				// With three images, position 7 gives 7 % 3 = 1, the second image; the negative
				// guard adds only one list size.
				if (position < 0)
					position += list.size();
				position %= list.size();
				view = list.get(position);
				// 先从原父布局中移除,才能再次添加
				ViewParent vp = view.getParent();
				if (vp != null) {
					ViewGroup parent = (ViewGroup) vp;
					parent.removeView(view);
				}
				container.addView(view);
			} else {
				// An empty list yields no page view.
				view = null;
			}
			return view;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged rebuild every page.
			return POSITION_NONE;
		}
	}

	/**
	 * Starts with no cursor; onLoadFinished supplies one through changeCursor.
	 */
	public class KSJCursorAdapter extends CursorAdapter {

		public KSJCursorAdapter(Context context) {
			super(context, null);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return newItemView(context, cursor, parent);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			bindItemView(view, context, cursor);
		}

		@Override
		public void changeCursor(Cursor cursor) {
			// itemChange runs before the swap, on the main thread, while the old cursor is still
			// attached.
			itemChange();
			super.changeCursor(cursor);
		}
	}

	final public ContentObserver mChangeObserver = new ContentObserver(
			new Handler()) {

		@Override
		public boolean deliverSelfNotifications() {
			return true;
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// The isAdded check keeps a detached fragment from restarting its loader.
			if (mChangeObserver != null && isAdded())
				getLoaderManager().restartLoader(mLoaderId, null,
						BaseListFragment.this);
		}

	};

	/**
	 * 获得ListView的分割线
	 */
	public abstract Drawable getListViewDivider();

	/**
	 * 获得ListView分割线的高度
	 */
	public abstract int getListViewDividerHight();

	@Override
	public void success(T arg0, Response arg1) {
		empty_text.setText("暂无数据");
		loading_pb.setVisibility(View.GONE);
		empty_text.setVisibility(View.VISIBLE);
		success(arg1, arg0);
	}

	public abstract void success(Response arg1, T arg0);

	@Override
	public void failure(RetrofitError arg0) {
		mPullToRefreshListView.onRefreshComplete();
		makeToast("网络不给力");
		empty_text.setText("点击重新加载");
		loading_pb.setVisibility(View.GONE);
		empty_text.setVisibility(View.VISIBLE);
		footerClickReLoad();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().getContentResolver().unregisterContentObserver(
				mChangeObserver);
	}

}

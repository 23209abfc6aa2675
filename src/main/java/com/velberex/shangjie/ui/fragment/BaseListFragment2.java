/*
 * An abstract Android list fragment that shows rows from a content-provider query and asks the
 * subclass to load numbered pages from the network. onCreateView reads a URI, loader id and
 * load-more flag from the arguments and builds a pull-to-refresh list. onViewCreated watches that
 * URI, starts the cursor loader and fires a first refresh. When the provider reports a change, the
 * observer restarts the loader, and onLoadFinished turns the cursor into the bean held in data and
 * redraws the list. The inner adapter hands every row question to abstract methods, and a Retrofit
 * failure turns the footer into a tap-to-retry control.
 */
package com.velberex.shangjie.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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

abstract public class BaseListFragment2<T extends KSJ> extends BaseFragment
		implements PullToRefreshBase.OnRefreshListener,
		LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnLastItemVisibleListener, Callback<T> {

	private static final String TAG = LogUtils.makeLogTag("BaseListFragment2");


	/**
	 * Content URI read from the "uri" argument; the observer watches it, so a change there reloads
	 * the cursor.
	 */
	private Uri mUri;
	private int mLoaderId;

	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Both header fields must be set before onViewCreated, because that is the only place the
	 * header view is added.
	 */
	public boolean mHasHeader;
	public View mHeaderView;

	private View mFooterView;
	private TextView mFooterText;
	private View mFooterLine;
	private View mFooterBar;

	private KsjPullToRefreshAdapter mPullToRefreshAdapter;
	/**
	 * Read from the "hasLoadMore" argument, defaulting to true; when false no footer is inflated,
	 * so every footer method returns without doing anything.
	 */
	private boolean mHasLoadMore = true;
	/**
	 * Gate for onLastItemVisible: it is cleared before each network load and set again only by
	 * footerLoadingMoreDate, so reaching the end again while a request is running asks for no
	 * extra page.
	 */
	private boolean mCanLoadMore;
	/**
	 * One-based page number, reset to 1 by onRefresh and raised by one for each load-more.
	 */
	private int mCurrentPage = 1;

	public ViewPager mHeaderPager;

	public HeaderPagerAdapter mPagerAdapter;

	public KsjPullToRefreshAdapter getmPullToRefreshAdapter() {
		return mPullToRefreshAdapter;
	}

	/**
	 * Replaced by cursor2Bean on each finished load, and by cursor2Bean(null) when the loader
	 * resets.
	 */
	public T data;

	public T getData() {
		return data;
	}

	public int getmLoaderId() {
		return mLoaderId;
	}

	public void notifyDataChanged() {
		mPullToRefreshAdapter.notifyDataSetChanged();
	}

	/**
	 * Its pages are the given ImageViews added straight into the pager, and the view itself is the
	 * page key.
	 */
	public class HeaderPagerAdapter extends PagerAdapter {
		Activity act;
		private List<ImageView> list;
		private int mCount;

		public int getCircleCount() {
			return mCount;
		}

		public void setList(List<ImageView> list) {
			this.list = list;
		}

		public HeaderPagerAdapter(List<ImageView> list) {
			this.list = list;
			this.act = getActivity();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			// mCount is refreshed on each call, so getCircleCount reports the size seen at the
			// last getCount.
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
			// POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, which is
			// needed after setList swaps the views.
			return POSITION_NONE;
		}

	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	public View getEmptyView() {
		return getLayoutInflater(null).inflate(R.layout.list_empty_view, null);
	}

	public boolean getObliged() {
		return false;
	}

	public View getHeaderView() {
		return null;
	}

	public ListView getListView() {
		return mPullToRefreshListView.getRefreshableView();
	}

	public int getCurrentPage() {
		return mCurrentPage;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		Bundle bundle = getArguments();
		// Arguments must hold "uri" and "loaderId" before the view is created; a missing loader id
		// reads as 0.
		mUri = (Uri) bundle.getParcelable("uri");
		mLoaderId = bundle.getInt("loaderId");
		mHasLoadMore = bundle.getBoolean("hasLoadMore", true);

		mPullToRefreshListView = new PullToRefreshListView(mContext,
				PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.AnimationStyle.FLIP);

		return mPullToRefreshListView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Unregistering first keeps a re-created view from registering the same observer twice.
		getActivity().getContentResolver().unregisterContentObserver(mChangeObserver);
		getActivity().getContentResolver().registerContentObserver(mUri, false, mChangeObserver);

		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setOnItemClickListener(this);
		mPullToRefreshListView.setEmptyView(getEmptyView());

		if (mHasHeader) {
			mPullToRefreshListView.getRefreshableView().addHeaderView(mHeaderView);
		}

		mPullToRefreshAdapter = new KsjPullToRefreshAdapter(mContext);
		mPullToRefreshListView.setAdapter(mPullToRefreshAdapter);

		Drawable divider = getListViewDivider();
		mPullToRefreshListView.getRefreshableView().setDivider(divider);
		// Divider height is 2 px when a drawable is given and 0 otherwise.
		mPullToRefreshListView.getRefreshableView().setDividerHeight(divider == null ? 0 : 2);

		if (mHasLoadMore) {
			mPullToRefreshListView.setOnLastItemVisibleListener(this);
			mFooterView = getLayoutInflater(null).inflate(R.layout.layout_list_footer, null);
			mFooterLine = mFooterView.findViewById(R.id.footer_line);
			mFooterBar = mFooterView.findViewById(R.id.footer_bar);
			mFooterText = (TextView) mFooterView.findViewById(R.id.footer_text);

			// The footer line reuses the list divider so it matches the row separators.
			if (divider == null) {
				mFooterLine.setVisibility(View.GONE);
			} else {
				mFooterLine.setBackgroundDrawable(divider);
			}
		}

		// The loader shows the rows already in the provider while page 1 is being fetched.
		getLoaderManager().initLoader(mLoaderId, null, this);
		// 刷新
		mPullToRefreshListView.setRefreshing();
		onRefresh(mPullToRefreshListView);
	}

	/**
	 * Footer state for the last page: no spinner, no tap action, and load-more stays off.
	 */
	public void footerNoMoreData() {
		if (mHasLoadMore) {
			mCanLoadMore = false;
			mFooterBar.setVisibility(View.GONE);
			mFooterText.setText(R.string.no_more_data);
			mFooterView.setOnClickListener(null);
		}
	}

	/**
	 * The only method that sets mCanLoadMore to true, so a subclass must call it after a page
	 * arrives for scrolling to load the next page.
	 */
	public void footerLoadingMoreDate() {
		if (mHasLoadMore) {
			mCanLoadMore = true;
			mFooterBar.setVisibility(View.VISIBLE);
			mFooterText.setText(R.string.loading);
			mFooterView.setOnClickListener(null);
		}
	}

	/**
	 * Error state: tapping the footer shows the spinner again and re-requests mCurrentPage, the
	 * page that failed, without advancing it.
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
		onLoadingNetWorkData(mCurrentPage);
	}

	@Override
	public void onLastItemVisible() {
		// For example, after page 1 loads and footerLoadingMoreDate runs, reaching the last row
		// requests page 2 and closes the gate until the next footer call.
		if (mCanLoadMore) {
			mCurrentPage++;
			onLoadingNetWorkData(mCurrentPage);
		}
	}

	/**
	 * Final so that no subclass can skip clearing the gate before a request starts.
	 */
	public final void onLoadingNetWorkData(int page) {
		mCanLoadMore = false;
		loadingNetworkData(page);
	}

	abstract public void loadingNetworkData(int page);

	abstract public T cursor2Bean(Cursor cursor);

	public void refreshComplete() {
		mPullToRefreshListView.onRefreshComplete();
	};

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		LogUtils.LOGE(TAG, "LoaderManager-->onLoadFinished cursor size" + cursor.getCount());
		// Reads as getObliged() || (isAdded() && count != 0): a subclass returning true converts
		// even an empty cursor, while an empty cursor otherwise goes to the else branch.
		if (getObliged() || isAdded() && cursor.getCount() != 0) {
			data = cursor2Bean(cursor);
			String label = new SimpleDateFormat("yyyy-MM-dd HH:mm")
					.format(new Date());
			mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
					"最后刷新:" + label);
			mPullToRefreshListView.onRefreshComplete();
			mPullToRefreshAdapter.notifyDataSetChanged();
			// The footer is added here only once rows are shown, and only while the list holds at
			// most one footer view.
			if (mHasLoadMore && mPullToRefreshListView.getRefreshableView().getFooterViewsCount() <= 1) {
				mPullToRefreshListView.getRefreshableView().addFooterView(mFooterView);
			}

			View headerView = getHeaderView();
			if (headerView != null) {
				mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
			}

		} else {
			// Empty cursor or detached fragment: stop the spinner and let the subclass empty its
			// data before the list redraws.
			mPullToRefreshListView.onRefreshComplete();
			clearData();
			mPullToRefreshAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onLoaderReset(Loader<Cursor> cursorLoader) {
		mPullToRefreshListView.onRefreshComplete();
		if (mPullToRefreshAdapter != null) {
			// cursor2Bean must accept null here; the adapter check skips conversion if the view
			// was never set up.
			data = cursor2Bean(null);
			mPullToRefreshAdapter.notifyDataSetChanged();
		}
	}

	public KsjPullToRefreshAdapter getAdapter() {
		return mPullToRefreshAdapter;
	}

	/**
	 * When you have changes item
	 */
	public void itemChange() {
		LogUtils.LOGI(TAG, "changeCursor:" + "itemChange");
	}

	/**
	 * Stops the pull spinner and switches the footer to retry; mCanLoadMore stays false, so
	 * scrolling does not retry by itself.
	 */
	@Override
	public void failure(RetrofitError retrofitError) {
		mPullToRefreshListView.onRefreshComplete();
		makeToast("网络不给力");
		footerClickReLoad();
	}

	abstract public int getKsjViewTypeCount();

	abstract public boolean isKsjEnabled(int position);

	abstract public int getKsjCount();

	abstract public Object getKsjItem(int position);

	abstract public View getKsjView(int position, View convertView,
			ViewGroup parent);

	/**
	 * get divider drawable
	 */
	abstract public Drawable getListViewDivider();

	abstract public int getKsjItemViewType(int position);

	abstract public void clearData();

	/**
	 * Runs on a Handler created with the fragment, and also reacts to changes this app makes
	 * itself; restarting the loader is skipped once the fragment is no longer added.
	 */
	final public ContentObserver mChangeObserver = new ContentObserver(
			new Handler()) {
		@Override
		public boolean deliverSelfNotifications() {
			return true;
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			if (mChangeObserver != null && isAdded()) {
				getLoaderManager().restartLoader(mLoaderId, null,
						BaseListFragment2.this);
			}
		}
	};

	@Override
	public void onDetach() {
		super.onDetach();
		// Pairs with the registration in onViewCreated so the resolver stops calling back into a
		// detached fragment.
		getActivity().getContentResolver().unregisterContentObserver(mChangeObserver);
	}

	/**
	 * Forwards every call to the fragment's abstract methods; item ids equal positions, so they
	 * are not stable when rows move.
	 */
	class KsjPullToRefreshAdapter extends BaseAdapter {

		public KsjPullToRefreshAdapter(Context mContext) {
		}

		@Override
		public int getCount() {
			return getKsjCount();
		}

		@Override
		public Object getItem(int position) {
			return getKsjItem(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getKsjView(position, convertView, parent);
		}

		@Override
		public int getViewTypeCount() {
			return getKsjViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return getKsjItemViewType(position);
		}

		@Override
		public boolean isEnabled(int position) {
			return isKsjEnabled(position);
		}
	}


}

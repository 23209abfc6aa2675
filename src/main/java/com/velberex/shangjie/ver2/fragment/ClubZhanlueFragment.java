/*
 * Shows a list of club articles read from the Club content provider, under a header filled from a
 * separate club-information request. Network callbacks write each response into the provider on a
 * background thread, first deleting the rows of the same lei category. The CursorLoader filters
 * rows by the comid field, which the header response can change. Each row shows its title,
 * formatted time and thumbnail through a cached ViewHolder, and a click opens ZiXunZFDetilActivity
 * with that row's title, catid and id.
 */
package com.velberex.shangjie.ver2.fragment;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJClub;
import com.velberex.shangjie.network.KSJPicasso;
import com.velberex.shangjie.network.KSJRestClient2;
import com.velberex.shangjie.provider.KSJContract;
import com.velberex.shangjie.provider.KSJDatabaseSQL;
import com.velberex.shangjie.ui.fragment.BaseListFragment;
import com.velberex.shangjie.util.Gsontime;
import com.velberex.shangjie.util.LogUtils;
import app.util.NetworkUtils;
import com.velberex.shangjie.util.NullUtils;
import com.velberex.shangjie.ver2.clubactivity.ZiXunZFDetilActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ClubZhanlueFragment extends BaseListFragment<KSJClub> {
	private static final String TAG = LogUtils.makeLogTag("SubRecommendFragment");
	/**
	 * Selection argument for the loader query; it starts as "2" and is replaced by the id of the
	 * listorder "1" entry when the header request succeeds.
	 */
	public String comid = "2";
	
	/**
	 * The uri, loader id 287 and the disabled load-more flag go to the fragment as its arguments.
	 */
	public ClubZhanlueFragment() {
        super();
        Bundle args = new Bundle();
        args.putParcelable("uri", KSJContract.Club.CONTENT_URI);
        args.putInt("loaderId", 287);
        args.putBoolean("hasLoadMore", false);
        setArguments(args);
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mHasHeader = true;
		// The header is inflated empty here and filled by success once the "zhanluezx" page 1
		// request returns to this fragment as its callback.
		mHeaderView = getLayoutInflater(null).inflate(R.layout.clubbusiness_list_header,null);
		KSJRestClient2.newInstance(mContext).executeClubInformation("zhanluezx", 1, this);
		
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// comid is read only when the loader is created, so a later change to it shows only after
		// the loader is restarted, as refreshData does.
		CursorLoader cursor = new CursorLoader(getActivity(), KSJContract.Club.CONTENT_URI, KSJDatabaseSQL.ClubQuery.PROJECTION, "comid = ? ", new String[] {comid}, null);
		return cursor;
	}
	
	@Override
	public void success(Response arg0, final KSJClub ksjMyMagazine) {
		if (ksjMyMagazine.code==1) {
			if (ksjMyMagazine.data.content != null && !ksjMyMagazine.data.content.isEmpty()) {
				// A full page of 20 or more items shows the load-more footer, so 20 items show it
				// and 7 do not.
				if (ksjMyMagazine.data.content.size() >= 20) {
					footerLoadingMoreDate();
				} else {
					footerNoMoreData();
				}
				// The entry with listorder "1" fills the header
				for (int i = 0; i < ksjMyMagazine.data.content.size(); i++) {
					
					// Only the first entry with listorder "1" is used, because the loop breaks
					// after it.
					if (ksjMyMagazine.data.content.get(i).listorder.equals("1")) {
						comid = ksjMyMagazine.data.content.get(i).id;
						Log.e("comids","comid = " + comid);
						
						ImageView top = (ImageView) mHeaderView.findViewById(R.id.top);
						TextView top1 = (TextView) mHeaderView.findViewById(R.id.zhifan_number);
						top1.setText(ksjMyMagazine.data.content.get(i).count);
						String imgUrl = ksjMyMagazine.data.content.get(i).thumb;
						KSJPicasso.with(getActivity()).load(imgUrl)
							.placeholder(R.drawable.right_menu_account_avatar_default)
							.error(R.drawable.right_menu_account_avatar_default)
							.into(top);
						
						break;
					}
				
				}
				
				// The delete and the insert run in sequence off the main thread, so the rows with
				// lei "zhanluezx" are replaced by this response, all marked istop "0".
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
							ContentResolver resolver = mContext.getContentResolver();
							resolver.delete(KSJContract.Club.CONTENT_URI, "lei = ? ", new String[] {"zhanluezx"});
							parse2Insert(batch, ksjMyMagazine.data.content,false);
							// An empty batch is not applied, so only the delete takes effect.
							if (!batch.isEmpty())
								resolver.applyBatch("com.velberex.shangjie", batch);
						} catch (Exception ex) {}
					}
				}).start();
			}
			
			// These run at once and do not wait for the background write to finish.
			refreshComplete();
			footerNoMoreData();
		} else {
			refreshComplete();
			footerNoMoreData();
		}
	}

	@Override
	public Drawable getListViewDivider() {
		return mContext.getResources().getDrawable(R.drawable.information_divider2);
	}

	@Override
	public int getListViewDividerHight() {
		return 12;
	}

	@Override
	public void loadingNetworkData(int pageIndex) {
 		
		// pageIndex is not used, so every call sends the same "zixunanli" request.
		KSJRestClient2.newInstance(getActivity()).executeZXanli("zixunanli", new Callback<KSJClub>() {
			@Override
			public void success(final KSJClub ksj, Response response) {
				// An empty but non-null list still clears the old "zixunanli" rows and inserts
				// nothing.
				if (ksj.code==1&&ksj.data.content != null) {
					if (ksj.data.content.size() >= 20) {
						footerLoadingMoreDate();
					} else {
						footerNoMoreData();
					}
					
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
								ContentResolver resolver = mContext.getContentResolver();
								resolver.delete(KSJContract.Club.CONTENT_URI, "lei = ? ", new String[] {"zixunanli"});
								// The two-argument overload tags every row with lei "zixunanli".
								parse2Insert(batch, ksj.data.content);
								if (!batch.isEmpty())
									resolver.applyBatch("com.velberex.shangjie", batch);
							} catch (Exception ex) {}
						}
					}).start();
					// Only the refresh state ends here; the footer keeps the state set above.
					refreshComplete();
				} else {
					refreshComplete();
					footerNoMoreData();
				}
			}
			
			// A failed request is handled like the list's own failures.
			@Override
			public void failure(RetrofitError error) {
				ClubZhanlueFragment.this.failure(error);
			}
		});
	}

	@Override
	public View newItemView(Context context, Cursor cursor, ViewGroup parent) {
		return getLayoutInflater(null).inflate(R.layout.club_luntan_zixun, null);
	}

	@Override
	public void bindItemView(View view, Context context, Cursor cursor) {
		// The holder is kept in the view's tag, so views are injected once per inflated row view
		// and then reused.
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder(view);
			view.setTag(holder);
		}
		holder.itemName.setText(cursor.getString(2));
		// Three zeros are appended to column 6 as text before Gsontime.getTime formats it, so
		// "1500" becomes "1500000".
		String test = cursor.getString(6)+"000";
		String starttime = Gsontime.getTime(test);
		holder.time.setText("  "+starttime);
		holder.photo.setScaleType(ImageView.ScaleType.FIT_XY);
		
		// An image is requested only when NetworkUtils.canDownLoadImage allows it and the URL is
		// not empty.
		if (NetworkUtils.canDownLoadImage(context)) {
			String imgUrl = cursor.getString(4);
			if (NullUtils.isNotEmpty(imgUrl)) {
				KSJPicasso.with(mContext).load(imgUrl)
				.placeholder(R.drawable.right_menu_account_avatar_default)
				.error(R.drawable.right_menu_account_avatar_default)
				.into(holder.photo);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Two is subtracted from the list position to get the cursor row, so position 5 reads row
		// 3, and the count check keeps moveToPosition inside the cursor.
		Cursor tempCursor = (Cursor) getAdapter().getItem(position -2);
		if (tempCursor.getCount() > position -2 ) {
			tempCursor.moveToPosition(position - 2);
			
		Intent intent = new Intent(getActivity(), ZiXunZFDetilActivity.class);
		intent.putExtra("title", tempCursor.getString(2)); 
		intent.putExtra("catid", tempCursor.getString(7)); 
		intent.putExtra("id",tempCursor.getString(1));
		startActivity(intent);
		}
	}

	public void refreshData(boolean showDialog) {
		// Restarting the loader runs onCreateLoader again with the current comid; showDialog is
		// not used.
		getLoaderManager().restartLoader(getmLoaderId(), null, this);
	}

	/**
	 * Appends one insert per club to the given batch and returns that same list, always with lei
	 * "zhanluezx"; b chooses istop "1" or "0", and unlike the other overload it writes listorder.
	 */
	public ArrayList<ContentProviderOperation> parse2Insert(ArrayList<ContentProviderOperation> batch, List<KSJClub.Club> newsList,boolean b) {
		for (KSJClub.Club business : newsList) {

			ContentProviderOperation.Builder articleBuilder = ContentProviderOperation.newInsert(
					KSJContract.Club.CONTENT_URI);

			articleBuilder.withValue("catid", business.catid);
			articleBuilder.withValue("inputtime", business.inputtime);
			articleBuilder.withValue("description", business.description);
			articleBuilder.withValue("hit", business.hit);
			articleBuilder.withValue("title", business.title);
			articleBuilder.withValue("thumb", business.thumb);
			articleBuilder.withValue("comid", business.comid);
			articleBuilder.withValue("url", business.url);
			articleBuilder.withValue("lei", "zhanluezx");
			articleBuilder.withValue("club_id",business.id);
			articleBuilder.withValue("listorder",business.listorder);
			if (b) {
				articleBuilder.withValue("istop","1");
			} else {
				articleBuilder.withValue("istop","0");
			}	
			batch.add(articleBuilder.build());

		}
		return batch;
	}
	
	/**
	 * Same as the three-argument overload but tags rows with lei "zixunanli", writes sharepic, and
	 * sets neither istop nor listorder.
	 */
	public ArrayList<ContentProviderOperation> parse2Insert(ArrayList<ContentProviderOperation> batch, List<KSJClub.Club> newsList) {
		for (KSJClub.Club business : newsList) {

			ContentProviderOperation.Builder articleBuilder = ContentProviderOperation.newInsert(
					KSJContract.Club.CONTENT_URI);

			articleBuilder.withValue("catid", business.catid);
			articleBuilder.withValue("inputtime", business.inputtime);
			articleBuilder.withValue("description", business.description);
			articleBuilder.withValue("hit", business.hit);
			articleBuilder.withValue("title", business.title);
			articleBuilder.withValue("thumb", business.thumb);
			articleBuilder.withValue("url", business.url);
			articleBuilder.withValue("sharepic", business.sharepic);
			articleBuilder.withValue("comid", business.comid);
			articleBuilder.withValue("club_id", business.id);
			articleBuilder.withValue("lei", "zixunanli");
			batch.add(articleBuilder.build());
		}
		return batch;
	}
	
	/**
	 * Holds one list row's views; its constructor fills them through ButterKnife.inject.
	 */
	class ViewHolder {
		@InjectView(R.id.club_zixun_time)
		TextView time;
		
		@InjectView(R.id.zixun_photo)
		ImageView photo;
		
		@InjectView(R.id.zixun_name)
		TextView itemName;
		
	    ViewHolder(View view) {
	    	ButterKnife.inject(this, view);
	    }
	}
}

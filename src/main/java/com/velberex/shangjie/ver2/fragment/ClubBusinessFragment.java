/*
 * Shows Club rows from a content provider, filtered by comid, under a header that shows one
 * featured item. onViewCreated inflates the header and requests "zhaoshangzx" data. success takes
 * the first item whose listorder is "1", fills the header, stores that item's id in comid, and
 * replaces the provider's "zhaoshangzx" rows on a background thread. loadingNetworkData does the
 * same for "zixunanli" rows. The CursorLoader reads rows whose comid column equals the field, and
 * bindItemView and onItemClick read its columns by position.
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
import com.velberex.shangjie.ver2.clubactivity.ZiXunYDDetilActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ClubBusinessFragment extends BaseListFragment<KSJClub> {
	private static final String TAG = LogUtils.makeLogTag("SubRecommendFragment");
	/**
	 * Starts as "1" and is replaced in success. onCreateLoader reads it whenever the loader is
	 * created or restarted, for example by refreshData.
	 */
	public String comid ="1";
	
	

	/**
	 * Passes the Club content URI, loader id 286 and hasLoadMore false as the fragment's
	 * arguments.
	 */
	public ClubBusinessFragment() {
		Bundle argu = new Bundle();
		argu.putParcelable("uri", KSJContract.Club.CONTENT_URI);
		argu.putInt("loaderId", 286);
		argu.putBoolean("hasLoadMore", false);
		setArguments(argu);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The header flag and view are assigned before super.onViewCreated is called.
		mHasHeader = true;
		
		mHeaderView = getLayoutInflater(null).inflate(R.layout.clubbusiness_list_header, null);
		// Requests page 1 of "zhaoshangzx" data, passing this fragment as the third argument.
		KSJRestClient2.newInstance(mContext).executeClubInformation("zhaoshangzx",1,this);
		
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Filters on comid with no sort order, so rows come back in the provider's default order.
		CursorLoader mloader = new CursorLoader(
				mContext,
				KSJContract.Club.CONTENT_URI,
				KSJDatabaseSQL.ClubQuery.PROJECTION,
				"comid = ? ",
				new String[]{comid},
				null
				);
		return mloader;
	}
	@Override
	public void success(Response response, final KSJClub ksjMyMagazine) {
		// A code of 1 counts as success; any other code only closes the footer and the refresh.
		if(ksjMyMagazine.code == 1){
			if(ksjMyMagazine.data.content!=null){
				if(!ksjMyMagazine.data.content.isEmpty()){
					
					// Twenty or more items show the load-more footer; fewer show the no-more-data
					// footer.
					if(ksjMyMagazine.data.content.size()>=20){
						footerLoadingMoreDate();
					}else{
						footerNoMoreData();
					}
					//更新加载栏目数据
					for (int i = 0; i < ksjMyMagazine.data.content.size(); i++) {
						if(ksjMyMagazine.data.content.get(i).listorder.equals("1")){
							comid =ksjMyMagazine.data.content.get(i).id;
							   ImageView top = (ImageView)mHeaderView.findViewById(R.id.top);
							   TextView top1= (TextView)mHeaderView.findViewById(R.id.zhifan_number);
							   top1.setText(ksjMyMagazine.data.content.get(i).count);
											String imgUrl = ksjMyMagazine.data.content.get(i).thumb;
											KSJPicasso.with(getActivity()).load(imgUrl)
													 .placeholder(R.drawable.right_menu_account_avatar_default)
													 .error(R.drawable.right_menu_account_avatar_default)
													 .into(top);
							break;
						}
					}
				
					
					// The provider writes run off the main thread. Deleting the old "zhaoshangzx"
					// rows first keeps repeated responses from piling up duplicates.
					Thread t = new Thread(new Runnable() {

						@Override
						public void run() {
							try {

								ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
								ContentResolver resolver = mContext.getContentResolver();

								resolver.delete(KSJContract.Club.CONTENT_URI, "lei = ? ", new String[]{"zhaoshangzx"});
								// The three-argument parse2Insert is used with isTop false, so
								// every row gets istop "0".
								parse2Insert(batch, ksjMyMagazine.data.content, false);

								if(!batch.isEmpty()){
									// applyBatch sends the operations to the provider registered
									// under this authority; an empty batch is skipped.
									resolver.applyBatch("com.velberex.shangjie", batch);
								}
							} catch (Exception e) {
							}
						}
					});
					t.start();
				}

			} // end if(ksjMyMagazine.data.content!=null)data
			// Runs for every code-1 response, after the block above.
			footerNoMoreData();
			refreshComplete();
		}else{
			footerNoMoreData();
			refreshComplete();
		}// end if(ksjMyMagazine.code == 1) code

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
	public void onStart() {
		super.onStart();
	}


	
	@Override
	public void loadingNetworkData(int currentLoadMorePage) {
		KSJRestClient2.newInstance(getActivity()).executeZXanli("zixunanli", new Callback<KSJClub>() {
			@Override
			public void success(final KSJClub t, Response response) {
				// Needs both code 1 and non-null content. Otherwise it calls refreshComplete and
				// then footerLoadingMoreDate.
				if(t.code == 1 && t.data.content!=null){
					if(t.data.content.size()>=20){
						footerLoadingMoreDate();
					}else{
						footerNoMoreData();
					}

					Thread t2 = new Thread(new Runnable(){
						@Override
						public void run() {
							try {
								ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
								ContentResolver resolver = mContext.getContentResolver();
								// These rows get their comid from each item in the second
								// parse2Insert, so they appear in this list only when that comid
								// matches the field.
								resolver.delete(KSJContract.Club.CONTENT_URI,  "lei = ? ", new String[]{"zixunanli"});
								
								parse2Insert(batch, t.data.content);

								if(!batch.isEmpty()){
									resolver.applyBatch("com.velberex.shangjie", batch);
								}
							} catch (Exception e) {
							}
						}
					});
					t2.start();
					// Called on the calling thread right after t2 starts, without waiting for the
					// provider writes.
					refreshComplete();
				}else{
					refreshComplete();
					footerLoadingMoreDate();
				}
			}
			
			@Override
			public void failure(RetrofitError error) {
				// Routes errors to the fragment's own failure handler.
				ClubBusinessFragment.this.failure(error);
			}
		});
	}

	@Override
	public View newItemView(Context context, Cursor cursor, ViewGroup parent) {
		View v = getLayoutInflater(null).inflate(R.layout.club_luntan_zixun,null);
		return v;
	}

	@Override
	public void bindItemView(View view, Context context, Cursor cursor) {
		// The holder is cached in the view's tag, so the ButterKnife lookup runs once per row
		// view.
		ViewHolder holder = (ViewHolder) view.getTag();
		if(holder == null){
			holder = new ViewHolder(view);
			view.setTag(holder);
		}
		// Columns are read by position, so they follow the order of
		// KSJDatabaseSQL.ClubQuery.PROJECTION. Any change there must be mirrored here and in
		// onItemClick.
		holder.itemName.setText(cursor.getString(2));
		
		// Appends "000" before formatting, turning "1500000000" into "1500000000000", which scales
		// the stored value by 1000. The two leading spaces indent the shown text.
		String starttime = Gsontime.getTime(cursor.getString(6)+"000");
		holder.time.setText("  "+starttime);
		
		holder.photo.setScaleType(ImageView.ScaleType.FIT_XY);
		// No image load starts unless NetworkUtils.canDownLoadImage allows it and the URL is
		// non-empty.
		if(NetworkUtils.canDownLoadImage(context)){
			String imgUrl = cursor.getString(4);
			if(NullUtils.isNotEmpty(imgUrl)){
				KSJPicasso.with(mContext).load(imgUrl)
						 .placeholder(R.drawable.right_menu_account_avatar_default)
						 .error(R.drawable.right_menu_account_avatar_default)
						 .into(holder.photo);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracts 2 from the list position to get the cursor row, so a tap at position 2 opens
		// row 0. The count check skips positions past the last row.
		Cursor mcursor = (Cursor) getAdapter().getItem(position-2);
		if(mcursor.getCount() > position -2){
			mcursor.moveToPosition(position-2);
			Intent mintent = new Intent(getActivity(), ZiXunYDDetilActivity.class);
			// Passes columns 2, 7 and 1 as the title, catid and id extras.
			mintent.putExtra("title", mcursor.getString(2));
			mintent.putExtra("catid", mcursor.getString(7));
			mintent.putExtra("id", mcursor.getString(1));
			startActivity(mintent);
		}
	}

	/**
	 * The fields are package-private so the injector in the same package can assign them.
	 */
	class ViewHolder{
		@InjectView(R.id.club_zixun_time)
		TextView time;
		@InjectView(R.id.zixun_name)
		TextView itemName;
		@InjectView(R.id.zixun_photo)
		ImageView photo;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	public void refreshData(boolean subtractMode) {
		 // Restarts the loader under the base class's id, so onCreateLoader runs again and picks
		 // up the current comid.
		 getLoaderManager().restartLoader(getmLoaderId(), null, this);
	}
	
	/**
	 * Appends one insert per item to batch and returns that same list. Every row gets lei
	 * "zhaoshangzx", listorder, and istop "1" or "0" from isTop. An empty list adds nothing.
	 */
	public ArrayList<ContentProviderOperation> parse2Insert(ArrayList<ContentProviderOperation> batch, List<KSJClub.Club> newsList, boolean isTop){
		for(KSJClub.Club news : newsList){
			ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(KSJContract.Club.CONTENT_URI);
			builder.withValue("catid", news.catid);
			builder.withValue("club_id", news.id);
			builder.withValue("inputtime", news.inputtime);
			builder.withValue("description", news.description);
			builder.withValue("hit", news.hit);
			builder.withValue("title", news.title);
			builder.withValue("thumb", news.thumb);
			builder.withValue("listorder", news.listorder);
			builder.withValue("url", news.url);
			builder.withValue("lei", "zhaoshangzx");
			if (isTop) {
				builder.withValue("istop", "1");
			} else {
				builder.withValue("istop", "0");
			}
			batch.add(builder.build());
		}
		return batch;
	}

	
	/**
	 * Like the three-argument form, but it writes comid and sharepic, leaves out listorder and
	 * istop, and tags rows with lei "zixunanli".
	 */
	public ArrayList<ContentProviderOperation> parse2Insert(ArrayList<ContentProviderOperation> batch, List<KSJClub.Club> newsList){
		for(KSJClub.Club news : newsList){
			ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(KSJContract.Club.CONTENT_URI);
			builder.withValue("catid", news.catid);
			builder.withValue("inputtime", news.inputtime);
			builder.withValue("description", news.description);
			builder.withValue("hit", news.hit);
			builder.withValue("title", news.title);
			builder.withValue("thumb", news.thumb);
			builder.withValue("url", news.url);
			builder.withValue("comid", news.comid);
			builder.withValue("club_id", news.id);
			builder.withValue("lei", "zixunanli");
			builder.withValue("sharepic", news.sharepic);
			batch.add(builder.build());
		}
		return batch;
	}
	
}

/*
 * Lists club entries whose lei column is "chuangtou". loadingNetworkData asks KSJRestClient2 for a
 * page using the slug from the launching Intent. success writes the returned items into the club
 * content provider on a background thread. A CursorLoader reads those same rows back, with a LIMIT
 * that grows with the current page, and feeds the list; each row is bound through ViewHolder. The
 * provider table is the state that connects the network path and the list. Tapping a row opens
 * CTDetilActivity with that row's columns as extras, after a group check.
 */
package com.velberex.shangjie.ver2;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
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
import com.velberex.shangjie.util.CircleTransform2;
import com.velberex.shangjie.util.Gsontime;
import app.util.NetworkUtils;
import com.velberex.shangjie.util.NullUtils;
import com.velberex.shangjie.ver2.clubactivity.CTDetilActivity;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class ChuangTouActivity extends BaseListActivity<KSJClub> implements  retrofit.Callback<KSJClub> {

	/**
	 * Read from the "slug" extra in onCreate and sent with every network request. It is null if
	 * the extra is absent.
	 */
	private String slug;

	Uri uri = KSJContract.Club.CONTENT_URI;
	/**
	 * Page size, used both by the loader's row limit and by the more-data test in success.
	 */
	protected int pageCount = 20;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slug = getIntent().getStringExtra("slug");
		setContentView(R.layout.mypay);
		setTitle("创投");
		// Must come after setContentView, because findViewById searches the layout that call
		// installs.
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mypay);

	}

	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
		// Loads every page read so far, not only the latest, because the sort-order argument
		// carries a LIMIT of page times pageCount. For example, page 3 gives "_id ASC LIMIT 0,60".
		// The lei = chuangtou filter matches the value parse2Insert writes.
		CursorLoader clog = new CursorLoader(this,uri, KSJDatabaseSQL.ClubQuery.PROJECTION, "lei = ?" , new String[]{"chuangtou"}, "_id ASC LIMIT 0," +  getCurrentPage() * pageCount);
		
		return clog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		// The list position is one ahead of the adapter position, so position - 1 indexes the
		// cursor. The item returned by the adapter is the shared cursor, which is then moved to
		// that row.
		Cursor cursor = (Cursor) getAdapter().getItem(position - 1);
		
		if (cursor.getCount() > position -1) {
			cursor.moveToPosition(position -1);
			// column 19: auth_type, column 20: groupids_view
			String auth = cursor.getString(19);
			String group = cursor.getString(20);
			ArrayList<String> groupids = getgroup(group);
			// If canread(auth) is true and groupids_view lists groups, access is restricted. A
			// signed-in user needs their account groupid in the list, and a signed-out user gets
			// in only when the list contains "8". In every other case the detail screen opens
			// directly.
			if (canread(auth)){
				if (groupids != null && groupids.size() > 0) {
					if (isSignIn()) {
						if (groupids.contains(getAccount().groupid)) {
							
							// The same six extras, copied from columns 2, 7, 1, 17, 20 and 19, are
							// built in all four branches. A new extra must be added to each
							// branch.
							Intent intent = new Intent(this, CTDetilActivity.class);
							intent.putExtra("title", cursor.getString(2));
							intent.putExtra("catid", cursor.getString(7));
							intent.putExtra("id", cursor.getString(1));
							intent.putExtra("status", cursor.getString(17));
							intent.putExtra("groupids_view", cursor.getString(20));
							intent.putExtra("auth_type", cursor.getString(19));
							startActivity(intent);
						} else {
							makeToast(R.string.cannot_read);
						}
					} else {
						if (groupids.contains("8")) {
							Intent intent = new Intent(this, CTDetilActivity.class);
							intent.putExtra("title", cursor.getString(2));
							intent.putExtra("catid", cursor.getString(7));
							intent.putExtra("id", cursor.getString(1));
							intent.putExtra("status", cursor.getString(17));
							intent.putExtra("groupids_view", cursor.getString(20));
							intent.putExtra("auth_type", cursor.getString(19));
							startActivity(intent);
						} else {
							makeToast(R.string.cannot_read);
						}
					}
					
				} else {
					Intent intent = new Intent(this, CTDetilActivity.class);
					intent.putExtra("title", cursor.getString(2));
					intent.putExtra("catid", cursor.getString(7));
					intent.putExtra("id", cursor.getString(1));
					intent.putExtra("status", cursor.getString(17));
					intent.putExtra("groupids_view", cursor.getString(20));
					intent.putExtra("auth_type", cursor.getString(19));
					startActivity(intent);
				}
				
			} else {
				Intent intent = new Intent(this, CTDetilActivity.class);
				intent.putExtra("title", cursor.getString(2));
				intent.putExtra("catid", cursor.getString(7));
				intent.putExtra("id", cursor.getString(1));
				intent.putExtra("status", cursor.getString(17));
				intent.putExtra("groupids_view", cursor.getString(20));
				intent.putExtra("auth_type", cursor.getString(19));
				startActivity(intent);
			}
			
		}
	
	}

	@Override
	public Drawable getListViewDivider() {
		return getResources().getDrawable(R.drawable.information_divider);
	}

	
	@Override
	public void loadingNetworkData(int page) {
		// Sends getCurrentPage() together with the slug. The reply arrives in success.
		KSJRestClient2.newInstance(this).executeClubInformation(slug, getCurrentPage(), this);
	}

	
	@Override
	public View newItemView(Context context, Cursor cursor, ViewGroup parent) {
		// The row is inflated with a null root, so the layout_ attributes on the root of
		// club_chuangtou_item are not applied. bindItemView attaches the holder later.
		return getLayoutInflater().inflate(R.layout.club_chuangtou_item, null);
	}

	/**
	 * Cached on the row through setTag, so the view lookups happen once per row view instead of on
	 * every bind.
	 */
	class ViewHolder {
		@InjectView(R.id.luntan_zhuangtai) ImageView zhuangtai;
		@InjectView(R.id.luntan_des) TextView des;
		@InjectView(R.id.luntan_photo) ImageView photo;
		@InjectView(R.id.luntan_time) TextView time;
		@InjectView(R.id.luntan_diqu) TextView diqu;
		@InjectView(R.id.luntan_xingye) TextView hangye;
		@InjectView(R.id.luntan_name) TextView name;
		
		ViewHolder(View view) {
			ButterKnife.inject(this,view);
		}
	}

	@Override
	public void bindItemView(View view, Context context, Cursor cursor) {
		// A recycled row already carries its holder. A fresh row gets one built and tagged here.
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder(view);
			view.setTag(holder);
		}
		

		holder.name.setText(cursor.getString(2));
		
		// stored time is in seconds, Gsontime expects milliseconds
		String starttime= cursor.getString(6) + "000";
		String ctime = Gsontime.getTime(starttime);
		holder.time.setText(ctime);
		
		holder.diqu.setText(cursor.getString(12));
		
		// Cancels any pending load for this ImageView before resetting it. This stops a slow
		// download for the row's previous item from landing on the recycled view.
		KSJPicasso.with(this).cancelRequest(holder.photo);
		holder.photo.setScaleType(ImageView.ScaleType.CENTER);
		holder.photo.setImageResource(R.drawable.list_item_default_img);
		// When image downloading is not allowed, the placeholder set above stays in place.
		if (NetworkUtils.canDownLoadImage(context)) {
			String thumbUrl = cursor.getString(4);

			if (NullUtils.isNotEmpty(thumbUrl)) {
				holder.photo.setScaleType(ImageView.ScaleType.CENTER);
				KSJPicasso.with(this).load(thumbUrl)
						.placeholder(R.drawable.list_item_default_img)
						.error(R.drawable.list_item_default_img)
						.transform(new CircleTransform2())
						.into(holder.photo, new com.squareup.picasso.Callback() {

							@Override
							public void onSuccess() {
								// Reads the holder from the row's tag when the load completes.
								// FIT_XY stretches the circle-cropped bitmap to fill the view,
								// while onError keeps the placeholder centered.
								ImageView img = ((ViewHolder) view.getTag()).photo;
								img.setScaleType(ImageView.ScaleType.FIT_XY);
							}

							@Override
							public void onError() {
								ImageView img = ((ViewHolder) view.getTag()).photo;
								img.setScaleType(ImageView.ScaleType.CENTER);
							}
						});
			}
		} 

		holder.des.setText(cursor.getString(8));
		holder.hangye.setText("所属行业:  " + cursor.getString(15));
		
		// A column 17 value of "1" shows the rongzi_ing2x badge, and any other value shows end2x.
		// A null value throws NullPointerException.
		if (cursor.getString(17).equals("1")) {
			holder.zhuangtai.setImageResource(R.drawable.rongzi_ing2x);
		} else {
			holder.zhuangtai.setImageResource(R.drawable.end2x);
		}
	}
	
	@Override
	public void onStart() {
		// Restarting the loader on each start re-runs the query, so rows written while the
		// activity was stopped appear.
		getLoaderManager().restartLoader(getmLoaderId(), null, this);

		super.onStart();
	}

	@Override
	public void success(Response arg0, KSJClub kSJclub) {
		// Only code 1 is processed. Any other code, or an empty or null content list, ends the
		// refresh and marks no more data.
		if (kSJclub.code == 1) {
			if (kSJclub.data.content == null || kSJclub.data.content.isEmpty()) {
				refreshComplete();
				footerNoMoreData();
			} else {
				// A full page of 20 or more items means more may follow, so the footer offers to
				// load more. A shorter page marks the end.
				if (kSJclub.data.content.size() >= pageCount) 
					footerLoadingMoreDate();
				else footerNoMoreData();
				
				// The provider writes run on a new thread so the UI thread is not blocked by the
				// delete and the batch.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						
						ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
						parse2Insert(batch, kSJclub.data.content, false);
						ContentResolver resolver = getContentResolver();
						try {
							// On page 1 the old chuangtou rows are deleted first, so a refresh
							// replaces the list instead of adding to it. Later pages only append.
							// Any exception from either call is only printed.
							if (getCurrentPage() == 1)
								resolver.delete(KSJContract.Club.CONTENT_URI, "lei = ? ", new String[]{"chuangtou"} );
							// applyBatch needs the authority of the provider behind
							// KSJContract.Club.CONTENT_URI.
							resolver.applyBatch("com.velberex.shangjie", batch);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				}).start();
			}
		} else  {
			refreshComplete();
			footerNoMoreData();
		}
		
	}

	
	/**
	 * Appends one insert per club to the caller's batch and returns that same list. Every row gets
	 * lei "chuangtou" and istop "0" so the loader's filter finds it, and the club's id goes into
	 * club_id.
	 */
	public ArrayList<ContentProviderOperation> parse2Insert(ArrayList<ContentProviderOperation> batch,
			List<KSJClub.Club> newsList, boolean isHeader) {

		for (KSJClub.Club business : newsList) {
			final ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(KSJContract.Club.CONTENT_URI);
				
			builder.withValue("catid", business.catid);
			builder.withValue("inputtime", business.inputtime);
			builder.withValue("description", business.description);
			builder.withValue("hit", business.hit);
			builder.withValue("title", business.title);
			builder.withValue("club_id", business.id);
			builder.withValue("islink", business.islink);
			builder.withValue("listorder"  , business.listorder);
			builder.withValue("thumb", business.thumb);
			builder.withValue("url", business.url);
			builder.withValue("area", business.area);
			builder.withValue("number", business.number);
			builder.withValue("istop", "0");
			builder.withValue("lei", "chuangtou");
			builder.withValue("auth_type", business.auth_type);
			builder.withValue("groupids_view", business.groupids_view);
			builder.withValue("typeid", business.typeid);
			builder.withValue("financingstatus", business.financingstatus);
			builder.withValue("sharepic", business.sharepic);
			batch.add(builder.build());

		}

		return batch;
	}

	
	
}

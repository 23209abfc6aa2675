/*
 * Shows a pull-to-refresh list of videos with thumbnail, title, time and two labels. The video
 * request is sent from onViewCreated, on each pull-to-refresh and on each onResume. Each reply
 * with code 1 replaces the shared list and auth and attaches a new VisitAdapter. A row tap opens
 * the video, by catid and id, if it is free or auth is "1". Otherwise auth picks sign-in, an
 * upgrade dialog or an expiry toast. Every request failure shows a network toast.
 */
package com.velberex.shangjie.ver2.clubfragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJVideo;
import com.velberex.shangjie.network.KSJPicasso;
import com.velberex.shangjie.network.KSJRestClient2;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.util.Gsontime;
import com.velberex.shangjie.ver2.VideoActivity;
import com.velberex.shangjie.ver2.clubactivity.UpVip7Activity;
import com.velberex.shangjie.ver2.fragment.BaseFragment;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshBase;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ViFragment extends BaseFragment {
	private PullToRefreshListView listView;
	private List<KSJVideo.Video> list = new ArrayList<KSJVideo.Video>();
	private VisitAdapter adapter;
	/**
	 * Starts null and is set only by a successful reply. It is read only when a tapped video is
	 * not free.
	 */
	private String auth;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.white_list, null);
		return view;

	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (PullToRefreshListView) view.findViewById(R.id.mypay);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// On failure this path shows the network toast and still stops the refresh
				// spinner.
				KSJRestClient2.newInstance(getActivity()).executeVideo(
						mContext.getAccountToken(), new Callback<KSJVideo>() {

							@Override
							public void failure(RetrofitError error) {
								makeToast("网络不给力");
								listView.onRefreshComplete();
							}

							@Override
							public void success(KSJVideo result, Response response) {
								if (result.code == 1) {
									list = result.data.content;
									auth = result.data.auth;
									adapter = new VisitAdapter();
									listView.setAdapter(adapter);
									adapter.notifyDataSetChanged();
								}
								// Reached for every reply code, so the spinner stops even when the
								// list is left unchanged.
								listView.onRefreshComplete();
							}
						});
			}
		});
		// This is the initial load. Unlike the refresh path, it has no spinner to stop.
		KSJRestClient2.newInstance(getActivity()).executeVideo(
				mContext.getAccountToken(), new Callback<KSJVideo>() {

					@Override
					public void failure(RetrofitError error) {
						makeToast("网络不给力");
					}

					@Override
					public void success(KSJVideo result, Response response) {
						if (result.code == 1) {
							list = result.data.content;
							auth = result.data.auth;
							adapter = new VisitAdapter();
							listView.setAdapter(adapter);

						}
					}
				});

		// positions are shifted by one for the pull-to-refresh header
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Tapping the first video row gives position 1, which reads list.get(0).
				if (list.get(position - 1).is_free.equals("1")) {
					Intent intent = new Intent(getActivity(),
							VideoActivity.class);
					intent.putExtra("catid", list.get(position - 1).catid);
					intent.putExtra("id", list.get(position - 1).id);
					startActivity(intent);
				} else if (auth.equals("1")) {
					Intent intent = new Intent(getActivity(),
							VideoActivity.class);
					intent.putExtra("catid", list.get(position - 1).catid);
					intent.putExtra("id", list.get(position - 1).id);
					startActivity(intent);
				} else if (auth.equals("300")) {
					Intent intent = new Intent(getActivity(),
							SignInActivity.class);
					startActivity(intent);
				} else if (auth.equals("400")) {
					// In this dialog, "next" only closes it, while "up" closes it and then opens
					// the upgrade screen.
					final Dialog dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					View view2 = getLayoutInflater(null).inflate(
							R.layout.nc_dialog, null);
					TextView next = (TextView) view2
							.findViewById(R.id.nc_dialog_tx_next);
					TextView up = (TextView) view2
							.findViewById(R.id.nc_dialog_tx_up);
					next.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();

						}
					});
					up.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							Intent intent = new Intent(getActivity(),
									UpVip7Activity.class);
							startActivity(intent);
						}
					});

					dialog.setContentView(view2);
					dialog.show();
				} else if (auth.equals("401")) {
					// Any other auth value leaves the tap with no effect.
					makeToast("会员已过期");
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads each time the fragment comes back to the foreground. On first display this
		// follows the onViewCreated request, so whichever reply arrives last sets list and auth.
		KSJRestClient2.newInstance(getActivity()).executeVideo(
				mContext.getAccountToken(), new Callback<KSJVideo>() {

					@Override
					public void failure(RetrofitError error) {
						makeToast("网络不给力");
					}

					@Override
					public void success(KSJVideo result, Response response) {
						if (result.code == 1) {
							// A new adapter is attached so the list shows the new list and auth
							// at once.
							list = result.data.content;
							auth = result.data.auth;
							adapter = new VisitAdapter();
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();

						}
					}
				});
	}

	/**
	 * Builds one row per video and recycles rows through the ViewHolder stored in each view's tag.
	 */
	class VisitAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the video, so callers must read list
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater(null).inflate(
						R.layout.fragment_club_visit, null);
				holder.title = (TextView) convertView
						.findViewById(R.id.club_visit_tx_title);
				holder.time = (TextView) convertView
						.findViewById(R.id.club_visit_tx_time);
				holder.vip = (TextView) convertView
						.findViewById(R.id.club_visit_tx_huiyuan);
				holder.special = (TextView) convertView
						.findViewById(R.id.club_visit_tx_dubo);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.club_visit_ima);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// An empty thumb starts no load, so the row's image is cleared instead.
			if (!TextUtils.isEmpty(list.get(position).thumb)) {
				KSJPicasso.with(getActivity()).load(list.get(position).thumb)
						.into(holder.imageView);
			} else {
				holder.imageView.setImageDrawable(null);
			}
			holder.title.setText(list.get(position).title);
			// Appending "000" to the stamp's text multiplies it by 1000 before Gsontime.getTime
			// formats it. For example, 1500000000 becomes 1500000000000.
			String time = list.get(position).inputtime + "000";
			holder.time.setText(Gsontime.getTime(time));
			// The membership and special labels are shown exactly as the server sends them.
			holder.vip.setText(list.get(position).groupids_view);
			holder.special.setText(list.get(position).only);
			return convertView;
		}

		/**
		 * Caches the five child lookups so a recycled row skips findViewById.
		 */
		class ViewHolder {
			TextView title;
			TextView time;
			TextView special;
			TextView vip;
			ImageView imageView;
		}
	}
}

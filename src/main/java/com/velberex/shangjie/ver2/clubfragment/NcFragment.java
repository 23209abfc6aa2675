/*
 * Shows weekly items as a pull-to-refresh list whose single row holds a grid of cards. The weekly
 * request is sent from onViewCreated, on each pull-to-refresh and on each onResume. Each reply
 * with code 1 replaces the shared weeks list and auth string and attaches a fresh NcListAapter.
 * Tapping a card opens its detail page if the item is free or auth is "1". Otherwise auth picks
 * sign-in, an upgrade dialog or an expiry toast. Only the first load can add the tip banner as a
 * list header.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJWeek;
import com.velberex.shangjie.network.KSJPicasso;
import com.velberex.shangjie.network.KSJRestClient2;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.util.UIUtils;
import com.velberex.shangjie.ver2.NcDetalActivity;
import com.velberex.shangjie.ver2.clubactivity.UpVip7Activity;
import com.velberex.shangjie.ver2.fragment.BaseFragment;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshBase;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NcFragment extends BaseFragment {
	private PullToRefreshListView listView;
	/**
	 * Replaced, not refilled, by each successful reply. Both adapters read it when they draw a
	 * cell or handle a tap, so they always see the latest list.
	 */
	private List<KSJWeek.Week> weeks = new ArrayList<KSJWeek.Week>();
	private NcListAapter listAapter;
	private NcAdapter adapter;
	/**
	 * Starts as "ksj", which matches none of the codes checked on a tap. A non-free card tapped
	 * before any reply arrives therefore does nothing.
	 */
	private String auth = "ksj";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_nc, null);
		return view;

	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (PullToRefreshListView) view.findViewById(R.id.mshop);
		// The pull-to-refresh path calls onRefreshComplete on both failure and success, so the
		// spinner stops whatever the outcome.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				KSJRestClient2.newInstance(getActivity()).executeWeekly(
						mContext.getAccountToken(), new Callback<KSJWeek>() {

							@Override
							public void failure(RetrofitError error) {
								listView.onRefreshComplete();

							}

							@Override
							public void success(KSJWeek result, Response response) {
								// Any other code keeps the old weeks and auth, but still ends the
								// refresh below.
								if (result.code == 1) {
									weeks = result.data.content;
									listAapter = new NcListAapter();
									listView.setAdapter(listAapter);
									listAapter.notifyDataSetChanged();
									auth = result.data.auth;
								}
								listView.onRefreshComplete();
							}
						});
			}
		});
		// This is the initial load. A failure is silently ignored, so the list stays empty until a
		// refresh or resume succeeds.
		KSJRestClient2.newInstance(getActivity()).executeWeekly(
				mContext.getAccountToken(), new Callback<KSJWeek>() {

					@Override
					public void failure(RetrofitError error) {

					}

					@Override
					public void success(KSJWeek result, Response response) {
						if (result.code == 1) {
							weeks = result.data.content;
							listAapter = new NcListAapter();
							listView.setAdapter(listAapter);

							// The header is added only on this first load, so refreshes and
							// resumes never stack a second banner.
							if (result.data.free.equals("1")) {
								listView.getRefreshableView().addHeaderView(
										getHeadView());
							}

							auth = result.data.auth;
						}
					}
				});
	}

	/**
	 * Inflates the banner layout and fixes the image height at 79 dp, converted to pixels by
	 * UIUtils.dip2px so it has the same physical size on any screen density.
	 */
	public View getHeadView() {
		View view = getLayoutInflater(null).inflate(
				R.layout.livefragment_top, null);
		ImageView ima = (ImageView) view.findViewById(R.id.livefragment_top_ima);
		ima.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, UIUtils
						.dip2px(getActivity(), 79)));
		ima.setImageDrawable(getResources().getDrawable(R.drawable.nc_tishi));
		return view;
	}

	@Override
	public void onResume() {

		super.onResume();
		// Reloads each time the fragment comes back to the foreground. On first display this runs
		// right after the onViewCreated request, so two replies may arrive and the later one wins.
		KSJRestClient2.newInstance(getActivity()).executeWeekly(
				mContext.getAccountToken(), new Callback<KSJWeek>() {

					@Override
					public void failure(RetrofitError error) {

					}

					@Override
					public void success(KSJWeek result, Response response) {
						if (result.code == 1) {
							weeks = result.data.content;
							listAapter = new NcListAapter();
							listView.setAdapter(listAapter);
							auth = result.data.auth;
							listAapter.notifyDataSetChanged();
						}
					}
				});
	}

	/**
	 * Always reports exactly one row, even when weeks is empty. That row hosts a GridView, which
	 * shows every item through NcAdapter.
	 */
	class NcListAapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is never reused, so each call inflates a new row and attaches a new
			// NcAdapter to its grid.
			View view = getLayoutInflater(null).inflate(R.layout.club_nc_item,
					null);
			GridView gridView = (GridView) view
					.findViewById(R.id.club_nc_gridview);
			gridView.setAdapter(new NcAdapter());
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The position is the grid's own index, with no header in the grid, so it
					// indexes weeks directly.
					if (weeks.get(position).is_free.equals("1")) {
						Intent intent = new Intent(getActivity(),
								NcDetalActivity.class);
						intent.putExtra("url", weeks.get(position).url);
						intent.putExtra("title", weeks.get(position).title);
						startActivity(intent);

					} else if (auth.equals("1")) {
						Intent intent = new Intent(getActivity(),
								NcDetalActivity.class);
						intent.putExtra("url", weeks.get(position).url);
						intent.putExtra("title", weeks.get(position).title);
						startActivity(intent);
					} else if (auth.equals("300")) {
						Intent intent = new Intent(getActivity(),
								SignInActivity.class);
						startActivity(intent);
					} else if (auth.equals("400")) {
						// In this dialog, "next" only closes it, while "up" closes it and then
						// opens the upgrade screen.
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
						// Any auth value not checked above leaves a tap on a non-free card with no
						// effect.
						makeToast("会员已过期");
					}
				}
			});
			return view;

		}

	}

	/**
	 * Builds one grid cell per weeks entry and recycles cells through the ViewHolder stored in
	 * each view's tag.
	 */
	class NcAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return weeks.size();
		}

		@Override
		public Object getItem(int position) {
			return weeks.get(position);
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
						R.layout.club_nc_grid_item, null);
				holder.ima = (ImageView) convertView
						.findViewById(R.id.club_nc_ima);
				holder.title = (TextView) convertView
						.findViewById(R.id.club_nc_title);
				holder.isfree = (TextView) convertView
						.findViewById(R.id.club_nc_isfreetx);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText(weeks.get(position).title);
			// The marker shows only when is_free is exactly "0". Any other value hides it, and it
			// must be set both ways because recycled cells keep their previous state.
			if (weeks.get(position).is_free.equals("0")) {
				holder.isfree.setVisibility(View.VISIBLE);
			} else {
				holder.isfree.setVisibility(View.GONE);
			}
			// With an empty banner any pending load is cancelled and the recycled cell's image is
			// cleared.
			if (!TextUtils.isEmpty(weeks.get(position).banner)) {
				KSJPicasso.with(mContext).load(weeks.get(position).banner)
						.into(holder.ima);
			} else {
				KSJPicasso.with(mContext).cancelRequest(holder.ima);
				holder.ima.setImageDrawable(null);
			}
			return convertView;

		}

		/**
		 * Caches the three child lookups so a recycled cell skips findViewById.
		 */
		class ViewHolder {
			ImageView ima;
			TextView title;
			TextView isfree;

		}
	}
}

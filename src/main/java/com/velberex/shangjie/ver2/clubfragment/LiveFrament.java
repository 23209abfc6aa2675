/*
 * Shows a pull-to-refresh list of live sessions fetched from the server with executeZhibo, with an
 * optional top banner image added as a list header. The same request runs when the view is
 * created, on each pull-to-refresh and on every onResume, and each successful non-empty response
 * replaces the fragment's list field and installs a new LiveAdapter over it. LiveAdapter draws one
 * row per session, styled by its status, and wires two buttons that lead to sign-in, registration,
 * a live preview or player screen, or an IM tribe chat opened after an IM login. Row taps record
 * lastPosition, which onResume uses to restore the scroll position, and hastop decides how raw
 * ListView positions map back to list indices.
 */
package com.velberex.shangjie.ver2.clubfragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.velberex.shangjie.KSJZhibo;
import com.velberex.shangjie.KSJZhibo.Top;
import com.velberex.shangjie.KSJZhibo.Zhibo;
import com.velberex.shangjie.R;
import com.velberex.shangjie.network.KSJPicasso;
import com.velberex.shangjie.network.KSJRestClient2;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.util.CircleTransform;
import com.velberex.shangjie.util.Gsontime;
import com.velberex.shangjie.ver2.clubactivity.LiveBaomingActivity;
import com.velberex.shangjie.ver2.clubactivity.MediaPreviewActivity;
import com.velberex.shangjie.ver2.clubactivity.NEVideoPlayerActivity;
import com.velberex.shangjie.ver2.fragment.BaseFragment;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshBase;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LiveFrament extends BaseFragment {
	private PullToRefreshListView listView;
	/**
	 * Replaced wholesale by each successful non-empty load; the row click handler indexes into
	 * this field, while the adapter reads the reference it was built with.
	 */
	private List<Zhibo> list = new ArrayList<KSJZhibo.Zhibo>();
	private LiveAdapter adapter;
	private String tag = "livefragment";
	private String userid;
	/**
	 * Credential passed with userid to the IM login in the row's join button handler.
	 */
	private String password = "YOUR_IM_PASSWORD";
	private YWIMKit mIMKit;
	IYWLoginService loginService;
	private String top_pic;
	ProgressBar progressBar;
	/**
	 * Passed as the decode_type extra, and mediaType below as media_type, when a viewer opens the
	 * player screen.
	 */
	private String decodeType = "software";
	private String mediaType = "livestream";
	/**
	 * Starts true and is set only by the first load: true when a banner header was added, false
	 * when the response has no usable top picture. A response whose code isn't 1 leaves it
	 * unchanged.
	 */
	private boolean hastop = true;
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (PullToRefreshListView) view.findViewById(R.id.club_livefragment);
		progressBar = (ProgressBar) view.findViewById(R.id.livefragment_progress);
		KSJRestClient2.newInstance(getActivity()).executeZhibo("1",mContext.getAccountToken(),new Callback<KSJZhibo>() {

			@Override
			public void success(KSJZhibo result, Response arg1) {
				// Only code 1 is handled as data. An empty or missing content list keeps whatever
				// list and adapter are already shown, and the progress bar is hidden in every
				// success case.
				if (result.code==1) {
					if (result.data.content != null && result.data.content.size() > 0) {
						list = result.data.content;
						adapter = new LiveAdapter(list);
						listView.setAdapter(adapter);
					}
					if (result.data.top!=null && result.data.top.size() > 0 && !TextUtils.isEmpty(result.data.top.get(0).top_pic)) {
						hastop = true;
						// top_pic must be assigned before getHeadima runs, because getHeadima
						// reads this field rather than its Top argument and returns null when the
						// field is empty.
						top_pic = result.data.top.get(0).top_pic;
						// The banner header is added only here, on the first load, and not on
						// refresh or onResume.
						listView.getRefreshableView().addHeaderView(getHeadima(result.data.top.get(0)));
					}else{
						hastop = false;
					}
				}
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void failure(RetrofitError arg0) {
				makeToast("网络不给力");
				progressBar.setVisibility(View.GONE);
			}
		});
		
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Stores the raw position, header offset included, which onResume passes straight
				// to setSelection.
				lastPosition = position;
				// positions are shifted by the list headers (plus the top banner when present)
				if (hastop) {
					// With the banner present, position 2 maps to list item 0; without it,
					// position 1 maps to item 0. Smaller positions fall on headers and are
					// ignored.
					if (position-2>=0) {
						Intent intent = new Intent(getActivity(), LiveBaomingActivity.class);
						intent.putExtra("catid", list.get(position-2).catid);
						intent.putExtra("id", list.get(position-2).id);
						intent.putExtra("title", list.get(position-2).title);
						intent.putExtra("tribe_id", list.get(position-2).tribe_id);
						startActivity(intent);
					}
				} else {
					if (position-1>=0) {
						Intent intent = new Intent(getActivity(), LiveBaomingActivity.class);
						intent.putExtra("catid", list.get(position-1).catid);
						intent.putExtra("id", list.get(position-1).id);
						intent.putExtra("title", list.get(position-1).title);
						intent.putExtra("tribe_id", list.get(position-1).tribe_id);
						startActivity(intent);
					}
				}
			}
		});

		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> arg0) {
				KSJRestClient2.newInstance(getActivity()).executeZhibo("1",mContext.getAccountToken(),new Callback<KSJZhibo>() {

					@Override
					public void success(KSJZhibo result, Response arg1) {
						if (result.code==1) {
							if (result.data.content != null && result.data.content.size() > 0) {
								list = result.data.content;
								adapter = new LiveAdapter(list);
								adapter.notifyDataSetChanged();
								listView.setAdapter(adapter);
							}
						}
						// Called on success and on failure alike so the pull-to-refresh indicator
						// is always dismissed.
						listView.onRefreshComplete();
					}

					@Override
					public void failure(RetrofitError arg0) {
						listView.onRefreshComplete();
					}
				});

			}
		});

	}
	
	/**
	 * Adapter over a list reference passed in at construction. Each getView call binds one session
	 * row and creates fresh click listeners that capture that row's position.
	 */
	class LiveAdapter extends BaseAdapter{
		List<Zhibo> list = new ArrayList<KSJZhibo.Zhibo>();
		
		public LiveAdapter(List<Zhibo> list){
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		
		/**
		 * Points the adapter back at the fragment's current list field, which may have been
		 * swapped out since this adapter was built.
		 */
		public void setListDa(){
			list = LiveFrament.this.list;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView==null) {
				holder = new ViewHolder();
				// A ViewHolder is created only for newly inflated rows. Recycled rows reuse the
				// holder stored in the view tag, so every field set below must be reset on each
				// bind.
				convertView = getLayoutInflater(null).inflate(R.layout.livefragment_item, null);
				holder.ptoto = (ImageView) convertView.findViewById(R.id.livefragment_ima_userphoto);
				holder.state = (TextView) convertView.findViewById(R.id.livefragment_item_tx_state);
				holder.name = (TextView) convertView.findViewById(R.id.livefragment_tx_name);
				holder.title = (TextView) convertView.findViewById(R.id.livefragment_tx_title);
				holder.time = (TextView) convertView.findViewById(R.id.livefragment_tx_time);
				holder.number = (TextView) convertView.findViewById(R.id.livefragment_tx_number);
				holder.go = (TextView) convertView.findViewById(R.id.livefragment_tx_join);
				holder.watch = (TextView) convertView.findViewById(R.id.livefragment_tx_watch);
				holder.touxian = (TextView) convertView.findViewById(R.id.livefragment_tx_touxian);
				// Keeps the layout's default text colors so a recycled row can restore them for
				// the "register" state after being recolored for another state.
				holder.goColors = holder.go.getTextColors();
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// Clears any listener left by a recycled row, since only status "2" installs a new one
			// below.
			holder.watch.setOnClickListener(null);
			//按状态渲染
			if (list.get(position).status.equals("1")) {
				holder.state.setText("火热报名中");
				holder.state.setBackgroundColor(getResources().getColor(R.color.live_baoming));
				holder.watch.setTextColor(getResources().getColor(R.color.live_fragment_watch_red));
				holder.watch.setText("直播未开始");
				
			} else if (list.get(position).status.equals("2")) {
				holder.state.setText("正在直播中");
				holder.state.setBackgroundColor(getResources().getColor(R.color.live_live));
				holder.watch.setTextColor(getResources().getColor(R.color.live_fragment_watch_green));
				holder.watch.setText("看直播");
				holder.watch.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Watching requires sign-in. A registered anchor (is_apply and is_anchor
						// both "1") opens the preview screen with push_url at HD. A registered
						// viewer opens the player with http_pull_url. An unregistered user is sent
						// to registration.
						if(mContext.isSignIn()){
							if (list.get(position).is_apply.equals("1")) {
								if (list.get(position).is_anchor.equals("1")) {
									String push_url = list.get(position).push_url;
									Intent intent = new Intent(getActivity(), MediaPreviewActivity.class);
									intent.putExtra("mediaPath", push_url);
									intent.putExtra("videoResolution", "HD");
									startActivity(intent);
								} else {
									String pull_url = list.get(position).http_pull_url;
									Intent intent = new Intent(getActivity(),
											NEVideoPlayerActivity.class);
									intent.putExtra("media_type", mediaType);
									intent.putExtra("name", list.get(position).title);
									intent.putExtra("decode_type", decodeType);
									intent.putExtra("videoPath", pull_url);
									startActivity(intent);
								}
							} else {
								Intent intent = new Intent(getActivity(), LiveBaomingActivity.class);
								intent.putExtra("catid", list.get(position).catid);
								intent.putExtra("id", list.get(position).id);
								intent.putExtra("title", list.get(position).title);
								intent.putExtra("tribe_id", list.get(position).tribe_id);
								startActivity(intent);
							}
						}else {
							Intent intent = new Intent(getActivity(),SignInActivity.class);
							startActivity(intent);
						}
					}
				});

			} else if (list.get(position).status.equals("3")) {
				holder.state.setText("直播已结束");
				holder.state.setBackgroundColor(getResources().getColor(R.color.live_end));
				holder.watch.setTextColor(getResources().getColor(R.color.live_fragment_watch_gray));
				holder.watch.setText("已结束");
				
			}
			holder.name.setText(list.get(position).lecturer);
			holder.title.setText(list.get(position).title);
			// Appends three zeros to the starttime string before formatting, so a starttime of
			// 1500000000 is passed as "1500000000000".
			String time = Gsontime.getDeTime(list.get(position).starttime+"000");
			holder.time.setText(time);
			holder.number.setText(list.get(position).count+"人参与");
			if (!TextUtils.isEmpty(list.get(position).thumb)) {
				// Rows with an empty thumb keep whatever image the recycled view already shows.
				KSJPicasso.with(getActivity()).load(list.get(position).thumb).transform(new CircleTransform())
				.into(holder.ptoto);
			}

			// Registration is checked before status, so a registered user sees the chat label even
			// on an ended session. Only unregistered, not-ended rows get the default colors back.
			if (list.get(position).is_apply.equals("1")) {
				holder.go.setTextColor(getResources().getColor(R.color.video_black));
				holder.go.setText("在线互动");
			}else if (list.get(position).status.equals("3")) {
				holder.go.setTextColor(getResources().getColor(R.color.live_fragment_watch_gray));
				holder.go.setText("报名已结束");
			}else{
				holder.go.setTextColor(holder.goColors);
				holder.go.setText("我要报名");
			}
			
			holder.touxian.setText(list.get(position).description);
			
			holder.go.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					//已经报名就直接返回讨论组
					if (list.get(position).is_apply.equals("1")) {
						 if(mContext.isSignIn()){
							 userid = "ksj_"+mContext.getAccountId();
							 mIMKit = YWAPI.getIMKitInstance(userid, "YOUR_APP_KEY");
						     loginService = mIMKit.getLoginService();
						     YWLoginParam loginParam = YWLoginParam.createLoginParam(userid,password);
						     loginService.login(loginParam, new IWxCallback() {

								@Override
								public void onSuccess(Object... arg0) {
									Log.e(tag, list.get(position).tribe_id + "userid="+userid);
									// tribe_id must be a numeric string, since Long.parseLong
									// throws on anything else.
									Intent intent = mIMKit.getTribeChattingActivityIntent(Long.parseLong(list.get(position).tribe_id));
									startActivity(intent);
								}

								@Override
								public void onProgress(int arg0) {

								}

								@Override
								public void onError(int arg0, String arg1) {
									// A login error is only logged, so the user stays on this
									// list.
									Log.e(tag, arg1);
								}
							});
						 }else{
							 Intent intent = new Intent(getActivity(), SignInActivity.class);
								startActivity(intent);
						 }
					}else{
						Intent intent = new Intent(getActivity(), LiveBaomingActivity.class);
						intent.putExtra("catid", list.get(position).catid);
						intent.putExtra("id", list.get(position).id);
						intent.putExtra("title", list.get(position).title);
						intent.putExtra("tribe_id", list.get(position).tribe_id);
						startActivity(intent);
					}
				}
			});
			
			return convertView;
		}
		
		/**
		 * Caches a row's child views and the join button's original colors so they are looked up
		 * once per inflated row.
		 */
		class ViewHolder{
			TextView state;
			TextView name;
			TextView title;
			TextView time;
			TextView number;
			TextView go;
			TextView watch;
			TextView touxian;
			ImageView ptoto;
			ColorStateList goColors;
		}
		
	}
	
	/**
	 * Raw ListView position of the last row tap; it stays 0 until a row is tapped.
	 */
	int lastPosition;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.club_livefragment, null);
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refetches on every resume, for example after returning from registration, and on success
		// scrolls back to the last tapped position. A failure leaves the current list as it is.
		KSJRestClient2.newInstance(getActivity()).executeZhibo("1",mContext.getAccountToken(),new Callback<KSJZhibo>() {

			@Override
			public void success(KSJZhibo result, Response arg1) {
				if (result.code==1) {
					if (result.data.content != null && result.data.content.size() > 0) {
						list = result.data.content;
						
						adapter = new LiveAdapter(list);
						adapter.notifyDataSetChanged();
						listView.setAdapter(adapter);
						listView.getRefreshableView().setSelection(lastPosition);
					}
				}
			}

			@Override
			public void failure(RetrofitError arg0) {
				
			}
		});
	}
	
	public View getHeadima(final Top top){
		View view = null;
		if (!TextUtils.isEmpty(top_pic)) {
			view = getLayoutInflater(null).inflate(R.layout.livefragment_top, null);
			ImageView ima = (ImageView) view.findViewById(R.id.livefragment_top_ima);
			// The banner height follows a 360:198 ratio of the screen width. A 1080-pixel-wide
			// screen gives 1080*198/360 = 594; multiplying before dividing avoids losing precision
			// to integer division.
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,mContext.getScreenWidth()*198/360);
			ima.setLayoutParams(params);
			ima.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

				}
			});
			// If the banner image fails to load, the default list image is shown in its place.
			KSJPicasso.with(mContext).load(top_pic).error(R.drawable.list_item_default_img).into(ima);
		}
		
		return view;
		
	}
	
}

/*
 * Shows one live session, fetched by catid, id and the account token, and lists the users who
 * applied. setText fills the labels and then chooses between the sign-up label and the bottom bar
 * from status, the count against the number, and is_apply. onClick handles three targets. Sign-up
 * either registers, sends the user to sign-in, or shows a VIP dialog, depending on free and auth.
 * The watch label opens a push preview for the anchor or a player for everyone else. The tribe
 * label logs into IM and opens the group chat. onCreate loads the detail with a progress dialog
 * and onResume loads it again without one, so the first start sends two requests. auth, free, the
 * stream URLs and is_anchor are set only by these responses and are read later by onClick.
 */
package com.velberex.shangjie.ver2.clubactivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJZhiboDetal;
import com.velberex.shangjie.network.KSJPicasso;
import com.velberex.shangjie.network.KSJRestClient2;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.util.CircleTransform;
import com.velberex.shangjie.util.Gsontime;
import com.velberex.shangjie.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class LiveBaomingActivity extends BaseActivity implements View.OnClickListener {
	private TextView count, name, des, title, money, daoshi, address, theme, number, watch;
	private TextView time,baoming,hd;
	private ListView listView;
	/**
	 * This field is replaced as a whole by each non-empty apply list. BaoAdapter reads it at call
	 * time instead of holding its own copy.
	 */
	private List<KSJZhiboDetal.User> list = new ArrayList<KSJZhiboDetal.User>();
	/**
	 * Starts as an empty Content so that onClick can reach content.title before any response
	 * arrives.
	 */
	private KSJZhiboDetal.Content content = new KSJZhiboDetal().new Content();
	private LinearLayout bottom;
	private ImageView ima;
	private String catid,id,userid;
	public String auth,free,push_url,pull_url,is_anchor;
	private BaoAdapter adapter;
	IYWLoginService loginService;
	YWIMKit mIMKit;
	String tag="livefragment";
	/**
	 * Read from the intent and parsed as a long only after the IM login succeeds.
	 */
	private String tribe_id;
	private String password="YOUR_IM_PASSWORD";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_livebaoming);
		// inti must run first, because it reads catid and id and finds the views that the response
		// callback writes into.
		inti();
		setData();
	}


	public void setData(){
		setTitle("详情");
		showProgressDialog();
		KSJRestClient2.newInstance(LiveBaomingActivity.this).executeZhiboDetal(catid, id, getAccountToken(), new retrofit.Callback<KSJZhiboDetal>() {
			@Override
			public void success(KSJZhiboDetal t, Response response) {
				// When code is not 1, the labels and list are left as they are, but the progress
				// dialog is still dismissed below.
				if(t.code==1){
					if(t.data.content!=null){
						content=t.data.content;
						auth=t.data.auth;
						free=t.data.free;
						push_url=t.data.content.push_url;
						pull_url=t.data.content.http_pull_url;
						is_anchor=t.data.content.is_anchor;
						setText(t.data.content);
					}
					// A null or empty apply list keeps the previous list and adapter in place.
					if(t.data.apply_list!=null && t.data.apply_list.size()>0){
						list=t.data.apply_list;
						adapter=new BaoAdapter();
						listView.setAdapter(adapter);
						// This runs only after the first load. The onResume reload sets a new
						// adapter without calling it.
						UIUtils.setListViewHeight(listView);
					}
				}
				dismissProgressDialog();
			}
			
			@Override
			public void failure(RetrofitError error) {
				dismissProgressDialog();
				makeToast("网络不给力");
			}
		});

	}
	
	public void setText(KSJZhiboDetal.Content t){
		name.setText(t.lecturer);
		des.setText(t.description);
		title.setText(t.title);
		money.setText(t.money);
		daoshi.setText(t.lecturer_info);
		address.setText(t.position);
		// Appending "000" multiplies the start time by 1000 as a string. For example, 1500000000
		// becomes 1500000000000 before it reaches Gsontime.getDeTime.
		time.setText(Gsontime.getDeTime(t.starttime+"000"));
		theme.setText(Html.fromHtml(t.content));
		number.setText(t.number);
		count.setText("已报名参与("+t.count+"人)");
		
		// number and count are compared as strings, so "10" equals "10" means the session is full.
		// If status is not "1", "2" or "3", no visibility is changed and the layout defaults stay.
		if(t.status.equals("1")){
			// When status is "1", a full session shows a grey "名额已满" label even to users who
			// already applied, because this check comes before is_apply is looked at.
			if(t.number.equals(t.count)){
				baoming.setVisibility(View.VISIBLE);
				bottom.setVisibility(View.GONE);
				baoming.setText("名额已满");
				baoming.setBackgroundColor(getResources().getColor(R.color.video_gray));

			}else{
				if(t.is_apply.equals("1")){
					baoming.setVisibility(View.GONE);
					bottom.setVisibility(View.VISIBLE);
					watch.setText("直播未开始");
					watch.setTextColor(getResources().getColor(R.color.live_fragment_watch_red));
				}else{
					baoming.setVisibility(View.VISIBLE);
					bottom.setVisibility(View.GONE);
					baoming.setText("立即报名");
					baoming.setBackgroundColor(getResources().getColor(R.color.red));
				}

			}
		}else if(t.status.equals("2")){
			// When status is "2", being full blocks only users who have not applied. Applied users
			// still get the green "看直播" label, which is the only label the watch click acts on.
			if(t.number.equals(t.count) && !t.is_apply.equals("1")){
				baoming.setVisibility(View.VISIBLE);
				bottom.setVisibility(View.GONE);
				baoming.setText("名额已满");
				baoming.setBackgroundColor(getResources().getColor(R.color.video_gray));
			}else{
				if(t.is_apply.equals("1")){
					baoming.setVisibility(View.GONE);
					bottom.setVisibility(View.VISIBLE);
					watch.setText("看直播");
					watch.setTextColor(getResources().getColor(R.color.live_fragment_watch_green));				
				}else{
					baoming.setVisibility(View.VISIBLE);
					bottom.setVisibility(View.GONE);
					baoming.setText("立即报名");
					baoming.setBackgroundColor(getResources().getColor(R.color.red));						
				}
			}
		}else if(t.status.equals("3")){
			// When status is "3", applied users see a grey watch label. Everyone else gets a grey
			// "已结束" sign-up label, which onClick ignores.
			if(t.is_apply.equals("1")){
				if(t.is_apply.equals("1")){
					baoming.setVisibility(View.GONE);
					bottom.setVisibility(View.VISIBLE);
					watch.setText("直播已结束");
					watch.setTextColor(getResources().getColor(R.color.live_fragment_watch_gray));
				}
			}else{
				baoming.setVisibility(View.VISIBLE);
				bottom.setVisibility(View.GONE);
				baoming.setText("已结束");
				baoming.setBackgroundColor(getResources().getColor(R.color.video_gray));
			}
		}
		KSJPicasso.with(LiveBaomingActivity.this).load(t.thumb).transform(new CircleTransform()).into(ima);
	}

	public void inti(){
		catid=getIntent().getStringExtra("catid");
		id=getIntent().getStringExtra("id");
		tribe_id=getIntent().getStringExtra("tribe_id");
		count=(TextView) findViewById(R.id.liveactivity_tx_count);
		name=(TextView) findViewById(R.id.liveactivity_tx_name);
		des=(TextView) findViewById(R.id.liveactivity_tx_des);
		title=(TextView) findViewById(R.id.liveactivity_tx_title);
		money=(TextView) findViewById(R.id.liveactivity_tx_money);
		daoshi=(TextView) findViewById(R.id.liveactivity_tx_daoshi);
		address=(TextView) findViewById(R.id.liveactivity_tx_address);
		time=(TextView) findViewById(R.id.liveactivity_tx_time);
		theme=(TextView) findViewById(R.id.liveactivity_tx_theme);
		number=(TextView) findViewById(R.id.liveactivity_tx_number);
		baoming=(TextView) findViewById(R.id.liveactivity_tx_baoming);
		baoming.setOnClickListener(this);
		ima=(ImageView) findViewById(R.id.liveactivity_ima);
		listView=(ListView) findViewById(R.id.liveactivity_listview_trib);
		bottom=(LinearLayout) findViewById(R.id.liveactivity_ll_bottom);
		watch=(TextView) findViewById(R.id.liveactivity_tx_watch);
		watch.setOnClickListener(this);
		hd=(TextView) findViewById(R.id.liveactivity_tx_tribe);
		hd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.liveactivity_tx_baoming:
			// Only the "立即报名" label triggers anything, so clicks on "名额已满" or "已结束" do nothing.
			if(baoming.getText().toString().equals("立即报名")){
				// When free is "1", auth "300" goes to sign-in and any other auth registers
				// directly. When free is anything else, auth "1" registers, "300" signs in, "400"
				// shows the VIP dialog, "401" toasts, and other values do nothing.
				if(free.equals("1")){
					if(auth.equals("300")){
						gotoActivity(SignInActivity.class);
					}else{
						showProgressDialog();
						KSJRestClient2.newInstance(this).executeZhibobaoming(catid, id, getAccountToken(), new retrofit.Callback<KSJ>() {
							
							@Override
							public void success(KSJ t, Response response) {
								if(t.code==1){
									makeToast("报名成功");
									// A successful sign-up swaps the button for the bottom bar but
									// leaves the watch text unchanged until the next detail load.
									baoming.setVisibility(View.GONE);
									bottom.setVisibility(View.VISIBLE);
								}else{
									makeToast("报名失败");
								}
								dismissProgressDialog();
							}
							
							@Override
							public void failure(RetrofitError error) {
								makeToast("网络不给力");
								dismissProgressDialog();
							}
						});
					}
				}else{
					if(auth.equals("1")){
						showProgressDialog();
						KSJRestClient2.newInstance(this).executeZhibobaoming(catid, id, getAccountToken(), new retrofit.Callback<KSJ>() {
							@Override
							public void success(KSJ t, Response response) {
								if(t.code==1){
									makeToast("报名成功");
									baoming.setVisibility(View.GONE);
									bottom.setVisibility(View.VISIBLE);
								}else{
									makeToast("报名失败");
								}
								dismissProgressDialog();
							}
							
							@Override
							public void failure(RetrofitError error) {
								makeToast("网络不给力");
								dismissProgressDialog();
							}
						});
					}else if(auth.equals("300")){
						//跳登录页,你没授权
						gotoActivity(SignInActivity.class);
					}else if(auth.equals("400")){
						//跳转弹窗 你不是vip
						Dialog dialog=new Dialog(LiveBaomingActivity.this);
						dialog.requestWindowFeature(1);
						View view=getLayoutInflater().inflate(R.layout.nc_dialog, null);
						TextView next=(TextView) view.findViewById(R.id.nc_dialog_tx_next);
						TextView up=(TextView) view.findViewById(R.id.nc_dialog_tx_up);
						next.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						// Dismisses the dialog first, then opens UpVip7Activity.
						up.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								Intent intent=new Intent(getApplicationContext(),UpVip7Activity.class);
								startActivity(intent);				
							}
						});
						dialog.setContentView(view);
						dialog.show();

					}else if(auth.equals("401")){
						makeToast("会员已过期");
					}
				}
			}
			break;
		case R.id.liveactivity_tx_watch:
			// Acts only on the "看直播" label, which setText sets only for status "2" with is_apply
			// "1".
			if(watch.getText().toString().equals("看直播")){
				// The anchor gets MediaPreviewActivity with the push URL. Everyone else gets
				// NEVideoPlayerActivity with the pull URL.
				if(is_anchor.equals("1")){
					Intent intent_i = new Intent(this, MediaPreviewActivity.class);
					intent_i.putExtra("mediaPath", push_url);
					intent_i.putExtra("videoResolution", "HD");
	                startActivity(intent_i);
				}else{
	                Intent intent = new Intent(this, NEVideoPlayerActivity.class);
	               	intent.putExtra("media_type", "livestream");
	               	intent.putExtra("name", content.title);
	            	intent.putExtra("decode_type", "software");
	                intent.putExtra("videoPath", pull_url);
	                startActivity(intent);
				}
			}
			break;
		case R.id.liveactivity_tx_tribe:
			// Acts only when the label reads "在线互动". No code on this screen changes that label.
			if(hd.getText().toString().equals("在线互动")){
				if(isSignIn()){
					// The IM user id is the account id with the prefix "ksj_", so account 42 logs
					// in as "ksj_42".
					userid="ksj_"+getAccountId();
					mIMKit = YWAPI.getIMKitInstance(userid, "YOUR_APP_KEY");
				loginService=mIMKit.getLoginService();
				YWLoginParam loginParam=YWLoginParam.createLoginParam(userid, password);
				loginService.login(loginParam, new IWxCallback(){

					@Override
					public void onError(int arg0, String arg1) {
						// A login error is only logged, and no chat opens.
						Log.e(tag, arg1);
					}

					@Override
					public void onProgress(int arg0) {
						
					}

					@Override
					public void onSuccess(Object... arg0) {
							Log.e(tag,tribe_id+"userid="+userid);
						// tribe_id must be a decimal string. A null or non-numeric extra makes
						// parseLong throw.
						Intent intent = mIMKit.getTribeChattingActivityIntent(Long.parseLong(tribe_id));
						startActivity(intent);
					}
					});
				}else{
					Intent intent = new Intent(this, SignInActivity.class);
					startActivity(intent);
				}
			}
			break;

		default:
			break;
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Unlike setData, this reload shows no progress dialog, does not refresh free, and does
		// not resize the list.
		KSJRestClient2.newInstance(this).executeZhiboDetal(catid, id, getAccountToken(), new retrofit.Callback<KSJZhiboDetal>() {
			@Override
			public void success(KSJZhiboDetal t, Response response) {
				if(t.code==1){
					if(t.data.content!=null){
						content=t.data.content;
						auth=t.data.auth;
						push_url=t.data.content.push_url;
						pull_url=t.data.content.http_pull_url;
						is_anchor=t.data.content.is_anchor;
						setText(t.data.content);
					}
					if(t.data.apply_list!=null && t.data.apply_list.size()>0){
						list=t.data.apply_list;
						adapter=new BaoAdapter();
						listView.setAdapter(adapter);
					}
				}
			}

			@Override
			public void failure(RetrofitError error) {
				makeToast("网络不给力");
			}
		});
	}

	/**
	 * Builds one row per applicant, showing the user type, nickname and round avatar.
	 */
	class BaoAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns the position as the id, so ids are not stable once the list is replaced.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses the ViewHolder stored in its tag, so the three findViewById
			// calls run only once for each inflated row.
			if(convertView==null){
				holder=new ViewHolder();
				convertView=getLayoutInflater().inflate(R.layout.live_item, null);
				holder.ima=(ImageView) convertView.findViewById(R.id.live_item_ima);
				holder.name=(TextView) convertView.findViewById(R.id.live_item_tx_name);
				holder.state=(TextView) convertView.findViewById(R.id.live_item_tx_state);			
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			holder.state.setText(list.get(position).user_type);
			holder.name.setText(list.get(position).nickname);
			// If an avatar fails to load, the default avatar is shown, cropped to a circle like
			// the rest.
			KSJPicasso.with(getApplicationContext()).load(list.get(position).avatar).error(R.drawable.right_menu_account_avatar_default).transform(new CircleTransform()).into(holder.ima);
			return convertView;
		}

		class ViewHolder{
			ImageView ima;
			TextView state,name;
		}
	}
}

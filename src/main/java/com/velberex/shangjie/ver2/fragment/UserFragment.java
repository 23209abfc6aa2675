/*
 * Shows the user profile screen. It inflates the layout, has ButterKnife bind the annotated views
 * and the click handler, then fills the name, counters, membership label and avatar from the
 * account that mContext holds. inti runs on create and again on every resume, so the screen
 * reflects sign-in changes made in the screens it opens. The avatar is downloaded on a background
 * thread and handed back through handler with what 100, so the ImageView is updated on the looper
 * of the thread that built the fragment. onTabClick routes taps by view id, and onActivityResult
 * handles the QR scanner's result, either asking the server for event details or opening the
 * scanned text as a link.
 */
package com.velberex.shangjie.ver2.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJQd;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.network.KSJPicasso;
import com.velberex.shangjie.network.KSJRestClient2;
import com.velberex.shangjie.provider.KSJContract;
import com.velberex.shangjie.ui.AccountInfoActivity;
import com.velberex.shangjie.ui.MessageActivity;
import com.velberex.shangjie.ui.QdActivity;
import com.velberex.shangjie.ui.SettingActivity;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.util.CircleTransform;
import com.velberex.shangjie.util.LogUtils;
import com.velberex.shangjie.util.NullUtils;
import com.velberex.shangjie.util.Util;
import com.velberex.shangjie.ver2.ADActivity;
import com.velberex.shangjie.ver2.FavoriteArticleActivity;
import com.velberex.shangjie.ver2.LevelActivity;
import com.velberex.shangjie.ver2.MyCommentActivity;
import com.velberex.shangjie.ver2.MyPayActivity1;
import com.velberex.shangjie.ver2.ScoreActivity;
import com.velberex.shangjie.ver2.TCActivity;
import com.velberex.shangjie.ver2.clubactivity.UpVip7Activity;
import com.velberex.shangjie.zxing.MipcaActivityCapture;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserFragment extends BaseFragment {
	private static final String TAG = LogUtils.makeLogTag("UserFragment");
	@InjectView(R.id.vip_time)TextView vip_time;
	@InjectView(R.id.user_name)TextView mUser_name;
	@InjectView(R.id.uc_comment_tv)TextView mLl_comment;	
	@InjectView(R.id.ll_order)LinearLayout mLl_order;
	@InjectView(R.id.user_vipup)TextView mvipup;
	@InjectView(R.id.ll_scan)LinearLayout mLl_scan;
	@InjectView(R.id.uc_score_tv)TextView mLl_score;
	@InjectView(R.id.user_comment)TextView mUser_comment;
	@InjectView(R.id.ll_msg)LinearLayout mLl_msg;
	@InjectView(R.id.ll_club)LinearLayout mLl_club;
	@InjectView(R.id.uc_level_tv)TextView mLl_level;
	@InjectView(R.id.user_collect)TextView mUser_collect;
	@InjectView(R.id.ll_setting)LinearLayout mLl_Setting;
	@InjectView(R.id.uc_fav_tv)TextView mTv_favorite;
	@InjectView(R.id.ll_vip)LinearLayout mLl_vip;
	@InjectView(R.id.ll_share)LinearLayout mLl_share;
	@InjectView(R.id.ll_tc)LinearLayout mLl_tc;
	@InjectView(R.id.user_grade)TextView mUser_grade;
	@InjectView(R.id.vip_is)TextView vip_is;
	@InjectView(R.id.user_headimg)ImageView mUser_img;
	@InjectView(R.id.user_point)TextView mUser_point;
	/**
	 * Text of the most recent non-empty scan result, written in onActivityResult.
	 */
	private String adlink;
	/*友盟share*/
	private SocializeListeners.SnsPostListener mSnsPostListener;
	/**
	 * 处理加载的头像
	 */
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler() {
		// Case 100 is the avatar posted by inti's download thread. A null obj falls back to the
		// default avatar drawable, loaded through KSJPicasso with the same CircleTransform so both
		// cases look round.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				Bitmap bm2 = (Bitmap) msg.obj;
				if(bm2!=null){
					// The bitmap arrives already circle-cropped by the download thread, so it is
					// wrapped as-is.
					mUser_img.setImageDrawable(new BitmapDrawable(bm2));  //显示图片		
				}else{
					KSJPicasso.with(mContext).load(R.drawable.right_menu_account_avatar_default).transform(new CircleTransform()).into(mUser_img);
				}
				break;
			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the root's layout params are not resolved against
		// container.
		View mainLayout = inflater.inflate(R.layout.activity_sver2_user,null);
		// Binding must happen before inti, because inti writes straight into the injected views.
		ButterKnife.inject(this, mainLayout);
		inti();
		return mainLayout;
	}

	/**
	 * Refreshes the profile views from sign-in state and can run repeatedly. Each call overwrites
	 * the texts and starts a new avatar download when a thumb URL is present. For example, with
	 * favorite 12 the collect label becomes "收藏" followed by two spaces and 12.
	 */
	private void inti() {
		if (!mContext.isSignIn()){    //判断是否已经登陆
			mvipup.setText("普通用户");
			mvipup.setSelected(false);			
			/* 如果没有登录 */
			KSJPicasso.with(mContext).load(R.drawable.right_menu_account_avatar_default).transform(new CircleTransform()).into(mUser_img);		
			mUser_name.setText("点击登录");
			mUser_collect.setText("收藏");
			mUser_comment.setText("评论");
			mUser_grade.setText("等级");
			mUser_point.setText("积分");
		} else {
			Log.e("user", "登陆");
			/* 如果已登录. */
			KSJSignIn signIn = mContext.getAccount();
			mUser_collect.setText("收藏" + "  " + signIn.favorite);  //设置收藏
			mUser_comment.setText("评论" + "  " + signIn.comment);//设置评论
			mUser_grade.setText("等级" + "  " + signIn.vip);	//用户等级		
			mUser_point.setText("积分" + "  " + signIn.point);
			final String head = signIn.thumb;
			// groupid "6" gives the ordinary label with selected false. "9" or "10" gives the
			// senior label with selected true. Any other value leaves mvipup showing whatever it
			// showed before.
			if (signIn.groupid.equals("6")) {
				mvipup.setText("普通用户");
				mvipup.setSelected(false);
			} else if (signIn.groupid.equals("9")||signIn.groupid.equals("10")) {
				mvipup.setText("高级用户");
				mvipup.setSelected(true);
			}
			/*开启线程加载头像*/
			if(NullUtils.isNotEmpty(head)){
				new Thread(){
					public void run() {
						try {
							// The thread opens the URL stream directly, and inSampleSize 1 decodes
							// at full size. The stream is closed in finally even if decoding
							// throws.
							URL mUrl = new URL(head);
							BitmapFactory.Options opt = new BitmapFactory.Options();								
							opt.inSampleSize = 1;
							InputStream in = mUrl.openStream();
							Bitmap bm;
							try {
								bm = BitmapFactory.decodeStream(in, null, opt);
							} finally {
								in.close();
							}
							// The bitmap is circle-cropped here, off the main thread, and only the
							// cropped result is sent through handler.
							Message msg=new Message();
							msg.obj=new CircleTransform().transform(bm);
							msg.what=100;
							handler.sendMessage(msg);
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}.start();
			}
			mUser_name.setText(signIn.nickname);
		}
	}
	/**
	 * Running inti again here picks up sign-in, sign-out or profile changes made in the activities
	 * this fragment launches.
	 */
	@Override
	public void onResume() {
		super.onResume();
		inti();
	}

	/**
	 * The ViewInjector attaches a listener for each bound view that calls this method, and the
	 * switch below picks the action by v.getId().
	 */
	@OnClick({ R.id.user_headimg, R.id.user_collect, R.id.user_comment,
			R.id.user_point, R.id.user_grade, R.id.ll_vip,
			R.id.ll_msg, R.id.ll_order, R.id.ll_share, R.id.ll_tc,
			R.id.ll_scan, R.id.ll_setting,R.id.user_vipup,R.id.uc_fav_tv,R.id.uc_score_tv,R.id.uc_comment_tv,R.id.ll_club,R.id.uc_level_tv})

	/***
	 * ButterKnife 事件处理
	 * @param v
	 */
	void onTabClick(View v) {
		// Account-bound entries check isSignIn at tap time and send signed-out users to
		// SignInActivity. ll_vip, ll_share, ll_tc, ll_scan and ll_setting open without that check.
		switch (v.getId()) {
		case R.id.user_headimg:
			if (!mContext.isSignIn()) {
				gotoActivity(SignInActivity.class);
			} else {
				gotoActivity(AccountInfoActivity.class);
			}
			break;
		case R.id.user_collect:		//我的收藏
			if(!mContext.isSignIn()){
				
				gotoActivity(SignInActivity.class);
			}else
			{
				// The extras tell FavoriteArticleActivity which favorites category and content URI
				// to load, along with a fixed loader id and load-more turned off.
				Intent it=new Intent(mContext,FavoriteArticleActivity.class);
				it.putExtra("key:favorite:category", "article");
				it.putExtra("uri",KSJContract.Favorites.buildFavoriteCategoryUri("article"));
				it.putExtra("hasLoadMore", false);
				it.putExtra("loaderId", 136);
				startActivity(it);
			}
			break;
		case R.id.user_comment:
			if(!mContext.isSignIn()){
				gotoActivity(SignInActivity.class);
			}else{
				/* 我的评论 */
				Intent it=new Intent(getActivity(),	MyCommentActivity.class);
				startActivity(it);
			}			
			break;
		case R.id.user_grade:
			if (!mContext.isSignIn()) {
				gotoActivity(SignInActivity.class);
			} else {
				gotoActivity(LevelActivity.class);
			}
			break;
		case R.id.user_point:
			if (!mContext.isSignIn()) {
				gotoActivity(SignInActivity.class);
			} else {
				gotoActivity(ScoreActivity.class);
			}
			break;
		case R.id.ll_vip:			
			gotoActivity(UpVip7Activity.class);			
			break;
		case R.id.ll_msg:
			if (!mContext.isSignIn()) {
				gotoActivity(SignInActivity.class);
			} else {
				gotoActivity(MessageActivity.class);
			}
			break;
		case R.id.ll_order:
			if(!mContext.isSignIn()){
				gotoActivity(SignInActivity.class);
			}else{
				// The order list gets its content URI, a fixed loader id and load-more enabled
				// through extras rather than through gotoActivity.
				Intent orderIntent = new Intent(getActivity(),MyPayActivity1.class);
				orderIntent.putExtra("uri", KSJContract.MyOrder.CONTENT_URI);
				orderIntent.putExtra("loaderId", 111);
				/* 是否允许有加载更多 */
				orderIntent.putExtra("hasLoadMore", true);
				startActivity(orderIntent);
			}			
			break;
		case R.id.ll_share:
			// A new listener is built on each tap and kept in mSnsPostListener. Status code 200
			// counts as success; any other code is shown in the failure toast.
			mSnsPostListener=new SocializeListeners.SnsPostListener() {
				@Override
				public void onStart() {
				}
				@Override
				public void onComplete(SHARE_MEDIA platform, int stCode,
						SocializeEntity entity) {
					if (stCode == 200) {
						makeToast("分享成功");
					} else {
						makeToast("分享失败 : error code : " + stCode);
					}
				}
			};
			Util.umshare(getActivity(),"看商界", "数万企业家都在用的商业客户端", "http://media-app.example/app/icon.jpg", "http://media-app.example",mSnsPostListener);
			break;
		case R.id.ll_tc:			
			Intent tcIntent = new Intent(getActivity(),TCActivity.class);
			tcIntent.putExtra("uri", KSJContract.Tc.CONTENT_URI);
			tcIntent.putExtra("loaderId", 303);
			/* 是否允许有加载更多 */
			tcIntent.putExtra("hasLoadMore", true);
			startActivity(tcIntent);
			break;
		case R.id.ll_scan:
			// The scanner is started for a result, so its outcome returns to onActivityResult
			// under SCANNIN_GREQUEST_CODE.
			Intent intent_scan = new Intent();
			intent_scan.setClass(getActivity(), MipcaActivityCapture.class);
			intent_scan.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent_scan, SCANNIN_GREQUEST_CODE);
			break;
		case R.id.ll_setting:
			gotoActivity(SettingActivity.class);
			break;
		}
	}
	/**
	 * Starts the given activity with no extras. It relies on getActivity(), so the fragment must
	 * be attached when this runs.
	 */
	private void gotoActivity(Class activityClass) {
		Intent it = new Intent(getActivity(), activityClass);
		startActivity(it);
	}
	
	/**
	 * The scanner and the ADActivity opened from a scan result both use this request code, so
	 * results from either land in the same case below.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results with a non-empty "result" extra are acted on; other codes and
		// results are ignored.
		switch (requestCode) {
		case SCANNIN_GREQUEST_CODE:
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = data.getExtras();
				String result = bundle.getString("result");
				if(result.length()>0&&!result.equals("")){
					adlink=result;
					// A result containing the install address is parsed for catid and id. For a
					// result ending in "catid=5&id=42", splitting on "catid=" gives "5&id=42",
					// whose part before "&id=" is catid "5". Splitting the whole string on "&id="
					// gives id "42". If either marker is missing, id stays empty.
					if (result.contains("http://www.media-app.example/install")) {
						String[] url = result.split("catid=");
						String[] url2 = result.split("&id=");
						final String id = (url.length > 1 && url2.length > 1) ? url2[1] : "";
						final String catid = url.length > 1 ? url[1].split("&id=")[0] : "";
						// The event lookup runs only when an id was found; otherwise the scan
						// produces no visible action.
						if(id.length()>0&&!id.equals("")){
							// The call sends catid, id and the signed-in account's userid. The
							// callback reads only the first element of data.
							KSJRestClient2.newInstance(getActivity()).executeEwmq(catid,id, mContext.getAccount().userid, new retrofit.Callback<KSJQd>(){
								@Override
								public void success(KSJQd t, Response response) {
									// Null or empty data produces a failure toast instead of
									// opening QdActivity.
									if (t.data != null && !t.data.isEmpty()) {
										Intent intent = new Intent(getActivity(), QdActivity.class);
										intent.putExtra("isqd",t.data.get(0).flag);
										intent.putExtra("id", id);
										intent.putExtra("catid", catid);
										intent.putExtra("title", t.data.get(0).title);
										intent.putExtra("time", t.data.get(0).inputtime);
										intent.putExtra("content", t.data.get(0).content);
										intent.putExtra("address", t.data.get(0).address);
										intent.putExtra("url", t.data.get(0).thumb);	
										startActivity(intent);
									}else{
										makeToast("获取活动详情失败");
									}
								}
								
								@Override
								public void failure(RetrofitError error) {
									makeToast("网络不给力");
								}
							});
						}												
					} else {
						// Any other scanned text opens in ADActivity as a url under the same
						// request code. A RESULT_OK with a "result" extra from that activity is
						// therefore processed here again.
						Intent intent = new Intent(getActivity(),ADActivity.class);
						intent.putExtra("url", result);
						Log.i("扫描结果", "result="+result);
						startActivityForResult(intent,SCANNIN_GREQUEST_CODE);
					}			
				}				
			}
			break;
		}
	}
	// 切换四个入口的图标和文字颜色
	public void setdrawtop(boolean issign){
		if(issign){
			Drawable drawable_media=mContext.getResources().getDrawable(R.drawable.vip_media_light);
			drawable_media.setBounds(0, 0, drawable_media.getMinimumWidth(), drawable_media.getMinimumHeight());
			mTv_favorite.setCompoundDrawables(null, drawable_media, null, null);//放在上方 
			mTv_favorite.setTextColor(getResources().getColor(R.color.black));
			
			Drawable drawable_wisdom=mContext.getResources().getDrawable(R.drawable.vip_wisdom_light);
			drawable_wisdom.setBounds(0, 0, drawable_wisdom.getMinimumWidth(), drawable_wisdom.getMinimumHeight());
			mLl_comment.setCompoundDrawables(null, drawable_wisdom, null, null);//放在上方 
			mLl_comment.setTextColor(getResources().getColor(R.color.black));
			
			Drawable drawable_resource=mContext.getResources().getDrawable(R.drawable.vip_resource_light);
			drawable_resource.setBounds(0, 0, drawable_resource.getMinimumWidth(), drawable_resource.getMinimumHeight());
			mLl_level.setCompoundDrawables(null, drawable_resource, null, null);
			mLl_level.setTextColor(getResources().getColor(R.color.black));
			
			Drawable drawable_study=mContext.getResources().getDrawable(R.drawable.vip_study_light);
			drawable_study.setBounds(0, 0, drawable_study.getMinimumWidth(), drawable_study.getMinimumHeight());
			mLl_score.setCompoundDrawables(null, drawable_study, null, null);
			mLl_score.setTextColor(getResources().getColor(R.color.black));
		}else{
			Drawable drawable_media=mContext.getResources().getDrawable(R.drawable.vip_media_gray);
			drawable_media.setBounds(0, 0, drawable_media.getMinimumWidth(), drawable_media.getMinimumHeight());
			mTv_favorite.setCompoundDrawables(null, drawable_media, null, null);//放在上方 
			mTv_favorite.setTextColor(getResources().getColor(R.color.gray1));
			
			Drawable drawable_wisdom=mContext.getResources().getDrawable(R.drawable.vip_wisdom_gray);
			drawable_wisdom.setBounds(0, 0, drawable_wisdom.getMinimumWidth(), drawable_wisdom.getMinimumHeight());
			mLl_comment.setCompoundDrawables(null, drawable_wisdom, null, null);//放在上方 
			mLl_comment.setTextColor(getResources().getColor(R.color.gray1));
			
			Drawable drawable_resource=mContext.getResources().getDrawable(R.drawable.vip_resource_gray);
			drawable_resource.setBounds(0, 0, drawable_resource.getMinimumWidth(), drawable_resource.getMinimumHeight());
			mLl_level.setCompoundDrawables(null, drawable_resource, null, null);
			mLl_level.setTextColor(getResources().getColor(R.color.gray1));
			
			Drawable drawable_study=mContext.getResources().getDrawable(R.drawable.vip_study_gray);
			drawable_study.setBounds(0, 0, drawable_study.getMinimumWidth(), drawable_study.getMinimumHeight());
			mLl_score.setCompoundDrawables(null, drawable_study, null, null);
			mLl_score.setTextColor(getResources().getColor(R.color.gray1));
		}
		
	}
}

/*
 * Shows the detail page of one study-tour ("游学") activity. onCreate binds the views and reads
 * catid, id, auth_type and groupids_view from the launching Intent. It then asks KSJRestClient2
 * for the detail, with this activity as the Retrofit callback. success fills the text fields and
 * the answer list, then starts two worker threads: one renders the HTML introduction with
 * downloaded images, and one downloads the header image. Both post their results to handler, which
 * updates the views on the main thread. Scrolling slides the bottom bar and the action bar out and
 * back in, and the animation listeners switch their buttons' clickability to match.
 */
package com.velberex.shangjie.ver2.clubactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.adapter.AnswerAdapter;
import com.velberex.shangjie.api.KSJClub1;
import com.velberex.shangjie.network.KSJRestClient2;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.util.BlurUtil;
import com.velberex.shangjie.util.NullUtils;
import com.velberex.shangjie.util.UIUtils;
import com.velberex.shangjie.util.Util;
import com.velberex.shangjie.widget.MyScrollView;
import com.velberex.shangjie.widget.ScrollViewListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressWarnings("unused")
public class YXDetilActivity extends BaseActivity implements
		Callback<KSJClub1>, View.OnClickListener {
	protected int pageCount = 20;

	private TextView title, number, address, anpai, day, jieshao;
	private MyScrollView scrollView;
	private LinearLayout ask, acLayout,club_headll;
	private ListView listView;
	private ImageView img, zhuangtai, join, club_share, club_comment,
			acImageView;
	private LinearLayout club_bottom, top, club_back;
	/**
	 * id and catid come from the Intent; add, time and shareurl are filled by success and passed
	 * on to the sign-up, ask and share screens.
	 */
	private String id, add, time, catid, shareurl;
	private String mArticleTitle, thumb, vip_type;
	private AnswerAdapter adapter;
	/**
	 * Group ids allowed to sign up; onClick treats a null or empty list as open to every user.
	 */
	private ArrayList<String> groupids = new ArrayList<String>();
	private List<KSJClub1.Answer> list;
	private Animation animation_bottom, animation_bottom_in, animation_top,
			animation_top_in;
	private Bitmap topback;
	/**
	 * Each flag is true while its bar is shown, so a show or hide animation only starts on a real
	 * state change, not on every scroll event.
	 */
	private boolean isanimation_bottom = true, isanimation_top = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youxue_dicheng);
		// inti must run first, because setData uses the catid and id it reads, and the response
		// writes into the views it binds.
		inti();
		setData();

	}

	public void inti() {
		 acImageView=(ImageView) findViewById(R.id.actionbar_left_btn4);
		 acImageView.setOnClickListener(this);
		 acLayout=(LinearLayout) findViewById(R.id.actionbarlayout1);
		scrollView = (MyScrollView) findViewById(R.id.club_dc_sc);
		mActionLayout.setVisibility(View.GONE);
		top = (LinearLayout) findViewById(R.id.club_dc_topll);
		club_bottom = (LinearLayout) findViewById(R.id.club_bottom);
		club_back = (LinearLayout) findViewById(R.id.club_black_back);
		club_share = (ImageView) findViewById(R.id.club_black_share);
		club_comment = (ImageView) findViewById(R.id.club_black_comment);
		title = (TextView) findViewById(R.id.detal_title);
		number = (TextView) findViewById(R.id.detal_number);
		address = (TextView) findViewById(R.id.detal_address);
		day = (TextView) findViewById(R.id.detal_day);
		jieshao = (TextView) findViewById(R.id.detal_jieshao);
		anpai = (TextView) findViewById(R.id.detal_anpai);
		zhuangtai = (ImageView) findViewById(R.id.detal_zhuangtai);
		ask = (LinearLayout) findViewById(R.id.detal_ask);
		img = (ImageView) findViewById(R.id.detal_img);
		listView = (ListView) findViewById(R.id.detal_list);
		join = (ImageView) findViewById(R.id.join);
		ask.setOnClickListener(this);
		club_back.setOnClickListener(this);
		club_comment.setOnClickListener(this);
		club_share.setOnClickListener(this);
        // Top padding equal to the status bar height keeps the custom action bar's content below
        // the status bar.
        acLayout.setPadding(0, Util.getStatusHeight(this), 0, 0);
		Intent intent = getIntent();
		this.setTitle("游学");
		catid = intent.getStringExtra("catid");
		id = intent.getStringExtra("id");
		vip_type = intent.getStringExtra("auth_type");
		String group = intent.getStringExtra("groupids_view");
		groupids = getgroup(group);
		// 上下动画效果
		animation_bottom = AnimationUtils.loadAnimation(this, R.anim.club_dc_bottom);
		animation_bottom_in = AnimationUtils.loadAnimation(this,R.anim.club_dc_bottom_in);
		animation_top_in = AnimationUtils.loadAnimation(this, R.anim.club_dc_top_in);
		animation_top = AnimationUtils.loadAnimation(this, R.anim.club_dc_top);

		scrollView.setScrollViewListener(new ScrollViewListener() {

			@Override
			public void onScrollChanged(MyScrollView scrollView, int x, int y,
					int x1, int y1) {
				Log.e("scroll", "x=" + x + "  y=" + y + "   x1=" + x1 + "   y1="
						+ y1);
				// y is the new vertical offset and y1 the old one. For example, y1=100 and y=110
				// gives 10 > 5, so the bars hide; scrolling back from 110 to 100 shows them. Moves
				// of 5 px or less are ignored.
				if (y - y1 > 5 && isanimation_bottom) {
					// 当纵坐标滑动记录大于5
					club_bottom.startAnimation(animation_bottom);
					isanimation_bottom = false;
					if (isanimation_top) {
						acLayout.startAnimation(animation_top);
						isanimation_top = false;
					}
				} else if (y1 - y > 5 && !isanimation_bottom) {
					club_bottom.startAnimation(animation_bottom_in);
					isanimation_bottom = true;
					if (!isanimation_top) {

						acLayout.startAnimation(animation_top_in);
						isanimation_top = true;
					}

				}

			}
		});
		/**
		 * 设置动画事件
		 */
		animation_top.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation aa) {
			}

			@Override
			public void onAnimationRepeat(Animation aa) {

			}

			@Override
			public void onAnimationEnd(Animation aa) {
				// The back arrow stays disabled after the bar has slid away and is re-enabled when
				// the show animation starts, so it responds as soon as the bar returns.
				acImageView.setClickable(false);
			}
		});

		animation_top_in.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation aa) {

				acImageView.setClickable(true);
			}

			@Override
			public void onAnimationRepeat(Animation aa) {

			}

			@Override
			public void onAnimationEnd(Animation aa) {

			}
		});

		animation_bottom.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation aa) {
			}

			@Override
			public void onAnimationRepeat(Animation aa) {

			}

			@Override
			public void onAnimationEnd(Animation aa) {
				// Same pattern for the bottom bar: its four buttons are disabled once it is hidden
				// and re-enabled when it starts sliding back in.
				club_back.setClickable(false);
				club_share.setClickable(false);
				club_comment.setClickable(false);
				join.setClickable(false);
			}
		});

		animation_bottom_in.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation aa) {
				club_back.setClickable(true);
				club_share.setClickable(true);
				club_comment.setClickable(true);
				join.setClickable(true);
			}

			@Override
			public void onAnimationRepeat(Animation aa) {

			}

			@Override
			public void onAnimationEnd(Animation aa) {

			}
		});
	}

	@Override
	public void onRightClick(View v) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Every allowed path opens BaomingActivity with the same extras. The group check only
		// applies when canbaoming(vip_type) is true; otherwise sign-up proceeds without it.
		case R.id.detal_zhuangtai:
			// 报名
			if (isSignIn()) {
				// 判断是否为胖友
				if (canbaoming(vip_type)) {
					// A restricted tour admits only accounts whose groupid is in the list;
					// everyone else gets a toast instead.
					if (groupids != null && groupids.size() > 0) {
						// 该游学仅限特定够组织用户可以报名
						if (groupids.contains(getAccount().groupid)) {
							Intent intent1 = new Intent(this,
									BaomingActivity.class);
							intent1.putExtra("title", mArticleTitle);
							intent1.putExtra("time", time);
							intent1.putExtra("add", add);
							intent1.putExtra("catid", catid);
							intent1.putExtra("id", id);
							intent1.putExtra("from", "yx");
							startActivity(intent1);
						} else {
							makeToast(R.string.cannot_baoming);
						}
					} else {
						// 该游学全部的用户可以报名
						Intent intent1 = new Intent(this,
								BaomingActivity.class);
						intent1.putExtra("title", mArticleTitle);
						intent1.putExtra("time", time);
						intent1.putExtra("add", add);
						intent1.putExtra("catid", catid);
						intent1.putExtra("id", id);
						intent1.putExtra("from", "yx");
						startActivity(intent1);
					}
				} else {
					Intent intent1 = new Intent(this, BaomingActivity.class);
					intent1.putExtra("title", mArticleTitle);
					intent1.putExtra("time", time);
					intent1.putExtra("add", add);
					intent1.putExtra("catid", catid);
					intent1.putExtra("id", id);
					intent1.putExtra("from", "yx");
					startActivity(intent1);
				}
			} else {
				// A user who is not signed in is sent to SignInActivity.
				gotoActivity(SignInActivity.class);
			}
			break;
		case R.id.detal_ask:
			// 提问
			Intent intent = new Intent(this, MyaskActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("catid", catid);
			startActivity(intent);
			break;
		case R.id.actionbar_left_btn4:
			onBackPressed();
			break;
		case R.id.club_black_back:
			onBackPressed();
			break;
		case R.id.join:
			if (isSignIn()) {
				// ACTION_CALL dials directly instead of opening the dialer, which Android only
				// allows with the CALL_PHONE permission.
				Intent intent2 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:000-00000000"));
				startActivity(intent2);
			} else {
				gotoActivity(SignInActivity.class);
			}
			break;
		case R.id.club_black_share:
			// The title, thumb and shareurl used here are set in success, so they are null if
			// sharing happens before the detail has loaded. The share text is a single space.
			Util.umshare(this, mArticleTitle, " ", thumb, shareurl,
					new SocializeListeners.SnsPostListener() {

						@Override
						public void onStart() {
						}

						@Override
						public void onComplete(SHARE_MEDIA arg0, int arg1,
								SocializeEntity arg2) {
							// Only status 200 counts as success; any other code is shown in the
							// toast.
							if (arg1 == 200) {
								makeToast("分享成功");
							} else {
								makeToast("分享失败 : error code : " + arg1);
							}
						}
					});
			break;
		case R.id.club_black_comment:
			Intent intent1 = new Intent(this, MyaskActivity.class);
			intent1.putExtra("id", id);
			intent1.putExtra("catid", catid);
			startActivity(intent1);
			break;
		}
	}

	public void setData() {
		showProgressDialog();
		// The response arrives in success or failure below; the progress dialog stays up until one
		// of them closes it.
		KSJRestClient2.newInstance(this).executeClubdetal(catid, id, this);
	}

	@Override
	public void success(final KSJClub1 t, Response response) {
		// The page is filled only when code is 1 and content is present; otherwise the dialog
		// closes and the network-error toast is shown.
		if (t.code == 1 && t.data.content != null) {

			if (t.data.answer != null) {
				list = t.data.answer;
				adapter = new AnswerAdapter(this, list);
				listView.setAdapter(adapter);
				// Must follow setAdapter, since setListViewHeight reads the adapter back from the
				// list view.
				setListViewHeight(listView);
			}

			title.setText(t.data.content.title);
			number.setText("报名人数: " + t.data.content.number);
			address.setText("  " + t.data.content.area + t.data.content.address);
			day.setText("  " + t.data.content.activitytime);
			// The raw info string is shown first and is replaced once the rendered HTML arrives in
			// message 257.
			jieshao.setText(t.data.content.info);
			shareurl = t.data.content.shareurl;
			Thread tt = new Thread(new Runnable() {
				// The message is obtained when the Runnable is built and is sent once at the end
				// of run.
				Message msg = Message.obtain();

				@Override
				public void run() {
					Html.ImageGetter imageGetter = new Html.ImageGetter() {

						@Override
						public Drawable getDrawable(String source) {
							Drawable drawable = null;
							URL url;
							try {
								url = new URL(source);
								BitmapFactory.Options opt = new BitmapFactory.Options();
								opt.inSampleSize = 1;
								InputStream is = url.openStream();
								try {
									drawable = Drawable.createFromStream(
											is, null);// 获取网路图片
								} finally {
									is.close();
								}
								// 按屏幕宽度等比缩放
								if (drawable != null) drawable.setBounds(
										0,
										0,
										getResources().getDisplayMetrics().widthPixels
												- UIUtils
														.dip2px(getApplicationContext(),
																26.0F),
										(getResources().getDisplayMetrics().widthPixels - UIUtils
												.dip2px(getApplicationContext(),
														26.0F))
												* drawable.getIntrinsicHeight()
												/ drawable.getIntrinsicWidth());
							} catch (MalformedURLException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}

							return drawable;
						}
					};
					// fromHtml runs on the worker thread because the image getter blocks on
					// network reads.
					CharSequence test = Html.fromHtml(t.data.content.info,
							imageGetter, null);
					// 257 is the tag handler matches to put the rendered text into jieshao.
					msg.what = 257;
					msg.obj = test;
					handler.sendMessage(msg);
				}
			});
			tt.start();

			mArticleTitle = t.data.content.title;
			time = t.data.content.activitytime;
			add = t.data.content.address;
			thumb = t.data.content.thumb2;
			mRightBtn.setOnClickListener(this);
			// Statuses "1" and "2" both enable sign-up in the same way; any other value shows the
			// ended images.
			if (t.data.content.activitystatus.equals("1")) {
				join.setOnClickListener(this);
				join.setImageResource(R.drawable.club_baoming);
				zhuangtai.setImageResource(R.drawable.club_baoming);
				zhuangtai.setOnClickListener(this);
			} else if (t.data.content.activitystatus.equals("2")) {
				join.setImageResource(R.drawable.club_baoming);
				zhuangtai.setImageResource(R.drawable.club_baoming);
				join.setOnClickListener(this);
				zhuangtai.setOnClickListener(this);

			} else {
				// 过期
				join.setFocusable(false);
				zhuangtai.setFocusable(false);
				join.setImageResource(R.drawable.club_end);
				zhuangtai.setImageResource(R.drawable.end2xy);
			}

			// The header image is downloaded only when thumb is non-empty; otherwise img keeps its
			// layout background.
			if(NullUtils.isNotEmpty(t.data.content.thumb))
			{
				Thread mthread = new Thread() {
					@Override
					public void run() {
						URL url;
						try {
							url = new URL(t.data.content.thumb);

							BitmapFactory.Options opt = new BitmapFactory.Options();
							opt.inSampleSize = 1;
							Bitmap image;
							InputStream is = url.openStream();
							try {
								// decodeStream returns null for data it cannot decode; handler
								// skips a null bitmap.
								image = BitmapFactory.decodeStream(is,
										null, opt);
							} finally {
								is.close();
							}
							Message msg = new Message();
							msg.obj = image;
							// 110 is the tag handler matches to set the header image.
							msg.what = 110;
							handler.sendMessage(msg);
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

				};
				mthread.start();
			}

		} else {
			dismissProgressDialog();
			makeToast("网络不给力");
		}
	}

	@Override
	public void failure(RetrofitError arg0) {
		// Closes the dialog shown in setData and logs the error before the toast.
		dismissProgressDialog();
		Log.e("detal", arg0.toString());
		makeToast("网络不给力");
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views posted from the worker threads.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 110:
				topback = (Bitmap) msg.obj;
				if (topback != null) {
					// The bitmap becomes the background of img, not its image content.
					img.setBackgroundDrawable(new BitmapDrawable(topback));
				}
				break;
			case 257:
				jieshao.setText((CharSequence) msg.obj);
				// On the success path the progress dialog closes here, once the rendered
				// introduction is in place.
				dismissProgressDialog();
				break;
			}
		}
	};

	/**
	 * 给top框添加模糊图片
	 * 
	 * @param topback
	 *            模糊图片的位图
	 * @param level
	 *            模糊的程度
	 */
	public void setTopback(final Bitmap topback, int level) {
		// The blur runs on the calling thread; only the background change is posted to top's UI
		// queue.
		Bitmap bitmap = BlurUtil.fastblur(YXDetilActivity.this, topback, level);
		final Drawable newBitmapDrawable = new BitmapDrawable(bitmap);
		top.post(new Runnable() {

			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				top.setBackgroundDrawable(newBitmapDrawable);
			}
		});

	}

	/**
	 * Sets the ListView's height to the sum of all rows plus the dividers between them, so every
	 * answer row is shown at once. For example, 3 rows of 100 px with 2 px dividers give 300 + 2*2
	 * = 304. With no rows, Math.max keeps the divider term at 0.
	 */
	public void setListViewHeight(ListView listView) {

		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();

		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural size
				// without width constraints.
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
		}
	}
}

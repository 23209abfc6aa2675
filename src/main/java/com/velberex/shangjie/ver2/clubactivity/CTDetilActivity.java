/*
 * Shows one item's detail screen, loaded with the catid and id taken from the starting intent.
 * onCreate binds views and reads the extras, then setData shows a progress dialog and makes a
 * Retrofit request whose success callback fills the answer list, titles and click state. HTML
 * sections and the header image are built on background threads and passed back to the main thread
 * through handler with message codes 257 and 110; on success the 257 branch is what closes the
 * progress dialog. A scroll listener slides the bottom bar and the action bar out and back in, and
 * the animation listeners switch their buttons' clickability to match.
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
import com.velberex.shangjie.adapter.AnswerctAdapter;
import com.velberex.shangjie.api.KSJClubct;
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

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CTDetilActivity extends BaseActivity implements
		retrofit.Callback<KSJClubct>, View.OnClickListener {
	private String founders;
	private String gaikuang;
	private LinearLayout top;
	private TextView title;
	private TextView founder;
	private TextView advantage;
	private TextView progress;
	private TextView expect;
	private TextView jieshao;
	private TextView scale;
	private LinearLayout ask;
	private ListView listView;
	private ImageView zhuantai;
	private List<KSJClubct.Answer> list;
	private AnswerctAdapter adapter;
	private LinearLayout acLayout;
	private LinearLayout club_bottom;
	private LinearLayout club_back;
	private ImageView club_comment;
	private ImageView club_share;

	private String id;
	private String catid;
	private String vip_type;
	private String mArticleTitle;
	private String thumb;
	private String shareurl;
	private String des;
	private MyScrollView scrollView;
	private LinearLayout club_headll;
	
	private ImageView img;
	private ImageView join;

	/**
	 * Group ids allowed to sign up, taken from the "groupids_view" extra; onClick treats null and
	 * empty alike, as no group restriction.
	 */
	private ArrayList<String> groupids = new ArrayList<String>();

	private Animation animation_bottom;
	private Animation animation_bottom_in;
	private Animation animation_top_in;
	private Animation animation_top;
	/**
	 * True while the bottom bar is shown, so each scroll event does not restart the same
	 * animation; isanimation_top tracks the action bar the same way.
	 */
	private boolean isanimation_bottom = true;
	private boolean isanimation_top = true;
	private ImageView top_back;
	private ImageView acImageView;
	private Bitmap topback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ct_dicheng);
		inti();
		setData();

	}

	/**
	 * Must run before setData in onCreate, because setData sends the catid and id read here.
	 */
	public void inti() {
		top = (LinearLayout) findViewById(R.id.club_dc_topll);
		acImageView=(ImageView) findViewById(R.id.actionbar_left_btn4);
		acImageView.setOnClickListener(this);
		acLayout=(LinearLayout) findViewById(R.id.actionbarlayout1);
		scrollView = (MyScrollView) findViewById(R.id.club_dc_sc);
		club_bottom = (LinearLayout) findViewById(R.id.club_bottom);
		zhuantai = (ImageView) findViewById(R.id.detal_zhuangtai);
		mActionLayout.setVisibility(View.GONE);
		club_back = (LinearLayout) findViewById(R.id.club_black_back);
		club_share = (ImageView) findViewById(R.id.club_black_share);
		club_comment = (ImageView) findViewById(R.id.club_black_comment);
		top_back = (ImageView) findViewById(R.id.top_back);
		title = (TextView) findViewById(R.id.detal_title);
		founder = (TextView) findViewById(R.id.detal_founder);
		advantage = (TextView) findViewById(R.id.detal_advantage);
		progress = (TextView) findViewById(R.id.detal_financingprogress);
		jieshao = (TextView) findViewById(R.id.detal_jieshao);
		scale = (TextView) findViewById(R.id.detal_scale);
		expect = (TextView) findViewById(R.id.detal_expect);
		ask = (LinearLayout) findViewById(R.id.detal_ask);
		listView = (ListView) findViewById(R.id.detal_list);
		join = (ImageView) findViewById(R.id.join);
		ask.setOnClickListener(this);
		club_back.setOnClickListener(this);
		club_comment.setOnClickListener(this);
		club_share.setOnClickListener(this);
		// 获取id和catid
		Intent intent = getIntent();
		// Pads the action bar layout by the status bar height so its content sits below the status
		// bar.
		acLayout.setPadding(0, Util.getStatusHeight(this), 0, 0);

		setTitle("创投");
		catid = intent.getStringExtra("catid");
		id = intent.getStringExtra("id");
		vip_type = intent.getStringExtra("auth_type");
		String group = intent.getStringExtra("groupids_view");
		groupids = getgroup(group);

		animation_bottom = AnimationUtils.loadAnimation(this,
				R.anim.club_dc_bottom);
		animation_bottom_in = AnimationUtils.loadAnimation(this,
				R.anim.club_dc_bottom_in);
		animation_top_in = AnimationUtils.loadAnimation(this,
				R.anim.club_dc_top_in);
		animation_top = AnimationUtils.loadAnimation(this,
				R.anim.club_dc_top);
		scrollView.setScrollViewListener(new ScrollViewListener() {

			@Override
			public void onScrollChanged(MyScrollView view, int x, int y,
					int oldx, int oldy) {
				Log.e("scroll", "x=" + x + "  y=" + y + "   x1=" + oldx
						+ "   y1=" + oldy);
				// Only scroll steps of more than 5 px act, so small jitter does nothing; e.g.
				// y=120, oldy=110 gives 10 and hides both bars if shown, while y=107, oldy=110
				// gives 3 and changes nothing. The action bar state follows the bottom bar's
				// direction.
				if (y - oldy > 5 && isanimation_bottom == true) {
					club_bottom.startAnimation(animation_bottom);
					isanimation_bottom = false;
					if (isanimation_top==true) {
						acLayout.startAnimation(animation_top);
						isanimation_top=false;
					}
				} else if (oldy - y > 5 && isanimation_bottom == false) {
					club_bottom.startAnimation(animation_bottom_in);
					isanimation_bottom = true;
					if (isanimation_top==false) {
						acLayout.startAnimation(animation_top_in);
						isanimation_top=true;
					}
				}
			}
		});
		// Once the action bar has slid out its back button stops taking clicks, and it takes them
		// again as soon as the slide-in starts, so it is usable while still appearing.
		animation_top.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				acImageView.setClickable(false);
			}
		});
		animation_top_in.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
				acImageView.setClickable(true);
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				
			}
		});
		// Same rule for the bottom bar: its back, share, comment and join buttons stop taking
		// clicks after sliding out and take them again when sliding in begins.
		animation_bottom.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				club_back.setClickable(false);
				club_share.setClickable(false);
				club_comment.setClickable(false);
				join.setClickable(false);
			}
		});
		animation_bottom_in.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				club_back.setClickable(true);
				club_share.setClickable(true);
				club_comment.setClickable(true);
				join.setClickable(true);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {

			}
		});

	}

	@Override
	public void onRightClick(View v) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detal_zhuangtai:
			// Users who are not signed in are sent to SignInActivity instead of the sign-up
			// screen.
			if (isSignIn()) {
				// When canbaoming is false the sign-up screen opens with no group check; when true
				// it opens only if groupids is empty or holds the account's groupid, and otherwise
				// a toast refuses.
				if (canbaoming(vip_type)) {
					if (groupids == null || groupids.size() <= 0) {
						Intent intent = new Intent(CTDetilActivity.this,
								CtBaomingActivity.class);
						intent.putExtra("title", mArticleTitle);
						// founders and gaikuang are set in success, so before the response arrives
						// these extras are null.
						intent.putExtra("founder", founders);
						intent.putExtra("gaikuang", gaikuang);
						intent.putExtra("catid", catid);
						intent.putExtra("id", id);
						intent.putExtra("from", "ct");
						startActivity(intent);
					} else if (groupids.contains(getAccount().groupid)) {
						// 可以报名的vip
						Intent intent = new Intent(CTDetilActivity.this,
								CtBaomingActivity.class);
						intent.putExtra("title", mArticleTitle);
						intent.putExtra("founder", founders);
						intent.putExtra("gaikuang", gaikuang);
						intent.putExtra("catid", catid);
						intent.putExtra("id", id);
						intent.putExtra("from", "ct");
						startActivity(intent);
					} else {
						// 不可以报名的vip
						makeToast(R.string.cannot_baoming);
					}
				} else {
					Intent intent = new Intent(CTDetilActivity.this,
							CtBaomingActivity.class);
					intent.putExtra("title", mArticleTitle);
					intent.putExtra("founder", founders);
					intent.putExtra("gaikuang", gaikuang);
					intent.putExtra("catid", catid);
					intent.putExtra("id", id);
					intent.putExtra("from", "ct");
					startActivity(intent);
				}
			}else{
				gotoActivity(SignInActivity.class);
				
			}
			break;
		case R.id.detal_ask:
			Intent intent = new Intent(CTDetilActivity.this,
					MyaskActivity.class);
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
		// join and zhuantai only get this listener in success, and only when financingstatus is
		// "1".
		case R.id.join:
			if (isSignIn()) {
				Intent in = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:023-55500000"));
				startActivity(in);
			}else {
				gotoActivity(SignInActivity.class);
			}
			break;
		case R.id.club_black_share:
			// Title, thumb and shareurl come from success, so they are null until the response has
			// been handled.
			Util.umshare(this, mArticleTitle, " ", thumb, shareurl,
					new SocializeListeners.SnsPostListener() {

						@Override
						public void onStart() {
						}

						@Override
						public void onComplete(SHARE_MEDIA arg0, int arg1,
								SocializeEntity arg2) {
							String showText = "";
							// The share callback treats status 200 as success and shows any other
							// code in the failure toast.
							if (arg1 == 200) {
								showText = "分享成功";
								makeToast(showText);
							} else {
								showText = "分享失败 : error code : " + arg1;
								makeToast(showText);
							}
						}
					});

			break;
		case R.id.club_black_comment:
			Intent intent2 = new Intent(CTDetilActivity.this,
					MyaskActivity.class);
			intent2.putExtra("id", id);
			intent2.putExtra("catid", catid);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	/**
	 * The dialog shown here is closed by failure, by the non-success branches of success, or by
	 * handler case 257 once the HTML text is set.
	 */
	public void setData() {
		showProgressDialog();
		// 请求数据
		KSJRestClient2.newInstance(this).executeClubdetalct(catid, id, this);
	}

	@Override
	public void success(final KSJClubct t, Response arg1) {
		// 进行数据处理
		if (t.code == 1) {
			// Needs both code 1 and non-null content; the answer list is optional and skipped when
			// null.
			if (t.data.content!=null) {
			// 加载list
				if (t.data.answer!= null) {
					list = t.data.answer;
					adapter = new AnswerctAdapter(this, list);
					listView.setAdapter(adapter);
					// Sets the ListView's height to the sum of its rows so every answer is shown
					// at full height rather than scrolling inside the list.
					setListViewHeight(listView);
				}
				
				// Status "1" gives both images the open state and attaches click listeners; any
				// other value shows the ended image and attaches none.
				if (t.data.content.financingstatus.equals("1")) {
						join.setImageResource(R.drawable.club_touzi);
						join.setOnClickListener(this);
						zhuantai.setOnClickListener(this);
						zhuantai.setImageResource(R.drawable.club_touzi);
					} else {
						join.setFocusable(false);
						zhuantai.setFocusable(false);
						zhuantai.setImageResource(R.drawable.end2xy);
					}
				//设置内容

				title.setText("项目名称: " + t.data.content.title);
				founder.setText("创始人: " + t.data.content.founder);
				founders = t.data.content.founder;
				gaikuang = t.data.content.description;
				
				//设置显示html内容
				//开启子线程处理
				//1.设置imageget
				//2.设置html的转换
				Thread tt = new Thread(new Runnable() {
					// Taken from the message pool when the Runnable is built and sent once at the
					// end of run.
					Message msg = Message.obtain();
					@Override
					public void run() {
						Html.ImageGetter imageGetter = new Html.ImageGetter() {

							@Override
							public Drawable getDrawable(String source) {
								Drawable drawable = null;
								InputStream in = null;
								try {
									URL url = new URL(source);
									BitmapFactory.Options opts = new BitmapFactory.Options();
									opts.inSampleSize = 1;
									in = url.openStream();
									drawable = Drawable.createFromStream(
											in, null);
									// A stream that cannot be decoded gives a null drawable,
									// returned without bounds.
									if (drawable == null) {
										return null;
									}
									// Width is the screen width less 26 dp, and height keeps the
									// image's aspect ratio, multiplying before dividing so less is
									// lost to integer division; e.g. 1080 px wide at density 3
									// gives 1080 - 78 = 1002, and a 500x250 image gets height 1002
									// * 250 / 500 = 501.
									drawable.setBounds(
											0,
											0,
											getResources()
													.getDisplayMetrics().widthPixels
													- UIUtils
															.dip2px(getApplicationContext(),26),
											(getResources()
													.getDisplayMetrics().widthPixels
													- UIUtils
															.dip2px(getApplicationContext(),26))
													* drawable
															.getIntrinsicHeight()
													/ drawable
															.getIntrinsicWidth());
								} catch (MalformedURLException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								} finally {
									if (in != null) {
										try {
											in.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								}
								// After a malformed URL or a failed download this is still null.
								return drawable;
							}
						};
						CharSequence des =	Html.fromHtml(t.data.content.description, imageGetter, null);
						CharSequence advan =Html.fromHtml(t.data.content.advantage, imageGetter, null);
						CharSequence fin =Html.fromHtml(t.data.content.financingprogress, imageGetter, null);
						CharSequence scale =Html.fromHtml(t.data.content.scale, imageGetter, null);
						CharSequence expect =Html.fromHtml(t.data.content.expect, imageGetter, null);
						List<CharSequence> test = new ArrayList<CharSequence>();
						test.add(des);
						test.add(advan);
						test.add(fin);
						test.add(scale);
						test.add(expect);
						msg.what = 257;
						msg.obj = test;
						handler.sendMessage(msg);
					}
				});
				tt.start();
				
				shareurl = t.data.content.shareurl;
				mArticleTitle = t.data.content.title;
				thumb = t.data.content.thumb;
				mRightBtn.setOnClickListener(this);
				// The header image is only fetched when the thumb URL is not empty.
				if (NullUtils.isNotEmpty(t.data.content.thumb)) {
					new Thread() {
						@Override
						public void run() {
							try {
								URL url = new URL(t.data.content.thumb);
								BitmapFactory.Options opts = new BitmapFactory.Options();
								opts.inSampleSize = 1;
								InputStream in = url.openStream();
								Bitmap bitmap;
								try {
									bitmap = BitmapFactory.decodeStream(
											in, null, opts);
								} finally {
									// Closes the stream in finally so it is released even when
									// decoding throws.
									in.close();
								}
								// Code 110 tells handler to use the bitmap as the top_back
								// background; on an exception nothing is sent and the background
								// stays unchanged.
								Message msg = new Message();
								msg.obj = bitmap;
								msg.what = 110;
								handler.sendMessage(msg);
							} catch (MalformedURLException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}.start();
				}
			} else {
				dismissProgressDialog();
				makeToast("网络不给力");
			}
		} else {
			dismissProgressDialog();
			makeToast("网络不给力");
		}
	}

	@Override
	public void failure(RetrofitError arg0) {
		dismissProgressDialog();
		Log.e("detal", arg0.toString());
		makeToast("网络不给力");
	}

	//图片加载后处理
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 110:
				topback = (Bitmap) msg.obj;
				// decodeStream returns null for data it cannot decode, in which case the
				// background is left as it is.
				if (topback != null) {
					top_back.setBackgroundDrawable(new BitmapDrawable(topback));
				}
				break;
			case 257:
				List<CharSequence> list = (List<CharSequence>) msg.obj;
				jieshao.setText(list.get(0));
				advantage.setText(list.get(1));
				progress.setText(list.get(2));
				scale.setText(list.get(3));
				expect.setText(list.get(4));
				// Closing the dialog here, not in success, keeps it up until the HTML text is
				// actually shown.
				dismissProgressDialog();
				break;
			default:
				break;
			}
		}
	};
	//处理top模糊bg
	public void setTopback(final Bitmap bitmap, final int x) {
		// The blur runs on the calling thread and only setting the background is posted to top's
		// message queue, so the view is changed on the main thread.
		Bitmap blurBmp = BlurUtil.fastblur(this, bitmap, x);
		final Drawable newBitmapDrawable = new BitmapDrawable(blurBmp);

		top.post(new Runnable() {
			@Override
			public void run() {
				top.setBackgroundDrawable(newBitmapDrawable);
			}
		});

	}

	/**
	 * Measures every row with unspecified size, adds the dividers between rows and sets the result
	 * as the list's height; e.g. 3 rows of 100 px with 2 px dividers give 300 + 2 * 2 = 304. With
	 * a null adapter the height is left as it was.
	 */
	public void setListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
				// listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
			// listView.getDividerHeight()获取子项间分隔符的高度
			// params.height设置ListView完全显示需要的高度
			listView.setLayoutParams(params);
		}
	}
}

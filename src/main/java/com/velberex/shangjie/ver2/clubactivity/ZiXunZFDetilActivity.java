/*
 * Shows a detail record loaded over the network. onCreate inflates the layout and wires views and
 * listeners in inti, then setData requests the record for the catid and id taken from the
 * launching Intent, with this activity as the Retrofit callback. On success the title and answer
 * list are filled at once. Four HTML fields are parsed on a background thread that downloads their
 * inline images, and the result is handed to handler, which sets the text and closes the progress
 * dialog. Scrolling slides the bottom bar and the action bar out and back, and the animation
 * listeners toggle whether their buttons can be clicked.
 */
package com.velberex.shangjie.ver2.clubactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.adapter.AnswerzfAdapter;
import com.velberex.shangjie.api.KSJClubzf;
import com.velberex.shangjie.network.KSJPicasso;
import com.velberex.shangjie.network.KSJRestClient2;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.util.BlurUtil;
import com.velberex.shangjie.util.CircleTransform2;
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

public class ZiXunZFDetilActivity extends BaseActivity implements retrofit.Callback<KSJClubzf>,
		View.OnClickListener {

	/**
	 * These five views are bound by ButterKnife.inject in inti. handler later writes the parsed
	 * HTML into des, tiaozhan_des, tuwei_des and chengguodes.
	 */
	@InjectView(R.id.detal_des)
	TextView des;
	@InjectView(R.id.detal_tiaozhan_des)
	TextView tiaozhan_des;
	@InjectView(R.id.detal_tuwei_des)
	TextView tuwei_des;
	@InjectView(R.id.detal_chengguo_des)
	TextView chengguodes;
	@InjectView(R.id.detal_title)
	TextView title;

	ImageView img;
	private LinearLayout ask;

	private ListView listView;
	protected int pageCount = 20;
	private ArrayList<String> groupids = new ArrayList<String>();
	private String catid;
	private String id;
	private List<KSJClubzf.Answer> list;
	private AnswerzfAdapter adapter;
	private ImageView acImageView;
	private LinearLayout acLayout;
	private LinearLayout club_headll;
	private ImageView club_back;
	private ImageView club_share;
	private ImageView club_comment;
	/**
	 * shareurl, mArticleTitle and thumb are null until success stores them. The share button
	 * passes them on as they are at that moment.
	 */
	private String shareurl;
	private String mArticleTitle;
	private Bitmap topback;
	private String thumb;
	private MyScrollView scrollView;
	private LinearLayout top;
	private Animation animation_bottom;
	private Animation animation_bottom_in;
	private LinearLayout club_bottom;
	private ImageView join;
	/**
	 * Each flag is true while its bar is shown. The scroll listener checks the flag so the same
	 * slide animation is not restarted on every scroll event.
	 */
	private boolean isanimation_bottom = true;
	private boolean isanimation_top = true;
	private Animation animation_top;
	private Animation animation_top_in;

	/**
	 * The order matters: the layout must exist before inti calls findViewById, and inti must read
	 * catid and id before setData sends them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_zixun_dicheng);

		inti();
		setData();
	}

	/**
	 * Finds the views, registers click listeners, reads the Intent extras, loads the four slide
	 * animations and attaches the scroll and animation listeners.
	 */
	public void inti() {

		acImageView = (ImageView) findViewById(R.id.actionbar_left_btn4);
		acImageView.setOnClickListener(this);
		acLayout = (LinearLayout) findViewById(R.id.actionbarlayout1);
		scrollView = (MyScrollView) findViewById(R.id.club_dc_sc);
		club_bottom = (LinearLayout) findViewById(R.id.club_bottom);
		mActionLayout.setVisibility(View.GONE);
		club_back = (ImageView) findViewById(R.id.club_black_back);
		club_share = (ImageView) findViewById(R.id.club_black_share);
		club_comment = (ImageView) findViewById(R.id.club_black_comment);
		title = (TextView) findViewById(R.id.detal_title);

		ask = (LinearLayout) findViewById(R.id.detal_ask);

		img = (ImageView) findViewById(R.id.detal_img);
		listView = (ListView) findViewById(R.id.detal_list);
		join = (ImageView) findViewById(R.id.join);
		join.setOnClickListener(this);

		ask.setOnClickListener(this);
		club_back.setOnClickListener(this);
		club_comment.setOnClickListener(this);
		club_share.setOnClickListener(this);
		Intent intent = getIntent();
		// Pads acLayout at the top by the status bar height so its content is drawn below the
		// status bar.
		acLayout.setPadding(0, Util.getStatusHeight(this), 0, 0);
		setTitle("战略咨询");
		// Runs after setContentView, because it searches the inflated layout. It binds title to
		// the same detal_title view found by findViewById above.
		ButterKnife.inject(this);
		// Either value is null when the extra is absent. It is then sent as null in the request
		// and in the Intents started from onClick.
		catid = intent.getStringExtra("catid");
		id = intent.getStringExtra("id");
		animation_bottom = AnimationUtils.loadAnimation(this,
				R.anim.club_dc_bottom);
		animation_bottom_in = AnimationUtils.loadAnimation(this,
				R.anim.club_dc_bottom_in);
		animation_top_in = AnimationUtils.loadAnimation(this,
				R.anim.club_dc_top_in);
		animation_top = AnimationUtils.loadAnimation(this, R.anim.club_dc_top);
		scrollView.setScrollViewListener(new ScrollViewListener() {

			@Override
			public void onScrollChanged(MyScrollView scrollView, int x, int y,
					int oldx, int oldy) {
				Log.e("scroll", "x=" + x + "  y=" + y + "   x1=" + oldx
						+ "   y1=" + oldy);
				// A change of more than 5 px counts as a scroll; smaller jitter is ignored. For
				// example, y=120 with oldy=110 gives 10, so while the bars are shown both slide
				// out. A later move from 200 to 190 brings both back.
				if (y - oldy > 5 && isanimation_bottom) {

					club_bottom.startAnimation(animation_bottom);
					isanimation_bottom = false;
					// The top bar is animated only if its own flag matches. This keeps the two
					// flags from drifting apart.
					if (isanimation_top) {
						acLayout.startAnimation(animation_top);
						isanimation_top = false;
					}
				} else if (oldy - y > 5 && !isanimation_bottom) {

					club_bottom.startAnimation(animation_bottom_in);
					isanimation_bottom = true;
					if (!isanimation_top) {
						acLayout.startAnimation(animation_top_in);
						isanimation_top = true;
					}
				}
			}
		});
		// A view animation changes only where a view is drawn. Once the top bar has slid away, its
		// back button would still take taps at its old place, so clicks are turned off at the end
		// of hiding and turned back on as soon as the bar starts to return.
		animation_top.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				acImageView.setClickable(false);
			}
		});
		animation_top_in.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				acImageView.setClickable(true);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		// The bottom bar's four buttons get the same handling: clicks are disabled when hiding
		// ends and enabled when showing starts.
		animation_bottom.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				club_back.setClickable(false);
				club_share.setClickable(false);
				club_comment.setClickable(false);
				join.setClickable(false);
			}
		});
		animation_bottom_in.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				club_back.setClickable(true);
				club_share.setClickable(true);
				club_comment.setClickable(true);
				join.setClickable(true);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});

	}

	@Override
	public void onRightClick(View v) {

	}

	/**
	 * detal_ask and club_black_comment both open MyaskActivity with the same id and catid. Both
	 * back buttons call onBackPressed.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.detal_ask:

			Intent intent = new Intent(this, MyaskActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("catid", catid);
			startActivity(intent);
			break;

		case R.id.actionbar_left_btn4:
			this.onBackPressed();
			break;
		case R.id.club_black_back:
			this.onBackPressed();
			break;
		case R.id.join:
			// A user who is not signed in is sent to SignInActivity. Nothing resumes the sign-up
			// step afterwards, so join must be tapped again.
			if (isSignIn()) {
				Intent intent1 = new Intent(this, ZxBaomingActivity.class);
				intent1.putExtra("from", "zhifang");
				intent1.putExtra("catid", catid);
				intent1.putExtra("id", id);
				startActivity(intent1);
			} else {
				gotoActivity(SignInActivity.class);
			}
			break;
		case R.id.club_black_share:

			// Sends the stored title, a single-space body, the thumbnail and the share URL. If
			// tapped before success has run, all three stored values are null.
			Util.umshare(this, mArticleTitle, " ", thumb, shareurl,
					new SocializeListeners.SnsPostListener() {

						@Override
						public void onStart() {

						}

						@Override
						public void onComplete(SHARE_MEDIA arg0, int arg1,
								SocializeEntity arg2) {
							// Only result code 200 counts as a successful share. Any other code is
							// shown in the toast.
							if (arg1 == 200) {
								makeToast("分享成功");
							} else {
								makeToast("分享失败" + " : error code : " + arg1);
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

		default:
			break;
		}
	}

	/**
	 * The dialog shown here is dismissed by failure, by the else branch of success, or by handler
	 * once the HTML text is set.
	 */
	public void setData() {
		showProgressDialog();
		KSJRestClient2.newInstance(this).executeClubdetalzf(catid, id, this);
	}

	@Override
	public void success(final KSJClubzf t, Response response) {
		// The response must have code 1 and non-null content. Anything else is reported as a
		// network problem.
		if (t.code == 1 && t.data.content != null) {

			join.setImageResource(R.drawable.club_baoming);
			join.setOnClickListener(this);
			// The answer list is optional. When it is null, the ListView keeps no adapter and its
			// height is not recalculated.
			if (t.data.answer != null) {
				list = t.data.answer;
				adapter = new AnswerzfAdapter(this, list);
				listView.setAdapter(adapter);
				// Sets the list to the full height of its items, so every answer shows at once
				// instead of the list scrolling on its own.
				setListViewHeight(listView);
			}

			title.setText(t.data.content.title);
			img.setScaleType(ImageView.ScaleType.CENTER);
			// The image getter opens URL streams synchronously, and Android does not allow network
			// access on the main thread. The parsing therefore runs here, and the result goes back
			// through handler.
			Thread tt = new Thread(new Runnable() {
				Message msg = Message.obtain();
				@Override
				public void run() {
						Html.ImageGetter imageGetter = new Html.ImageGetter() {

							@Override
							public Drawable getDrawable(String source) {
								Drawable drawable = null;
								try {
									URL url = new URL(source);
									BitmapFactory.Options opts = new BitmapFactory.Options();
									opts.inSampleSize = 1;
									InputStream in = url.openStream();
									try {
										drawable = Drawable.createFromStream(
												in, null);
									} finally {
										in.close();
									}
									if (drawable != null) {
										// The drawable is scaled to the screen width minus 26dp,
										// keeping its aspect ratio. For example, on a 1080 px wide
										// screen where dip2px returns 78, the width is 1002; a
										// 500x250 image then gets height 1002*250/500 = 501.
										drawable.setBounds(
												0,
												0,
												getResources().getDisplayMetrics().widthPixels
														- UIUtils
																.dip2px(getApplicationContext(),
																		26),
												(getResources().getDisplayMetrics().widthPixels - UIUtils
														.dip2px(
																getApplicationContext(),
																26))
														* drawable
																.getIntrinsicHeight()
														/ drawable
																.getIntrinsicWidth());
									}
								} catch (MalformedURLException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
								// Returns null when the URL is malformed or reading fails.
								return drawable;
							}
						};
						CharSequence des = Html.fromHtml(t.data.content.gaikuang, imageGetter,null);
						CharSequence suqiu = Html.fromHtml(t.data.content.suqiu,imageGetter, null);
						CharSequence huigu = Html.fromHtml(t.data.content.huigu,imageGetter, null);
						CharSequence zongjie = Html.fromHtml(t.data.content.zongjie,imageGetter, null);
			
						// The list order is gaikuang, huigu, suqiu, zongjie. handler reads it by
						// index in this same order.
						List<CharSequence > test = new ArrayList<CharSequence>();
						test.add(des);
						test.add(huigu);
						test.add(suqiu);
						test.add(zongjie);
						msg.what = 0x101;
						msg.obj = test;
						handler.sendMessage(msg);
				}
			});
			tt.start();

			shareurl = t.data.content.shareurl;
			mArticleTitle = t.data.content.title;
			thumb = t.data.content.thumb;
			mRightBtn.setOnClickListener(this);
			// A non-empty thumbnail is loaded twice. A downsampled bitmap is decoded into topback
			// through handler message 110, and Picasso loads it into img.
			if (NullUtils.isNotEmpty(t.data.content.thumb)) {
				
				new Thread(){
					
					@Override
					public void run() {
						try {
							URL url = new URL(t.data.content.thumb);
							BitmapFactory.Options opts = new BitmapFactory.Options();
							// BitmapFactory rounds inSampleSize down to a power of two, so 3 acts
							// as 2. A 1200x800 image decodes to 600x400.
							opts.inSampleSize = 3;
							InputStream in = url.openStream();
							Bitmap bitmap;
							try {
								bitmap = BitmapFactory.decodeStream(in, null, opts);
							} finally {
								in.close();
							}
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
				
				
				// Shows the default image while loading and on error. The callbacks switch img to
				// FIT_XY once the circle-cropped image arrives, or keep CENTER on failure,
				// matching the setting made before loading.
				KSJPicasso
						.with(getApplicationContext())
						.load(t.data.content.thumb)
						.placeholder(R.drawable.list_item_default_img)
						.error(R.drawable.list_item_default_img)
						.transform(new CircleTransform2())
						.into(img, new com.squareup.picasso.Callback() {

							@Override
							public void onSuccess() {
								img.setScaleType(ImageView.ScaleType.FIT_XY);
							}

							@Override
							public void onError() {
								img.setScaleType(ImageView.ScaleType.CENTER);
							}
						});

			}

		} else {

			// On this path handler never runs, so the dialog must be closed here.
			dismissProgressDialog();
			makeToast("网络不给力");
		}
	}
	@Override
	public void failure(RetrofitError error) {
		dismissProgressDialog();
		Log.e("detal", error.toString());
		makeToast("网络不给力");
	}

	/**
	 * The handler is created as a field while the activity is being built on the main thread. It
	 * binds to that thread's looper, so handleMessage can safely touch views.
	 */
	Handler handler = new Handler() {

		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x101:

				@SuppressWarnings("unchecked")
				List<CharSequence> test = (List<CharSequence>) msg.obj;
				// Index 0 is gaikuang, 1 huigu, 2 suqiu and 3 zongjie, following the order in
				// which the background thread built the list.
				des.setText(test.get(0));
				tiaozhan_des.setText(test.get(1));
				tuwei_des.setText(test.get(2));
				chengguodes.setText(test.get(3));
				// The dialog closes as soon as the text is set. It does not wait for the thumbnail
				// decode.
				dismissProgressDialog();
				break;
			case 110:
				topback = (Bitmap) msg.obj;
				break;
			}
		}
	};

	/**
	 * Blurs source with the given radius through BlurUtil.fastblur. The new background is posted
	 * to club_headll's message queue so it is applied on the main thread.
	 */
	public void setTopback(Bitmap source, int blurRadius) {
		Bitmap blurBmp = BlurUtil.fastblur(this, source, blurRadius);
		final Drawable newBitmapDrawable = new BitmapDrawable(blurBmp);
		club_headll.post(new Runnable() {
			@Override
			public void run() {
				club_headll.setBackgroundDrawable(newBitmapDrawable);
			}
		});
	}
	
	/**
	 * Adds up each item's height, measured with unspecified constraints, plus one divider between
	 * each pair of items. For example, 3 items of 100 px with 2 px dividers give 300 + 2*2 = 304.
	 * An empty adapter gives 0. Each item is created fresh with no recycled view, and the ListView
	 * must already have layout params.
	 */
	public void setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		//测量列表的高度
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);

			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		//根据列表的高度计算出最终高度
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, listAdapter
						.getCount() - 1));
		listView.setLayoutParams(params);
	}
}

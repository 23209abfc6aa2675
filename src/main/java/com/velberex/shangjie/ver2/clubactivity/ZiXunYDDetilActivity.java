/*
 * Shows one consulting detail record and lets the user ask, sign up or share it. It fetches the
 * record by catid and id, then fills in a title, four rich-text sections, an answer list and a
 * round thumbnail. onCreate calls inti, which wires views, listeners and animations and reads
 * catid and id from the launching intent, and then calls setData, which shows a progress dialog
 * and sends the request with this activity as the Retrofit callback. success renders the HTML
 * sections on a worker thread and passes the finished text to handler, which also closes the
 * dialog. Scrolling slides the bottom and top bars out or back in.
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
import com.velberex.shangjie.adapter.AnswerydAdapter;
import com.velberex.shangjie.api.KSJClubyd;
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

public class ZiXunYDDetilActivity extends BaseActivity implements retrofit.Callback<KSJClubyd>, View.OnClickListener {

	@InjectView(R.id.detal_zongjie_des)TextView zongjiedes;
	@InjectView(R.id.detal_huigu_des) TextView huigu_des;
	@InjectView(R.id.detal_des)TextView des;
	@InjectView(R.id.detal_suqiu_des)TextView suqiu_des;
	@InjectView(R.id.detal_title)TextView title;
	protected  int pageCount=20;
	private AnswerydAdapter adapter;
	private String catid;
	private String id;
	private ArrayList<String> groupids= new ArrayList<String>() ;
	private String mArticleTitle;
	private ImageView acImageView;
	private LinearLayout acLayout;
	private LinearLayout club_headll;
	private MyScrollView scrollView;
	private ImageView club_back;
	private ImageView club_comment,club_share;
	private LinearLayout club_bottom;
	private ImageView img;
	private ListView listView;
	private ImageView join;
	private LinearLayout ask;
	private Bitmap topback;
	private List<KSJClubyd.Answer>list;
	private Animation animation_bottom; 
	private Animation animation_bottom_in; 
	private Animation animation_top;
	private Animation animation_top_in;
	/**
	 * True while the bottom bar is shown. Each scroll direction can start its animation only once,
	 * until the other direction reverses it.
	 */
	private boolean isanimation_bottom=true;
	private boolean isanimation_top=true;
	private String shareurl;
	private String thumb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zixunyd_dicheng);

		// inti must run first, because it reads the catid and id that setData sends in the
		// request.
		inti();
		setData();

	}
	public void inti() {
		acImageView = (ImageView) findViewById(R.id.actionbar_left_btn4);
		acImageView.setOnClickListener(this);

		acLayout = (LinearLayout) findViewById(R.id.actionbarlayout1);
		scrollView = (MyScrollView) findViewById(R.id.club_dc_sc);
		club_bottom = (LinearLayout) findViewById(R.id.club_bottom);
		mActionLayout.setVisibility(View.GONE);
		club_back =  (ImageView) findViewById(R.id.club_black_back);
		club_share = (ImageView) findViewById(R.id.club_black_share);
		club_comment = (ImageView) findViewById(R.id.club_black_comment);
		// ButterKnife.inject below assigns this same id to title again.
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
		acLayout.setPadding(0, Util.getStatusHeight(this), 0, 0);
		setTitle("营销咨询");
		// Must run after setContentView so the injector can find the five detail TextViews. It
		// throws if any of them is missing from the layout.
		ButterKnife.inject(this);

		catid = intent.getStringExtra("catid");
		id = intent.getStringExtra("id");
		/**底部栏与顶部栏的隐藏/显示动画*/
		animation_bottom = AnimationUtils. loadAnimation(this , R.anim.club_dc_bottom);
		animation_bottom_in = AnimationUtils. loadAnimation(this , R.anim.club_dc_bottom_in);
	
		animation_top_in = AnimationUtils. loadAnimation(this , R.anim.club_dc_top_in);
		animation_top = AnimationUtils. loadAnimation(this , R.anim.club_dc_top);
		scrollView.setScrollViewListener(new ScrollViewListener() {
			@Override
			public void onScrollChanged(MyScrollView scrollView, int x, int y,
					int x1, int y1) {
				Log.e("scroll", "x="+x+"  y="+y+"   x1="+x1+"   y1="+y1);
				
				// Hides both bars when y exceeds y1 by more than 5 and the bars are shown. Shows
				// them when y1 exceeds y by more than 5 and they are hidden. For example, y=120
				// and y1=110 give a difference of 10 and hide the bars, while a difference of
				// exactly 5 changes nothing. The top bar only changes together with the bottom
				// one.
				if (y-y1>5&&isanimation_bottom) {
					
					club_bottom.startAnimation(animation_bottom);
					isanimation_bottom = false;
					if (isanimation_top) {
						acLayout.startAnimation(animation_top);
						isanimation_top=false;
					}
				} else if (y1-y>5&&!isanimation_bottom) {
					club_bottom.startAnimation(animation_bottom_in);
					isanimation_bottom = true;
					if (!isanimation_top) {
						acLayout.startAnimation(animation_top_in);
						isanimation_top=true;
					}
				}
			}
		});
		//动画监听改变点击事件
		animation_top.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				acImageView.setClickable(false);
			}
		});
		// Taps are turned back on when the slide-in starts, so the button works while the bar is
		// entering.
		animation_top_in.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				acImageView.setClickable(true);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {}
		});
		// The four bottom-bar buttons follow the same pattern: they are disabled when the hide
		// animation ends and enabled when the show animation starts.
		animation_bottom.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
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
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {}
		});

	}


	@Override
	public void onRightClick(View v) {
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The ask row and the comment button both open MyaskActivity with the same id and catid.
		case R.id.detal_ask:
		{
			Intent intent = new Intent(ZiXunYDDetilActivity.this, MyaskActivity.class);

			intent.putExtra("id", id);
			intent.putExtra("catid", catid);
			startActivity(intent);
		}
		break;
		case R.id.actionbar_left_btn4:
			onBackPressed();
			break;
		case R.id.club_black_back:
			onBackPressed();
			break;
		case R.id.join:
			// Sign-up needs a signed-in user. Otherwise the sign-in screen opens. The sign-up
			// screen gets from set to yongdao, plus catid and id.
			if (isSignIn()){
				Intent intent = new Intent(ZiXunYDDetilActivity.this, ZxBaomingActivity.class);
				intent.putExtra("from", "yongdao");
				intent.putExtra("catid", catid);
				intent.putExtra("id", id);
				startActivity(intent);
			}else {
				gotoActivity(SignInActivity.class);
			}
			break;
		case R.id.club_black_share:
			// mArticleTitle, thumb and shareurl stay null until success has stored them. The
			// listener reports success only for status 200 and shows any other code in the failure
			// toast.
			Util.umshare(this, mArticleTitle, " ", thumb, shareurl,
					new SocializeListeners.SnsPostListener() {

						@Override
						public void onStart() {}

						@Override
						public void onComplete(SHARE_MEDIA arg0, int arg1,
								SocializeEntity arg2) {
							if (arg1==200) {
								makeToast("分享成功");
							}else {
								makeToast("分享失败 : error code : "+arg1);
							}
						}
					});
			break;
		case R.id.club_black_comment:
		{
			Intent intent = new Intent(ZiXunYDDetilActivity.this, MyaskActivity.class);

			intent.putExtra("id", id);
			intent.putExtra("catid", catid);
			startActivity(intent);
		}
		default:
			break;
		}

	}

	/**
	 * The progress dialog shown here closes on handler's 0x101 message, in failure, or in the else
	 * branch of success.
	 */
	public void setData(){
		showProgressDialog();
		KSJRestClient2.newInstance(this).executeClubdetalyd(catid, id, this);
	}

	@Override
	public void success(final KSJClubyd t, Response response) {

		// Needs code 1 and non-null content; any other reply gets the same toast as a network
		// failure. If there is no answer list, the list view gets no adapter.
		if (t.code==1 && t.data.content!=null) {
			join.setImageResource(R.drawable.club_baoming);

			join.setOnClickListener(this);
			if (t.data.answer!=null) {
			list=t.data.answer;
	
			adapter =  new AnswerydAdapter(this, list);
			listView.setAdapter(adapter);
			setListViewHeight(listView);
			}

			title.setText(t.data.content.title);

			// Html.fromHtml calls the image getter synchronously for each image, and the getter
			// downloads from the network, so parsing runs on this thread. The results go to
			// handler so that setText runs on the main thread.
			Thread tt= new Thread(new Runnable() {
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
								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inSampleSize = 1;
								InputStream is = url.openStream();
								try {
									drawable = Drawable.createFromStream(is, null);
								} finally {
									is.close();
								}
								// Scales each image to the screen width minus 26 dp and keeps its
								// aspect ratio. For example, if 26 dp is 78 px on a 1080-px
								// screen, a 500×250 image gets bounds of 1002×501. A failed
								// download returns a null drawable.
								if (drawable != null) {
								drawable.setBounds(0,	0,
										getResources().getDisplayMetrics().widthPixels-UIUtils.dip2px(getApplicationContext(), 26) ,
										(getResources().getDisplayMetrics().widthPixels-UIUtils.dip2px(getApplicationContext(), 26))*drawable.getIntrinsicHeight()/drawable.getIntrinsicWidth());
								}
							} catch (MalformedURLException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							return drawable;
						}
					};
					CharSequence gaik = Html.fromHtml(t.data.content.gaikuang, imageGetter, null);
					CharSequence huigu = Html.fromHtml(t.data.content.huigu, imageGetter, null);
					CharSequence suqiu = Html.fromHtml(t.data.content.suqiu, imageGetter, null);
					CharSequence zongjie = Html.fromHtml(t.data.content.zongjie, imageGetter, null);
					// The order must match handler, which reads index 0 to 3 into des, huigu_des,
					// suqiu_des and zongjiedes.
					List<CharSequence> test = new ArrayList<CharSequence>();
					test.add(gaik);
					test.add(huigu);
					test.add(suqiu);
					test.add(zongjie);
					msg.what = 0x101;
					msg.obj = test;
					handler.sendMessage(msg);
				}
			});
			tt.start();
			// Kept for the share button in onClick.
			shareurl=t.data.content.shareurl;
			mArticleTitle = t.data.content.title;
			thumb = t.data.content.thumb;
			mRightBtn.setOnClickListener(this);


			// An empty thumb skips both the bitmap download and the round image, so img stays as
			// laid out.
			if(NullUtils.isNotEmpty( t.data.content.thumb)){
				new Thread() {
					public void run() {

						try {
							URL url = new URL(t.data.content.thumb);
							BitmapFactory.Options options = new BitmapFactory.Options();
							// inSampleSize 3 asks the decoder for a reduced copy of the image.
							// Message 110 then stores that copy in topback.
							options.inSampleSize = 3;
							InputStream is = url.openStream();
							Bitmap bitmap;
							try {
								bitmap = BitmapFactory.decodeStream(is, null, options);
							} finally {
								is.close();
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
				

				// Loads the same thumb into img through CircleTransform2, showing the default
				// image as the placeholder and on error. The scale type becomes FIT_XY on success
				// and CENTER on error.
				KSJPicasso.with(getApplicationContext())
				.load(t.data.content.thumb)
				.placeholder(R.drawable.list_item_default_img)
				.error(R.drawable.list_item_default_img)
				.transform(new CircleTransform2())
				.into(img,new com.squareup.picasso.Callback() {
					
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
			dismissProgressDialog();
			makeToast( "网络不给力");
		}
	}

	/**
	 * Created as a field while the activity is constructed, so it handles messages on the main
	 * thread. Message 110 stores the thumbnail bitmap, and 0x101 fills the four sections and
	 * closes the progress dialog.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 110:
				topback = (Bitmap) msg.obj;
				break;
			case 0x101:
				List<CharSequence> list = (List<CharSequence>)msg.obj;
				des.setText(list.get(0));
				huigu_des.setText(list.get(1));
				suqiu_des.setText(list.get(2));
				zongjiedes.setText(list.get(3));
				dismissProgressDialog();
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void failure(RetrofitError error) {
		dismissProgressDialog();
		Log.e("detal", error.toString());
		makeToast( "网络不给力");
	}

	//生成头部的模糊背景图
	public void setTopback(Bitmap bitmap,int x) {

		// Passes bitmap and x to BlurUtil.fastblur and wraps the blurred result in a
		// BitmapDrawable.
		Bitmap bmp=BlurUtil.fastblur(this, bitmap, x);
		BitmapDrawable bd= new BitmapDrawable(bmp);
	}


	/**
	 * Sets the list's height to the sum of its rows so it shows every row at once. measure(0, 0)
	 * measures each row with no size limit, and one divider is added between each pair of rows.
	 * For example, 3 rows of 100 px with a 2-px divider give 304. With no rows the height is 0,
	 * and with no adapter nothing changes.
	 */
	public void setListViewHeight(ListView listView) {

		ListAdapter listAdapter = listView.getAdapter();

		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		int len=listAdapter.getCount();			
		for (int i = 0; i < len; i++) {
			// Passing null builds a fresh row view for each position instead of reusing one.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));				

		listView.setLayoutParams(params);
	}


}

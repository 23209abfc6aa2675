/*
 * Shows one magazine's subscription screen and turns the chosen period into an order. onCreate
 * reads the magazine name, image URL, id, description, subscriber count and starting period from
 * the launching Intent. It then applies that period through subMonths, which marks the matching
 * option and prints the validity range starting today. The period buttons also call subMonths
 * through onClick, and submit passes the stored currentSubMonths to generateOrder. generateOrder
 * maps the period to a price and item id, checks sign-in and phone binding, and on a successful
 * server reply opens PayVipActivity with the trade details.
 */
package com.velberex.shangjie.ver2;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJOrder;
import com.velberex.shangjie.network.KSJPicasso;
import com.velberex.shangjie.network.KSJRestClient2;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.util.Gsontime;
import com.velberex.shangjie.util.LogUtils;
import app.util.NetworkUtils;
import com.velberex.shangjie.util.NullUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SubActivity extends BaseActivity {

	private static final String TAG = LogUtils.makeLogTag("SubActivity");
	@InjectView(R.id.magazine_count)
	TextView magazine_count;
	@InjectView(R.id.magazine_year)
	TextView magazine_year;
	@InjectView(R.id.magazine_month_select1)
	ImageView magazine_month_select1;
	@InjectView(R.id.submit_tv)
	TextView submit_tv;
	@InjectView(R.id.magazine_des)
	TextView magazine_des;
	@InjectView(R.id.magazine_month_select6)  ImageView  magazine_month_select6;
	@InjectView(R.id.magazine_month_select12)  ImageView  magazine_month_select12;
	@InjectView(R.id.magazine_img)  ImageView  magazine_img;
	
	/** 半年 */
	@InjectView(R.id.magazine_half)  TextView  magazine_half;
	/** 有效日期 */
	@InjectView(R.id.magazine_sub_time)  TextView  magazine_sub_time;
	/** 评星 */
	@InjectView(R.id.magazine_ratingBar)  RatingBar  magazine_ratingBar;
	/** 一期 */
	@InjectView(R.id.magazine_each)  TextView  magazine_each;
	/** 杂志名字 */
	@InjectView(R.id.magazine_name)  TextView  magazine_name;
	
	public static final String KEY_MAGAZINE_ID = "key_magazine_id";	
	public static final String KEY_MAGAZINE_NAME = "key_magazine_name";
	public static final String KEY_MAGAZINE_IMAGE = "key_magazine_image";
	public static final String KEY_MAGAZINE_ITEM = "key_magazine_item";
	public static final String KEY_MAG_SUBCOUNT = "key_mag_subcount";
	public static final String KEY_MAG_MONTH = "key_mag_month";
	public static final String KEY_MAGAZINE_STAR = "key_magazine_star";
	public static final String KEY_MAGAZINE_DES = "key_magazine_des";
	public static final String KEY_MAG_ITEMID = "key_mag_itemid";
	
	/** 杂志名称 */
	String mName;
	/** 图片 */
	String mImage;
	String mStar;
	String mDes;
	/** 杂志ID */
	String mMagId;
	/** 杂志介绍 */
	String mMagDes;
	String installmentId;

	/**
	 * Period codes shared by onClick, subMonths and generateOrder; both subMonths and
	 * generateOrder treat any value other than 1 or 6 like VAL_YEAR.
	 */
	public static final int VAL_ONCE = 1;
	public static final int VAL_HALF_YEAR = 6;
	public static final int VAL_YEAR = 12;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ver2_sub);
		// Must run before subMonths and the setText calls below, which all dereference the
		// injected views.
		ButterKnife.inject(this);

		setTitle(R.string.subscription);
		
		mName  = getIntent().getStringExtra(KEY_MAGAZINE_NAME);
		mImage = getIntent().getStringExtra(KEY_MAGAZINE_IMAGE);
		mMagId = getIntent().getStringExtra(KEY_MAGAZINE_ID);
		mMagDes = getIntent().getStringExtra(KEY_MAGAZINE_DES);
		// Defaults to 1 when the extra is absent; passing it through subMonths makes
		// currentSubMonths and the highlighted option agree before any click.
		currentSubMonths = getIntent().getIntExtra(KEY_MAG_MONTH, 1);
		
		this.subMonths(currentSubMonths);
		
		// The count extra is a string joined straight into '已有N人订阅' with no parsing, so it shows
		// exactly as passed.
		magazine_count.setText("已有" + getIntent().getStringExtra(KEY_MAG_SUBCOUNT) + "人订阅");
		magazine_name.setText(mName);
		magazine_des.setText(mMagDes);
		
		// The image is fetched only when the network helper allows downloads and the URL is
		// non-empty; the default drawable is shown both while loading and on error.
		if (NetworkUtils.canDownLoadImage(this) && NullUtils.isNotEmpty(mImage)) {
			KSJPicasso
					.with(this)
					.load(mImage)
					.placeholder(R.drawable.right_menu_account_avatar_default)
					.error(R.drawable.right_menu_account_avatar_default)
					.into(magazine_img);
		}
		
		// Nothing here sets the rating, so current is the value the bar already holds; the
		// animator drives the 'rating' property from 0 up to it over 2000 ms.
		float current = magazine_ratingBar.getRating();
		
		ObjectAnimator anim = ObjectAnimator.ofFloat(magazine_ratingBar, "rating", 0f, current);
		anim.setDuration(2000);
		anim.start();
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Holds the selected period; written in onCreate and by subMonths, and read by the submit
	 * branch of onClick.
	 */
	private int currentSubMonths = 1;
	
	@OnClick({R.id.magazine_each, R.id.magazine_half, R.id.magazine_year, R.id.submit_tv})
	void onClick(View v) {
		// Dispatch by view id; the ids match both the @OnClick list and the listeners attached by
		// the view injector.
		switch (v.getId()) {
		case R.id.magazine_each:
			this.subMonths(VAL_ONCE);
			break;
		case R.id.magazine_half:
			this.subMonths(VAL_HALF_YEAR);
			break;
		case R.id.magazine_year:
			this.subMonths(VAL_YEAR);
			break;
		case R.id.submit_tv:
			
			// Uses the stored period, not anything from the clicked view, so the last period
			// chosen, or the Intent's value if none was clicked, is ordered.
			this.generateOrder(currentSubMonths);
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * 选择订阅周期
	 * @param month 一年(12个月)，半年(6个月)，一期(1个月)
	 */
	private void subMonths(int month) {
		// Stored before the branch, so an unlisted value such as 3 is kept as is while the screen
		// shows the year option, and generateOrder will price it as a year.
		this.currentSubMonths = month;
		// Each branch selects one of the three text options, shows the underline drawable under
		// its marker and clears the other two markers with a null bitmap.
		if (month == VAL_ONCE) {
			magazine_each.setSelected(true);
			magazine_half.setSelected(false);
			magazine_year.setSelected(false);
			magazine_month_select1.setImageResource(R.drawable.magazine_sub_line_select);
			magazine_month_select6.setImageBitmap(null);
			magazine_month_select12.setImageBitmap(null);

			Calendar calendar = Calendar.getInstance();
			// Start is today and end is today plus the period, both as yyyy-MM-dd; Calendar.add
			// clamps the day, so one month after the 31st lands on the last day of a shorter
			// month.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String startTime = sdf.format(calendar.getTime());
			calendar.add(Calendar.MONTH, 1);
			String endTime = sdf.format(calendar.getTime());

			String timeHtml = "<font color='red'>有效日期:</font>" + startTime + "至"
					+ endTime;
			// Html.fromHtml renders the label in red, and the date range follows it as plain text.
			magazine_sub_time.setText(Html.fromHtml(timeHtml));
		} else if (month == VAL_HALF_YEAR) {
			magazine_each.setSelected(false);
			magazine_half.setSelected(true);
			magazine_year.setSelected(false);
			magazine_month_select1.setImageBitmap(null);
			magazine_month_select6.setImageResource(R.drawable.magazine_sub_line_select);
			magazine_month_select12.setImageBitmap(null);

			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String startTime = sdf.format(calendar.getTime());
			calendar.add(Calendar.MONTH, 6);
			String endTime = sdf.format(calendar.getTime());
			
			String timeHtml = "<font color='red'>有效日期:</font>" + startTime + "至"
					+ endTime;
			magazine_sub_time.setText(Html.fromHtml(timeHtml));
			
		} else {
			magazine_each.setSelected(false);
			magazine_half.setSelected(false);
			magazine_year.setSelected(true);
			magazine_month_select1.setImageBitmap(null);
			magazine_month_select12.setImageResource(R.drawable.magazine_sub_line_select);
			magazine_month_select6.setImageBitmap(null);

			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String startTime = sdf.format(calendar.getTime());
			// This branch covers 12 and every other unlisted value, and adds one calendar year.
			calendar.add(Calendar.YEAR, 1);
			String endTime = sdf.format(calendar.getTime());
			
			String timeHtml = "<font color='red'>有效日期:</font>" + startTime + "至"
					+ endTime;
			magazine_sub_time.setText(Html.fromHtml(timeHtml));
		}
	}


	/**
	 * 生成订单
	 * 
	 * @param months
	 *            订阅时长: 1为一个月,6为半年,其他为一年
	 */
	private void generateOrder(int months) {
		// Prices and item ids are fixed per period: 1 gives price 6 and item 1, 6 gives 30 and 6,
		// anything else gives 50 and 12. The price only travels to PayVipActivity, while the
		// server receives the magazine id and the item id as a string.
		int price = 0;
		int itemId = 0;
		String des = "";
		if (months == VAL_ONCE) {
			price  = 6;
			itemId = 1;
			des = mName + "1个月";
		} else if (months == VAL_HALF_YEAR) {
			price = 30;
			des = mName + "6个月";
			itemId = 6;
		} else {
			price = 50;
			des = mName + "1年";
			itemId = 12;
		}
		// An order is requested only for a signed-in account with a non-empty mobile; otherwise
		// the user is sent to sign in or to bind a phone.
		if (isSignIn()) {
			if (!getAccount().mobile.isEmpty()) {
				showProgressDialog("订单生成中...");
				// Final copies let the anonymous callback capture price and des, which are
				// reassigned above and so cannot be captured directly.
				final int orderPrice = price;
				final String orderDes = des;
				KSJRestClient2.newInstance(this).executeCreatOrder(
						mMagId, 
						itemId + "",
						new retrofit.Callback<KSJOrder>() {
					
					@Override
					public void success(KSJOrder ksjSubscription, Response response) {
						// The dialog is dismissed before the reply code is checked, so it closes
						// whether or not the order succeeded.
						dismissProgressDialog();
						if (ksjSubscription.code == 1) {
							Intent intent = new Intent(
									SubActivity.this,
									PayVipActivity.class);
							// The trade number, add time and user name come from the server reply,
							// while price and description are the local values. addtime gets three
							// zeros appended, which multiplies the number by 1000 before Gsontime
							// formats it.
							intent.putExtra("trade_sn", ksjSubscription.data.trade_sn);
							intent.putExtra("price",
									orderPrice + "");
							intent.putExtra("from", "unpay");
							intent.putExtra(
									"des",
									orderDes);
							intent.putExtra(
									"time",
									Gsontime.getTime(ksjSubscription.data.addtime
											+ "000"));
							intent.putExtra("name",
									ksjSubscription.data.username);
							intent.putExtra("judge", "3");
							intent.putExtra("shopname",
									"mag");
							startActivity(intent);
						} else {
							// Any reply code other than 1 gets the same toast as a transport
							// failure.
							makeToast("网络不给力");
						}
						
					}
					
					@Override
					public void failure(RetrofitError retrofitError) {
						makeToast("网络不给力");
						dismissProgressDialog();
					}
				});
			} else {
				Intent intent = new Intent(this, BindPhoneActivity.class);
				startActivity(intent);
			}
		} else {
			startActivity(new Intent(this, SignInActivity.class));
		}
		
	}

}

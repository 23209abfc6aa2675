/*
 * Shows three membership tiers as a three-page ViewPager with a zoom-and-fade transition. It keeps
 * the background, header image, tier labels, bottom bar and common button in step with the visible
 * page, and three paths set those visuals: the start-up setup based on the signed-in account's
 * groupid, the page-change listener, and taps handled in onClick. Tapping an already-selected tier
 * label starts a purchase. That path checks sign-in, the current groupid and a bound mobile
 * number, then reuses a pending order cached by KSJApplication under a per-user key. Otherwise it
 * asks KSJRestClient2 to create one, caches it and opens OrderWaitActivity. Each paid tier has its
 * own cache key and its own lazily filled field (order or order2).
 */
package com.velberex.shangjie.ver2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velberex.shangjie.KSJApplication;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJOrder;
import com.velberex.shangjie.network.KSJRestClient2;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.util.Gsontime;
import com.velberex.shangjie.util.UIUtils;
import com.velberex.shangjie.ver2.fragment.VipFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One onClick switch serves every listener registered in inti: the back image, the three tier
 * rows, the common button and the two tier labels.
 */
public class UpVipActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll_vip, ll_common, ll_svip, ll_bottom, ll_all;
	private ViewPager pager;
	private FrameLayout layout;
	private ImageView user_heading;
	/**
	 * The _f views act as page markers; every visual update shows exactly one of vip_common_f,
	 * vip_common1_f and vip_common2_f, matching pages 0, 1 and 2.
	 */
	private TextView vip_common, vip_common1, vip_common2,
			vip_common_f,vip_common1_f,vip_common2_f, vip_tx, vips_tx;// 根据按钮状态的选中来使用
	private Button common_botton;
	private TextView user0, user1, user2;
	/**
	 * Each is filled lazily, by hasOrder/hasOrder2 from the cache or by saveOrder/saveOrder2 after
	 * the server creates an order, and is never cleared in this class. Once it is non-null, the
	 * has-check returns true without reading the file again.
	 */
	private KSJOrder.Order order,order2;//order是vip的 order2是svip的
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.upvip_activity);
		// inti must follow setContentView, because every findViewById call in it depends on the
		// inflated upvip_activity layout.
		inti();
	}

	@Override
	protected boolean hasActionBar() {
		// The layout provides its own back control, actionbar_left_btn4, which onClick handles
		// with onBackPressed.
		return false;
	}


	@SuppressLint("NewApi")
	public void inti() {
		layout = (FrameLayout) findViewById(R.id.frame);
		// Display size in pixels, stored in screenWidth and screenHeight.
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		back = (ImageView) findViewById(R.id.actionbar_left_btn4);
		pager = (ViewPager) findViewById(R.id.viewpager);
		user_heading = (ImageView) findViewById(R.id.user_headimg);
		vip_common = (TextView) findViewById(R.id.vip_common);
		vip_common1 = (TextView) findViewById(R.id.vip_common1);
		vip_common2 = (TextView) findViewById(R.id.vip_common2);
		vip_common_f = (TextView) findViewById(R.id.vip_common_f);
		vip_common1_f = (TextView) findViewById(R.id.vip_common1_f);
		vip_common2_f = (TextView) findViewById(R.id.vip_common2_f);
		vip_tx = (TextView) findViewById(R.id.vip_tx);
		vips_tx = (TextView) findViewById(R.id.vips_tx);
		common_botton = (Button) findViewById(R.id.common_button);
		common_botton.setOnClickListener(this);
		vip_tx.setOnClickListener(this);
		vips_tx.setOnClickListener(this);
		// The adapter must exist before pager.setAdapter below; it yields three VipFragment pages.
		adapter = new PagerAdapter(getSupportFragmentManager());
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		ll_common = (LinearLayout) findViewById(R.id.ll_common);
		ll_vip = (LinearLayout) findViewById(R.id.ll_vip);
		ll_svip = (LinearLayout) findViewById(R.id.ll_svip);
		user0 = (TextView) findViewById(R.id.user0);
		user1 = (TextView) findViewById(R.id.user1);
		user2 = (TextView) findViewById(R.id.user2);
		ll_common.setOnClickListener(this);
		ll_vip.setOnClickListener(this);
		ll_svip.setOnClickListener(this);
		pager.setAdapter(adapter);

		// Passing true draws pages in reverse order. The 20dp margin is converted to pixels by
		// UIUtils.dip2px. An offscreen limit of 3 is at least the page count minus one, so all
		// three fragments stay attached while swiping.
		pager.setPageTransformer(true, new ZoomOutPageTransformer());
		pager.setPageMargin(UIUtils.dip2px(UpVipActivity.this, 20.0f));
		pager.setOffscreenPageLimit(3);
		back.setOnClickListener(this);
		user_heading = (ImageView) findViewById(R.id.user_headimg);
		// The start-up page and visuals are set by hand because the page-change listener is
		// registered only later in this method, so setCurrentItem here does not reach it. A
		// groupid of "6" selects page 0, "9" page 1 and "10" page 2; any other groupid leaves the
		// layout defaults on page 0.
		if (isSignIn()) {
			if (getAccount().groupid.equals("6")) {
				vip_common.setSelected(true);
				vip_common1.setSelected(false);
				vip_common2.setSelected(false);
				vip_common_f.setVisibility(View.VISIBLE);
				vip_common1_f.setVisibility(View.GONE);
				vip_common2_f.setVisibility(View.GONE);
				pager.setCurrentItem(0);
				ll_bottom.setVisibility(View.GONE);
				common_botton.setVisibility(View.VISIBLE);
				ll_all.setBackgroundResource(R.drawable.common);
				user_heading.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_head));
				user1.setTextColor(getResources().getColor(R.color.gray_upvip));
				user0.setTextColor(getResources().getColor(R.color.white_upvip));
				user2.setTextColor(getResources().getColor(R.color.gray_upvip));
			} else if (getAccount().groupid.equals("9")) {
				// Selection builds up cumulatively: groupid "9" marks the first two vip_common
				// labels as selected, and groupid "10" below marks all three.
				vip_common.setSelected(true);
				vip_common1.setSelected(true);
				vip_common2.setSelected(false);
				vip_common1_f.setVisibility(View.VISIBLE);
				vip_common_f.setVisibility(View.GONE);
				vip_common2_f.setVisibility(View.GONE);
				pager.setCurrentItem(1);
				ll_bottom.setVisibility(View.VISIBLE);
				vip_tx.setSelected(true);
				vip_tx.setTextColor(getResources().getColor(R.color.gold));
				vips_tx.setTextColor(getResources().getColor(R.color.gold_n));
				vips_tx.setSelected(false);
				common_botton.setVisibility(View.GONE);

				ll_all.setBackground(getResources().getDrawable(R.drawable.vip));
				user_heading.setBackgroundDrawable(getResources().getDrawable(R.drawable.vip_head));
				user0.setTextColor(getResources().getColor(R.color.gray_upvip));
				user1.setTextColor(getResources().getColor(R.color.white_upvip));
				user2.setTextColor(getResources().getColor(R.color.gray_upvip));
			} else if (getAccount().groupid.equals("10")) {
				vip_common.setSelected(true);
				vip_common1.setSelected(true);
				vip_common2.setSelected(true);
				vip_common2_f.setVisibility(View.VISIBLE);
				vip_common_f.setVisibility(View.GONE);
				vip_common1_f.setVisibility(View.GONE);
				pager.setCurrentItem(2);
				vip_tx.setSelected(false);
				vips_tx.setSelected(true);
				ll_bottom.setVisibility(View.VISIBLE);
				common_botton.setVisibility(View.GONE);
				ll_all.setBackground(getResources().getDrawable(R.drawable.svip));
				user_heading.setBackgroundDrawable(getResources().getDrawable(R.drawable.svip_head));
				vip_tx.setTextColor(getResources().getColor(R.color.gold_n));
				vips_tx.setTextColor(getResources().getColor(R.color.gold));
				user0.setTextColor(getResources().getColor(R.color.gray_upvip));
				user2.setTextColor(getResources().getColor(R.color.white_upvip));
				user1.setTextColor(getResources().getColor(R.color.gray_upvip));
				
			}
		} else {
			// Signed out: no tier label is selected, page 0 is shown with the common button, and
			// all three user labels are gray.
			vip_common.setSelected(false);
			vip_common1.setSelected(false);
			vip_common2.setSelected(false);
			vip_common_f.setVisibility(View.VISIBLE);
			vip_common1_f.setVisibility(View.GONE);
			vip_common2_f.setVisibility(View.GONE);
			pager.setCurrentItem(0);
			ll_bottom.setVisibility(View.GONE);
			common_botton.setVisibility(View.VISIBLE);
			user_heading.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_head));
			user0.setTextColor(getResources().getColor(R.color.gray_upvip));
			user1.setTextColor(getResources().getColor(R.color.gray_upvip));
			user2.setTextColor(getResources().getColor(R.color.gray_upvip));
		}
		// Reapplies the visuals whenever a swipe or setCurrentItem changes the page. Each case
		// sets the background, header image, bottom bar or common button, which user label is
		// white, which _f marker shows and which tier text is gold and selected.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					ll_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.common));
					ll_bottom.setVisibility(View.GONE);
					common_botton.setVisibility(View.VISIBLE);

					user_heading.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_head));
					user1.setTextColor(getResources().getColor(R.color.gray_upvip));
					user0.setTextColor(getResources().getColor(R.color.white_upvip));
					user2.setTextColor(getResources().getColor(R.color.gray_upvip));
					vip_common_f.setVisibility(View.VISIBLE);
					vip_common1_f.setVisibility(View.GONE);
					vip_common2_f.setVisibility(View.GONE);
					break;
				case 1:
					ll_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.vip));
					ll_bottom.setVisibility(View.VISIBLE);
					common_botton.setVisibility(View.GONE);
					// Selecting vip_tx here means that one tap on it while page 1 is showing goes
					// straight into the ordering path in onClick.
					vip_tx.setSelected(true);
					vips_tx.setSelected(false);
					user_heading.setBackgroundDrawable(getResources().getDrawable(R.drawable.vip_head));
					vip_tx.setTextColor(getResources().getColor(R.color.gold));
					vips_tx.setTextColor(getResources().getColor(R.color.gold_n));
					user0.setTextColor(getResources().getColor(R.color.gray_upvip));
					user1.setTextColor(getResources().getColor(R.color.white_upvip));
					user2.setTextColor(getResources().getColor(R.color.gray_upvip));
					vip_common1_f.setVisibility(View.VISIBLE);
					vip_common_f.setVisibility(View.GONE);
					vip_common2_f.setVisibility(View.GONE);
					break;
				case 2:
					ll_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.svip));
					ll_bottom.setVisibility(View.VISIBLE);
					common_botton.setVisibility(View.GONE);
					vip_tx.setSelected(false);
					vips_tx.setSelected(true);
					user_heading.setBackgroundDrawable(getResources().getDrawable(R.drawable.svip_head));
					vip_tx.setTextColor(getResources().getColor(R.color.gold_n));
					vips_tx.setTextColor(getResources().getColor(R.color.gold));
					user0.setTextColor(getResources().getColor(R.color.gray_upvip));
					user2.setTextColor(getResources().getColor(R.color.white_upvip));
					user1.setTextColor(getResources().getColor(R.color.gray_upvip));
					vip_common2_f.setVisibility(View.VISIBLE);
					vip_common_f.setVisibility(View.GONE);
					vip_common1_f.setVisibility(View.GONE);
					break;

				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// Touch events on the frame are passed to the pager, so gestures on the frame drive
		// paging. The pager's return value tells the frame whether the event was consumed.
		layout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent arg1) {
				return pager.dispatchTouchEvent(arg1);
			}
		});
	}

	int screenWidth;
	int screenHeight;

	/**
	 * A FragmentPagerAdapter with a fixed count, so fragments created for positions 0–2 are kept
	 * by the FragmentManager.
	 */
	public class PagerAdapter extends FragmentPagerAdapter {

		public PagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when the FragmentManager does not already
			// hold a fragment for the position. The position is passed in so each VipFragment
			// knows its tier page.
			VipFragment vipfrgament = new VipFragment(position, getApplicationContext(), null);
			return vipfrgament;

		}

		@Override
		public int getCount() {
			// Three pages; the indexes 0, 1 and 2 match those used in onPageSelected and onClick.
			return 3;
		}

	}

	private PagerAdapter adapter;
	private List<View> list = new ArrayList<View>();

	/**
	 * Shrinks and fades pages as they move away from the centre; it is applied to each page on
	 * every scroll step.
	 */
	public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
		private static final float MIN_SCALE = 0.9f;
		private static final float MIN_ALPHA = 0.2f;

		@Override
		@SuppressLint("NewApi")
		public void transformPage(View view, float position) {
			int pageWidth = view.getWidth();
			int pageHeight = view.getHeight();
			Log.e("TAG", view + " , " + position);
			// Pages more than one page-width to the left are held at the minimum look: alpha 0.2,
			// height scale 0.9, no extra shift.
			if (position < -1) { // [-Infinity,-1)
				// This page is way off-screen to the left.
				view.setAlpha(MIN_ALPHA);
				view.setVisibility(View.VISIBLE);
				view.setScaleY(MIN_SCALE);
				view.setTranslationX(0);
			} else if (position <= 1) { // [-1,1]
				// Modify the default slide transition to shrink the page as
				// well
				float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
				// scaleFactor falls linearly from 1 to its 0.9 floor. At position -0.05 it is
				// max(0.9, 0.95) = 0.95, which gives alpha 0.2 + (0.05/0.1)·0.8 = 0.6. From
				// |position| 0.1 onward it stays at 0.9 with alpha 0.2.
				float vertMargin = pageHeight * (1 - scaleFactor) / 2;
				float horzMargin = pageWidth * (1 - scaleFactor) / 2;
				// Example for a 1000×1600 page at scale 0.9: vertMargin is 80 and horzMargin is
				// 50. A page on the left shifts 50/2 - 80/4 = +5px, and a page on the right shifts
				// -50 + 80/2 = -10px.
				if (position < 0) {
					view.setTranslationX(horzMargin / 2 - vertMargin / 4); // 负数：vertMargin
																			// 没有这个图会向左侧偏移，horzMargin没有这个图会向右偏移；正数：反之。
				} else {
					view.setTranslationX(-horzMargin + vertMargin / 2);
				}

				// Scale the page down (between MIN_SCALE and 1)
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);

				// Fade the page relative to its size.
				view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));

			} else { // (1,+Infinity]
				// This page is way off-screen to the right.
				view.setAlpha(MIN_ALPHA);
				// Pages more than one page-width to the right get the same minimum alpha and
				// height scale, and their shift is reset.
				view.setScaleY(MIN_SCALE);
				view.setTranslationX(0);
			}
		}
	}

	/**
	 * Each tier row and label applies its page visuals directly rather than relying on the
	 * listener, because ViewPager calls onPageSelected only when the current item actually
	 * changes.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left_btn4:
			this.onBackPressed();
			break;
		// Jumps to page 1 and applies the same look as onPageSelected case 1. The header image is
		// left to the listener.
		case R.id.ll_vip:
			user0.setTextColor(getResources().getColor(R.color.gray_upvip));
			user1.setTextColor(getResources().getColor(R.color.white_upvip));
			user2.setTextColor(getResources().getColor(R.color.gray_upvip));
			pager.setCurrentItem(1);
			ll_bottom.setVisibility(View.VISIBLE);
			common_botton.setVisibility(View.GONE);
			ll_all.setBackgroundResource(R.drawable.vip);
			vip_tx.setSelected(true);
			vips_tx.setSelected(false);
			vip_tx.setTextColor(getResources().getColor(R.color.gold));
			vips_tx.setTextColor(getResources().getColor(R.color.gold_n));
			vip_common1_f.setVisibility(View.VISIBLE);
			vip_common_f.setVisibility(View.GONE);
			vip_common2_f.setVisibility(View.GONE);
			break;
		// Jumps to page 0 with the common look; the bottom bar is hidden and the common button is
		// shown.
		case R.id.ll_common:
			pager.setCurrentItem(0);
			ll_bottom.setVisibility(View.GONE);
			common_botton.setVisibility(View.VISIBLE);
			ll_all.setBackgroundResource(R.drawable.common);
			user1.setTextColor(getResources().getColor(R.color.gray_upvip));
			user0.setTextColor(getResources().getColor(R.color.white_upvip));
			user2.setTextColor(getResources().getColor(R.color.gray_upvip));
			vip_common_f.setVisibility(View.VISIBLE);
			vip_common1_f.setVisibility(View.GONE);
			vip_common2_f.setVisibility(View.GONE);
			break;
		// Jumps to page 2 with the same look as onPageSelected case 2.
		case R.id.ll_svip:
			user0.setTextColor(getResources().getColor(R.color.gray_upvip));
			user2.setTextColor(getResources().getColor(R.color.white_upvip));
			user1.setTextColor(getResources().getColor(R.color.gray_upvip));
			pager.setCurrentItem(2);
			ll_bottom.setVisibility(View.VISIBLE);
			common_botton.setVisibility(View.GONE);
			ll_all.setBackgroundResource(R.drawable.svip);
			vip_tx.setSelected(false);
			vips_tx.setSelected(true);
			vip_tx.setTextColor(getResources().getColor(R.color.gold_n));
			vips_tx.setTextColor(getResources().getColor(R.color.gold));
			vip_common2_f.setVisibility(View.VISIBLE);
			vip_common1_f.setVisibility(View.GONE);
			vip_common_f.setVisibility(View.GONE);
			break;

		// When signed in, the common tier needs no purchase: a toast shows and page 0 is restored.
		// When signed out, the user is sent to SignInActivity.
		case R.id.common_button:
			if (isSignIn()) {

				makeToast("您已经是普通会员了 ");
				pager.setCurrentItem(0);
				ll_bottom.setVisibility(View.GONE);
				common_botton.setVisibility(View.VISIBLE);
				ll_all.setBackgroundResource(R.drawable.common);
				user_heading.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_head));
			} else {
				gotoActivity(SignInActivity.class);
			}
			break;
		// A tap on an unselected label only moves to page 1 and selects it. A tap on the selected
		// label starts the purchase flow.
		case R.id.vip_tx:
			if (vip_tx.isSelected() == true) {
				if (isSignIn()) {
					// Checks run in order: already groupid "9", already "10", no bound mobile, a
					// cached pending order, and finally creating a new order. The first match
					// wins.
					if (getAccount().groupid.equals("9")) {
						makeToast("您已经是铂金VIP用户了");
					} else if (getAccount().groupid.equals("10")) {
						makeToast("您已经是钻石VIP用户了,享有所有铂金会员特权");
					} else if (getAccount().mobile.isEmpty()) { // 手机号码为空
						Intent intent = new Intent(UpVipActivity.this, BindPhoneActivity.class);// 此时应该提示绑定手机号
						startActivity(intent);
					} else if (hasOrder("file_cache_order" + getAccount().username)) {
						Log.e("order", "file_cache_order" + getAccount().username);
						order = getOrder("file_cache_order" + getAccount().username);
						Intent intent = new Intent(UpVipActivity.this, OrderWaitActivity.class);
						intent.putExtra("trade_sn", order.trade_sn);
						intent.putExtra("price", "6000");
						intent.putExtra("judge", "file_cache_order" + getAccount().username);
						intent.putExtra("des", "铂金VIP");
						// addtime has "000" appended as text, so an addtime of 1500 is passed to
						// Gsontime.getTime as "1500000".
						String time = Gsontime.getTime(order.addtime + "000");
						intent.putExtra("time", time);
						intent.putExtra("name", order.username);
						startActivity(intent);
					} else {// 创建订单并跳转到订单页
						showProgressDialog("订单生成中...");
						// Requests a new order for groupid "9" on the server. The progress dialog
						// opened just before is dismissed in both callbacks.
						KSJRestClient2.newInstance(this).executeCreatvipOrder(getAccount().userid, "9", new Callback<KSJOrder>() {

							@Override
							public void success(KSJOrder ksjSubscription, Response arg1) {
								dismissProgressDialog();

								// Code 1 caches the returned order before opening the waiting
								// screen, so a later tap finds it through hasOrder. Code 300 asks
								// the user to sign in again, and any other code shows a network
								// toast.
								if (ksjSubscription.code == 1) {

									Log.e("order", "生成铂金订单保存=file_cache_order" + getAccount().username);
									saveOrder(ksjSubscription.data, "file_cache_order" + getAccount().username);

									Intent intent = new Intent(UpVipActivity.this, OrderWaitActivity.class);
									intent.putExtra("trade_sn", ksjSubscription.data.trade_sn);
									intent.putExtra("price", "6000");
									intent.putExtra("judge", "file_cache_order" + getAccount().username);
									intent.putExtra("des", "铂金VIP");
									String time = Gsontime.getTime(ksjSubscription.data.addtime + "000");
									intent.putExtra("time", time);
									intent.putExtra("name", ksjSubscription.data.username);
									startActivity(intent);

								} else if (ksjSubscription.code == 300) {
									makeToast("账号异常,重新登录试试吧!");
								} else {
									makeToast("网络不给力");
								}
							}

							@Override
							public void failure(RetrofitError arg0) {
								// A transport failure only shows a toast; no order is cached.
								makeToast("网络不给力");
								dismissProgressDialog();
							}
						});
					}
				} else {
					// 提醒市民注册登陆
					Intent intent = new Intent(UpVipActivity.this, SignInActivity.class);
					startActivity(intent);
				}
			} else {
				pager.setCurrentItem(1);
				ll_bottom.setVisibility(View.VISIBLE);
				vip_tx.setSelected(true);
				vips_tx.setSelected(false);
				common_botton.setVisibility(View.GONE);
				ll_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.vip));
				user_heading.setBackgroundDrawable(getResources().getDrawable(R.drawable.vip_head));
				vip_tx.setTextColor(getResources().getColor(R.color.gold));
				vips_tx.setTextColor(getResources().getColor(R.color.gold_n));
				user0.setTextColor(getResources().getColor(R.color.gray_upvip));
				user1.setTextColor(getResources().getColor(R.color.white_upvip));
				user2.setTextColor(getResources().getColor(R.color.gray_upvip));
				vip_common1_f.setVisibility(View.VISIBLE);
				vip_common_f.setVisibility(View.GONE);
				vip_common2_f.setVisibility(View.GONE);
			}
			// Whichever branch ran, the pager ends on page 1.
			pager.setCurrentItem(1);
			break;
		// Mirrors vip_tx for page 2, with groupid "10", price "20000" and its own cache key. Only
		// groupid "10" is stopped here, so a "9" account can still order this tier.
		case R.id.vips_tx:
			if (vips_tx.isSelected() == true) {
				if (isSignIn()) {
					if (getAccount().groupid.equals("10")) {
						makeToast("您已经是钻石VIP用户了");
					} else if (getAccount().mobile.isEmpty()) {
						Intent intent = new Intent(UpVipActivity.this, BindPhoneActivity.class);// 此时应该提示绑定手机号
						// Only this path tags BindPhoneActivity with from=pay.
						intent.putExtra("from", "pay");
						startActivity(intent);
					} else if (hasOrder2("cache_ordert" + getAccount().username)) {
						Log.e("order", "cache_ordert" + getAccount().username);
						order2 = getOrder2("cache_ordert" + getAccount().username);
						Intent intent = new Intent(UpVipActivity.this, OrderWaitActivity.class);
						intent.putExtra("trade_sn", order2.trade_sn);
						intent.putExtra("price", "20000");
						intent.putExtra("des", "钻石VIP");
						intent.putExtra("judge", "cache_ordert" + getAccount().username);
						String time = Gsontime.getTime(order2.addtime + "000");
						intent.putExtra("time", time);
						intent.putExtra("name", order2.username);
						startActivity(intent);
					} else {// 创建订单并跳转到订单页
						showProgressDialog("订单生成中...");
						// The same creation request as vip_tx, but with groupid "10"; a success is
						// cached through saveOrder2.
						KSJRestClient2.newInstance(this).executeCreatvipOrder(getAccount().userid, "10",
								new Callback<KSJOrder>() {

									@Override
									public void success(KSJOrder ksjSubscription, Response arg1) {
										dismissProgressDialog();

										if (ksjSubscription.code == 1) {

											Log.e("order", "生成钻石订单保存=cache_ordert" + getAccount().username);
											saveOrder2(ksjSubscription.data, "cache_ordert" + getAccount().username);

											Intent intent = new Intent(UpVipActivity.this, OrderWaitActivity.class);
											intent.putExtra("trade_sn", ksjSubscription.data.trade_sn);
											intent.putExtra("price", "20000");
											intent.putExtra("judge", "cache_ordert" + getAccount().username);
											intent.putExtra("des", "钻石VIP");
											String time = Gsontime.getTime(ksjSubscription.data.addtime + "000");
											intent.putExtra("time", time);
											intent.putExtra("name", ksjSubscription.data.username);
											startActivity(intent);

										} else if (ksjSubscription.code == 300) {
											makeToast("账号异常,重新登录试试吧!");
										} else {
											makeToast("网络不给力");
										}
									}

									@Override
									public void failure(RetrofitError arg0) {
										makeToast("网络不给力");
										dismissProgressDialog();
									}
								});
					}
				} else {
					// 提醒市民注册登陆
					Intent intent = new Intent(UpVipActivity.this, SignInActivity.class);
					startActivity(intent);
				}
			} else {
				pager.setCurrentItem(2);
				ll_bottom.setVisibility(View.VISIBLE);
				vip_tx.setSelected(false);
				vips_tx.setSelected(true);
				common_botton.setVisibility(View.GONE);
				ll_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.svip));
				user_heading.setBackgroundDrawable(getResources().getDrawable(R.drawable.svip_head));
				vip_tx.setTextColor(getResources().getColor(R.color.gold_n));
				vips_tx.setTextColor(getResources().getColor(R.color.gold));
				user0.setTextColor(getResources().getColor(R.color.gray_upvip));
				user2.setTextColor(getResources().getColor(R.color.white_upvip));
				user1.setTextColor(getResources().getColor(R.color.gray_upvip));
				vip_common2_f.setVisibility(View.VISIBLE);
				vip_common1_f.setVisibility(View.GONE);
				vip_common_f.setVisibility(View.GONE);
			}
			// Whichever branch ran, the pager ends on page 2.
			pager.setCurrentItem(2);
			break;
		}
	}

	/**
	 * A null order is ignored. Otherwise it is kept in the order field and written by
	 * KSJApplication.saveObject under filename, so hasOrder finds it both in memory and on later
	 * launches.
	 */
	public void saveOrder(KSJOrder.Order order, String filename) {
		if (order == null)
			return;
		this.order = order;
		((KSJApplication) getApplication()).saveObject(this.order, filename);
	}

	/**
	 * Despite its parameter name, this receives the full cache key. The file is read only while
	 * order is still null; after that the stored field decides the result.
	 */
	public boolean hasOrder(String username) {
		if (order == null) {
			order = getOrder(username);
		}
		return (order != null);
	}

	/**
	 * Any exception from reading or casting is printed and turns into null, so a missing or
	 * unreadable cache file counts as no pending order.
	 */
	public KSJOrder.Order getOrder(String filename) {
		KSJOrder.Order ksjOrder = null;
		try {
			ksjOrder = (KSJOrder.Order) ((KSJApplication) getApplication()).readObject(filename);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ksjOrder;
	}

	/**
	 * The top-tier counterpart of saveOrder; it stores into order2 under that tier's key.
	 */
	public void saveOrder2(KSJOrder.Order order2, String filename) {
		if (order2 == null)
			return;
		this.order2 = order2;
		((KSJApplication) getApplication()).saveObject(this.order2, filename);
	}

	/**
	 * Like hasOrder but for order2; after the first non-null read, later calls do not touch the
	 * file.
	 */
	public boolean hasOrder2(String username) {
		if (order2 == null) {
			order2 = getOrder2(username);
		}
		return (order2 != null);
	}

	/**
	 * Same read as getOrder, with exceptions likewise giving null; it differs only in which key
	 * callers pass.
	 */
	public KSJOrder.Order getOrder2(String filename) {
		KSJOrder.Order ksjOrder = null;
		try {
			ksjOrder = (KSJOrder.Order) ((KSJApplication) getApplication()).readObject(filename);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ksjOrder;
	}
}

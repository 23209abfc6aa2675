/*
 * Shows one user's profile, fetched by the "to_uid" extra as soon as the views are bound. bindInfo
 * fills each contact and company field, using a placeholder when the value is blank, and chooses
 * between a membership badge image and an identity text. Scrolling cross-fades between a floating
 * back control and a full title bar. Tapping the phone number opens the dialer with that number,
 * and either back control finishes the activity.
 */
package com.velberex.shangjie.v3.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.util.StringUtils;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJFriendInfo;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.v4widget.ListenscrollView;
import com.google.android.material.imageview.ShapeableImageView;

public class MyfriendinfoActivity extends BaseActivity implements
		View.OnClickListener, ListenscrollView.ScrollListener {

	ShapeableImageView avatarView,avatarTopView;
	TextView nameView, companyView, industryView, identityView, mobileView,
			weixinView, emailView, addressView, companyDetailView,
			industryDetailView, officeView, companyServiceView,
			companyInfoView, realnameView;
	LinearLayout backButton, titleBackLayout;
	FrameLayout titleBarFrame;
	ListenscrollView scrollView;

	ImageView groupIconView;

	/**
	 * Must run after setContentView because it looks up views and then starts the request whose
	 * callback writes into them.
	 */
	private void initViews() {
		avatarView = (ShapeableImageView) findViewById(R.id.friendinfo_avatar);
		groupIconView = (ImageView) findViewById(R.id.friendinfo_group_icon);
		nameView = (TextView) findViewById(R.id.friendinfo_name);
		companyView = (TextView) findViewById(R.id.friendinfo_company);
		industryView = (TextView) findViewById(R.id.company2);
		avatarTopView = (ShapeableImageView) findViewById(R.id.avatar2);
		identityView = (TextView) findViewById(R.id.industry2);
		mobileView = (TextView) findViewById(R.id.friendinfo_mobile_view);
		weixinView = (TextView) findViewById(R.id.friendinfo_weixin_view);
		emailView = (TextView) findViewById(R.id.friendinfo_email_view);
		addressView = (TextView) findViewById(R.id.friendinfo_address_view);
		companyDetailView = (TextView) findViewById(R.id.friendinfo_companyname_view);
		officeView = (TextView) findViewById(R.id.friendinfo_office_view);
		companyServiceView = (TextView) findViewById(R.id.friendinfo_companyservice_view);
		companyInfoView = (TextView) findViewById(R.id.friendinfo_companyinfo_view);
		industryDetailView = (TextView) findViewById(R.id.friendinfo_companyindustry_view);
		backButton = (LinearLayout) findViewById(R.id.back_button);
		titleBackLayout = (LinearLayout) findViewById(R.id.titlebar_back_layout2);
		realnameView = (TextView) findViewById(R.id.title_text);
		titleBarFrame = (FrameLayout) findViewById(R.id.titlebar_frame_2);
		backButton.setOnClickListener(this);
		scrollView = (ListenscrollView) findViewById(R.id.scrollview);
		scrollView.setOnScrollListener(this);
		showLoading();
		ApiClient.getInstance(this).loadFriendInfo(
				getIntent().getStringExtra("to_uid"), "1",
				new KsjCallback<KSJFriendInfo>() {

					@Override
					protected void handleError(int status, String msg) {
						dismissLoading();
						showTextToast(msg);
					}

					@Override
					protected void handleData(int code,
							KSJFriendInfo destObject) {
						ViewUtils.loadImageNoCache(MyfriendinfoActivity.this,
								avatarView, destObject.thumb);
						bindInfo(destObject);
						dismissLoading();
					}

				});
		titleBackLayout.setOnClickListener(this);

	}

	public void bindInfo(KSJFriendInfo info) {
		if (StringUtils.isNotBlank(info.realname)) {
			nameView.setText(info.realname);
			realnameView.setText(info.realname);
		} else {
			nameView.setText(info.nickname);
			realnameView.setText(info.nickname);
		}

		// The company line has three cases. When both values are set they are joined with no
		// separator, so company "A" and office "B" give "AB". When both are blank, the layout's
		// own text is left in place.
		if (StringUtils.isNotBlank(info.company)
				&& StringUtils.isNotBlank(info.office)) {
			companyView.setText(info.company + info.office);
		}
		if (StringUtils.isNotBlank(info.company)
				&& StringUtils.isBlank(info.office)) {
			companyView.setText(info.company);
		}
		if (StringUtils.isBlank(info.company)
				&& StringUtils.isNotBlank(info.office)) {
			companyView.setText(info.office);
		}
		// A blank industry leaves the header view untouched, while the detail view below shows its
		// own placeholder.
		if (StringUtils.isNotBlank(info.industry))
			industryView.setText(info.industry);
		if (StringUtils.isNotBlank(info.mobile)) {
			mobileView.setText(info.mobile);
			// The click listener is attached only when a number exists, so tapping the placeholder
			// text never opens the dialer.
			mobileView.setOnClickListener(this);
		} else
			mobileView.setText(R.string.nodata_info);
		if (StringUtils.isNotBlank(info.weixin_id))
			weixinView.setText(info.weixin_id);
		else
			weixinView.setText(R.string.nodata_info);
		if (StringUtils.isNotBlank(info.email))
			emailView.setText(info.email);
		else
			emailView.setText(R.string.nodata_info);
		if (StringUtils.isNotBlank(info.full_address))
			addressView.setText(info.full_address);
		else
			addressView.setText(R.string.nodata_info);
		if (StringUtils.isNotBlank(info.company))
			companyDetailView.setText(info.company);
		else
			companyDetailView.setText("暂无公司信息");

		if (StringUtils.isNotBlank(info.industry))
			industryDetailView.setText(info.industry);
		else
			industryDetailView.setText("暂无行业信息");

		if (StringUtils.isNotBlank(info.office))
			officeView.setText(info.office);
		else
			officeView.setText(R.string.nodata_info);
		if (StringUtils.isNotBlank(info.company_info))
			companyInfoView.setText(info.company_info);
		else
			companyInfoView.setText(R.string.nodata_info);
		if (StringUtils.isNotBlank(info.company_service))
			companyServiceView.setText(info.company_service);
		else
			companyServiceView.setText(R.string.nodata_info);
		
		// A badge for groupid "9", "10" or "18" is shown only when pay_from is not "1", and it
		// returns early. All other paths reach the identity text at the end.
		if (!info.pay_from.equals("1")) {
			identityView.setVisibility(View.GONE);
			groupIconView.setVisibility(View.VISIBLE);
			if (info.groupid.equals("9")) {
				groupIconView.setImageResource(R.drawable.platinumvip);
				return;
			}
			if (info.groupid.equals("10")) {
				groupIconView.setImageResource(R.drawable.goldvip);
				return;
			}
			if (info.groupid.equals("18")) {
				groupIconView.setImageResource(R.drawable.techboss);
				return;
			}
		}
		// paying members of other groups fall back to the identity text as well
		identityView.setVisibility(View.VISIBLE);
		identityView.setText(info.identity);
		groupIconView.setVisibility(View.GONE);
	}

	@Override
	protected boolean hasTitleBar() {
		return false;
	}

	@Override
	public void onScrolled(int scrolled) {
		// The four ranges do not overlap, so exactly one branch runs per call. From 0 to 119 the
		// back control fades out: at 30 the alpha is divide2(90, 120, 2), or 0.75.
		if (0 <= scrolled && scrolled < 120) {
			titleBackLayout.setVisibility(View.VISIBLE);
			titleBarFrame.setVisibility(View.GONE);
			float alpha = ViewUtils.divide2(120 - scrolled, 120, 2);
			titleBackLayout.setAlpha(alpha);
		}
		// From 120 to 239 the title bar fades in instead: at 180 the alpha is divide2(60, 120, 2),
		// or 0.5.
		if (120 <= scrolled && scrolled < 240) {
			titleBackLayout.setVisibility(View.GONE);
			titleBarFrame.setVisibility(View.VISIBLE);
			float alpha = ViewUtils.divide2(scrolled - 120, 120, 2);
			titleBarFrame.setAlpha(alpha);
		}
		if (scrolled >= 240) {
			titleBackLayout.setVisibility(View.GONE);
			titleBarFrame.setVisibility(View.VISIBLE);
			titleBarFrame.setAlpha(1);
		}
		// Negative values, from overscroll, restore the back control at full opacity.
		if (scrolled < 0) {
			titleBackLayout.setVisibility(View.VISIBLE);
			titleBarFrame.setVisibility(View.GONE);
			titleBackLayout.setAlpha(1);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.friendinfo_mobile_view:
			// ACTION_DIAL only opens the dialer with the number filled in and does not place the
			// call. The number comes from the view's displayed text.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ mobileView.getText().toString()));
			startActivity(intent);
			break;
		case R.id.back_button:
		case R.id.titlebar_back_layout2:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_friend_info_layout);
		// Runs only after the layout is set, because initViews looks up views and starts loading
		// data.
		initViews();
	}
}

/*
 * Shows another member's profile card, fetched by the "to_uid" intent extra, and lets the
 * signed-in user send that member a friend request. onCreate sets the layout and then initViews
 * binds the views, starts the profile request and wires the clicks. The request's callback fills
 * the card once data arrives. Tapping the apply button checks sign-in, then VIP status, then a
 * complete own profile, and only when all three pass does it call addFriend with the same
 * "to_uid". A failed check leads instead to sign-in, an upgrade dialog or a profile-completion
 * dialog, and a successful request swaps the button for an "applied" label.
 */
package com.velberex.shangjie.v3.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.api.KsjSimpleCallback;
import app.util.StringUtils;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJFriendInfo;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.ver2.clubactivity.UpVip7Activity;
import com.google.android.material.imageview.ShapeableImageView;

public class MakeFriendActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These views are bound in initViews and written by the profile callback, so they must be
     * looked up before that callback can run.
     */
    ShapeableImageView avatarView;
    ImageView groupIconView;
    TextView nameView;
    TextView identityView;
    TextView industryView;
    TextView companyView;
    TextView applyButton;
    TextView appliedLabel;


    @Override
    protected boolean hasTitleBar() {
        return false;
    }


    /**
     * Views are bound before the request starts because the callback writes to them. The loading
     * indicator shown here is dismissed on both callback paths; on error nothing else changes, so
     * the card keeps its layout defaults.
     */
    private void initViews() {
        avatarView = findViewById(R.id.officer_info_img);
        groupIconView = findViewById(R.id.tvipicon11);
        nameView = findViewById(R.id.name);
        identityView = findViewById(R.id.identity);
        applyButton = findViewById(R.id.apply_authen);
        appliedLabel=findViewById(R.id.applied_label);
        companyView=findViewById(R.id.company);
        industryView=findViewById(R.id.tv_hangye);

        showLoading();
        // The request is asynchronous, so the click listeners at the end of this method are
        // registered before any profile data has arrived.
        ApiClient.getInstance(this).loadFriendInfo(getIntent().getStringExtra("to_uid"), "1", new KsjCallback<KSJFriendInfo>() {
            @Override
            protected void handleError(int errorCode, String msg) {
                dismissLoading();
            }

            @Override
            protected void handleData(int responseCode, KSJFriendInfo data) {
                dismissLoading();

                // The avatar is as wide as the screen minus 84dp, with a 14:9 ratio. On a 1080px
                // screen at 3x density, 84dp is 252px, so the image is 828px wide and 828*9/14 =
                // 532px high after integer division.
                int lpWidth = getScreenWidth() - ViewUtils.dpToPx(MakeFriendActivity.this, 84.0F);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(lpWidth, lpWidth * 9 / 14);
                avatarView.setLayoutParams(lp);
                ViewUtils.loadImageNoCache(MakeFriendActivity.this, avatarView, data.thumb);


                // The real name is preferred, and the nickname is used only when the real name is
                // blank.
                nameView.setText(StringUtils.isNotBlank(data.realname) ? data.realname : data.nickname);
                // When pay_from is anything but "1", group ids 9, 10 and 18 each get their own
                // badge in place of the identity text. Any other group id, and pay_from "1", show
                // the identity text with the badge hidden. equals is called on pay_from and
                // groupid, so both must be non-null here.
                if (!data.pay_from.equals("1")) {
                    identityView.setVisibility(View.GONE);
                    groupIconView.setVisibility(View.VISIBLE);
                    if(data.groupid.equals("9")){
                        groupIconView.setImageResource(R.drawable.ic_vip_circle_group_9);
                    }else if(data.groupid.equals("10")){
                        groupIconView.setImageResource(R.drawable.ic_vip_circle_group_10);
                    }else if(data.groupid.equals("18")){
                        groupIconView.setImageResource(R.drawable.ic_vip_circle_group_18);
                    }else {
                        identityView.setVisibility(View.VISIBLE);
                        identityView.setText(data.identity);
                        groupIconView.setVisibility(View.GONE);
                    }

                } else {
                    identityView.setVisibility(View.VISIBLE);
                    identityView.setText(data.identity);
                    groupIconView.setVisibility(View.GONE);

                }

                // The placeholder appears only when company and office are both blank. Otherwise
                // the two are joined with no separator, so company "A" and office "B" show as
                // "AB".
                companyView.setText(StringUtils.isBlank(data.company) && StringUtils.isBlank(data.office)? "暂无公司信息": data.company + data.office);
                industryView.setText(StringUtils.isNotBlank(data.industry)?data.industry:"暂无行业信息");

            }
        });
        // Both listeners route to onClick below, which dispatches by view id.
        applyButton.setOnClickListener(this);
        findViewById(R.id.back_button).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_authen:
                // Only a signed-in user with vip equal to "1" and a complete own profile reaches
                // addFriend; any other user gets the sign-in screen or one of the two dialogs
                // instead.
                if (isLoggedIn()) {

                    KSJSignIn userDetail = loadSignIn();
                    if (userDetail.vip.equals("1")) {
                        // All five of the user's own profile fields must be non-blank. If any one
                        // is missing, the completion dialog is shown and no request is sent.
                        if (StringUtils.isNotBlank(userDetail.company) && StringUtils.isNotBlank(userDetail.office) && StringUtils.isNotBlank(userDetail.company_service) && StringUtils.isNotBlank(userDetail.areaid) && StringUtils.isNotBlank(userDetail.industry)) {
                            ApiClient.getInstance(MakeFriendActivity.this).addFriend(getIntent().getStringExtra("to_uid"), new KsjSimpleCallback() {
                                @Override
                                protected void onFailure(int responseCode, String msg) {
                                    showTextToast(msg);
                                }

                                @Override
                                protected void onSuccess(int responseCode, KSJ data) {
                                    // On success the button is hidden and the label is shown, so
                                    // no second request can be started from this screen.
                                    showTextToast("好友申请已发送");
                                    applyButton.setVisibility(View.GONE);
                                    appliedLabel.setVisibility(View.VISIBLE);
                                    appliedLabel.setText("已申请");
                                }
                            });
                        } else {
                            // This dialog uses the dl_vip layout with its default texts, and its
                            // primary button opens FulldataActivity to fill in the profile.
                            Dialog dialog = new Dialog(MakeFriendActivity.this, R.style.NoticeVipDialog);
                            View view = LayoutInflater.from(MakeFriendActivity.this).inflate(R.layout.dl_vip, null);

                            view.findViewById(R.id.tc_sb).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MakeFriendActivity.this, FulldataActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            view.findViewById(R.id.tv_tc_qx).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            // The dialog is not cancelable, so the back key does not close it;
                            // only its two buttons dismiss it.
                            dialog.setCancelable(false);
                            dialog.setContentView(view);
                            dialog.show();

                        }
                    } else {
                        // This uses the same dialog layout with its texts overwritten to say the
                        // feature is for VIP members only, and its primary button opens the
                        // upgrade screen.
                        Dialog dialog = new Dialog(MakeFriendActivity.this, R.style.NoticeVipDialog);
                        View view = LayoutInflater.from(MakeFriendActivity.this).inflate(R.layout.dl_vip, null);
                        TextView title = view.findViewById(R.id.tv_tc_title);
                        TextView message = view.findViewById(R.id.tv_tc_popmessage);
                        TextView primary = view.findViewById(R.id.tc_sb);
                        TextView sec = view.findViewById(R.id.tv_tc_qx);

                        title.setText("此功能");
                        message.setText("只对vip会员开放");
                        primary.setText("立刻升级");
                        sec.setText("暂不升级");

                        primary.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MakeFriendActivity.this, UpVip7Activity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        sec.findViewById(R.id.tv_tc_qx).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        dialog.setCancelable(false);
                        dialog.setContentView(view);
                        dialog.show();

                    }
                } else {
                    // A user who is not signed in gets the sign-in screen, and no request is sent.
                    openActivity(SignInActivity.class);
                }
                break;

            case R.id.back_button:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The layout must be set before initViews runs, because initViews looks up views in it.
        setContentView(R.layout.activity_make_friend);


        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

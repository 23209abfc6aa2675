/*
 * Shows the details of one event passed in through the intent and lets the user check in to it.
 * onCreate reads the extras into fields and then calls initSignViews, which fills the views and
 * sets the button's starting state from the "isqd" extra. The signed flag is true while a check-in
 * is still allowed. A tap submits the check-in, and success flips the flag and the button to the
 * checked-in state. For logged-in users, a follow-up sign-task call then shows the reward in a
 * dialog that closes after one second.
 */
package com.velberex.shangjie.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.api.KsjSimpleCallback;
import app.util.DateFormats;
import app.util.StringUtils;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJJf;
import com.google.android.material.imageview.ShapeableImageView;

public class QdActivity extends BaseActivity {
    private String activityId;
    private String catId;

    private TextView timeView;
    private TextView titleView2;
    private TextView contentView;
    private TextView addressView;
    private ShapeableImageView imageView;
    private Button signButton;

    private String title;
    private String time;
    private String address;
    private String content;
    private String imageUrl;

    /**
     * Starts true; initSignViews overwrites it from the intent before any click can read it.
     */
    private boolean signed = true;

    public void initSignViews() {
        signButton = (Button) findViewById(R.id.sign_button);
        timeView = (TextView) findViewById(R.id.time_text);
        titleView2 = (TextView) findViewById(R.id.title_text);
        contentView = (TextView) findViewById(R.id.content_detail);
        addressView = (TextView) findViewById(R.id.address_text);
        imageView = (ShapeableImageView) findViewById(R.id.logo);
        // The image is loaded only for a non-blank URL; otherwise the logo keeps its layout
        // default.
        if (StringUtils.isNotBlank(imageUrl)) {
            ViewUtils.loadImage(this, imageView, imageUrl);
        }
        titleView2.setText(title);
        timeView.setText(time);
        // Six leading spaces act as a first-line indent for the body text.
        contentView.setText("      " + content);
        addressView.setText(address);
        // An "isqd" value of "1" means the user has already checked in. The button shows the
        // checked-in label and pressed background, and clicks do nothing because signed is false.
        if (getIntent().getStringExtra("isqd").equals("1")) {
            signed = false;
            signButton.setText("已签到");
            signButton.setBackgroundResource(R.drawable.activity_bg_pressed);

        } else {
            signButton.setText("签到");
            signed = true;
        }
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only while check-in is allowed. The loading indicator stays until one of
                // the callbacks dismisses it.
                if (signed) {
                    showLoading();
                    ApiClient.getInstance(QdActivity.this).submitCheckIn(title, catId, activityId, loadSignIn().userid, new KsjSimpleCallback() {


                        @Override
                        protected void onFailure(int code, String message) {
                            // A failure puts the button back into its tappable state so the user
                            // can retry.
                            signButton.setText("签到");
                            signed = true;
                            signButton.setBackgroundResource(R.drawable.activity_bg);
                            dismissLoading();
                            showTextToast("签到失败");
                        }

                        @Override
                        protected void onSuccess(int code, KSJ data) {
                            signButton.setText("已签到");
                            signed = false;
                            signButton.setBackgroundResource(R.drawable.activity_bg_pressed);
                            dismissLoading();
                            // The reward task is requested only for a logged-in user. Its errors
                            // are ignored, so a failed reward call leaves only the checked-in
                            // button.
                            if (isLoggedIn()) {
                                ApiClient.getInstance(QdActivity.this).submitActivitySignTask(new KsjCallback<KSJJf>() {
                                    @Override
                                    protected void handleError(int code, String message) {
                                    }

                                    @Override
                                    protected void handleData(int code, KSJJf data) {
                                        // The dialog shows the task name and reward separated by
                                        // two spaces, and is closed 1000 ms later if it is still
                                        // open.
                                        showDialog(data.taskname + "  " + data.each_reward);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (dialog != null && dialog.isShowing()) {
                                                    dialog.dismiss();
                                                }
                                            }
                                        }, 1000);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    private Dialog dialog;

    public void showDialog(String msg) {
        // Skips showing a window for an activity that is finishing, which the window manager would
        // reject.
        if (isFinishing()) {
            return;
        }
        // The dialog is built once and kept in the field. The message text is set only on that
        // first build, so later calls show the same view again. An empty message leaves the
        // layout's default text.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.Theme_dialog_light);
            View v = getLayoutInflater().inflate(R.layout.score_add_toast, null);
            dialog.setCancelable(true);
            TextView msgView = (TextView) v.findViewById(R.id.score_msg_text);
            dialog.setContentView(v);
            if (!TextUtils.isEmpty(msg)) {
                msgView.setText(msg);
            }
        }
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qd_activity);
        setTitle("活动");

        // The extras are read before initSignViews, which copies these fields into the views.
        activityId = getIntent().getStringExtra("id");
        catId = getIntent().getStringExtra("catid");
        title = getIntent().getStringExtra("title");
        time = getIntent().getStringExtra("time");
        // Appending "000" multiplies the numeric string by 1000 before formatting, e.g. "42"
        // becomes "42000".
        time = DateFormats.formatDate(time + "000");
        address = getIntent().getStringExtra("address");
        content = getIntent().getStringExtra("content");
        imageUrl = getIntent().getStringExtra("url");
        initSignViews();
    }
}

/*
 * Shows a sign-up form for either a forum event or a study tour, chosen by the "from" intent
 * extra. onCreate stores the extras, and intielse builds the layout, fills the header text, and
 * wires the count stepper, the submit button and the text watchers. Submit checks that name, phone
 * and count are filled, then sends them with catid and id through KSJRestClient2 and handles the
 * reply in a Retrofit callback. The text watchers keep the hasname and hasphone flags, which
 * setback uses to recolor the submit button.
 */
package com.velberex.shangjie.ver2.clubactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.network.KSJRestClient2;
import com.velberex.shangjie.ui.BaseActivity;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 游学and论坛报名
 */
public class BaomingActivity extends BaseActivity implements OnClickListener {

    private Map<String, SoftReference<Bitmap>> cacheList = new HashMap<String, SoftReference<Bitmap>>();

    private EditText name;

    private EditText phone;

    private EditText number;

    private Button number_des;

    private Button number_add;

    private Button tijiao;

    /**
     * Read once in onCreate; "lt" selects forum wording, and any other value selects tour wording.
     */
    private String from;

    /**
     * Sent unchanged, with catid, as the first two arguments of executebaomingyx.
     */
    private String id;
    
    private String catid;

    /**
     * Hold the last strings read from the form; the stepper also overwrites post_number, but
     * submit reads it again before sending.
     */
    private String post_name;
    private String post_mobile;
    private String post_number;

    /**
     * Changed only by the text watchers, so setback does not run until the name or phone text
     * first changes, and the button starts with the layout's own background.
     */
    private boolean hasname;

    private boolean hasphone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        id = intent.getStringExtra("id");
        catid = intent.getStringExtra("catid");
        intielse(from);
    }

    /**
     * 初始化界面
     */
    public void intielse(String from) {

        setContentView(R.layout.activity_baoming_youxue);
        TextView title = (TextView) findViewById(R.id.baoming_title);
        TextView time = (TextView) findViewById(R.id.baoming_time);
        TextView add = (TextView) findViewById(R.id.baoming_add);
        TextView remind = (TextView) findViewById(R.id.baoming_remind);

        title.setText(getIntent().getStringExtra("title"));
        // Both branches fill the same three views and differ only in the window title, label
        // prefixes and reminder text.
        if (from.equals("lt")) {
            setTitle("论坛报名");
            time.setText("活动时间: " + getIntent().getStringExtra("time"));
            add.setText("活动地点: " + getIntent().getStringExtra("add"));
            // Html.fromHtml builds three font spans, and only the middle sentence gets a color.
            remind.setText(Html.fromHtml("<font >报名确认后,</font><font color='#facb9c'>请安排好自行出发时间到达活动地点逾期不能进场,</font><font >请按时参加</font>"));
        } else {
            setTitle("游学报名");
            time.setText("发团时间: " + getIntent().getStringExtra("time"));
            add.setText("发团地点: " + getIntent().getStringExtra("add"));
            remind.setText(Html.fromHtml("<font >报名确认后,</font><font color='#facb9c'>请安排好自行出发时间到达发团地点汇合逾期不侯,</font><font >请按时到达</font>"));
        }
        name = (EditText) findViewById(R.id.baoming_name);
        phone = (EditText) findViewById(R.id.baoming_phone);
        number = (EditText) findViewById(R.id.baoming_number);

        number_des = (Button) findViewById(R.id.baoming_number_des);
        number_des.setOnClickListener(this);

        number_add = (Button) findViewById(R.id.baoming_number_add);
        number_add.setOnClickListener(this);

        tijiao = (Button) findViewById(R.id.baoming_tijiao);
        tijiao.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Fields are checked in order: name, then phone, then count, and only the first
                // empty one is reported. TextUtils.isEmpty tests only for zero length, so text
                // made only of spaces passes.
                if (TextUtils.isEmpty(name.getText())) {
                    makeToast("名字不能为空");
                } else if (TextUtils.isEmpty(phone.getText())) {
                    makeToast("电话不能为空");
                } else if (TextUtils.isEmpty(number.getText())) {
                    makeToast("人数不能为空");
                } else {
                    post_name = name.getText().toString();
                    post_mobile = phone.getText().toString();
                    post_number = number.getText().toString();
                    // The typed strings are sent as they are, with no trimming or format check.
                    KSJRestClient2.newInstance(getApplicationContext()).executebaomingyx(catid, id, post_name, post_mobile, post_number,
                    		new Callback<KSJ>() {

								@Override
								public void success(KSJ t, Response response) {
									// Only code 1 counts as success and closes the screen; any
									// other code toasts and leaves the form open.
									if(t.code == 1){
                                	makeToast("报名成功");
	                                finish();   
									}else{
										makeToast("报名失败");
									}
								}
								
								// A transport or conversion error shows the same toast as a
								// rejected reply, but it also closes the screen.
								@Override
								public void failure(RetrofitError error) {
								      makeToast("报名失败");
		                              finish();   
								}
							});
                }
            }
        });
        // Must run after name, phone and tijiao are assigned, because the watchers and setback use
        // them.
        setlisten();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.baoming_number_des:
            // An empty count field makes both buttons do nothing.
            if (!TextUtils.isEmpty(number.getText())) {
                post_number = number.getText().toString();
                int c_number = Integer.parseInt(post_number);
                // Decrementing stops at 1: "3" becomes "2", and "1" stays "1".
                if (c_number > 1) {
                    c_number--;
                    number.setText(c_number +"");
                }
            }
            break;
        case R.id.baoming_number_add:
            if (!TextUtils.isEmpty(number.getText())) {
                post_number = number.getText().toString();
                int c_number = Integer.parseInt(post_number);
                // Incrementing works only from zero or above: "0" becomes "1", and "-2" is left
                // unchanged.
                if (c_number >= 0) {
                    c_number++;
                    number.setText(c_number +"");
                }
            }
            break;
        default:
            break;
        }
    }

    public void setlisten() {
        // Only phone and name are watched, so the count field never changes the button color.
        phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The flag follows the current length, and setback repaints right away, so
                // clearing the field turns the button gray again.
                if (s.length() > 0) {
                    hasphone = true;
                } else {
                    hasphone = false;
                }
                setback();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    hasname = true;
                } else {
                    hasname = false;
                }

                setback();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Only changes the color: red when both name and phone have text, gray otherwise. The submit
     * button stays clickable either way and does its own checks.
     */
    public void setback() {
        if (hasname && hasphone) {
            tijiao.setBackgroundColor(getResources().getColor(R.color.red));

        } else {
            tijiao.setBackgroundColor(getResources().getColor(R.color.editaddress_bt_gray));
        }

    }
}

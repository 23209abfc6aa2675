/*
 * Collects a consultation sign-up form and posts it to the server. onCreate reads the from, id and
 * catid extras from the launching Intent and passes from to intizixun, which inflates the layout,
 * picks the title, binds six EditText fields, wires the submit button and finally calls setlisten.
 * The watchers added by setlisten keep six has-flags matching whether each field is non-empty, and
 * they call setback to recolour the button. On submit the fields are validated in a fixed order;
 * if all pass, the name, the phone and the yixiang text are sent with catid and id through
 * KSJRestClient2.
 */
package com.velberex.shangjie.ver2.clubactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

public class ZxBaomingActivity  extends BaseActivity {

    private Button tijiao;

    private String post_name;
    private String post_mobile;
    private String xm_desc;
    private String user_require;
    private Map<String, SoftReference<Bitmap>> cacheList = new HashMap<>();
    private String from;
    private String id;
    private String catid;
    private EditText name;
    private EditText phone;
    private EditText qiyename;
    private EditText xingye;
    private EditText yixiang;
    private EditText money;

    /**
     * Each flag records whether its field currently holds text. They start false, only the
     * watchers from setlisten change them, and only setback reads them.
     */
    private boolean hasqiye;
    private boolean hasxingye;
    private boolean hasyixiang;
    private boolean hasmoney;
    private boolean hasphone;
    private boolean hasname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // from must be present, because intizixun calls equals on it; a launch without this extra
        // throws NullPointerException there.
        from= intent.getStringExtra("from");
        id = intent.getStringExtra("id");
        catid = intent.getStringExtra("catid");

        intizixun(from);
    }

    /**
     * Assigns every view field that the listeners and setback use, so it must finish before any
     * watcher fires; that is why setlisten runs as its last step and not from onCreate.
     */
    public void intizixun(String from){
        setContentView(R.layout.activity_baoming_zixun);
        // Any from other than zhifang, including an empty string, falls to the second title.
        if (from.equals("zhifang")){
            setTitle("战略咨询");
        }else {
            setTitle("招商咨询");
        }
        tijiao = (Button) findViewById(R.id.baoming_tijiao);

        name = (EditText) findViewById(R.id.baoming_name);
        phone = (EditText) findViewById(R.id.baoming_phone);
        qiyename = (EditText) findViewById(R.id.baoming_qiyename);
        xingye = (EditText) findViewById(R.id.baoming_hangye);
        yixiang = (EditText) findViewById(R.id.baoming_yixiang);
        money = (EditText) findViewById(R.id.baoming_money);
        // The pen icon stays on the left of the intent field until the field first gains focus; it
        // is then removed and is not restored when focus leaves.
        yixiang.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pen2x),null ,null, null);
        yixiang.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    yixiang.setCompoundDrawablesWithIntrinsicBounds(null ,null ,null ,null );
                }
            }
        });
        tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks stop at the first failure, so each tap shows one toast. The order is
                // company, industry, name, phone, intent text, intent length, then amount.
                if (TextUtils.isEmpty(qiyename.getText())){
                    makeToast("企业名字不能为空");
                }else if (TextUtils.isEmpty(xingye.getText())){
                    makeToast("所属行业不能为空");
                }else
                if (TextUtils.isEmpty(name.getText())){
                    makeToast("名字不能为空");
                } else if (TextUtils.isEmpty(phone.getText())) {
                    makeToast("电话不能为空");
                } else if (TextUtils.isEmpty(yixiang.getText())) {
                    makeToast("投资内容不能为空");
                } else if (yixiang.getText().toString().length()>=200){
                    makeToast("内容过多,请控制在200字以内");
                }else
                if (TextUtils.isEmpty(money.getText())){
                    makeToast("投资金额不能为空");
                }else {

                    // Only name, phone and the yixiang text reach the request, and the yixiang
                    // text fills both xm_desc and user_require. The company, industry and amount
                    // fields are checked for emptiness here but are not passed on.
                    post_name = name.getText().toString();
                    post_mobile = phone.getText().toString();
                    xm_desc = yixiang.getText().toString();
                    user_require = yixiang.getText().toString();

                    // A fresh client is built with the application context on each submit, so the
                    // request does not hold on to this activity's context.
                    KSJRestClient2.newInstance(getApplicationContext())
                            .executebaomingzx(catid,id,post_name,post_mobile,xm_desc,user_require, new Callback<KSJ>() {
                                @Override
                                public void success(KSJ o, Response response) {
                                    // When code is not 1, nothing happens: there is no toast and
                                    // the screen stays open, so the user can tap again.
                                    if(o.code==1){
                                        makeToast("报名成功");
                                        finish();
                                    }
                                }
                                @Override
                                public void failure(RetrofitError error) {
                                    // A network or conversion failure shows the failure toast and
                                    // also closes the screen, so the entered data is lost.
                                    makeToast("报名失败");
                                    finish();
                                }
                            });
                }
            }
        });
        setlisten();
    }
    public void setlisten(){
        // Each watcher uses only onTextChanged, where s is the whole new text, so length > 0 means
        // the field is non-empty after this edit. All six watchers follow the same pattern, one
        // per field and flag.
        qiyename.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()>0){
                    hasqiye=true;
                }else {
                    hasqiye=false;
                }
                setback();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        xingye.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()>0){
                    hasxingye=true;
                }else {
                    hasxingye=false;
                }
                setback();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        yixiang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()>0){
                    hasyixiang=true;
                }else {
                    hasyixiang=false;
                }
                setback();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()>0){
                    hasmoney=true;
                }else {
                    hasmoney=false;
                }
                setback();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()>0){
                    hasphone=true;
                }else {
                    hasphone=false;
                }
                setback();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()>0){
                    hasname=true;
                }else {
                    hasname=false;
                }
                setback();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Runs after every edit in any of the six fields. The button only turns red when all six flags
     * are true; for example, clearing just the amount turns it grey again. The colour is only a
     * hint: onClick validates the fields itself and never reads these flags. Until the first edit,
     * the button keeps the colour set by the layout.
     */
    public void setback(){
        if (hasmoney&&hasname&&hasphone&&hasqiye&&hasxingye&&hasyixiang){
            tijiao.setBackgroundColor(getResources().getColor(R.color.red));
        }else {
            tijiao.setBackgroundColor(getResources().getColor(R.color.editaddress_bt_gray));
        }
    }
}

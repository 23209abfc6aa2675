/*
 * Edits one text field of the user's company profile, either the company introduction or the
 * cooperation needs, chosen by the title extra. initView sets the title and the starting text from
 * the intent, and a TextWatcher tracks whether the text differs from that starting value. Saving
 * sends the text to the matching endpoint. On success the cached profile is updated, refreshSignIn
 * runs, a shared preference flag is flipped 200 ms later and the screen closes.
 */
package com.velberex.shangjie.v3.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.KsjSimpleCallback;

import com.velberex.shangjie.KSJApplication;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.ui.BaseActivity;

import prefs.PrefsHelper;

public class CompanySettingActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout rootLayout3;
    private LinearLayout backButton;
    private TextView titleView4;
    private LinearLayout titleBar;
    private TextView saveLabel;
    private LinearLayout saveButton;
    private EditText contentEdit;

    private String pageTitle;
    private String originalValue;

    /**
     * True while the text is non-empty and differs from originalValue; the same test switches the
     * save label to its highlight colour.
     */
    boolean isChanged;


    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_setting);

        initView();
    }

    public void initView(){
        rootLayout3 = findViewById(R.id.root_layout3);
        titleBar = findViewById(R.id.title_bar);
        contentEdit = findViewById(R.id.content_edit);
        titleView4 = findViewById(R.id.title5);
        saveLabel = findViewById(R.id.save_label);

        saveButton = findViewById(R.id.save_button);
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // The title bar also gets this listener, but onClick only acts on the back and save ids.
        titleBar.setOnClickListener(this);

        pageTitle = getIntent().getStringExtra("title");
        titleView4.setText(pageTitle);
        // The name extra is the current value; it serves both as the starting text and as the
        // baseline for change detection.
        originalValue = getIntent().getStringExtra("name");
        contentEdit.setText(originalValue);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: with originalValue "ABC", typing "ABCD" marks a change, and deleting
                // back to "ABC" or to empty clears it.
                if (s != null && s.length() > 0 && !s.toString().equals(originalValue)){
                    saveLabel.setTextColor(getResources().getColor(R.color.color_80CA1F));
                    isChanged = true;
                }
                else {
                    isChanged = false;
                    saveLabel.setTextColor(getResources().getColor(R.color.color_999999));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    public void toggleAccountInfoChanged(){
        final SharedPreferences sp = PrefsHelper.getPreferences(this);
        boolean newStatus = sp.getBoolean("account_info_changed", false);
        // The flag is flipped rather than set, so its stored value changes on every save, and
        // commit writes it synchronously.
        sp.edit().putBoolean("account_info_changed", !newStatus).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_button:
                finish();
                break;
            case R.id.save_button:
                // The trimmed length decides whether the field is empty, but the untrimmed text is
                // what gets sent and cached, so "  Foo " is saved with its spaces.
                if (contentEdit.getText().toString().trim().length() > 0) {
                    // pageTitle picks the endpoint: a title matching neither string makes save do
                    // nothing, and a missing title extra makes equals throw.
                    if (pageTitle.equals("公司简介")) {
                        ApiClient.getInstance(this).updateCompanyInfo(this.contentEdit.getText().toString(), getToken(), new KsjSimpleCallback() {
                            @Override
                            protected void onFailure(int err, String message) {
                                // The screen stays on failure, keeping the edit to save again.
                                showTextToast(message);
                            }

                            @Override
                            protected void onSuccess(int code, KSJ data) {
                                KSJSignIn userInfo = loadSignIn();
                                // The cached profile changes only after the server accepts the
                                // text, and the file write comes before refreshSignIn.
                                userInfo.company_info = contentEdit.getText().toString();
                                ((KSJApplication) getApplication()).writeObjectToFile(userInfo, "file_cache_user");

                                refreshSignIn();
                                // The delayed flip is posted before finish, and finishing the
                                // activity does not remove it from the message queue, so it still
                                // runs about 200 ms later.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        toggleAccountInfoChanged();
                                    }
                                }, 200);

                                finish();
                            }
                        });
                    }
                    else if (pageTitle.equals("合作需求")) {
                        // Same flow as the branch above, but it stores the text in the
                        // company_service field.
                        ApiClient.getInstance(this).updateCompanyService(this.contentEdit.getText().toString(), getToken(), new KsjSimpleCallback() {
                            @Override
                            protected void onFailure(int err, String message) {
                                showTextToast(message);
                            }

                            @Override
                            protected void onSuccess(int code, KSJ data) {
                                KSJSignIn userInfo = loadSignIn();
                                userInfo.company_service = contentEdit.getText().toString();
                                ((KSJApplication) getApplication()).writeObjectToFile(userInfo, "file_cache_user");

                                refreshSignIn();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        toggleAccountInfoChanged();
                                    }
                                }, 200);

                                finish();
                            }
                        });
                    }
                }
                else {
                    showTextToast("不能为空");
                }
                break;
        }
    }


}

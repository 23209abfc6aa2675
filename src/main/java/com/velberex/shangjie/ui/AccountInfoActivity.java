/*
 * Row views are found and bound to this activity as click handler before the preference listener
 * is registered and the first draw runs. showUserInfo sets user, which onClick then reads, so
 * clicks depend on a draw that found a sign-in. Editing is one-way: editors are started without
 * expecting a result, and the redraw arrives through the preference listener. The listener is
 * added in onCreate and removed in onDestroy, so it lives exactly as long as the activity.
 */
package com.velberex.shangjie.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.StringUtils;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.v3.activity.AddressEditActivity;
import com.velberex.shangjie.v3.activity.CompanySettingActivity;
import com.velberex.shangjie.ver2.user.InfoEditActivity;
import com.velberex.shangjie.ver2.user.InfoEdit_paActivity;
import com.velberex.shangjie.ver2.user.InfoEdit_qmActivity;
import com.velberex.shangjie.ver2.user.InfoEdit_sexActivity;

/**
 * The signed-in user's profile, shown from the cached sign-in. Each row opens the editor for its
 * field with the field title as "title" and the current value as "name". The editors write the
 * cache and flip "account_info_changed", which redraws the rows.
 */
public class AccountInfoActivity extends BaseActivity implements View.OnClickListener {
    ImageView avatarView;
    TextView nicknameText, realnameText, sexText, mobileText, emailText, signatureText, companyText,
            officeText, weixinText, vipSnText, referrerText, addressText, companyInfoText,
            companyServiceText, passwordText;
    /**
     * Replaced on each showUserInfo call; onClick reads its fields for the value handed to each
     * editor.
     */
    KSJSignIn user;

    /** Kept in a field: preferences hold their listeners weakly. */
    private final SharedPreferences.OnSharedPreferenceChangeListener changeListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
                    // Only this key triggers a redraw; writes to any other preference are ignored.
                    if ("account_info_changed".equals(key)) {
                        showUserInfo();
                    }
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);
        setTitle("个人资料");
        avatarView = findViewById(R.id.account_avatar);
        // The mobile row is not bound to a click, so the number can't be edited from this page.
        mobileText = findViewById(R.id.account_mobile);
        nicknameText = bindRow(R.id.account_nickname);
        realnameText = bindRow(R.id.account_realname);
        sexText = bindRow(R.id.account_sex);
        emailText = bindRow(R.id.account_email);
        signatureText = bindRow(R.id.account_signature);
        companyText = bindRow(R.id.account_company);
        officeText = bindRow(R.id.account_office);
        weixinText = bindRow(R.id.account_weixin);
        vipSnText = bindRow(R.id.account_vip_sn);
        referrerText = bindRow(R.id.account_referrer);
        addressText = bindRow(R.id.account_address);
        companyInfoText = bindRow(R.id.account_company_info);
        companyServiceText = bindRow(R.id.account_company_service);
        passwordText = bindRow(R.id.account_password);
        // Registering before the first draw means a change written while this page is open is
        // picked up.
        prefs.registerOnSharedPreferenceChangeListener(changeListener);
        showUserInfo();
    }

    /**
     * Finds a row and makes this activity its click handler, so onClick can dispatch on the view
     * id.
     */
    private TextView bindRow(int id) {
        TextView row = findViewById(id);
        row.setOnClickListener(this);
        return row;
    }

    /**
     * Maps null to "", so the address join below never contains the word null and editors get an
     * empty value instead of null.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    public void showUserInfo() {
        // Reloaded on every call, so the page shows whatever the editors last saved.
        user = loadSignIn();
        // Opened from a link while signed out: there is no profile to show.
        if (user == null) {
            // Finishing right after starting sign-in keeps this page off the back stack, and the
            // return stops the rows from being filled from a null user.
            openActivity(SignInActivity.class);
            finish();
            return;
        }
        ViewUtils.loadImage(this, avatarView, user.thumb);
        nicknameText.setText(text(user.nickname));
        realnameText.setText(text(user.realname));
        // "1" is male and "0" female, as InfoEdit_sexActivity saves them.
        sexText.setText("1".equals(user.sex) ? "男" : "0".equals(user.sex) ? "女" : "");
        mobileText.setText(text(user.mobile));
        emailText.setText(text(user.email));
        signatureText.setText(text(user.signature));
        companyText.setText(text(user.company));
        officeText.setText(text(user.office));
        weixinText.setText(text(user.weixin_id));
        vipSnText.setText(text(user.vip_sn));
        referrerText.setText(text(user.referrer));
        // The four parts are joined with no separators, province, city, county and street running
        // together; a null address object gives an empty row.
        String address = "";
        if (user.address != null) {
            address = text(user.address.province_name) + text(user.address.city_name)
                    + text(user.address.county_name) + text(user.address.full_address);
        }
        addressText.setText(address);
        companyInfoText.setText(text(user.company_info));
        companyServiceText.setText(text(user.company_service));
    }

    /**
     * The editor is started without expecting a result; the redraw comes from the preference
     * listener.
     */
    private void openEditor(Class<?> editor, String title, String value) {
        Intent intent = new Intent(this, editor);
        intent.putExtra("title", title);
        intent.putExtra("name", text(value));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Several fields share InfoEditActivity and are told apart only by the title passed in,
        // and CompanySettingActivity serves both company rows the same way; any id not listed is
        // ignored.
        switch (v.getId()) {
            case R.id.account_nickname:
                openEditor(InfoEditActivity.class, "昵称", user.nickname);
                break;
            case R.id.account_realname:
                openEditor(InfoEditActivity.class, "真实姓名", user.realname);
                break;
            case R.id.account_email:
                openEditor(InfoEditActivity.class, "邮箱", user.email);
                break;
            case R.id.account_company:
                openEditor(InfoEditActivity.class, "公司名称", user.company);
                break;
            case R.id.account_office:
                openEditor(InfoEditActivity.class, "职位", user.office);
                break;
            case R.id.account_weixin:
                openEditor(InfoEditActivity.class, "微信号", user.weixin_id);
                break;
            case R.id.account_vip_sn:
                openEditor(InfoEditActivity.class, "会员ID", user.vip_sn);
                break;
            case R.id.account_referrer:
                openEditor(InfoEditActivity.class, "推荐人", user.referrer);
                break;
            case R.id.account_sex:
                openEditor(InfoEdit_sexActivity.class, "性别", user.sex);
                break;
            case R.id.account_signature:
                openEditor(InfoEdit_qmActivity.class, "个性签名", user.signature);
                break;
            case R.id.account_password:
                // The password editor always starts empty rather than with a stored value.
                openEditor(InfoEdit_paActivity.class, "修改密码", "");
                break;
            case R.id.account_address:
                // The address editor gets the joined text shown on the row, not the separate
                // parts.
                openEditor(AddressEditActivity.class, "所在地区", addressText.getText().toString());
                break;
            case R.id.account_company_info:
                openEditor(CompanySettingActivity.class, "公司简介", user.company_info);
                break;
            case R.id.account_company_service:
                openEditor(CompanySettingActivity.class, "合作需求", user.company_service);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops showUserInfo from running after the activity is destroyed.
        prefs.unregisterOnSharedPreferenceChangeListener(changeListener);
        super.onDestroy();
    }
}

/*
 * Settings screen. onCreate binds the views with ButterKnife, fills the switches from the "inti"
 * preferences file, and fills the service phone texts from an asynchronous ApiClient request.
 * Every tap on a bound view reaches the single onClick switch. From there it opens documents, the
 * dialer, the store page, sharing, feedback or about, toggles the phone panel, or starts logout or
 * account deletion. Switch changes are written straight back to "inti", and push and night mode
 * also call the push agent or applyNightModeToAll. Cache size is measured, and optionally cleared,
 * on a worker thread that hands the text to cacheSizeHandler on the UI thread.
 */
package com.velberex.shangjie.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.api.KsjSimpleCallback;
import app.ui.ShareDialog;
import app.util.AppLog;
import app.util.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJPhone;
import com.velberex.shangjie.ver2.ADActivity;
import com.velberex.shangjie.ver2.FragmentTab;
import com.umeng.message.PushAgent;
import com.umeng.message.IUmengCallback;

import prefs.PrefsHelper;

import config.AppInfo;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = AppLog.tag("SettingActivity");
    @BindView(R.id.llShare)
    LinearLayout llShare;
    @BindView(R.id.mCacheSizeShow)
    TextView mCacheSizeShow;

    @BindView(R.id.notify)
    SwitchCompat notify;
    @BindView(R.id.goodSwitch)
    SwitchCompat goodSwitch;
    @BindView(R.id.msignout)
    TextView msignout;
    @BindView(R.id.mclear_cachell)
    LinearLayout mclear_cachell;
    @BindView(R.id.mcomment_ksjll)
    LinearLayout mcomment_ksjll;
    @BindView(R.id.mbout_ksjll)
    LinearLayout mbout_ksjll;
    @BindView(R.id.mclear_cache)
    TextView mclear_cache;

    @BindView(R.id.mcomment_ksj)
    TextView mcomment_ksj;
    @BindView(R.id.mbout_ksj)
    TextView mbout_ksj;


    @BindView(R.id.mphone_time_tx)
    TextView mphone_time_tx;
    @BindView(R.id.phone_tx)
    TextView phone_tx;
    @BindView(R.id.mobile_phone_tx)
    TextView mobile_phone_tx;
    @BindView(R.id.phone_cancletx)
    TextView phone_cancletx;
    @BindView(R.id.userfragment_cover)
    View userfragment_cover;
    @BindView(R.id.userfragment_phone)
    LinearLayout userfragment_phone;
    private SharedPreferences preferences;
    @BindView(R.id.mphonell)
    LinearLayout mphonell;
    @BindView(R.id.mFeadbackll)
    LinearLayout mFeadbackll;
    /**
     * Folder picasso-cache inside getCacheDir(), assigned in onCreate. The worker thread in
     * updateCacheSize measures it and, when clearing, deletes from it, so it must be set before
     * any cache update starts.
     */
    private File picassoCacheFile;

    @BindView(R.id.nightmode)
    SwitchCompat nightmode;

    /**
     * Deletes the account on the server using the stored key_token, or an empty string when none
     * is saved. The dialog and which parameters match the dialog button callback so the
     * positive-button lambda can forward them. Local state changes only in onSuccess. On failure
     * the server message is shown as a long toast and the user stays signed in.
     */
    private void signOut(DialogInterface dialog, int which) {
        ApiClient.getInstance(SettingActivity.this).deleteUser(prefs.getString("key_token", ""),
                new KsjSimpleCallback() {
                    @Override
                    protected void onFailure(int code, String message) {
                        Toast.makeText(SettingActivity.this, message,
                                Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected void onSuccess(int code, KSJ model) {
                        // These are the same four flag writes as the logout case in onClick, done
                        // synchronously with commit. Unlike logout, this path stays on the
                        // settings screen afterwards.
                        PrefsHelper.getPreferences(SettingActivity.this).edit().putBoolean("account_info_changed", true).commit();
                        PrefsHelper.getPreferences(SettingActivity.this).edit().putBoolean("account_is_sign_in", false).commit();
                        SettingActivity.this.getSharedPreferences("inti", MODE_PRIVATE).edit().putBoolean("isfirstperfect", true).commit();
                        SettingActivity.this.getSharedPreferences("inti", MODE_PRIVATE).edit().putBoolean("isfirstperfectconnect", true).commit();
                        clearSignIn();
                    }
                });
    }

    /**
     * An AlertDialog closes itself after any of its buttons is pressed, so the cancel button needs
     * no work here.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected boolean hasFooter() {
        return true;
    }

    /**
     * Each id listed here gets a debounced listener in SettingActivity_ViewBinding that forwards
     * to this method. An id does something only if it is both in this list and in a case of the
     * switch below.
     */
    @OnClick({R.id.userfragment_phone, R.id.userfragment_cover, R.id.msignout, R.id.mclear_cachell,
            R.id.mcomment_ksjll, R.id.mbout_ksjll, R.id.llShare, R.id.phone_cancletx, R.id.mphonell,
            R.id.phone_tx, R.id.mobile_phone_tx, R.id.mFeadbackll, R.id.msignoutri, R.id.user_agreement,
            R.id.privacy_policy})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_agreement:
                // The agreement and privacy cases build identical ADActivity extras except for the
                // url and the title extra, so keep them in step when changing one.
                Intent userAgreementIntent = new Intent(this, ADActivity.class);
                userAgreementIntent.putExtra("url", "https://m.kanshangjie.com/public/agreement/");
                userAgreementIntent.putExtra("is_share", "0");
                userAgreementIntent.putExtra("imaurl", "");
                userAgreementIntent.putExtra("from", "signup");
                userAgreementIntent.putExtra("key:ad:title", "商界用户协议");
                userAgreementIntent.putExtra("des","商界服务和用户隐私条款");
                startActivity(userAgreementIntent);
                break;
            case R.id.privacy_policy:
                Intent privacyPolicyIntent = new Intent(this, ADActivity.class);
                privacyPolicyIntent.putExtra("url", "https://m.kanshangjie.com/public/privacy/");
                privacyPolicyIntent.putExtra("is_share", "0");
                privacyPolicyIntent.putExtra("imaurl", "");
                privacyPolicyIntent.putExtra("from", "signup");
                privacyPolicyIntent.putExtra("key:ad:title", "商界隐私政策");
                privacyPolicyIntent.putExtra("des","商界服务和用户隐私条款");
                startActivity(privacyPolicyIntent);
                break;
            case R.id.mFeadbackll:
                openActivity(FeedbackActivity.class);
                break;
            case R.id.phone_tx:
                // phone_tx holds the number from loadServicePhone once that request succeeds;
                // until then, or if it fails, the layout's own text is dialled. ACTION_DIAL only
                // opens the dialer, so no call permission is needed.
                Intent phone_txtelIntentintent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone_tx.getText().toString()));//跳转到拨号界面，同时传递电话号码
                startActivity(phone_txtelIntentintent);
                break;
            case R.id.mobile_phone_tx:
                Intent mobile_phone_intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile_phone_tx.getText().toString()));//跳转到拨号界面，同时传递电话号码
                startActivity(mobile_phone_intent);
                break;
            case R.id.phone_cancletx:
                userfragment_cover.setVisibility(View.GONE);
                userfragment_phone.setVisibility(View.GONE);
                break;
            case R.id.userfragment_cover:
                userfragment_cover.setVisibility(View.GONE);
                userfragment_phone.setVisibility(View.GONE);
                break;
            // The cover and the panel are shown together here. Tapping either the cover or the
            // cancel text hides both again, so these cases keep the two views at the same
            // visibility.
            case R.id.mphonell:
                userfragment_cover.setVisibility(View.VISIBLE);
                userfragment_phone.setVisibility(View.VISIBLE);
                break;
            // The logout request is not waited for and both of its callbacks are empty. The local
            // flags are cleared, FragmentTab is opened and this screen is finished right away,
            // whatever the server answers.
            case R.id.msignout:
                ApiClient.getInstance(this).logout(new KsjSimpleCallback() {
                    @Override
                    protected void onFailure(int code, String message) {
                    }

                    @Override
                    protected void onSuccess(int code, KSJ model) {
                    }
                });
                PrefsHelper.getPreferences(this).edit().putBoolean("account_info_changed", true).commit();
                PrefsHelper.getPreferences(this).edit().putBoolean("account_is_sign_in", false).commit();
                getSharedPreferences("inti", MODE_PRIVATE).edit().putBoolean("isfirstperfect", true).commit();
                getSharedPreferences("inti", MODE_PRIVATE).edit().putBoolean("isfirstperfectconnect", true).commit();
                clearSignIn();
                openActivity(FragmentTab.class);
                finish();
                break;
            case R.id.msignoutri:
                // Deletion is offered only when isLoggedIn() is true. The dialog is cancelable, so
                // back or an outside tap closes it without deleting.
                if (isLoggedIn()) {
                    new AlertDialog.Builder(SettingActivity.this)
                            .setCancelable(true)
                            .setTitle("注销账号")
                            .setMessage("注销账号会删除所有账号数据且无法恢复,确认注销吗?")
                            .setPositiveButton("注销",
                                    (dialog, which) -> {
                                        signOut(dialog, which);
                                    })
                            .setNegativeButton("取消", (dialog, which) -> {
                                SettingActivity.dismissDialog(dialog, which);
                            })
                            .show();
                } else {
                    Toast.makeText(SettingActivity.this, "未登录",
                            Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.mclear_cachell:
                // The loading indicator shown here is dismissed by cacheSizeHandler once the
                // worker thread has cleared the folder and posted the new size.
                showLoadingWithResId(R.string.hint_loading);
                updateCacheSize(true);
                break;
            case R.id.mcomment_ksjll:
                // The market URI is tried first. When no app handles it, startActivity throws
                // ActivityNotFoundException and the store web page is opened instead; a failure of
                // that fallback is only printed.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + AppInfo.PACKAGE_NAME)));
                } catch (ActivityNotFoundException e) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + AppInfo.PACKAGE_NAME)));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case R.id.mbout_ksjll:
                Intent intent = new Intent(SettingActivity.this, AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.llShare:
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ks_logo);
                ShareDialog shareDialog = new ShareDialog(SettingActivity.this);
                shareDialog.init(R.string.share_title, "数百万企业家都在用的商业客户端",
                        "http://kanshangjie.com/install", "https://api.kanshangjie.com/image/news/logo.png",
                        "商界", bitmap, 1).show();
                break;

        }
    }

    /**
     * The choice is saved to notifyenable before the push agent call, so the switch shows it on
     * the next visit even if enabling or disabling fails. Both callbacks only log.
     */
    private void setPushEnabled(PushAgent mPushAgent, CompoundButton buttonView, boolean isChecked) {
        getSharedPreferences("inti", MODE_PRIVATE).edit().putBoolean("notifyenable", isChecked).commit();
        if (isChecked) {
            mPushAgent.enable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                    AppLog.verbose("sett", "开启推送成功");
                }

                @Override
                public void onFailure(String s, String s1) {

                    AppLog.verbose("sett", s + s1);
                }
            });
        } else {
            mPushAgent.disable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                    AppLog.verbose("sett", "关闭推送成功");
                }

                @Override
                public void onFailure(String s, String s1) {
                    AppLog.verbose("sett", "关闭" + s + s1);
                }
            });
        }
    }

    private void setGoodEnabled(CompoundButton buttonView, boolean isChecked) {
        getSharedPreferences("inti", MODE_PRIVATE).edit().putBoolean("goodenable", isChecked).commit();
    }

    /**
     * onCreate checks the switch only for MODE_NIGHT_YES. So any other starting default, such as
     * following the system, shows it unchecked, and the first toggle forces night mode on.
     */
    private void setNightMode(CompoundButton buttonView, boolean isChecked) {
        applyNightModeToAll(isChecked ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    /**
     * This handler is created while the activity is constructed on the main thread, so
     * handleMessage runs where views may be changed. It turns msg.obj into text and dismisses the
     * loading indicator. The dismiss also runs after the first measurement from onCreate, where no
     * indicator was shown.
     */
    Handler cacheSizeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mCacheSizeShow.setText(msg.obj + "");
            dismissLoading();
        }
    };

    /**
     * Disk work runs on a new thread to keep the UI thread free. With isClear true the folder is
     * emptied first and then measured, so the posted size reflects the cleared state; with false
     * it only measures. The result reaches the views only through cacheSizeHandler.
     */
    public void updateCacheSize(boolean isClear) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isClear) {
                    AppUtils.deleteFiles(picassoCacheFile, false);
                }
                // The handler does not check the what value 0; only obj is used.
                Message msg = cacheSizeHandler.obtainMessage(0);
                msg.obj = AppUtils.formatSize(AppUtils.getFolderSize(picassoCacheFile));
                cacheSizeHandler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle("设置");
        ButterKnife.bind(this);
        // The night switch is set here, before its listener is attached further down, so this
        // initial setChecked does not call applyNightModeToAll.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            nightmode.setChecked(true);
        } else {
            nightmode.setChecked(false);
        }

        PushAgent mPushAgent = PushAgent.getInstance(this);
        // Both stored switch values default to true when they have never been saved.
        notify.setChecked(getSharedPreferences("inti", MODE_PRIVATE).getBoolean("notifyenable", true));
        notify.setOnCheckedChangeListener((buttonView, isChecked) -> setPushEnabled(mPushAgent, buttonView, isChecked));
        goodSwitch.setChecked(getSharedPreferences("inti", MODE_PRIVATE).getBoolean("goodenable", true));
        goodSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> setGoodEnabled(buttonView, isChecked));
        nightmode.setOnCheckedChangeListener((buttonView, isChecked) -> setNightMode(buttonView, isChecked));
        // The three contact texts are filled when the request returns. handleError leaves them at
        // the layout values, and each field is joined with an empty string to make it text.
        ApiClient.getInstance(this).loadServicePhone(new KsjCallback<KSJPhone>() {
            @Override
            protected void handleError(int code, String msg) {

            }

            @Override
            protected void handleData(int code, KSJPhone model) {

                mobile_phone_tx.setText(model.mobile + "");
                phone_tx.setText(model.telephone + "");
                mphone_time_tx.setText(model.worktime + "");

            }
        });
        preferences = PrefsHelper.getPreferences(this);
        // This is set before updateCacheSize(false), whose worker thread reads it to show the
        // initial size.
        picassoCacheFile = new File(getCacheDir(), "picasso-cache");

        updateCacheSize(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}

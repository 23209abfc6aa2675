/*
 * Drives the sign-in screen: account and password login, QQ login whose tokens are exchanged for
 * profile data before signing in, a WeChat authorization request, and links to related screens.
 * Text watchers set the submit button as selected only while both fields have text, and onClick
 * gates password login on that state plus format and agreement checks. Password and QQ sign-in
 * both end in signInCallback, which either loads the user record directly or first asks the user,
 * through a reused dialog, to confirm the multi-account step. The loaded record decides between
 * storing the token as a completed sign-in or storing it under a separate key and opening phone
 * binding.
 */
package com.velberex.shangjie.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.api.KsjSimpleCallback;
import app.util.AppUtils;
import app.util.ShareUtils;
import app.util.StringUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.api.oauth.Ksjqqsign;
import com.velberex.shangjie.ver2.ADActivity;
import com.velberex.shangjie.ver2.BindPhoneActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;

import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;
import com.tencent.connect.UserInfo;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Acts as the click listener for every view wired in initViews, dispatching on view id in onClick.
 */
public class SignInActivity extends BaseActivity
        implements View.OnClickListener
{
    /**
     * Created on the first QQ login tap; handleQqAuthResult reads its token and stores the new
     * credentials on it.
     */
    public Tencent tencent;

    /**
     * Set in onCreate so the static finishInstance can close the screen; being weak, it does not
     * keep a destroyed activity alive.
     */
    private static WeakReference<SignInActivity> instance;

    EditText accountInput;

    EditText passwordInput;

    TextView forgotPasswordText;

    TextView signUpText;

    TextView otherLoginText;

    TextView wechatLoginText;

    TextView qqLoginText;

    /**
     * Its selected state doubles as the both-fields-filled flag that onClick checks before
     * validating.
     */
    TextView submitText;

    TextView smsLoginText;

    TextView userAgreementText;

    TextView privacyPolicyText;

    LinearLayout hideKeyboardLayout;

    LinearLayout passwordToggleLayout;

    LinearLayout agreementLayout;

    private ImageView passwordToggleIcon;

    private ImageView agreementCheckbox;

    /**
     * Written by AccountTextWatcher; true while the account field is non-empty.
     */
    boolean accountFilled;

    /**
     * Written by the inline watcher in addTextWatchers; true while the password field is
     * non-empty.
     */
    boolean passwordFilled;

    /**
     * Starts true, so the first tap on the toggle layout reveals the password.
     */
    boolean passwordHidden = true;

    /**
     * Replaced with a new instance on each WeChat tap.
     */
    private IWXAPI wxApi;


    /**
     * Shared by tencent.login and Tencent.onActivityResultData, so both deliver results to
     * handleQqAuthResult through the LoginResultHandler override.
     */
    LoginCallback loginCallback = new LoginResultHandler(this);

    /**
     * Receives the result of both loginWithPassword calls, from the password path and from the QQ
     * path.
     */
    KsjCallback<KSJSignIn> signInCallback = new KsjCallback<KSJSignIn>() {
        @Override
        protected void handleError(int code, String message) {
            showTextToast(message);
            dismissLoading();
        }

        @Override
        protected void handleData(int code, KSJSignIn data) {
            // Unless multi_account is exactly "1" (blank or any other value counts as a single
            // account), the token is used at once to load the user record; "1" opens the
            // multi-account dialog with the server's tips text instead.
            if (!StringUtils.isNotBlank(data.multi_account) || !data.multi_account.equals("1"))
            {
                ApiClient.getInstance(SignInActivity.this).loadUserInfo(data.token,
                        new KsjCallback<KSJSignIn>() {
                            @Override
                            protected void handleError(int code, String message) {
                                showTextToast(message);
                            }

                            @Override
                            protected void handleData(int code, KSJSignIn data) {
                                // A non-blank mobile marks a completed sign-in: the token goes
                                // under key_token with account_is_sign_in true before saveSignIn;
                                // with no phone the token goes under token_g, the flag is false,
                                // and the record is passed to BindPhoneActivity.
                                if(StringUtils.isNotBlank(data.mobile)){
                                    //已经绑定了手机
                                    //保存自动登录的信息
                                    prefs.edit().putString("key_token",data.token).commit();
                                    prefs.edit().putBoolean("account_is_sign_in",true).commit();
                                    saveSignIn(data);
                                }else {
                                    //已登录但是未绑定手机号
                                    prefs.edit().putString("token_g",data.token).commit();
                                    prefs.edit().putBoolean("account_is_sign_in",false).commit();
                                    Intent i = new Intent(SignInActivity.this, BindPhoneActivity.class);
                                    i.putExtra("user", data);
                                    startActivity(i);
                                }
                                // Both branches close the screen; finishInstance targets the
                                // instance stored by the latest onCreate and finish targets this
                                // one.
                                finishInstance();
                                finish();
                            }
                        });
            }
            else {
                //弹出窗口
                showMultiAccountDialog(data.token,data.multi_tips);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kd_activity_sign_in);
        // Recorded here so the static finishInstance can reach this screen from the nested
        // callbacks.
        instance = new WeakReference<>(this);
        initViews();

        leftIcon.setImageResource(R.drawable.kd_ic_nav_side);
        // -2 for width and height is WRAP_CONTENT; the nav icon gets a 10dp left margin converted
        // to pixels for the current density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        int leftM = ShareUtils.dpToPx(this, 10.0F);
        params.setMargins(leftM, 0, 0, 0);
        leftIcon.setLayoutParams(params);
        // Must run after initViews, which binds the input fields the watchers attach to.
        addTextWatchers();

        // When ShareUtils reports unavailable, the other-login entry is removed from the layout
        // entirely.
        if (!ShareUtils.isAvailable())
        {
            otherLoginText.setVisibility(View.GONE);
        }

    }


    /**
     * Every listener set here routes to onClick, so a new tappable view needs both a binding here
     * and a case there.
     */
    public void initViews() {
        agreementCheckbox = findViewById(R.id.agreementCheckbox);
        userAgreementText = findViewById(R.id.userAgreementText);
        privacyPolicyText = findViewById(R.id.privacyPolicyText);
        passwordToggleIcon = findViewById(R.id.passwordToggleIcon);
        passwordToggleLayout = findViewById(R.id.passwordToggleLayout);
        passwordToggleLayout.setOnClickListener(this);
        hideKeyboardLayout = findViewById(R.id.hideKeyboardLayout);
        accountInput = findViewById(R.id.accountInput);
        passwordInput = findViewById(R.id.passwordInput);
        forgotPasswordText = findViewById(R.id.forgotPasswordText);
        signUpText = findViewById(R.id.signUpText);
        otherLoginText = findViewById(R.id.otherLoginText);
        smsLoginText = findViewById(R.id.smsLoginText);
        wechatLoginText = findViewById(R.id.wechatLoginText);
        agreementLayout = findViewById(R.id.agreementLayout);
        qqLoginText = findViewById(R.id.qqLoginText);
        submitText = findViewById(R.id.submitText);
        // 设置点击事件
        forgotPasswordText.setOnClickListener(this);
        hideKeyboardLayout.setOnClickListener(this);
        smsLoginText.setOnClickListener(this);
        signUpText.setOnClickListener(this);
        submitText.setOnClickListener(this);
        otherLoginText.setOnClickListener(this);
        wechatLoginText.setOnClickListener(this);
        qqLoginText.setOnClickListener(this);
        userAgreementText.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
    }

    /**
     * Each watcher writes its own flag and recomputes submitText from both, so a change to the
     * enabling rule must be made in AccountTextWatcher and here together.
     */
    public void addTextWatchers() {
        accountInput.addTextChangedListener(new AccountTextWatcher(this));
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                SignInActivity.this.passwordFilled = (s != null) && (s.length() > 0);
                if ((SignInActivity.this.accountFilled) && (SignInActivity.this.passwordFilled)) {
                    SignInActivity.this.submitText.setSelected(true);
                }
                else {
                    SignInActivity.this.submitText.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    /**
     * Created by the first showMultiAccountDialog call and reused afterwards.
     */
    Dialog dialog;
    View dialogView;
    /**
     * The account parameter carries the sign-in token, which is passed on to the multi-account and
     * user-info requests.
     */
    public void showMultiAccountDialog(String account,String msg)
    {
        // Returns without showing anything once the activity is finishing, since the login
        // callbacks can arrive after the screen closes.
        if (isFinishing()) {
            return;
        }
        // The dialog and its view are built once; listeners below are reattached on each call so
        // they capture the current token and tips.
        if (dialog == null) {
            dialog = new Dialog(SignInActivity.this, R.style.MyDialogStyleBottom);
            dialogView = getLayoutInflater().inflate(R.layout.kd_dialog_multi_account, null);
            // Not cancelable, so the back key does not dismiss it and the close button is the way
            // out.
            dialog.setCancelable(false);
            dialog.setContentView(dialogView);
        }

        TextView textView = (TextView)dialogView.findViewById(R.id.textTips);
        textView.setText(msg);//app给的提示语

        ImageView cancelBtn = (ImageView)dialogView.findViewById(R.id.closeBtn);
        ImageView okBtn = (ImageView)dialogView.findViewById(R.id.okBtn);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Sends the token to the multi-account endpoint first; only on its success is the user
        // record loaded with the same token.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //请求多账号接口，负责token
                ApiClient.getInstance(SignInActivity.this).loadMultiAccounts(account,
                        new KsjSimpleCallback() {
                            // A failed multi-account request leaves the dialog open, so the user
                            // can tap OK again or close it.
                            @Override
                            protected void onFailure(int code, String message) {
                                showTextToast(message);
                            }

                            @Override
                            protected void onSuccess(int code, KSJ data) {
                                // Loads the user record with the original token rather than
                                // anything from the multi-account reply.
                                ApiClient.getInstance(SignInActivity.this).loadUserInfo(account,
                                        new KsjCallback<KSJSignIn>() {
                                            @Override
                                            protected void handleError(int code, String message) {
                                                showTextToast(message);
                                            }

                                            @Override
                                            protected void handleData(int code, KSJSignIn data) {
                                                // Same bind-phone decision as signInCallback, so the
                                                // stored keys must be kept in step between the two
                                                // places.
                                                if(StringUtils.isNotBlank(data.mobile)){
                                                    //已经绑定了手机
                                                    //保存自动登录的信息
                                                    prefs.edit().putString("key_token",data.token).commit();
                                                    prefs.edit().putBoolean("account_is_sign_in",true).commit();
                                                    saveSignIn(data);
                                                }else {
                                                    //已登录但是未绑定手机号
                                                    prefs.edit().putString("token_g",data.token).commit();
                                                    prefs.edit().putBoolean("account_is_sign_in",false).commit();
                                                    Intent i = new Intent(SignInActivity.this, BindPhoneActivity.class);
                                                    i.putExtra("user", data);
                                                    startActivity(i);
                                                }
                                                // The dialog is dismissed before the screen closes
                                                // so it is not left attached to a finished activity.
                                                dialog.dismiss();
                                                finishInstance();
                                                finish();
                                            }
                                        });
                            }
                        });
            }
        });

        dialog.show();
    }

    /**
     * Static so callers without a reference to the activity can close the sign-in screen.
     */
    public static void finishInstance()
    {
        if (instance != null) {
            instance.get().finish();
        }
    }

    /**
     * Takes the token JSON from the QQ login listener, stores the credentials on tencent, requests
     * the QQ profile, then signs in to the app's server with the openid as identifier.
     */
    public void handleQqAuthResult(JSONObject obj)
    {
        try
        {
            // getString throws if any of the three keys is missing, which lands in the catch and
            // shows the failure toast.
            final String accessToken = obj.getString("access_token");
            String expires = obj.getString("expires_in");
            final String openId = obj.getString("openid");

            new UserInfo(this,this.tencent.getQQToken());
            // Credentials are stored only when all three values are non-empty.
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId))
            {
                tencent.setAccessToken(accessToken, expires);
                tencent.setOpenId(openId);
            }

            // The profile request carries the access token, app id and openid; its response feeds
            // loginWithPassword.
            ApiClient.getInstance(this).loadQqUserInfo(accessToken, "YOUR_QQ_APP_ID" , openId, new Callback<Ksjqqsign>() {
                        @Override
                        public void onResponse(Call<Ksjqqsign> call, final Response<Ksjqqsign> response) {
                            Ksjqqsign data = response.body();
                            // A non-successful response or an empty body ends the flow here with
                            // no toast, leaving the user on this screen.
                            if(!response.isSuccessful() || data==null) return;
                            ApiClient client;
                            String nickname;
                            String userId;
                            String rid;
                            KsjCallback<KSJSignIn> callback;
                            //成功
                            if(data.ret == 0)
                            {
                                // A ret of 0 takes the profile as valid; a non-blank figureurl is
                                // saved under headurl.
                                if(StringUtils.isNotBlank(data.figureurl)){
                                    //有头像时保存头像地址
                                    prefs.edit().putString("headurl",data.figureurl).commit();
                                }

                                // The PushAgent registration id is sent when ShareUtils reports
                                // available; otherwise an empty string is sent.
                                if (ShareUtils.isAvailable()){
                                    client = ApiClient.getInstance(SignInActivity.this);
                                    nickname = data.nickname;
                                    userId = openId;
                                    rid = PushAgent.getInstance(SignInActivity.this).getRegistrationId();
                                    callback = signInCallback;
                                }else {
                                    client = ApiClient.getInstance(SignInActivity.this);
                                    nickname = data.nickname;
                                    userId = openId;
                                    callback = signInCallback;
                                    rid = "";
                                }
                            }
                            else {// 失败
                                // With a non-zero ret the nickname is empty, but the openid still
                                // identifies the user.
                                if (ShareUtils.isAvailable()){
                                    client = ApiClient.getInstance(SignInActivity.this);
                                    nickname = "";
                                    userId = openId;
                                    rid = PushAgent.getInstance(SignInActivity.this).getRegistrationId();
                                    callback = signInCallback;
                                }else{
                                    client = ApiClient.getInstance(SignInActivity.this);
                                    nickname = "";
                                    userId = openId;
                                    callback = signInCallback;
                                    rid = "";
                                }
                            }
                            // The nickname and the openid each fill two positional slots and the
                            // source slot is "qq"; the password path passes account, "", password,
                            // "", "" in the same positions.
                            client.loginWithPassword(nickname, nickname, userId, userId, "qq", rid, callback);
                        }

                        @Override
                        public void onFailure(Call<Ksjqqsign> call, Throwable throwable) {
                            // The loading indicator was already cleared by
                            // LoginCallback.onComplete, so only a toast is needed here.
                            showTextToast("登录失败");
                        }
                    });
            // Sets the credentials again after the request is queued, under the same non-empty
            // check.
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(expires))
            {
                tencent.setAccessToken(accessToken, expires);
                tencent.setOpenId(openId);
            }
        }
        catch (Exception e) {
            // Any exception, including a missing JSON key or a null tencent, maps to the same
            // failure toast.
            showTextToast("登录失败");
        }
    }

    @Override
    protected  void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Results for these two request codes are handed to the QQ SDK with loginCallback, which
        // ends in handleQqAuthResult.
        if ((requestCode == 11101) || (requestCode == 10102))
        {
            Tencent.onActivityResultData(requestCode, resultCode, intent, loginCallback);
        }
        // The base implementation runs for every request code, including the two forwarded above.
        super.onActivityResult(requestCode, resultCode, intent);
    }

      /**
       * Loading is shown here and cleared by LoginCallback on complete, cancel or error; the
       * Tencent instance is created once and reused for later taps.
       */
      private void loginWithQq()
      {
          showLoading();
          if (tencent == null) {
              tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
          }
          tencent.login(this, "all", loginCallback);
      }

    private void startOtherLogin()
    {
        showLoading();
    }

    /**
     * Registers the app id and sends an authorization request with the snsapi_userinfo scope; the
     * loading indicator is cleared as soon as the request is sent.
     */
    private void loginWithWechat()
    {
        showLoading();
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req wxRequest = new SendAuth.Req();
        wxRequest.scope = "snsapi_userinfo";
        wxApi.sendReq(wxRequest);
        dismissLoading();
    }

    /**
     * Base QQ listener: clears loading on every outcome except warnings, rejects empty results
     * with a toast, and passes the rest to onJsonResult, which LoginResultHandler overrides.
     */
    class LoginCallback
            implements IUiListener
    {
        LoginCallback() {}

        protected void onJsonResult(JSONObject result) {}

        @Override
        public void onCancel()
        {
            SignInActivity.this.dismissLoading();
        }

        @Override
        public void onComplete(Object resultObject)
        {
            SignInActivity.this.dismissLoading();
            JSONObject objectResult =(JSONObject)resultObject;
            // Both null and an object with no keys count as a failed login.
            if ((objectResult == null) || (objectResult.length() == 0))
            {
                SignInActivity.this.showTextToast("返回为空登录失败");
                return;
            }
            onJsonResult(objectResult);
        }

        @Override
        public void onError(UiError error)
        {
            SignInActivity.this.dismissLoading();
        }

        @Override
        public void onWarning(int code) {}
    }

    /**
     * Cases that build an intent fall through to the shared startActivity at the end; cases that
     * act directly leave intent null.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.forgotPasswordText:
                intent = new Intent(this, ForgotActivity.class);
                break;
            case R.id.hideKeyboardLayout:
                // "input_method" is the value of Context.INPUT_METHOD_SERVICE; tapping the
                // background layout hides the keyboard.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
                inputMethodManager.hideSoftInputFromWindow(
                        view.getWindowToken(),
                        0);
                break;
            case R.id.smsLoginText:
                openActivity(MSGLoginActivity.class);
                break;
            case R.id.signUpText:
                intent = new Intent(this, SignUpActivity.class);
                break;
            case R.id.submitText:
                // An unselected button means a field was empty at the last edit, so the tap does
                // nothing.
                if (submitText.isSelected()) {
                    String account = "" + accountInput.getText();
                    if (TextUtils.isEmpty(account)) {
                        showToast(R.string.sign_in_msg_account_empty);
                        return;
                    }
                    String password = "" + passwordInput.getText();
                    if (TextUtils.isEmpty(password)) {
                        showToast(R.string.sign_in_msg_password_empty);
                        return;
                    }

                    // The password must pass AppUtils.isAlphanumeric and be 6 to 22 characters
                    // inclusive; 5 or 23 characters shows the length message.
                    if (!AppUtils.isAlphanumeric(password)) {
                        showToast(R.string.sign_in_msg_password);
                        return;
                    }

                    if (password.length() < 6||password.length()>22) {
                        showToast(R.string.sign_in_msg_password2);
                        return;
                    }

                    // The checkbox's selected state is the agreement flag, toggled by taps on
                    // agreementLayout.
                    if (!agreementCheckbox.isSelected()) {
                        showTextToast("请同意用户协议和隐私政策");
                        return;
                    }
                    // Overwrites any avatar address a QQ sign-in stored under the same key.
                    prefs.edit().putString("headurl","no").commit();
                    ApiClient client;
                    String rid;
                    KsjCallback<KSJSignIn> callback;
                    if (ShareUtils.isAvailable()){
                        client = ApiClient.getInstance(SignInActivity.this);
                        rid = PushAgent.getInstance(SignInActivity.this).getRegistrationId();
                        callback = signInCallback;
                    }else{
                        client = ApiClient.getInstance(SignInActivity.this);
                        callback = signInCallback;
                        rid="";
                    }

                    // The account and password take the positions the QQ path fills with nickname
                    // and openid, and the source slot is empty.
                    client.loginWithPassword(account, "", password, "", "",rid, callback);

                    return;
                }
                break;
            case R.id.otherLoginText:
                startOtherLogin();
                break;
            case R.id.wechatLoginText:
                loginWithWechat();
                break;
            case R.id.qqLoginText:
                loginWithQq();
                break;
            // Both document links open ADActivity with sharing off, an empty image address and
            // from set to signup; only url and title differ.
            case R.id.userAgreementText:
                intent = new Intent(this, ADActivity.class);
                intent.putExtra("url", "https://m.portal.example/public/agreement/");
                intent.putExtra("is_share","0");
                intent.putExtra("imaurl","");
                intent.putExtra("from","signup");
                intent.putExtra("key:ad:title","星河用户协议");
                intent.putExtra("des","星河服务和用户隐私条款");
                break;
            case R.id.privacyPolicyText:
                intent = new Intent(this, ADActivity.class);
                intent.putExtra("url", "https://m.portal.example/public/privacy/");
                intent.putExtra("is_share","0");
                intent.putExtra("imaurl","");
                intent.putExtra("from","signup");
                intent.putExtra("key:ad:title","星河隐私政策");
                intent.putExtra("des","星河服务和用户隐私条款");
                break;
            // Switches between plain and masked display and places the cursor at the end of the
            // text after each switch.
            case R.id.passwordToggleLayout:
                if (passwordHidden) {
                    passwordToggleIcon.setImageDrawable(getResources().getDrawable(R.drawable.kd_signin_show));
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordInput.setSelection(passwordInput.getText().toString().length());
                    passwordHidden = (!passwordHidden);
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordInput.setSelection(passwordInput.getText().toString().length());
                    passwordHidden = (!passwordHidden);
                    passwordToggleIcon.setImageDrawable(getResources().getDrawable(R.drawable.kd_signin_hide));
                }
                break;
            // Flips the selected state that the submit check reads as agreement.
            case R.id.agreementLayout:
                if (agreementCheckbox.isSelected()) {
                    agreementCheckbox.setSelected(false);
                }
                else {
                    agreementCheckbox.setSelected(true);
                }
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * The instance reference is not cleared here; being weak, it does not keep this activity
     * alive.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

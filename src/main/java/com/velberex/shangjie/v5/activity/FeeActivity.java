/*
 * Shows the user's commission balance, today's remaining withdrawal count and a list of brokerage
 * records, and lets the user withdraw through a dialog that is built once and reused. onResume
 * calls loadBrokerage, whose two requests fill the header and the list and set the shared fields
 * brokerage, alipayBound and canWithdraw. The dialog's buttons read those fields. When alipayBound
 * is true they fetch an auth string, run Alipay authorization on a worker thread and pass the
 * result to authHandler, which submits the auth code. When it is false they request a transfer and
 * reload the balance on success.
 */
package com.velberex.shangjie.v5.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.StringUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.AuthTask;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJBrokerageInfo;
import com.velberex.shangjie.api.KSJBrokerageList;
import com.velberex.shangjie.ui.BaseActivity;

import java.util.List;
import java.util.Map;

import adapter.BrokerageAccountAdapter;

import alipay.AlipayAuthResult;
import app.api.ApiClient;
import app.api.KsjCallback;
import app.api.KsjSimpleCallback;

/**
 * 佣金资产
 */
public class FeeActivity extends BaseActivity {

    @BindView(R.id.backLl)
    LinearLayout backLl;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.numberfee)
    TextView numberfee;
    @BindView(R.id.numbertime)
    TextView numbertime;
    @BindView(R.id.getfee)
    ImageView getfee;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private Dialog withdrawDialog;
    private View dialogView;
    @BindView(R.id.top_trans_ll)
    LinearLayout topTransLl;

    /**
     * Last non-blank balance string from the server. It starts at "0" so the dialog's limit text
     * and the balance comparison have a number before the first load finishes.
     */
    String brokerage = "0";

    /**
     * When true, both dialog buttons start Alipay authorization instead of a transfer.
     * loadBrokerage sets it from alipay_user_id, and authHandler sets it from the outcome of the
     * oauth submission.
     */
    boolean alipayBound = true;
    /**
     * Starts false, so tapping getfee before loadBrokerage returns shows the
     * not-enough-withdrawals toast.
     */
    boolean canWithdraw = false;

    /**
     * Tells BaseActivity not to add its title bar, since the layout has its own back row and title
     * view.
     */
    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_fee);
        ButterKnife.bind(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setNestedScrollingEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading here rather than in onCreate refreshes the balance and the count each time the
        // activity comes back to the foreground.
        loadBrokerage();
    }

    @OnClick({R.id.backLl, R.id.getfee})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backLl:
                finish();
                break;
            case R.id.getfee:
                // canWithdraw follows the last loaded count, so a count of "0" blocks the dialog.
                if(canWithdraw){
                    showWithdrawDialog();
                } else {
                    showTextToast("可提现次数不足");
                }
                break;
        }
    }

    /**
     * Sends two independent requests whose callbacks can finish in either order. Each callback
     * touches only its own views and fields, so neither depends on the other.
     */
    public void loadBrokerage() {
        ApiClient.getInstance(FeeActivity.this).loadBrokerageInfo(new KsjCallback<KSJBrokerageInfo>() {
            @Override
            protected void handleError(int code, String message) {
                showTextToast(message);
            }

            @Override
            protected void handleData(int code, KSJBrokerageInfo data) {
                title.setText(data.title);
                // alipay_user_id and num must be non-null, since equals is called on them. An id
                // of exactly "1" is the only value that clears alipayBound.
                if (data.alipay_user_id.equals("1")) {
                    alipayBound = false;
                } else {
                    alipayBound = true;
                }

                // A blank brokerage keeps the previously stored value, although the label below
                // still shows the raw server text.
                if(StringUtils.isNotBlank(data.brokerage)) {
                    brokerage = data.brokerage;
                }
                numberfee.setText(data.brokerage);
                numbertime.setText("今日可提现次数: " + data.num);

                // Any count string other than exactly "0" enables withdrawing, including a value
                // such as "00".
                if(data.num.equals("0")){
                    canWithdraw = false;
                } else {
                    canWithdraw = true;
                }
            }
        });

        ApiClient.getInstance(FeeActivity.this).loadBrokerageList(new KsjCallback<List<KSJBrokerageList>>() {
            @Override
            protected void handleError(int code, String message) {
                showTextToast(message);
            }

            @Override
            protected void handleData(int code, List<KSJBrokerageList> data) {
                // A null or empty list leaves the current adapter in place, so earlier rows stay
                // visible.
                if (data != null && data.size() > 0) {
                    recyclerview.setAdapter(new BrokerageAccountAdapter(data, FeeActivity.this));
                }
            }
        });
    }

    /**
     * Creates the dialog on the first call and reuses it after that. Each call rebinds the button
     * listeners and refreshes the limit text from the current fields before showing the dialog.
     */
    public void showWithdrawDialog() {

        // Skipped once the activity is finishing, since a dialog shown then has no live window to
        // attach to.
        if (isFinishing()) {

            return;
        }

        // Recorded before the dialog is created so the text watcher below is attached only on that
        // first pass.
        boolean firstShow = null == withdrawDialog;
        if (null == withdrawDialog) {
            withdrawDialog = new Dialog(FeeActivity.this, R.style.custom_dialog);
            dialogView = getLayoutInflater().inflate(R.layout.layout_widthdraw_yongjin, null);
            withdrawDialog.setCancelable(true);
            withdrawDialog.setContentView(dialogView);
        }

        // Click listeners set below replace earlier ones on each showing. The text watcher is
        // added only on the first showing.
        LinearLayout close = (LinearLayout) dialogView.findViewById(R.id.close_ll);
        EditText val = (EditText) dialogView.findViewById(R.id.numberfee);

        if (firstShow) val.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String temp = "";

                //小数点后输入的如果大于两位，后面的输入无效
                if (s.toString().contains(".")) {
                    // Keeps at most two decimals. For "12.345" the dot is at index 2 and 6-1-2 = 3
                    // > 2, so the text is cut at index 2+3 = 5, giving "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        int a = s.toString().indexOf(".");
                        temp = s.toString().subSequence(0, a+2+1).toString();
                        val.setText(temp);
                        val.setSelection(temp.length());
                    }
                }
                //判断第一位是否是"."
                if (s.toString().trim().substring(0).equals(".")) {
                    // Only a field holding just "." reaches this point; it becomes "0." with the
                    // cursor after the dot.
                    temp = "0" + s;
                    val.setText(temp);
                    val.setSelection(2);
                }
                //首位是0时，第二位只能是小数点
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1
                        && !s.toString().substring(1, 2).equals(".")) {

                    // A leading zero must be followed by a dot, so "05" is cut back to "0" while
                    // "0.5" passes unchanged.
                    temp = s.subSequence(0, 1).toString();
                    val.setText(temp);
                    val.setSelection(1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        TextView desc = (TextView) dialogView.findViewById(R.id.desc);

        TextView confirm = (TextView) dialogView.findViewById(R.id.view_details_tv);
        ImageView transfer = (ImageView) dialogView.findViewById(R.id.iv_transfer);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withdrawDialog.dismiss();
            }
        });

        // When alipayBound is false, confirm withdraws the whole stored balance rather than the
        // typed amount.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alipayBound) {
                    ApiClient.getInstance(FeeActivity.this).loadAlipayCode(new KsjCallback<String>() {
                        @Override
                        protected void handleError(int code, String message) {
                            showTextToast(message);
                        }

                        @Override
                        protected void handleData(int code, final String data) {

                            // authV2 blocks while the user authorizes, so it runs on a new thread.
                            // The result map is posted to authHandler, which handles it on the
                            // thread that created the activity.
                            Runnable authRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    // 构造AuthTask 对象
                                    AuthTask authTask = new AuthTask(FeeActivity.this);
                                    // 调用授权接口，获取授权结果
                                    Map<String, String> result = authTask.authV2(data, true);

                                    Message msg = new Message();
                                    msg.what = 2;
                                    msg.obj = result;
                                    authHandler.sendMessage(msg);
                                }
                            };

                            Thread authThread = new Thread(authRunnable);
                            authThread.start();

                            // The dialog closes as soon as the auth thread starts, without waiting
                            // for the result.
                            withdrawDialog.dismiss();
                        }
                    });



                } else {
                    // Overwrites the input with the stored balance so the full amount is sent. For
                    // example, brokerage "12.50" transfers "12.50", while "0" ends at the
                    // enter-amount toast.
                    val.setText(brokerage);
                    if (StringUtils.isNotBlank(val.getText().toString().trim()) && Float.parseFloat(val.getText().toString().trim()) > 0) {
                        // 转账
                        showLoading();
                        // The loading indicator shown just before this call is cleared in both
                        // callbacks.
                        ApiClient.getInstance(FeeActivity.this).transferAlipayFunds(val.getText().toString().trim(), new KsjSimpleCallback() {
                            @Override
                            protected void onFailure(int code, String message) {
                                dismissLoading();
                                showTextToast(message);
                            }

                            @Override
                            protected void onSuccess(int code, KSJ data) {
                                showTextToast("成功");
                                val.setText("");
                                // Reloading after success refreshes the balance, the count and
                                // canWithdraw before the dialog is next opened.
                                loadBrokerage();
                                withdrawDialog.dismiss();
                                dismissLoading();
                            }
                        });
                    } else {
                        showTextToast("请输入金额");
                    }
                }
            }
        });

        // Transfer sends the typed amount, unlike confirm. It also requires canWithdraw and an
        // amount no larger than the stored balance.
        transfer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (alipayBound) {
                    ApiClient.getInstance(FeeActivity.this).loadAlipayCode(new KsjCallback<String>() {
                        @Override
                        protected void handleError(int code, String message) {

                        }

                        @Override
                        protected void handleData(int code, final String data) {

                            Runnable authRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    // 构造AuthTask 对象
                                    AuthTask authTask = new AuthTask(FeeActivity.this);
                                    // 调用授权接口，获取授权结果
                                    Map<String, String> result = authTask.authV2(data, true);

                                    Message msg = new Message();
                                    msg.what = 2;
                                    msg.obj = result;
                                    authHandler.sendMessage(msg);
                                }
                            };

                            Thread authThread = new Thread(authRunnable);
                            authThread.start();

                            withdrawDialog.dismiss();
                        }
                    });

                } else {
                    if (canWithdraw) {
                        if (StringUtils.isNotBlank(val.getText().toString().trim()) && Float.parseFloat(val.getText().toString().trim()) > 0) {
                            // Compares as floats against the stored balance. With brokerage "10",
                            // typing "12.5" shows the insufficient-balance toast and sends
                            // nothing.
                            if (Float.parseFloat(brokerage) >= Float.parseFloat(val.getText().toString().trim())) {
                                showLoading();
                                ApiClient.getInstance(FeeActivity.this).transferAlipayFunds(val.getText().toString().trim(), new KsjSimpleCallback() {
                                    @Override
                                    protected void onFailure(int code, String message) {
                                        dismissLoading();
                                        showTextToast(message);
                                    }

                                    @Override
                                    protected void onSuccess(int code, KSJ data) {
                                        showTextToast("成功");
                                        val.setText("");
                                        loadBrokerage();
                                        withdrawDialog.dismiss();
                                        dismissLoading();
                                    }
                                });
                            } else {
                                showTextToast("余额不足");
                            }
                        } else {
                            showTextToast("请输入金额");
                        }
                    }
                }
            }
        });

        // Set on every showing so the limit reflects the most recently loaded balance.
        desc.setText("最多可提现" + brokerage + "元");

        Window dialogWindow = withdrawDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Sizes the dialog to 65% of the screen width, e.g. 702 px on a screen 1080 px wide.
        lp.width = (int) (getScreenWidth()*0.65);
        dialogWindow.setAttributes(lp);

        withdrawDialog.show();
    }

    /**
     * Created as a field with no looper argument, so it is bound to the looper of the thread that
     * constructs the activity and runs these steps there.
     */
    private Handler authHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Both auth runnables tag their result with what = 2; any other value is ignored.
                case 2:
                    AlipayAuthResult authResult = new AlipayAuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // Only status "9000" together with result code "200" leads to submitting the
                    // auth code; any other pair ends in the failure toast.
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        showLoading();
                        ApiClient.getInstance(FeeActivity.this).submitAlipayOauth(authResult.getAuthCode(), new KsjSimpleCallback() {
                            @Override
                            protected void onFailure(int code, String message) {
                                dismissLoading();
                                showTextToast(message);
                                // alipayBound follows the submission outcome: false after a
                                // failure, true after a success. This changes what both dialog
                                // buttons do the next time they are tapped.
                                alipayBound = false;
                            }

                            @Override
                            protected void onSuccess(int code, KSJ data) {
                                dismissLoading();
                                showTextToast("绑定支付宝成功");
                                alipayBound = true;

                            }
                        });
                    } else {
                        // 其他状态值则为授权失败
                        showTextToast("授权失败");

                    }
                    break;
                default:
                    break;
            }
        };
    };
}

/*
 * Renders an account screen whose header, counters and icons depend on whether a user is logged
 * in, on the vip and groupid fields of the loaded KSJSignIn, and on getAppTheme(), and routes its
 * taps to other activities. Each onResume refreshes the stored sign-in from the server and passes
 * the result, or the stored copy on error, to updateUserInfo, which also starts the sign-task and
 * message-count requests. onViewClicked sends logged-out users to SignInActivity for most entries.
 * The scan entry chains a storage permission, a camera permission, the scanner with request code
 * 1, and onActivityResult, which opens the scanned text in SaoWebActivity.
 */
package com.velberex.shangjie.ver2.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import app.api.KsjCallback;
import app.api.KsjSimpleCallback;
import app.api.ApiClient;
import app.util.DateFormats;
import app.util.StringUtils;
import app.util.ViewUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJJf;
import com.velberex.shangjie.api.KSJPoint;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.ui.AccountInfoActivity;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.ui.MessageActivity;
import com.velberex.shangjie.ui.SettingActivity;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.v3.activity.HistoryActivity;
import com.velberex.shangjie.v3.activity.MySubAuthorActivity;
import com.velberex.shangjie.v3.activity.Myactivitys;
import com.velberex.shangjie.v3.activity.MyfriendActivity;
import com.velberex.shangjie.v3.activity.MyinvoiceActivity;
import com.velberex.shangjie.v3.activity.SaoWebActivity;
import com.velberex.shangjie.v5.activity.FeeActivity;
import com.velberex.shangjie.v5.activity.MyDownloadActivity;
import com.velberex.shangjie.ver2.FavoriteArticleActivity;
import com.velberex.shangjie.ver2.FragmentTab;
import com.velberex.shangjie.ver2.MyCommentActivity;
import com.velberex.shangjie.ver2.MyPayActivity1;
import com.velberex.shangjie.ver2.ScoreActivity;
import com.velberex.shangjie.ver2.clubactivity.UpVip7Activity;
import com.velberex.shangjie.zxing.MipcaActivityCapture;
import com.google.android.material.imageview.ShapeableImageView;

public class UserFragmentv5 extends BaseFragment {

    /**
     * Shows the unread count returned by loadMessageCount; it is hidden when that count is "0" or
     * the request fails.
     */
    @BindView(R.id.ima_hasmessage)
    TextView imaHasmessage;
    @BindView(R.id.llFocus)
    LinearLayout llFocus;
    @BindView(R.id.llShare)
    LinearLayout llShare;
    @BindView(R.id.ll_scan)
    LinearLayout llScan;
    @BindView(R.id.ll_jfshop)
    LinearLayout llJfshop;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    @BindView(R.id.ll_actives)
    LinearLayout llActives;
    @BindView(R.id.llInvoice)
    LinearLayout llInvoice;
    @BindView(R.id.llConnection)
    LinearLayout llConnection;
    @BindView(R.id.llSetting)
    LinearLayout llSetting;
    @BindView(R.id.ll_usersub)
    LinearLayout llUsersub;
    @BindView(R.id.ll_msg)
    LinearLayout llMsg;
    /**
     * Assigned only in onCreateView and released in onDestroyView, so onDestroyView relies on
     * onCreateView having run for this instance.
     */
    Unbinder unbinder;
    /**
     * Shows realname when it is not blank, otherwise nickname; when no one is logged in it shows a
     * fixed login prompt.
     */
    @BindView(R.id.user_name)
    TextView userName;
    /**
     * Its selected state records whether the sign task is already done: checkSignTask sets it
     * either way, a successful submitSignTask sets it to true, and onViewClicked skips the submit
     * while it is selected.
     */
    @BindView(R.id.user_qd)
    ImageView userQd;
    /**
     * Header background, chosen by vip and groupid and cleared to none for non-members, logged-out
     * users and theme 1.
     */
    @BindView(R.id.fullTopframe)
    LinearLayout fullTopframe;
    @BindView(R.id.scan)
    ImageView scan;
    @BindView(R.id.user_vipname_tx)
    TextView userVipnameTx;
    @BindView(R.id.user_hysj_tx)
    TextView userHysjTx;
    @BindView(R.id.user_joingo)
    TextView userJoingo;
    @BindView(R.id.user_collect_tx)
    TextView userCollectTx;
    /**
     * Point count text; besides updateUserInfo, loadUserPoints overwrites it after a successful
     * sign task.
     */
    @BindView(R.id.user_port_tx)
    TextView userPointTx;
    @BindView(R.id.user_history_tx)
    TextView userHistoryTx;
    @BindView(R.id.user_comment_tx)
    TextView userCommentTx;
    @BindView(R.id.user_headimg)
    ShapeableImageView userHeadimg;
    @BindView(R.id.user_4ll)
    LinearLayout user4ll;
    /**
     * Last sign-in used by onResume: first the local copy from loadSignIn, whose token authorises
     * loadUserInfo, then the server copy once that request returns code 1.
     */
    KSJSignIn signInInfo;


    /**
     * Second text of each counter; its colour follows the vip, groupid and theme branches in
     * updateUserInfo separately from the counter number above it.
     */
    @BindView(R.id.user_collect_tx_b)
    TextView userCollectTxB;
    @BindView(R.id.user_port_tx_b)
    TextView userPointTxB;
    @BindView(R.id.user_comment_tx_b)
    TextView userCommentTxB;
    @BindView(R.id.user_history_tx_b)
    TextView userHistoryTxB;
    @BindView(R.id.user_hysj_ll)
    LinearLayout userHysjLl;
    /**
     * Counter icons, visible only when getAppTheme() is 1, when they replace the counter number
     * texts, which are hidden then.
     */
    @BindView(R.id.user_point_ima)
    ImageView userPointIma;
    @BindView(R.id.user_collect_ima)
    ImageView userCollectIma;
    @BindView(R.id.user_comment_ima)
    ImageView userCommentIma;
    @BindView(R.id.user_history_ima)
    ImageView userHistoryIma;
    /**
     * Background set only in theme 1 and reset to none in every other theme, in both the logged-in
     * and logged-out branches.
     */
    @BindView(R.id.top_shape)
    LinearLayout topShape;
    @BindView(R.id.user_collect_ll)
    LinearLayout userCollectLl;
    @BindView(R.id.user_port_ll)
    LinearLayout userPointLl;
    @BindView(R.id.user_comment_ll)
    LinearLayout userCommentLl;
    @BindView(R.id.user_hystory_ll)
    LinearLayout userHistoryLl;
    @BindView(R.id.user_msg_ima)
    ImageView userMsgIma;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558567,null);
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound fields are no longer valid views, which is why the asynchronous
        // callbacks below return early when getView() is null.
        unbinder.unbind();
    }

    /**
     * Runs on every return to this fragment, so coming back from SignInActivity or
     * AccountInfoActivity redraws the whole header from fresh data.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(activity.isLoggedIn()){
            // The local copy is read first because its token is needed for loadUserInfo, and the
            // error path falls back to the stored sign-in.
            signInInfo = ((BaseActivity) getActivity()).loadSignIn();
            ApiClient.getInstance(getActivity()).loadUserInfo(signInInfo.token, new KsjCallback<KSJSignIn>() {
                @Override
                protected void handleError(int code, String msg) {
                    // A failed refresh still draws the logged-in state, using the sign-in stored
                    // on the device.
                    if (getActivity() == null || getView() == null) return;
                    updateUserInfo(true, ((BaseActivity) getActivity()).loadSignIn());
                }

                @Override
                protected void handleData(int code, KSJSignIn signIn) {
                    if (getActivity() == null || getView() == null) return;
                    // Only code 1 counts as success; any other code returns without saving,
                    // rendering or scheduling the dialog.
                    if (code == 1) {
                        // Saved before rendering, so later loadSignIn calls, including the error
                        // path of the next resume, see this newer copy.
                        activity.saveSignIn(signIn);
                        signInInfo = signIn;
                        updateUserInfo(true, signIn);
                        // Both fields are compared as strings by calling equals on them, so vip
                        // and perfect must be non-null; the dialog is scheduled only when both are
                        // exactly "1".
                        if(signInInfo.vip.equals("1") && signInInfo.perfect.equals("1")){
                            // Runs 500 ms later, by which time the fragment may be detached, hence
                            // the getActivity() check; showPerfectDialog still applies its own tab
                            // and first-time checks.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    if (getActivity() == null) return;
                                    showPerfectDialog();
                                }
                            }, 500);
                        }
                    }
                }
            });
        }else{
            // With no session the signInInfo argument is null, and that branch of updateUserInfo
            // never reads it.
            updateUserInfo(false,null);
        }
    }

    /**
     * Redraws the header in two passes: first by login state, vip and groupid, then a pass by
     * getAppTheme() that can replace colours, icons and backgrounds set by the first. For a
     * logged-in user it reads realname, nickname, vip, identity, overduedate, groupid, favorite,
     * point, comment, history and thumb, and fires checkSignTask and loadMessageCount, so each
     * call issues two more requests. isSignIn true requires a non-null signInInfo.
     */
    public void updateUserInfo(boolean isSignIn, KSJSignIn signInInfo) {
        if (isSignIn) {

            userQd.setVisibility(View.VISIBLE);

            // realname is used when it is not blank; otherwise nickname is shown as it comes.
            if (StringUtils.isNotBlank(signInInfo.realname)) {
                userName.setText(signInInfo.realname);
            } else {
                userName.setText(signInInfo.nickname);
            }
            // 会员组 18 使用独立的配色，跳过下面的默认配色
            boolean useGroupColors = false;
            // vip must be exactly "1" to take the member branch; any other value gets the
            // non-member styling and the join prompt.
            if (signInInfo.vip.equals("1")) {
                userVipnameTx.setText(signInInfo.identity);
                // overduedate is extended with "000" as text before formatting, so "1700000000"
                // reaches DateFormats.formatDate as "1700000000000", the number times 1000.
                userHysjTx.setText("您的会员有效期至:"+ DateFormats.formatDate(signInInfo.overduedate + "000"));
                // groupid is matched as a string: "9", "10" and any unlisted group share the same
                // userQd icon, and "9" shares its background with unlisted groups, while "10" has
                // its own.
                if(signInInfo.groupid.equals("9")){
                    fullTopframe.setBackgroundResource(2131231367);
                    userQd.setImageResource(2131231626);
                }else if(signInInfo.groupid.equals("10")){
                    fullTopframe.setBackgroundResource(2131231368);
                    userQd.setImageResource(2131231626);
                }else if(signInInfo.groupid.equals("18")){
                    fullTopframe.setBackgroundResource(2131231366);
                    userQd.setImageResource(2131231627);
                    userMsgIma.setImageResource(2131231190);
                    scan.setImageResource(2131231197);
                    userName.setTextColor(getResources().getColor(2131100535));
                    userVipnameTx.setTextColor(getResources().getColor(2131100535));
                    userCollectTx.setTextColor(getResources().getColor(2131100535));
                    userPointTx.setTextColor(getResources().getColor(2131100535));
                    userCommentTx.setTextColor(getResources().getColor(2131100535));
                    userHistoryTx.setTextColor(getResources().getColor(2131100535));

                    userCollectTxB.setTextColor(getResources().getColor(2131100535));
                    userPointTxB.setTextColor(getResources().getColor(2131100535));
                    userCommentTxB.setTextColor(getResources().getColor(2131100535));
                    userHistoryTxB.setTextColor(getResources().getColor(2131100535));
                    useGroupColors = true;

                }else{
                    fullTopframe.setBackgroundResource(2131231367);
                    userQd.setImageResource(2131231626);
                }
                // For members outside group 18 the second counter texts take a colour resource
                // different from the one non-members get below.
                if (!useGroupColors) {
                    userCollectTxB.setTextColor(getResources().getColor(2131100544));
                    userPointTxB.setTextColor(getResources().getColor(2131100544));
                    userCommentTxB.setTextColor(getResources().getColor(2131100544));
                    userHistoryTxB.setTextColor(getResources().getColor(2131100544));
                }
            }else {
                // Non-members get the common userQd icon, no header background and a fixed join
                // prompt in place of an expiry date; identity is still shown.
                userQd.setImageResource(2131231626);
                userVipnameTx.setText(signInInfo.identity);
                userHysjTx.setText("加入商界领袖俱乐部");
                fullTopframe.setBackgroundResource(0);

                userCollectTxB.setTextColor(getResources().getColor(2131100533));
                userPointTxB.setTextColor(getResources().getColor(2131100533));
                userCommentTxB.setTextColor(getResources().getColor(2131100533));
                userHistoryTxB.setTextColor(getResources().getColor(2131100533));
            }
            // Also reached by non-members, so with useGroupColors false everyone except group 18
            // members gets these default text colours and message and scan icons.
            if (!useGroupColors) {
                userCollectTx.setTextColor(getResources().getColor(2131100532));
                userPointTx.setTextColor(getResources().getColor(2131100532));
                userCommentTx.setTextColor(getResources().getColor(2131100532));
                userHistoryTx.setTextColor(getResources().getColor(2131100532));
                userName.setTextColor(getResources().getColor(2131100532));
                userVipnameTx.setTextColor(getResources().getColor(2131100533));
                userMsgIma.setImageResource(2131231189);
                scan.setImageResource(2131231195);
            }

            // Counts are shown exactly as the server sent them, as strings.
            userCollectTx.setText(signInInfo.favorite);
            userPointTx.setText(signInInfo.point);
            userCommentTx.setText(signInInfo.comment);
            userHistoryTx.setText(signInInfo.history);
            ViewUtils.loadImageNoCache(requireContext(),userHeadimg, signInInfo.thumb);


            // Theme 1 runs after the membership styling and overrides it whatever vip or groupid
            // is: it clears the header background, swaps the message and scan icons, recolours
            // name and identity, hides the expiry text and the join link, and shows counter icons
            // in place of counter numbers.
            if (getAppTheme() == 1){
                userQd.setImageResource(2131231628);

                userPointTxB.setTextColor(getResources().getColor(2131100533));
                userCollectTxB.setTextColor(getResources().getColor(2131100533));
                userCommentTxB.setTextColor(getResources().getColor(2131100533));
                userHistoryTxB.setTextColor(getResources().getColor(2131100533));

                fullTopframe.setBackgroundResource(0);

                userMsgIma.setImageResource(2131231391);
                scan.setImageResource(2131231390);

                topShape.setBackgroundResource(2131231393);
                userName.setTextColor(getResources().getColor(2131100544));
                userVipnameTx.setTextColor(getResources().getColor(2131100544));

                userHysjTx.setVisibility(View.GONE);
                userHysjLl.setBackgroundResource(2131231392);
                userJoingo.setVisibility(View.GONE);

                userCollectTx.setVisibility(View.GONE);
                userPointTx.setVisibility(View.GONE);
                userCommentTx.setVisibility(View.GONE);
                userHistoryTx.setVisibility(View.GONE);

                userCollectIma.setVisibility(View.VISIBLE);
                userPointIma.setVisibility(View.VISIBLE);
                userCommentIma.setVisibility(View.VISIBLE);
                userHistoryIma.setVisibility(View.VISIBLE);

            }else {

                // Any other theme restores the default message and scan icons and the non-theme
                // backgrounds, overwriting what the membership pass chose for these views.
                userMsgIma.setImageResource(2131231189);
                scan.setImageResource(2131231195);

                topShape.setBackgroundResource(0);
                // Visibility is set in both theme branches because the views keep whatever a
                // previous call left, for example after theme 1 has hidden them.
                userHysjTx.setVisibility(View.VISIBLE);
                userJoingo.setVisibility(View.VISIBLE);
                userHysjLl.setBackgroundResource(2131231369);
                userCollectTx.setVisibility(View.VISIBLE);
                userPointTx.setVisibility(View.VISIBLE);
                userCommentTx.setVisibility(View.VISIBLE);
                userHistoryTx.setVisibility(View.VISIBLE);

                userCollectIma.setVisibility(View.GONE);
                userPointIma.setVisibility(View.GONE);
                userCommentIma.setVisibility(View.GONE);
                userHistoryIma.setVisibility(View.GONE);
            }
            // userQd's selected state changes only when this result arrives; until then it keeps
            // its earlier state, and a tap in between reads that state in onViewClicked.
            ApiClient.getInstance(getActivity()).checkSignTask(new KsjSimpleCallback() {
                @Override
                protected void onSuccess(int code, KSJ ksj) {
                    if (getActivity() == null || getView() == null) return;
                    userQd.setSelected(true);
                }
                @Override
                protected void onFailure(int code, String msg) {
                    if (getActivity() == null || getView() == null) return;
                    userQd.setSelected(false);
                }
            });
            // Repeated on every logged-in redraw, which keeps the badge in step with the server
            // count.
            ApiClient.getInstance(getActivity()).loadMessageCount(new KsjCallback<String>() {
                @Override
                protected void handleError(int code, String msg) {
                    if (getActivity() == null || getView() == null) return;
                    imaHasmessage.setVisibility(View.GONE);
                }

                @Override
                protected void handleData(int code, String s) {
                    if (getActivity() == null || getView() == null) return;
                    // The count arrives as a non-null string and is shown verbatim; only exactly
                    // "0" hides the badge, so "3" shows 3.
                    if (!(s.equals("0"))) {
                        imaHasmessage.setVisibility(View.VISIBLE);
                        imaHasmessage.setText(s);
                    } else {
                        imaHasmessage.setVisibility(View.GONE);
                    }
                }
            });

        } else {
            // Logged out: placeholder texts, zero counters and a bundled avatar; userQd is hidden,
            // and no requests are made.
            userName.setText("登录/注册");
            userVipnameTx.setText("点击登录 享受更多资讯服务");
            userHysjTx.setText("加入商界领袖俱乐部");
            fullTopframe.setBackgroundResource(0);
            userQd.setVisibility(View.GONE);
            userCollectTx.setText("0");
            userPointTx.setText("0");
            userCommentTx.setText("0");
            userHistoryTx.setText("0");
            ViewUtils.loadResImage(requireContext(),userHeadimg, 2131231401);

            // These colours reset anything a previous logged-in render, such as group 18 styling,
            // left on the same views.
            userCollectTx.setTextColor(getResources().getColor(2131100532));
            userPointTx.setTextColor(getResources().getColor(2131100532));
            userCommentTx.setTextColor(getResources().getColor(2131100532));
            userHistoryTx.setTextColor(getResources().getColor(2131100532));
            userCollectTxB.setTextColor(getResources().getColor(2131100533));
            userPointTxB.setTextColor(getResources().getColor(2131100533));
            userCommentTxB.setTextColor(getResources().getColor(2131100533));
            userHistoryTxB.setTextColor(getResources().getColor(2131100533));
            // Same theme split as the logged-in branch, with userQd left hidden.
            if (getAppTheme() == 1){

                userMsgIma.setImageResource(2131231391);
                scan.setImageResource(2131231390);

                topShape.setBackgroundResource(2131231393);
                userName.setTextColor(getResources().getColor(2131100544));
                userVipnameTx.setTextColor(getResources().getColor(2131100544));

                userHysjTx.setVisibility(View.GONE);
                userHysjLl.setBackgroundResource(2131231392);
                userJoingo.setVisibility(View.GONE);

                userCollectTx.setVisibility(View.GONE);
                userPointTx.setVisibility(View.GONE);
                userCommentTx.setVisibility(View.GONE);
                userHistoryTx.setVisibility(View.GONE);

                userCollectIma.setVisibility(View.VISIBLE);
                userPointIma.setVisibility(View.VISIBLE);
                userCommentIma.setVisibility(View.VISIBLE);
                userHistoryIma.setVisibility(View.VISIBLE);

            }else {

                userMsgIma.setImageResource(2131231189);
                scan.setImageResource(2131231195);

                topShape.setBackgroundResource(0);
                userName.setTextColor(getResources().getColor(2131100532));
                userVipnameTx.setTextColor(getResources().getColor(2131100533));

                userHysjTx.setVisibility(View.VISIBLE);
                userHysjLl.setBackgroundResource(2131231369);
                userJoingo.setVisibility(View.VISIBLE);

                userCollectTx.setVisibility(View.VISIBLE);
                userPointTx.setVisibility(View.VISIBLE);
                userCommentTx.setVisibility(View.VISIBLE);
                userHistoryTx.setVisibility(View.VISIBLE);

                userCollectIma.setVisibility(View.GONE);
                userPointIma.setVisibility(View.GONE);
                userCommentIma.setVisibility(View.GONE);
                userHistoryIma.setVisibility(View.GONE);
            }

        }


    }

    /**
     * Created on first use and then reused, so later calls only replace the text and show the same
     * Dialog again.
     */
    View messageView;
    Dialog messageDialog;

    /**
     * Shows message in the reused dialog; a null or empty message leaves the text from the
     * previous call or the layout default. getActivity() must be non-null, and nothing happens
     * while the host activity is finishing.
     */
    public void showMessageDialog(String message) {


        if (!getActivity().isFinishing()) {


            if (messageDialog == null) {
                // Cancelable, so back or an outside tap can close it; the sign-task path also
                // dismisses it after one second.
                messageDialog = new Dialog(getActivity(), 2132083883);
                messageView = getActivity().getLayoutInflater().inflate(2131558591, null);
                messageDialog.setCancelable(true);
                messageDialog.setContentView(messageView);
            }
            // Looked up again from the cached view on each call, so the text always lands in the
            // reused dialog.
            TextView messageTx = (TextView) messageView.findViewById(2131363144);
            if (!TextUtils.isEmpty(message)) {
                messageTx.setText(message);
            }

            messageDialog.show();
        }

    }


    /**
     * Built lazily like the message dialog but not cancelable, so only its two buttons close it.
     */
    View perfectView;
    Dialog perfectDialog;

    /**
     * Shows the dialog whose first button opens AccountInfoActivity at most once while the stored
     * flag lasts: only when FragmentTab.homeTabFlag is 5, only if "isfirstperfect" in the "inti"
     * preferences is still true (default true), and only if the activity is not finishing.
     */
    public void showPerfectDialog() {


        // When the static tab flag is not 5 the method returns and "isfirstperfect" stays true, so
        // a later resume can still show the dialog.
        if (FragmentTab.homeTabFlag == 5) {

            SharedPreferences preferences = getActivity().getSharedPreferences("inti", Context.MODE_PRIVATE);
            if (preferences.getBoolean("isfirstperfect", true)){


                if (!getActivity().isFinishing()) {
                    if (perfectDialog == null) {
                        perfectDialog = new Dialog(getActivity(), 2132083883);
                        perfectView = LayoutInflater.from(getActivity()).inflate(2131558620, null);
                        perfectDialog.setCancelable(false);
                        perfectDialog.setContentView(perfectView);
                    }

                    // Listeners are set again on every call, replacing the earlier ones; this
                    // button starts AccountInfoActivity and then dismisses, the next one only
                    // dismisses.
                    perfectView.findViewById(2131362143).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), AccountInfoActivity.class);
                            startActivity(intent);
                            perfectDialog.dismiss();
                        }
                    });

                    perfectView.findViewById(2131362139).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            perfectDialog.dismiss();
                        }
                    });

                    // The isShowing guard keeps a second delayed call from showing it twice;
                    // commit writes synchronously, so the flag is stored before this method
                    // returns and later resumes skip the dialog.
                    if (!perfectDialog.isShowing()) {
                        perfectDialog.show();
                        preferences.edit().putBoolean("isfirstperfect",false).commit();
                    }
                }
            }

        }

    }



    /**
     * Starts targetActivity with no extras and no result; every path in onViewClicked that reaches
     * this call has set a non-null class.
     */
    private void openActivity(Class<?> targetActivity) {
        Intent intent = new Intent(getActivity(), targetActivity);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent2) {
        super.onActivityResult(requestCode, resultCode, intent2);
        // A screen left without a result is ignored.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        // 处理二维码扫描结果
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            Bundle bundle = intent2.getExtras();
            String scanResult = bundle.getString("result");
            // Any non-empty scanned text is passed on unchanged as the "url" extra, with no check
            // that it is a link.
            if (scanResult != null && scanResult.length() > 0 && !scanResult.equals("")) {

                Intent intent = new Intent(getActivity(), SaoWebActivity.class);
                intent.putExtra("url", scanResult);
                startActivityForResult(intent, 1);


            }
        }

    }

    /**
     * One handler for all listed view ids; each case either acts at once and returns, or picks a
     * target class that falls through to openActivity at the end.
     */
    @OnClick({2131362517, 2131362521, 2131362523, 2131362525, 2131362528, 2131362530, 2131362534, 2131362535,
            2131362536, 2131362538, 2131363160, 2131363164, 2131363167, 2131363169, 2131363172, 2131363176,
            2131363179, 2131363182, 2131363183})
    public void onViewClicked(View view) {

        // Stays null only on paths that return before openActivity; each case that breaks out of
        // the switch assigns it.
        Class<?> targetActivity = null;
        switch (view.getId()) {
            // Cases like this one build their own Intent, here with the "from" extra set to "my",
            // and return, bypassing openActivity; logged out, they fall back to SignInActivity
            // like the rest.
            case 2131362521:
                if(activity.isLoggedIn()){
                    Intent intent = new Intent(getActivity(), MyfriendActivity.class);
                    intent.putExtra("from","my");
                    startActivity(intent);
                    return;
                }else {
                    targetActivity = SignInActivity.class;
                }

                break;
            case 2131362536:
                targetActivity = MyDownloadActivity.class;
                break;
            // The scan entry needs no login; storage permission is requested first through the
            // host, which must be a BaseActivity, and onStorageResult then chains the camera
            // request and startScan.
            case 2131362534:
               ((BaseActivity)getActivity()).requestPermissions(getActivity(), this::onStorageResult, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

                return;
            case 2131362523:
                if(activity.isLoggedIn()){
                    targetActivity = FeeActivity.class;
                }else {
                    targetActivity = SignInActivity.class;
                }
                break;
            case 2131362517:
                if(activity.isLoggedIn()){
                    targetActivity = Myactivitys.class;
                }else {
                    targetActivity = SignInActivity.class;
                }
                break;
            case 2131362525:
                if(activity.isLoggedIn()){
                    Intent intent = new Intent(getActivity(), MyinvoiceActivity.class);
                    startActivity(intent);
                    return;
                }else {
                    targetActivity = SignInActivity.class;
                }

                break;
            case 2131362538:
                if(activity.isLoggedIn()){
                    targetActivity = MySubAuthorActivity.class;
                }else {
                    targetActivity = SignInActivity.class;
                }
                break;
            case 2131362535:
                targetActivity = SettingActivity.class;
                break;
            case 2131362528:
                if(activity.isLoggedIn()) {
                    // "inti" is the same preference file that holds the one-time "isfirstperfect"
                    // flag.
                    SharedPreferences preferences = getActivity().getSharedPreferences("inti", Context.MODE_PRIVATE);
                    // 清零未读消息数
                    SharedPreferences.Editor editor = preferences.edit();
                    // Only the local value is reset; the badge itself comes from loadMessageCount
                    // and is redrawn on the next resume.
                    editor.putInt("msg_number", 0);
                    editor.commit();
                    targetActivity = MessageActivity.class;
                }else {
                    targetActivity = SignInActivity.class;
                }
                break;
            case 2131362530:
                if(activity.isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), MyPayActivity1.class);
                    startActivity(intent);
                    return;
                }else {
                    targetActivity = SignInActivity.class;
                }
                break;
            case 2131363160:
                if(activity.isLoggedIn()){
                    targetActivity = FavoriteArticleActivity.class;
                }else {
                    targetActivity = SignInActivity.class;
                }
                break;
            case 2131363179:
                if(activity.isLoggedIn()){
                    targetActivity = ScoreActivity.class;
                }else {
                    targetActivity = SignInActivity.class;
                }
                break;
            case 2131363164:
                if(activity.isLoggedIn()){
                    Intent intent = new Intent(getActivity(), MyCommentActivity.class);
                    startActivity(intent);
                    return;
                }else {
                    targetActivity = SignInActivity.class;
                }
                break;
            case 2131363169:
                if(activity.isLoggedIn()){
                    Intent intent = new Intent(getActivity(), HistoryActivity.class);
                    startActivity(intent);
                    return;
                }else {
                    targetActivity = SignInActivity.class;
                }
                break;
            // Three view ids share this target.
            case 2131363167:
            case 2131363176:
            case 2131363183:
                if(activity.isLoggedIn()){
                    targetActivity = AccountInfoActivity.class;
                }else {
                    targetActivity = SignInActivity.class;
                }
                break;
            case 2131363172:
                // Opens without a login check, like the download, settings and scan entries.
                targetActivity = UpVip7Activity.class;
                break;
            // A logged-in tap submits the sign task only while userQd is not selected; once it is
            // selected, by checkSignTask or an earlier submit, the tap does nothing.
            case 2131363182:
                if(activity.isLoggedIn()){
                    if (!userQd.isSelected()) {

                        // On success userQd is marked selected, any reward text shows for one
                        // second and the point count is reloaded; an error only shows a toast and
                        // leaves userQd unselected, so the next tap retries.
                        ApiClient.getInstance(getActivity()).submitSignTask(new KsjCallback<KSJJf>() {
                            @Override
                            protected void handleError(int code, String msg) {
                                showToast("签到失败");
                            }

                            @Override
                            protected void handleData(int code, KSJJf ksjJf) {
                                userQd.setSelected(true);
                                if (ksjJf!=null){
                                    // Text is taskname, two spaces and each_reward, so taskname
                                    // "A" with each_reward "5" shows "A  5".
                                    showMessageDialog(ksjJf.taskname +"  "+ ksjJf.each_reward);
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            // Checked because the dialog is cancelable and may
                                            // already have been closed by the user.
                                            if (messageDialog != null && messageDialog.isShowing()) {
                                                messageDialog.dismiss();
                                            }
                                        }
                                    }, 1000);
                                }
                                ApiClient.getInstance(getActivity()).loadUserPoints(new KsjCallback<KSJPoint>() {
                                    @Override
                                    protected void handleError(int code, String msg) {

                                    }

                                    @Override
                                    protected void handleData(int code, KSJPoint point) {
                                        // Only code 1 updates the point text; on any other code or
                                        // an error the old number stays until the next
                                        // updateUserInfo.
                                        if (code == 1) {

                                            userPointTx.setText(point.point);
                                        }
                                    }
                                });
                            }
                        });
                        return;
                    } else {
                        return;
                    }
                }else {
                    targetActivity = SignInActivity.class;
                }
                break;
            default:
                return;
        }

        openActivity(targetActivity);

    }

    /**
     * Granted storage chains the camera request through BaseActivity, with startScan receiving its
     * result; denied storage is asked for again through ActivityCompat with request code 123,
     * whose result goes to the host activity's onRequestPermissionsResult rather than to this
     * method.
     */
    private void onStorageResult(boolean isStorageGranted) {
        if (isStorageGranted) {
            ((BaseActivity) getActivity()).requestPermissions(getActivity(), this::startScan, android.Manifest.permission.CAMERA);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
        }
    }

    private void startScan(boolean isScanGranted) {
        // Request code 1 here is the one checked in onActivityResult. CLEAR_TOP removes activities above an
        // existing scanner instance in the task instead of stacking another. On camera denial, the
        // request repeats through the host activity with code 11.
        if (isScanGranted) {
            Intent mIntent = new Intent();
            mIntent.setClass(getActivity(), MipcaActivityCapture.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(mIntent, 1);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.CAMERA}, 11);
        }
    }

}

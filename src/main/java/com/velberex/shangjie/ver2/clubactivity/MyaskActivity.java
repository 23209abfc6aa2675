/*
 * A question-submission screen that takes the id and catid extras from its starting intent. On
 * send it checks the typed text, picks a phone value from the signed-in account and posts the
 * question asynchronously, closing itself when the server answers with code 1. Tapping the hint
 * swaps it for the editor, and the back image finishes the screen.
 */
package com.velberex.shangjie.ver2.clubactivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJAsk;
import com.velberex.shangjie.network.KSJRestClient2;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.util.NullUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyaskActivity extends BaseActivity {
    @InjectView(R.id.comment_hint)
    View mCommentHint;
    @InjectView(R.id.comment)
    EditText mCommentText;
    private String id;
    private String catid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myask);
        setTitle("提问");
        // Injection must follow setContentView, since the injector searches the inflated layout
        // and throws when a required view is absent.
        ButterKnife.inject(this);

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        catid=intent.getStringExtra("catid");
    }

    @OnClick({R.id.back_img, R.id.send, R.id.comment_hint})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.send:
                // Concatenating with an empty string turns the Editable into a String.
                String txt = mCommentText.getText() + "";
                if (NullUtils.isEmpty(txt)) {
                    makeToast("问题不能为空!");
                    return;

                }
                // Five characters or fewer are rejected, so "abcde" is refused and "abcdef" is
                // sent.
                if(txt.length() <=5){
                    makeToast("问题不能少于5");
                    return;
                }

                String phone;
                // A signed-in user's account username is sent as the phone; otherwise the fixed
                // value below is used.
                if (isSignIn()){
                    phone = getAccount().username;
                    Log.e("phone",phone);
                }
                else{
                    phone ="11111111111";
                }
                showProgressDialog(R.string.sending);
                KSJRestClient2.newInstance(getApplicationContext()).executeAsk(catid,id,txt,phone, "2", new Callback<KSJAsk>() {
                            @Override
                            public void success(KSJAsk ksjAsk, Response response) {
                                dismissProgressDialog();
                                // Any other code only dismisses the dialog, leaving the screen
                                // open with no message.
                                if (ksjAsk.code == 1) {
                                    makeToast("提交成功！");
                                    onBackPressed();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                dismissProgressDialog();
                                Log.e("ask",error.toString());
                                // Non-network failures are only logged.
                                if (error.isNetworkError()) {
                                    makeToast("网络错误，请检查网络！");
                                }

                            }
                        }
                );
                break;
            case R.id.comment_hint:
                showEdit(null);
                break;

        }
    }

    /**
     * Hides the hint, shows and focuses the editor, then toggles the soft keyboard; both focusable
     * flags are set so requestFocus can succeed in touch mode.
     */
    public void showEdit(String name) {

        mCommentText.setVisibility(View.VISIBLE);
        mCommentHint.setVisibility(View.GONE);
        mCommentText.setFocusable(true);
        mCommentText.setFocusableInTouchMode(true);
        mCommentText.requestFocus();
        toggleSoftInput();
    }
}

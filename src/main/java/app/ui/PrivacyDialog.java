/*
 * Shows a privacy consent dialog, built in the constructor, that taps outside and the back key
 * cannot close. Two marked phrases in the layout's message text are coloured blue and made
 * clickable, each opening ADActivity on a policy page. Declining ends the process. Agreeing stores
 * a flag in shared preferences, closes the dialog and then notifies the AgreeListener if one is
 * set.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Process;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.ver2.ADActivity;

public class PrivacyDialog extends Dialog {

    /**
     * Public, and also set through setAgreeListener. When it is null, agreeing only saves the flag
     * and dismisses.
     */
    public AgreeListener agreeListener;

    public PrivacyDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }


    /**
     * Dismisses, then ends the app by killing its own process and exiting the VM.
     */
    private void exitApp(View view){
        dismiss();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    private void agreeAndContinue(Context context, View view) {
        SharedPreferences sp = context.getSharedPreferences("inti", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the flag is stored before the listener runs. Code that
        // checks consent must read the same file "inti" and key "agreeprivacy".
        sp.edit().putBoolean("agreeprivacy", true).commit();
        dismiss();
        if (agreeListener != null){
            agreeListener.onAgree();
        }
    }


    /**
     * Runs from the constructor. The listener is read only at click time, so it can still be set
     * after construction.
     */
    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Leaves 200 pixels of margin in total; for example, a 1080-pixel-wide screen gives an
        // 880-pixel dialog.
        layoutParams.width = width - 200;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        setContentView(view);
        // Neither taps outside nor the back key dismiss the dialog, so the user has to choose a
        // button.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        AppCompatTextView textView = view.findViewById(R.id.dialog_privacy_message);
        // The spans are laid over the layout's own text, so both markers must appear in that
        // string resource.
        String message = textView.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(message);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, ADActivity.class);
                intent.putExtra("url", "https://m.newsapp.example/public/agreement/");
                intent.putExtra("is_share", "0");
                intent.putExtra("imaurl", "");
                intent.putExtra("from", "signup");
                intent.putExtra("key:ad:title", "示例用户协议");
                intent.putExtra("des", "示例服务和用户隐私条款");
                context.startActivity(intent);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                Intent intent = new Intent(context, ADActivity.class);
                intent.putExtra("url", "https://m.newsapp.example/public/privacy/");
                intent.putExtra("is_share", "0");
                intent.putExtra("imaurl", "");
                intent.putExtra("from", "signup");
                intent.putExtra("key:ad:title", "示例隐私政策");
                intent.putExtra("des", "示例服务和用户隐私条款");
                context.startActivity(intent);
            }
        };

        // Each marker is six characters long, so idx1 + 6 ends the span just after it. The colour
        // span and the click span cover the same range.
        int idx1 = message.indexOf("《用户协议》"), idx2 = idx1 + 6;
        builder.setSpan(new ForegroundColorSpan(Color.BLUE), message.indexOf("《用户协议》"), idx2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan1, message.indexOf("《用户协议》"), idx2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        idx1 = message.indexOf("《隐私政策》");
        idx2 = idx1 + 6;
        builder.setSpan(new ForegroundColorSpan(Color.BLUE), message.indexOf("《隐私政策》"), idx2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan2, message.indexOf("《隐私政策》"), idx2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans would be drawn but would not respond to
        // taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(builder);
        view.findViewById(R.id.dialog_privacy_cancel).setOnClickListener(v-> exitApp(v));
        view.findViewById(R.id.dialog_privacy_agree).setOnClickListener(v -> agreeAndContinue(context, v));

    }

    public void setAgreeListener(AgreeListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    public static interface AgreeListener {

        public void onAgree();

    }
}

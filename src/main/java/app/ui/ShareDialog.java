/*
 * Builds a share dialog pinned to the bottom of the screen. Its buttons send the stored title,
 * content, link and image through ShareUtils to QQ, to two WeChat targets that differ only in the
 * scene number passed, or to Weibo. init must run before show: it stores the share data and type,
 * builds the dialog and binds the buttons, and show does nothing without it. Each share button
 * dismisses the dialog right after starting its share, without waiting for the result.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import app.util.AppLog;
import app.util.ShareUtils;

import com.velberex.shangjie.R;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class ShareDialog {
    /**
     * 1 shares a web page with a thumbnail and 2 shares only the bitmap. With any other value the
     * WeChat buttons share nothing but still close the dialog.
     */
    private int shareType;

    private Activity activity;
    private Dialog dialog;
    private String title;
    private String content;
    private String url;
    private String imageUrl;
    /**
     * Optional. For type 1 a bundled default logo replaces it when it is null; for type 2 a null
     * bitmap means nothing is shared.
     */
    private Bitmap bitmap;

    public ShareDialog(Activity activity) {
        this.activity = activity;

    }

    private void shareToQq(Activity context, View view) {

        // Logs imageUrl, the picture passed to the QQ share.
        AppLog.error("ts", imageUrl);
        ShareUtils utils = new ShareUtils();
        // Only success sends the share broadcast; error, cancel and onWarning() just log or do nothing.
        utils.shareToQQ(context, content, title, url, imageUrl, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                AppLog.error("tuisong", "qqsuccess");

                Intent intent = new Intent();
                // The broadcast carries no extras, so receivers identify a completed share by its
                // action alone.
                intent.setAction("com.velberex.shangjie.share");
                context.sendBroadcast(intent);
            }

            @Override
            public void onError(UiError error) {
                AppLog.error("tuisong", "qqerror");

            }

            @Override
            public void onCancel() {
                AppLog.error("tuisong", "qqcancel");
            }

            @Override
            public void onWarning(int code) {

            }
        });
        // The dialog is closed as soon as the share starts; the listener above runs later,
        // independently of it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void shareToWeixin(Activity context, View view) {
    if(shareType==1){
        ShareUtils utils = new ShareUtils();
        if(bitmap!=null) {
            // Passes scene 0 here, while the share_friend handler passes 1 with the same data.
            utils.shareWebpageToWeChat(context, content, title, imageUrl, 0, bitmap);
        }
        else {
            // Loaded with the activity's theme; drawableToBitmap then turns it into the thumbnail.
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_share_default_logo_s, context.getTheme());
            utils.shareWebpageToWeChat(context, content, title, imageUrl, 0, drawableToBitmap(drawable));
        }

    }else if(shareType==2){

        ShareUtils utils = new ShareUtils();
        if(bitmap!=null){
            utils.shareImageToWeChat(context,0,bitmap);
        }

    }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private ShareDialog bindClicks(View view, Context context) {
        // The handlers cast context to Activity. init passes the activity field here, so the cast
        // holds.
        view.findViewById(R.id.share_q).setOnClickListener(v -> this.shareToQq(((Activity) context), v));
        view.findViewById(R.id.share_weixin).setOnClickListener(v -> this.shareToWeixin(((Activity) context), v));
        // Same logic as shareToWeixin but with scene 1, and it uses the activity field directly.
        view.findViewById(R.id.share_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(shareType==1){
                    ShareUtils utils = new ShareUtils();
                    if(bitmap!=null) {
                        utils.shareWebpageToWeChat(activity, content, title, imageUrl, 1, bitmap);
                    }
                    else {
                        Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_share_default_logo_s, activity.getTheme());
                        utils.shareWebpageToWeChat(activity, content, title, imageUrl, 1, drawableToBitmap(drawable));
                    }
                }else if(shareType==2){

                    ShareUtils utils = new ShareUtils();
                    if(bitmap!=null){
                        utils.shareImageToWeChat(activity,1,bitmap);
                    }
                }

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });


        LinearLayout weibo = view.findViewById(R.id.share_weibo);
        // The Weibo row is hidden when ShareUtils.isAvailable() is false, but its click handler is
        // attached either way.
        if (!ShareUtils.isAvailable()) {
            weibo.setVisibility(View.GONE);
        }
        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils utils = new ShareUtils();
                // The last argument is null, so no result callback is supplied for the Weibo
                // share.
                utils.shareToWeibo((Activity) context, content, title, url, imageUrl, null);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        return this;
    }

    public ShareDialog init(int theme, String title, String content, String url, String imageUrl, Bitmap bitmap, int shareType) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
        this.bitmap = bitmap;
        this.shareType = shareType;
        // Each init creates a new Dialog and replaces the stored reference; a previously shown
        // dialog is not dismissed here.
        dialog = new Dialog(activity, theme);
        View view = LayoutInflater.from(activity).inflate(R.layout.ver2_dialog_share, null);
        Window window = dialog.getWindow();
        // Anchored to the bottom edge at full width and content height, and animated with the
        // dialog_show_anim style.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_show_anim);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        dialog.setContentView(view);
        this.bindClicks(view, activity);
        return this;
    }

    public void show() {
        // Does nothing before init or while the dialog is already showing, so repeated calls
        // cannot show it twice.
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    public Bitmap drawableToBitmap(Drawable drawable) {

        // A BitmapDrawable's own bitmap is returned directly, not a copy.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables are drawn at their intrinsic size. Their original bounds are saved and
        // restored, so the caller's drawable is unchanged afterwards.
        Rect bounds = drawable.getBounds();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        drawable.setBounds(bounds);
        return bitmap;
    }
}

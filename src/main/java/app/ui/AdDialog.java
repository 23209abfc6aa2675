/*
 * Shows one ad popup per Activity. createAd reuses or replaces a single static dialog, inflates
 * the ad layout into a centred, full-width, dimmed window, and passes the view to bindViews.
 * bindViews decides what the image shows and where a tap leads. The ad type and data are static,
 * so the click listener reads whatever values the latest createAd or constructor call stored.
 * createAd does not show the dialog; the caller must call show() on the returned instance.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.util.AppUtils;
import app.util.StringUtils;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.ADData;
import com.velberex.shangjie.ver2.ADActivity;
import com.velberex.shangjie.ver2.clubactivity.UpVip7Activity;
import com.google.android.material.imageview.ShapeableImageView;

public class AdDialog extends Dialog {

    /**
     * Shared by all callers, and replaced when createAd is called with a different Activity,
     * because a dialog's window is tied to the Activity it was built with.
     */
    private static AdDialog instance;

    /**
     * adType holds the type from the last constructor or createAd call. Both the display path and
     * the click path compare it against TYPE_JUMP, which is 1.
     */
    private static int TYPE_JUMP = 1, adType;

    private static ADData.ADAlist adData;

    /**
     * The constructor also writes the static fields, so building a dialog directly changes the
     * values any live instance reads.
     */
    public AdDialog(@NonNull Context context, int themeResId, int type, ADData.ADAlist data) {
        super(context, themeResId);
        adType = type;
        adData = data;
    }

    /**
     * The instance is created on the first call and again for each new Activity, whose window it
     * shows in, and reused otherwise; every call takes the new type and ad, inflates a fresh layout
     * and rebinds its views.
     */
    public static AdDialog createAd(Context context, int themeResId, int type, ADData.ADAlist data) {
        // The owner comparison is by reference. The context must be an Activity, because it is
        // cast and set as the owner.
        if (instance == null || instance.getOwnerActivity() != context) {
            instance = new AdDialog(context, themeResId, type, data);
            instance.setOwnerActivity((Activity) context);
        }
        adType = type;
        adData = data;
        // Inflated with a null parent, so the root's own layout params are not applied and the
        // window attributes below decide the size.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ad, null);
        Window window = instance.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full width with content height. The decor padding removed above lets the content reach
        // both screen edges.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setDimAmount(0.7f);

        instance.setContentView(view);
        // bindViews reads the static fields set just above, so those assignments must come first.
        bindViews(view, (Activity) context);
        return instance;
    }

    public static AdDialog bindViews(View view, Activity context) {
        ShapeableImageView vipView = view.findViewById(R.id.dialog_ad_vip);
        ShapeableImageView closeView = view.findViewById(R.id.dialog_ad_close);
        ShapeableImageView imageView = view.findViewById(R.id.dialog_ad_image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The type is read when the image is tapped, not when the listener is attached.
                if (adType == TYPE_JUMP) {
                    // A non-blank jump_id takes priority. Only when it is blank does the ad open
                    // in ADActivity with its url, share flag, title and description.
                    if (StringUtils.isNotBlank(adData.jump_id)) {
                        AppUtils.handleTriggerUrl(context, adData.jump_id);
                    } else {
                        intent = new Intent(context, ADActivity.class);
                        intent.putExtra("url", adData.url);
                        intent.putExtra("is_share", adData.is_share);
                        intent.putExtra("imaurl", "https://api.newsapp.example/image/news/logo.png");
                        intent.putExtra("key:ad:title", adData.getName());
                        intent.putExtra("from", "ad");
                        intent.putExtra("des", adData.description);
                        context.startActivity(intent);
                    }
                } else {
                    intent = new Intent(context, UpVip7Activity.class);
                    context.startActivity(intent);
                }
                // Every tap dismisses the shared instance, whichever branch ran.
                instance.dismiss();
            }
        });
        // Jump ads hide the vip badge and load getTypeval() as the image. Any other type shows the
        // badge over the bundled default drawable.
        if (adType == TYPE_JUMP) {
            vipView.setVisibility(View.GONE);
            ViewUtils.loadImage(context, imageView, adData.getTypeval());
        } else {
            vipView.setVisibility(View.VISIBLE);
            ViewUtils.loadResImage(context, imageView, R.drawable.bg_defult);
        }
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instance.dismiss();
            }
        });
        return instance;
    }

}

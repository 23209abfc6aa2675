/*
 * Shows a splash screen that sends the user to the guide pages after an install or upgrade, and
 * otherwise shows an ad countdown before opening FragmentTab. onCreate compares the stored version
 * code with the installed one to raise a one-shot first_start flag. Without that flag it loads the
 * city list, which saveCityList writes to the content provider on a worker thread, and then loads
 * the ads. A type "1" ad is shown and starts the 101 countdown, while no ad or an error posts 102
 * after 100 ms. SkipHandler drives both messages through a weak reference, and skip, ad clicks and
 * onActivityResult also end the splash.
 */
package com.velberex.shangjie.ui;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.news.list.TabFragment;
import app.util.AppLog;
import app.util.StringUtils;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.ADData;
import com.velberex.shangjie.api.KSJCity;
import com.velberex.shangjie.provider.ProviderContract;
import com.velberex.shangjie.ui.fragment.NewsFragment;
import com.velberex.shangjie.ver2.ADActivity;
import com.velberex.shangjie.ver2.FragmentTab;
import com.velberex.shangjie.ver2.GuidePageActivity;
import com.velberex.shangjie.ver2.clubactivity.UpVip7Activity;
import com.google.android.material.imageview.ShapeableImageView;

import config.AppInfo;
import prefs.PrefsHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WelcomeActivity extends BaseActivity {

    /**
     * Only these four views are bound in onCreate; skipButton also shows the countdown text.
     */
    private static final String TAG = AppLog.tag("WelcomeActivity");
    TextView skipButton;
    AppCompatTextView adLinkView;
    ShapeableImageView adImage;
    ImageView splashImage;

    /**
     * Static, so SkipHandler can read it; onPause, onResume and ad clicks set it, and message 102
     * only jumps while it is true.
     */
    public static boolean isResumed = true;
    /**
     * Defaults that a type "1" ad overwrites with its link and name before they are passed to
     * ADActivity.
     */
    private String adUrl = "www.news-portal.example";
    private String adTitle = "商界";

    /**
     * Set to null in onDestroy, which is why every use of handler checks for null first.
     */
    private SkipHandler handler = new SkipHandler(new WeakReference<>(this));

    /**
     * 1 means an ad page was opened and this activity waits in onActivityResult to open
     * FragmentTab; 0 means FragmentTab was opened directly and the splash finishes at once.
     */
    int adMode = 0;
    private String isShare = "0";
    /**
     * Seconds left on the skip button: with 5, ticks one second apart show 5 down to 1, and the
     * sixth tick, about 5 s after the first, opens FragmentTab.
     */
    int countdown = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        skipButton = (TextView) findViewById(R.id.text_skip);
        adLinkView = (AppCompatTextView) findViewById(R.id.credit);
        adImage = (ShapeableImageView) findViewById(R.id.image_ad);
        splashImage = (ImageView) findViewById(R.id.image_splash);
        skipButton.setOnClickListener(this::onSkipClicked);

        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            // The stored code defaults to AppInfo.versionCode, so the guide is flagged on a first
            // run and whenever the installed version is higher than the last one recorded. The new
            // code is then saved so the flag is raised once per install or upgrade.
            if (PrefsHelper.getPreferences(this).getInt("sp_version_code", AppInfo.versionCode) < packageInfo.versionCode) {
                PrefsHelper.getPreferences(this).edit().putBoolean("first_start", true).commit();
                PrefsHelper.getPreferences(this).edit()
                        .putInt("sp_version_code", packageInfo.versionCode).commit();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package info can't be read, the flag is cleared so the ad path runs.
            PrefsHelper.getPreferences(this).edit().putBoolean("first_start", false).commit();
            e.printStackTrace();
        }
        if (PrefsHelper.getPreferences(this).getBoolean("first_start", false)) {
            // Cleared before the guide opens, so the guide appears once per raise of the flag.
            PrefsHelper.getPreferences(this).edit().putBoolean("first_start", false).commit();
            Intent intent = new Intent(this, GuidePageActivity.class);
            // 引导页

            startActivity(intent);
            finish();
        } else {
            ApiClient.getInstance(this).loadLocalList(new KsjCallback<KSJCity>() {
                @Override
                protected void handleError(int errCode, String errMsg) {
                    showTextToast(errMsg);
                }

                @Override
                protected void handleData(int code, KSJCity city) {
                    saveCityList(city, false);
                }
            });

            ApiClient.getInstance(this).loadAds(new KsjCallback<ADData>() {
                @Override
                protected void handleError(int errCode, String errMsg) {
                    showTextToast(errMsg);
                    // Message 102 only jumps if the splash is still resumed, so an error while the
                    // app is in the background leads nowhere.
                    scheduleJump(100);
                }

                @Override
                protected void handleData(int code, ADData adData) {
                    boolean hasAd = false;
                    if (adData != null && adData.getAlist() != null) {
                        AppInfo.adData = adData;
                        // Picks the splash image from getAdTheme(): 1 selects the night drawable,
                        // any other value the normal one.
                        if (getAdTheme() == 1) {
                            splashImage.setImageResource(R.drawable.splash_er_night);
                        } else {
                            splashImage.setImageResource(R.drawable.splash_new);
                        }
                        if (adData.getAlist() != null) {
                            // Each type "1" entry overwrites isShare, adUrl and adTitle and
                            // reloads the image, so the last one wins; the repeated 101 sends
                            // don't stack, because handleMessage drops queued 101s before posting
                            // the next tick.
                            for (ADData.ADAlist alist : adData.getAlist()) {
                                if (alist.getType().equals("1")) {
                                    isShare = alist.is_share;
                                    String url = alist.getTypeval();
                                    adUrl = alist.getAdlink();
                                    adTitle = alist.getName();
                                    showAd(alist, url);
                                    if (handler != null) {
                                        handler.sendEmptyMessage(101);
                                    }
                                    hasAd = true;

                                }
                            }
                        }
                        // With an ad shown, the countdown alone ends the splash, so no 102 is
                        // posted.
                        if (hasAd) {
                            return;
                        }
                    }
                    scheduleJump(100);
                }
            });


            // Launch counter in the "inti" preferences, 1 when never stored: the first launch sets
            // font_sizef to 18, and the counter stops rising once it reaches 42.
            int itimes = this.getSharedPreferences("inti", MODE_PRIVATE).getInt("opentime", 1);

            if (itimes == 1) {
                PrefsHelper.getPreferences(this).edit()
                        .putFloat("font_sizef", 18).commit();
            }
            if (itimes < 42) {
                this.getSharedPreferences("inti", MODE_PRIVATE).edit()
                        .putInt("opentime", itimes + 1).commit();
            }

        }

    }

    /**
     * Runs off the main thread and builds one insert per city. Existing rows are deleted only when
     * at least one insert was built, so an empty list leaves the stored cities as they are. Any
     * exception, including from the batch, is caught and printed.
     */
    private void saveCityList(KSJCity result, boolean isLocation) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (result != null) {
                        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
                        ContentResolver resolver = getContentResolver();
                        for (KSJCity.City city : result.cities) {
                            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ProviderContract.CityContract.CONTENT_URI);
                            builder.withValue("catid", city.catid);
                            builder.withValue("catdir", city.catdir);
                            builder.withValue("catname", city.catname);
                            // islocal is written as "0" only for non-location lists; onCreate
                            // always passes false.
                            if (!isLocation) {
                                builder.withValue("islocal", "0");
                            }
                            operations.add(builder.build());
                        }
                        if (operations.size() > 0) {
                            // delete first
                            resolver.delete(ProviderContract.CityContract.CONTENT_URI, null, null);
                            resolver.applyBatch("com.velberex.shangjie", operations);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Returns without change when the image view is missing or the URL is blank, so the credit
     * link only becomes clickable for an ad whose image load was requested.
     */
    public void showAd(ADData.ADAlist alist, String val) {
        if (adImage == null) {
            return;
        }
        if (StringUtils.isBlank(val)) {
            return;
        }
        ViewUtils.loadImage(this, adImage, val);
        adLinkView.setVisibility(View.VISIBLE);
        adLinkView.setOnClickListener((params) -> onAdClicked(alist, params));
    }

    private void onAdClicked(ADData.ADAlist alist, View v) {
        // Cleared first so a pending 102 cannot start a second screen while the ad target opens.
        isResumed = false;
        Intent intent;
        if (StringUtils.isNotBlank(alist.jump_id)) {
            // The FragmentTab branches differ only in the custom_url_tab_pos extra and the static
            // tab selections they set first; shopList and magazineAll use position 3, and
            // zhiboList and connection use position 4 with TabFragment.selectedTab 0 and 1.
            if (alist.jump_id.equals("trigger:/shopList")) {
                intent = new Intent(this, FragmentTab.class);
                intent.putExtra("custom_url_tab_pos", 3);
                adMode = 0;
                startActivityForResult(intent, 1);
            } else if (alist.jump_id.equals("trigger:/clubList")) {
                adMode = 0;
                intent = new Intent(this, FragmentTab.class);
                NewsFragment.selectedTabIndex = 4;
                startActivityForResult(intent, 1);
            } else if (alist.jump_id.equals("trigger:/magazineAll")) {
                adMode = 0;
                intent = new Intent(this, FragmentTab.class);
                intent.putExtra("custom_url_tab_pos", 3);
                NIGHT_MODE_NO = 3;
                startActivityForResult(intent, 1);
            } else if (alist.jump_id.equals("trigger:/zhiboList")) {
                adMode = 0;
                intent = new Intent(this, FragmentTab.class);
                intent.putExtra("custom_url_tab_pos", 4);
                NIGHT_MODE_NO = 4;
                TabFragment.selectedTab = 0;
                startActivityForResult(intent, 1);
            } else if (alist.jump_id.equals("trigger:/userUpgrade")) {
                // Opens as an ad page (adMode 1), so FragmentTab is opened later from
                // onActivityResult.
                intent = new Intent(this, UpVip7Activity.class);
                intent.putExtra("from", "ad");
                adMode = 1;
                startActivityForResult(intent, 1);
            } else if (alist.jump_id.equals("trigger:/connection")) {
                adMode = 0;
                intent = new Intent(this, FragmentTab.class);
                intent.putExtra("custom_url_tab_pos", 4);
                NIGHT_MODE_NO = 4;
                TabFragment.selectedTab = 1;
                startActivityForResult(intent, 1);
            } else {
                // Unknown jump ids and blank ones both open ADActivity with the same extras, taken
                // from the last type "1" ad seen.
                adMode = 1;
                intent = new Intent(this, ADActivity.class);
                intent.putExtra("url", adUrl);
                intent.putExtra("is_share", isShare);
                intent.putExtra("imaurl", "https://api.news-portal.example/image/news/logo.png");
                intent.putExtra("from", "ad");
                intent.putExtra("des", alist.description);
                intent.putExtra("key:ad:title", adTitle);
                startActivityForResult(intent, 1);
            }
        } else {
            adMode = 1;
            intent = new Intent(this, ADActivity.class);
            intent.putExtra("url", adUrl);
            intent.putExtra("is_share", isShare);
            intent.putExtra("imaurl", "https://api.news-portal.example/image/news/logo.png");
            intent.putExtra("key:ad:title", adTitle);
            intent.putExtra("from", "ad");
            intent.putExtra("des", alist.description);
            startActivityForResult(intent, 1);
        }
        // Decides whether this activity must outlive the opened screen, as set by the branch
        // above.
        if (adMode == 1) {
            // Stays alive so onActivityResult can open FragmentTab, so pending ticks are dropped.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } else {
            finish();
        }
    }

    private void onSkipClicked(View view) {
        // Finishing here also runs onDestroy, which clears the queued countdown ticks.
        openActivity(FragmentTab.class);

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an ad page or the upgrade page sets adMode 1; the activity finishes in either case.
        if (adMode == 1) {
            Intent intent = new Intent(this, FragmentTab.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 清除未发送的消息
        this.handler.removeCallbacksAndMessages(null);
        // Nulled after the queue is cleared so late callbacks and SkipHandler see no handler and
        // do nothing.
        this.handler = null;
    }

    @Override
    protected void onPause() {
        isResumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        isResumed = true;
        // Each resume records hasshowad as true in the "inti" preferences.
        this.getSharedPreferences("inti", MODE_PRIVATE).edit()
                .putBoolean("hasshowad", true).commit();
        super.onResume();
    }

    /**
     * Static and holding the activity only weakly, so queued messages don't keep a destroyed
     * splash alive; it ignores messages once the activity is gone or its handler is null.
     */
    private static class SkipHandler extends Handler {

        private WeakReference<WelcomeActivity> activityRef;

        public SkipHandler(WeakReference<WelcomeActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent;
            WelcomeActivity activity = activityRef.get();
            if (activity != null && activity.handler != null) {
                // Both message kinds are dropped from the queue before acting, so whichever
                // arrives first cancels the other; the 101 branch then posts its own next tick.
                if (activity.handler.hasMessages(101)) {
                    activity.handler.removeMessages(101);
                }
                if (activity.handler.hasMessages(102)) {
                    activity.handler.removeMessages(102);
                }
                switch (msg.what) {
                    case 101:
                        if (activity.countdown > 0) {
                            if (activity.skipButton != null) {
                                activity.skipButton.setText(activity.countdown + "  跳过");

                            }
                            activity.countdown--;
                            if (activity.handler != null) {
                                activity.handler.sendEmptyMessageDelayed(101, 1000);
                            } else {
                                intent = new Intent(activity, FragmentTab.class);
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        } else {
                            intent = new Intent(activity, FragmentTab.class);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                        break;
                    case 102:
                        // Jumps only while the splash is in the foreground, and clears the flag so
                        // a second 102 cannot start FragmentTab again.
                        if (isResumed) {
                            isResumed = false;
                            intent = new Intent(activity, FragmentTab.class);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * 调转新界面
     */

    private void scheduleJump(long uptime) {
        // Posts message 102 after uptime ms; after onDestroy the handler is null and nothing is
        // scheduled.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(102, uptime);
        }
    }

    /**
     * Reports that this splash screen has no title bar.
     */
    @Override
    protected boolean hasTitleBar() {
        return false;
    }
}

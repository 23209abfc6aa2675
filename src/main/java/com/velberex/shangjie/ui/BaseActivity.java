/*
 * Base screen that wraps each subclass layout in a frame with an optional title bar and a bottom
 * view, and shares helpers for toasts, a loading dialog, the keyboard, permission checks, night
 * mode and the cached signed-in user. onCreate builds the title bar according to hasTitleBar and
 * hasFooter, and the setContentView overloads then place the subclass view into those containers,
 * so onCreate must run before them. The signed-in user is read lazily from a file kept by the
 * application and held per instance. The static adChecked flag and the "inti" preferences together
 * gate a full-screen ad dialog in onResume, which onStop rearms when the app leaves the
 * foreground, and a weakly referencing handler closes the dialog two seconds after it shows.
 */
package com.velberex.shangjie.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.WindowInsetsControllerCompat;

import app.broadcast.LocalReceiverRegistry;
import app.util.ActivityStack;
import app.util.AppUtils;
import app.util.ShareUtils;
import app.util.StringUtils;
import app.util.ViewUtils;

import com.velberex.shangjie.KSJApplication;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.ADData;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.ver2.ADActivity;
import com.google.android.material.imageview.ShapeableImageView;
import com.umeng.analytics.MobclickAgent;

import prefs.PrefsHelper;
import permission.PermissionCallback;
import config.AppInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {
	/**
	 * Same values as AppCompatDelegate's follow-system and no-night modes, so they can be passed
	 * straight to applyNightMode.
	 */
	protected static int NIGHT_MODE_FOLLOW_SYSTEM = -1;
    protected static int NIGHT_MODE_NO = 1;

	/**
	 * Built by showADPopWindow; the cancel button, a tap on the image and AdDismissHandler each
	 * dismiss it.
	 */
	private Dialog adDialog;

    /**
     * Created in onCreate; the layout-resource setContentView puts either the content or
     * contentLayout into it, then bottomView.
     */
    protected FrameLayout rootLayout;
    /**
     * Vertical column with the title view first; created only when hasTitleBar or hasFooter is
     * true, otherwise it stays null.
     */
    protected LinearLayout contentLayout;
    protected LinearLayout titleContainer;
    protected View titleView;

    /**
     * Inflated in onCreate and added last to rootLayout, so in the frame it draws over the
     * content.
     */
    protected View bottomView;

    /**
     * These views come from whichever title layout onCreate inflated and are null when neither a
     * title bar nor a footer is wanted.
     */
    protected TextView titleText;
    protected ImageView leftIcon;
    protected ImageView rightIcon;
    protected TextView rightText;
    /** The older screens' names for the title bar and its views (set in onCreate). */
    protected View mActionLayout;
    protected TextView mTitle, mRightText;
    protected ImageView mLeftBtn, mRightBtn;
    /**
     * Created on the first showLoadingWithMessage call and reused afterwards; loadingText is the
     * message view inside it.
     */
    private Dialog loadingDialog;
    private TextView loadingText;
    /**
     * -1 means not measured yet; getScreenWidth measures on first use, which fills the height too.
     */
    private int screenWidth = -1, screenHeight = -1;
    /**
     * Obtained in onCreate, so it is null before then; clearSignIn writes the token key here.
     */
    protected SharedPreferences prefs;

    /**
     * Holds the callback of the most recent requestPermissions call.
     */
    private PermissionCallback permissionCallback;
    /**
     * Cached copy of the user stored under "file_cache_user"; null until loaded or when none is
     * saved.
     */
    private KSJSignIn signInUser;
    /**
     * Static, so it is shared by every screen: once any screen has checked in onResume, no other
     * screen checks until onStop resets it.
     */
    public static boolean adChecked = false;//控制广告弹出频率的标识符

	/**
	 * When ViewUtils.isSupported is true the size comes from Display.getSize, otherwise from the
	 * DisplayMetrics of the same default display.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public void updateScreenSize() {// reads the display size in pixels

    	Display display = getWindowManager().getDefaultDisplay();
    	DisplayMetrics metrics = new DisplayMetrics();
    	display.getMetrics(metrics);

    	if (ViewUtils.isSupported()) {
    		Point size = new Point();
    		display.getSize(size);
    		screenWidth = size.x;
    		screenHeight = size.y;
    	} else {
    		screenWidth = metrics.widthPixels;
    		screenHeight = metrics.heightPixels;
    	}
    }
    
    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    
    /**
     * Any exception, including a failed cast of the stored object, is printed and gives null, the
     * same result as no saved user.
     */
    public KSJSignIn loadSignIn() {
        KSJSignIn signInUser = null;
        try {
            signInUser = (KSJSignIn) ((KSJApplication) getApplication()).readObjectFromFile("file_cache_user");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return signInUser;
    }
    
    /**
     * Loads the user on first use; while nothing is saved the field stays null, so each later call
     * reads the file again.
     */
    public String getToken() {
        if (signInUser == null) {
            signInUser = loadSignIn();
        }
        return signInUser == null ? null : signInUser.token;
    }

    public int getScreenWidth() {
    	if (screenWidth == -1) {
    		updateScreenSize();
    	}
        return screenWidth;
    }

    
    /**
     * Starts the given screen from this one with an explicit intent and no extras.
     */
    public void openActivity(Class<?> clazz) {
	    startActivity(new Intent(this, clazz));
    }
	
	/**
	 * Delegates to hasActionBar, so a subclass overriding either name changes the layout built in
	 * onCreate; the default is true.
	 */
	protected boolean hasTitleBar() {
	    return hasActionBar();
    }

	/** The older screens' name for hasTitleBar. */
	protected boolean hasActionBar() {
	    return true;
    }

	/**
	 * A subclass returns true here together with false from hasTitleBar to get the titile_vie2 bar
	 * instead of title1.
	 */
	protected boolean hasFooter() { return false; }

    /**
     * Skips the call when the input method reports no active view; editText only supplies the
     * window token to hide from.
     */
    public void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Looks for a running process named after the package with foreground importance; a null
     * process list counts as background.
     */
    public boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Loads the cached user on first use; true as long as a user object was read or saved.
     */
    public boolean isLoggedIn() {
        if (signInUser == null) {
            signInUser = loadSignIn();
        }
        return signInUser != null;
    }
    
    public void showToast(int id) {
        showToastWithDuration(id, Toast.LENGTH_SHORT);
    }
    
    public void showToastWithDuration(int id, int duration) {
	    Toast.makeText(this, id, duration).show();
    }

    /**
     * Null or blank text shows nothing; other text uses the long duration, unlike showToast's
     * short one.
     */
    public void showTextToast(CharSequence message) {
	    if (message == null || !StringUtils.isNotBlank(message.toString())) {
	    	return;
	    }
		showTextToastWithDuration(message, Toast.LENGTH_LONG);
	}
	
    public void showTextToastWithDuration(CharSequence message, int duration) {
	    Toast.makeText(this, message, duration).show();
    }

    /**
     * Returns 0 when no ad data or no app section is loaded, otherwise that app section's theme
     * value.
     */
    public int getAdTheme() {
    	ADData adData = AppInfo.adData;
    	if (adData == null || adData == null || adData.getApp() == null) {
    		return 0;
		} else {
    		return AppInfo.adData.getApp().getTheme();
		}
	}

	/**
	 * Only checks, never prompts: the callback gets false at the first denied permission and
	 * stops, and true on reaching a granted permission equal to the last entry. Example: [A, B]
	 * with B denied gives false; with no permissions passed the callback is never called.
	 */
	public void requestPermissions(Activity host, PermissionCallback cb, String... permissions) {
		permissionCallback = cb;
   		for (String permission : permissions) {
   			int ret = androidx.core.content.ContextCompat.checkSelfPermission(host.getApplicationContext(),
        			permission);
   			if (ret != PackageManager.PERMISSION_GRANTED) {
   				permissionCallback.onResult(false);
   				break;
   			}
   			if (permission.equals(permissions[permissions.length - 1])) {
   				permissionCallback.onResult(true);
   			}
   		}
    }
	
    /**
     * Drops the cached user and reads it again from the file, e.g. after another screen saved a
     * new one.
     */
    public void refreshSignIn() {
        signInUser = null;
        signInUser = loadSignIn();
    }

	/**
	 * Hook for taps on the title text; does nothing unless a subclass overrides it.
	 */
	public void onClickTitle(View view) {}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        //以下代码实现Activity顶部状态栏效果
		Window window = getWindow();
		// Needed for setStatusBarColor to take effect; the bar is then drawn transparent.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.TRANSPARENT);
		// Mode saved by applyNightMode, default 1 (no night mode); only 1 gives dark status-bar
		// icons, any other value such as -1 gives light ones.
		int nightMode = getSharedPreferences("inti",Context.MODE_PRIVATE).getInt("key_night_mode_save", 1);
		boolean lightStatusBar = nightMode == 1;
		new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(lightStatusBar);

		prefs = PrefsHelper.getPreferences(this);
		rootLayout = new FrameLayout(this);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Inflated without a parent, so layout attributes on its root element are not applied.
		bottomView = getLayoutInflater().inflate(
				R.layout.bottom, null);

		// This branch and the next exclude each other, so at most one title view is inflated and
		// added above the content.
		if (hasTitleBar()) {
			contentLayout = new LinearLayout(this);
			contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            contentLayout.setBackgroundResource(R.color.background_color);
			contentLayout.setOrientation(LinearLayout.VERTICAL);

			titleView = getLayoutInflater().inflate(
					R.layout.title1, null);
			titleContainer = titleView.findViewById(R.id.titlecontainer);
			titleText = titleView.findViewById(R.id.title);

			leftIcon = titleView.findViewById(R.id.lefticon);
			rightIcon = titleView.findViewById(R.id.rightIcon);
			rightText = titleView.findViewById(R.id.rightText);

			titleText.setOnClickListener(titleClickListener);
			leftIcon.setOnClickListener(titleClickListener);
			rightIcon.setOnClickListener(titleClickListener);
			rightText.setOnClickListener(titleClickListener);
			titleContainer.setOnClickListener(titleClickListener);

			contentLayout.addView(titleView);
		}
		// Footer-only screens get the titile_vie2 layout with the same view ids and click handling
		// as title1.
		if (!hasTitleBar()&&hasFooter()) {
			contentLayout = new LinearLayout(this);
			contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			contentLayout.setOrientation(LinearLayout.VERTICAL);
			contentLayout.setBackgroundResource(R.color.background_color);

			titleView = getLayoutInflater().inflate(
					R.layout.titile_vie2, null);
			titleContainer = titleView.findViewById(R.id.titlecontainer);
			titleText = titleView.findViewById(R.id.title);

			leftIcon = titleView.findViewById(R.id.lefticon);
			rightIcon = titleView.findViewById(R.id.rightIcon);
			rightText = titleView.findViewById(R.id.rightText);

			titleText.setOnClickListener(titleClickListener);
			leftIcon.setOnClickListener(titleClickListener);
			rightIcon.setOnClickListener(titleClickListener);
			rightText.setOnClickListener(titleClickListener);
			titleContainer.setOnClickListener(titleClickListener);

			contentLayout.addView(titleView);
		}
		// Copies for the older names; all stay null when neither branch above ran.
		mActionLayout = titleView;
		mTitle = titleText;
		mLeftBtn = leftIcon;
		mRightBtn = rightIcon;
		mRightText = rightText;
	}

    /**
     * Initialised with the instance, so it exists before onCreate attaches it; the container and
     * left icon share onLeftClick, the right icon and text share onRightClick.
     */
    private View.OnClickListener titleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.lefticon:
			case R.id.titlecontainer:
				onLeftClick(v);
				break;
			case R.id.rightIcon:
			case R.id.rightText:
				onRightClick(v);
				break;
			case R.id.title:
				onClickTitle(v);
				break;
			default:
				break;
			}
		}
	};
    
	/**
	 * By default the left icon or title container closes this screen.
	 */
	public void onLeftClick(View v) {
        finish();
    }

    public void onRightClick(View v) {
        
    }

    /**
     * The analytics page end is recorded before super.onPause, and only when
     * ShareUtils.isAvailable is true.
     */
    @Override
    protected void onPause() {
    	if (ShareUtils.isAvailable()) {
    		MobclickAgent.onPageEnd(ShareUtils.getCurrentPageName(this));
    		MobclickAgent.onPause(this);
    	}
        super.onPause();
    }

	/**
	 * Shows only the first list entry whose type is "1" and stops there; with no such entry
	 * nothing is shown. The caller checks that adData and its list are non-null.
	 */
	private void showADPopWindow(){
		for (ADData.ADAlist item:
				AppInfo.adData.getAlist()) {
			if(item.getType().equals("1")){
				adDialog = new Dialog(this, R.style.alert_dialog_theme);

				final View loadingView = this.getLayoutInflater().inflate(
						R.layout.ad, null);

				// Zero decor padding plus MATCH_PARENT width and height make the dialog cover the
				// whole screen.
				Window adinfo_dialogWindow = adDialog.getWindow();
				adinfo_dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
				WindowManager.LayoutParams lp = adinfo_dialogWindow
						.getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.MATCH_PARENT;
				adinfo_dialogWindow.setAttributes(lp);
				TextView cancle = loadingView.findViewById(R.id.cancle);
				ShapeableImageView webView = loadingView.findViewById(R.id.imageView);

				ViewUtils.loadImage(this, webView, item.getTypeval());

				webView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A non-blank jump_id is passed to AppUtils.handleTriggerUrl; otherwise
						// the ad link opens in ADActivity with request code 1, and either way the
						// dialog closes.
						if (StringUtils.isNotBlank(item.jump_id)) {
							AppUtils.handleTriggerUrl(BaseActivity.this, item.jump_id);
						} else {
							Intent adintent = new Intent(BaseActivity.this, ADActivity.class);
							adintent.putExtra("url", item.adlink);
                            adintent.putExtra("is_share", item.is_share);
							adintent.putExtra("imaurl", "https://media.example/image/news/logo.png");
							adintent.putExtra("key:ad:title", item.name);
							adintent.putExtra("from", "ad");
							adintent.putExtra("des", item.description);
							startActivityForResult(adintent, 1);
						}
						adDialog.dismiss();
					}
				});
				cancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (adDialog != null) {
							adDialog.dismiss();
						}
					}
				});
				adDialog.setContentView(loadingView);
				adDialog.show();

				// Message 103 reaches AdDismissHandler after 2000 ms and dismisses this dialog if
				// it is still open.
				adHandler.sendEmptyMessageDelayed(103, 2000);
				break;
			}
		}
	}
	/**
	 * Holds the activity weakly so a queued message does not keep a finished screen in memory;
	 * messages arriving after it is collected are dropped.
	 */
	private static class AdDismissHandler extends Handler {
		private WeakReference<BaseActivity> activityRef;

		public AdDismissHandler(WeakReference<BaseActivity> weakReference) {
			activityRef = weakReference;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			BaseActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			// Removes any further queued 103 messages, so a single delivery handles all pending
			// ones.
			if (activity.adHandler.hasMessages(103)) {
				activity.adHandler.removeMessages(103);
			}
			switch (msg.what) {
				case 103://Cancel

					if (activity.adDialog != null) {
						activity.adDialog.dismiss();
					}
					break;
			}
		}
	}

	/**
	 * One handler per instance, pointing back at this activity through a weak reference.
	 */
	private AdDismissHandler adHandler = new AdDismissHandler(new WeakReference<>(this));

    @Override
    protected void onResume() {
		// adChecked is set before the test, so a failed check also blocks other screens. The ad
		// shows when more than 1,800,000 ms passed since lastadtime, the screen is not the welcome
		// or lock screen, and hasshowad is false; its default is true, so nothing shows until
		// onStop first writes false. Example: leaving and returning 40 minutes later gives
		// 2,400,000 ms, so the ad shows.
		if(!adChecked){
			adChecked = true;
			// at most once every 30 minutes
			if(System.currentTimeMillis()-getSharedPreferences("inti",this.MODE_PRIVATE).getLong("lastadtime",0)>1800000L
					&& !ShareUtils.getCurrentPageName(this).contains("WelcomeActivity")
					&& !ShareUtils.getCurrentPageName(this).contains("LockSceenActivity")
				&&!getSharedPreferences("inti",this.MODE_PRIVATE).getBoolean("hasshowad",true)){
				// Marked shown before the dialog opens, so no further ad appears until onStop
				// writes false again; commit writes synchronously.
				getSharedPreferences("inti", this.MODE_PRIVATE).edit().putBoolean("hasshowad", true).commit();
				if(AppInfo.adData!=null&&AppInfo.adData.getAlist()!=null){
					showADPopWindow();
				}
			}
		}

        // The ad check above runs before super.onResume; the analytics page start follows only
        // when ShareUtils.isAvailable is true.
        super.onResume();
        if (ShareUtils.isAvailable()) {
            MobclickAgent.onPageStart(ShareUtils.getCurrentPageName(this));
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

	@Override
	protected void onStop() {

		// Runs only when no foreground process of this package is found: adChecked is reset and
		// the leave time plus hasshowad false are stored, arming the ad for a later resume.
		if(!isAppInForeground()) {
			adChecked = false;
			getSharedPreferences("inti",this.MODE_PRIVATE).edit().putLong("lastadtime",System.currentTimeMillis()).commit();
			getSharedPreferences("inti",this.MODE_PRIVATE).edit().putBoolean("hasshowad",false).commit();
		}
		super.onStop();
	}

	/**
	 * A null user is ignored, keeping the cached field and file as they were; otherwise both are
	 * replaced.
	 */
	public void saveSignIn(KSJSignIn signInUser) {
        if (signInUser == null) {
            return;
        }

        this.signInUser = signInUser;
        ((KSJApplication) getApplication()).writeObjectToFile(signInUser, "file_cache_user");
    }

    /**
     * Shows the text in place of the right icon; does nothing on screens without a title view.
     */
    protected void showRightText(String text) {
        if (hasTitleBar() || hasFooter()) {
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(text);
            rightIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The empty message leaves the previous loading text in place.
     */
    public void showLoading() {
	    showLoadingWithMessage("");
    }
    
    public void showLoadingWithResId(int resId) {
        showLoadingWithMessage(getResources().getString(resId));
    }

    /**
     * The inflated layout goes straight into rootLayout, or below the title inside contentLayout;
     * bottomView is added after it, then rootLayout becomes the window content.
     */
    public void setContentView(int layoutResID) {
        View contentView;
        if (!hasTitleBar() && !hasFooter()) {
            contentView = getLayoutInflater().inflate(layoutResID, null);
            rootLayout.addView(contentView);
        } else {
            View innerloadingView = getLayoutInflater().inflate(
                    layoutResID, null);
            contentLayout.addView(innerloadingView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            rootLayout.addView(contentLayout);
        }

        rootLayout.addView(bottomView);
        super.setContentView(rootLayout);

    }

    /**
     * Unlike the resource version, this makes contentLayout itself the window content, without
     * rootLayout or bottomView.
     */
    public void setContentView(View v) {
        if (hasTitleBar() || hasFooter()) {
            contentLayout.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            super.setContentView(contentLayout);
        } else {
            super.setContentView(v);
        }

    }

    /**
     * params are used only without a title view; otherwise the view is added to contentLayout with
     * MATCH_PARENT width and height.
     */
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (!hasTitleBar() && !hasFooter()) {
            super.setContentView(view, params);
        } else {
            contentLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            super.setContentView(contentLayout);
        }

    }

    public void setTitle(int titleId) {
        setTitle(getText(titleId));
    }

    /**
     * Writes to the custom title text when a title view exists, otherwise to the window title.
     */
    public void setTitle(CharSequence title) {
        if (!hasTitleBar() && !hasFooter()) {
            super.setTitle(title);
        } else {
            titleText.setText(title);
        }

    }

    /**
     * The non-cancelable dialog is built once; a null or empty tip keeps the text set last, so
     * showLoading after showLoadingWithMessage("Saving") still shows "Saving".
     */
    public void showLoadingWithMessage(String loadingTip) {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.FullHeightDialog);

           View progressbarview = this.getLayoutInflater().inflate(
                    R.layout.progress, null);

           loadingDialog.setCancelable(false);
            loadingText = (TextView) progressbarview
                    .findViewById(R.id.progress_message);

            loadingDialog.setContentView(progressbarview);
        }
        if (!TextUtils.isEmpty(loadingTip)) {
            loadingText.setText(loadingTip);
        }
        loadingDialog.show();
    }

    /**
     * Signs out: deletes the cached user and empties the token, whether or not this instance has
     * loaded the user yet.
     */
    public void clearSignIn() {
        ((KSJApplication) getApplication()).deleteObjectFile("file_cache_user");
        prefs.edit().putString("key_token", "").commit();
        signInUser = null;
    }

	/**
	 * Saves the mode under key_night_mode_save, which onCreate reads for the status-bar icons,
	 * sets it app-wide and recreates this screen so both take effect.
	 */
	public void applyNightMode(int mode) {
		getSharedPreferences("inti",this.MODE_PRIVATE).edit().putInt("key_night_mode_save", mode).commit();
		AppCompatDelegate.setDefaultNightMode(mode);

		recreate();
	}

    /**
     * Each screen that ActivityStack holds saves, sets and recreates itself in turn; a null or
     * empty list does nothing.
     */
    public void applyNightModeToAll(int mode) {
	    List<BaseActivity> activities = ActivityStack.getInstance().getActivities();
	    if (activities != null && activities.size() > 0) {
	    	for (BaseActivity activity : activities) {
	    		activity.applyNightMode(mode);
	    	}
	    }
    }

    /**
     * Shows the keyboard if hidden and hides it if shown, but only while the input method reports
     * an active view.
     */
    public void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Removes the receiver from LocalReceiverRegistry's instance for this context.
     */
    public void unregisterLocalReceiver(BroadcastReceiver receiver) {
	    LocalReceiverRegistry.getInstance(this).unregisterReceiver(receiver);
    }

    // The older screens' names for the members above.
    public void makeToast(String text) {
        showTextToast(text);
    }

    public void makeToast(int id) {
        showToast(id);
    }

    public boolean isSignIn() {
        return isLoggedIn();
    }

    /**
     * Loads the user if needed and returns the cached object, or null when none is saved.
     */
    public KSJSignIn getAccount() {
        return isLoggedIn() ? signInUser : null;
    }

    public String getAccountToken() {
        return getToken();
    }

    /**
     * The userid of the cached user, or null when no user is saved.
     */
    public String getAccountId() {
        return isLoggedIn() ? signInUser.userid : null;
    }

    public void showProgressDialog() {
        showLoading();
    }

    public void showProgressDialog(String text) {
        showLoadingWithMessage(text);
    }

    public void showProgressDialog(int resId) {
        showLoadingWithResId(resId);
    }

    public void dismissProgressDialog() {
        dismissLoading();
    }

    public void gotoActivity(Class<?> clazz) {
        openActivity(clazz);
    }

    public void toggleSoftInput() {
        toggleKeyboard();
    }

    /**
     * Changes only the image, not its visibility, so after showRightText the icon stays hidden.
     */
    public void setRightBtnIcon(int resId) {
        rightIcon.setImageResource(resId);
    }

    /**
     * Decodes the resource anew on every call; nothing is cached.
     */
    public Bitmap readBitMap(int resId) {
        return BitmapFactory.decodeResource(getResources(), resId);
    }

    /**
     * The groups a club item is open to, from its groupids_view: ",5,,8," gives [5, 8], "" none.
     */
    public ArrayList<String> getgroup(String groupids_view) {
        ArrayList<String> group = new ArrayList<String>();
        // split drops trailing empty strings but keeps leading and inner ones, which the isEmpty
        // check removes: ",5,,8," splits into "", "5", "", "8".
        for (String id : groupids_view.split(",")) {
            if (!id.isEmpty()) {
                group.add(id);
            }
        }
        return group;
    }

    /**
     * Whether signing up for a club item is limited to its groups: auth_type "2" (the one value
     * with which reading it is not limited, see BaseListActivity.canread).
     */
    public boolean canbaoming(String auth_type) {
        // Comparing on the literal makes a null auth_type give false.
        return "2".equals(auth_type);
    }
}

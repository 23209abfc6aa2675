/*
 * Base fragment that keeps a typed reference to its host activity, reports page start and end to
 * Umeng analytics on resume and pause, and offers toast and theme helpers. onAttach(Context) fills
 * both activity fields before subclasses use them, and every toast helper ends in
 * showToastWithDuration.
 */
package com.velberex.shangjie.ver2.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.velberex.shangjie.ui.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import config.AppInfo;

public class BaseFragment extends Fragment {
    protected BaseActivity activity;
    /** The same activity, under the name the older fragments read. */
    protected BaseActivity mContext;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override public void onDetach() {
        super.onDetach();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same runtime class name, so each subclass
        // is reported as its own page.
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent. onPageStart(this.getClass().getName());
    }
    public void showToast(CharSequence text) {
        showToastWithDuration(text, Toast.LENGTH_SHORT);
    }
    public void showToastWithDuration(CharSequence text, int duration) {
      // Uses the activity field set in onAttach(Context), so this depends on the fragment having
      // been attached.
      Toast.makeText(activity, text, duration).show();
    }
    public void makeToast(CharSequence text) {
        showToast(text);
    }
    public void makeToast(int resId) {
        // getString resolves through the fragment's context, so this throws IllegalStateException
        // if the fragment is not attached.
        showToast(getString(resId));
    }
    public int getAppTheme(){
        int theme=0;
        // Returns 0 when the shared ad data or its app entry is null; otherwise it returns the
        // app's theme value.
        if (AppInfo.adData!=null&&AppInfo.adData!=null&&AppInfo.adData.getApp()!=null){
            theme=AppInfo.adData.getApp().getTheme();
        }
        return theme;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        // Set before super.onAttach. The cast throws ClassCastException unless getActivity() returns a
        // BaseActivity or null.
        this.activity = (BaseActivity) getActivity();
        this.mContext = this.activity;
        super.onAttach(context);
    }
}

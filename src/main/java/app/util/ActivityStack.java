/*
 * Keeps one process-wide list of open screens: a single instance, created lazily through a holder
 * class, records each BaseActivity that is added and drops it when removed, so other code can walk
 * the screens still alive.
 */
package app.util;

import android.app.Activity;

import com.velberex.shangjie.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Activity栈，用来保存打开过的Activity
 */
public class ActivityStack {

    /**
     * The synchronized wrapper protects single add and remove calls across threads; code iterating
     * the list from getActivities must still lock on the list itself.
     */
    private List<BaseActivity> activities = Collections.synchronizedList(new ArrayList<BaseActivity>());

    private ActivityStack() {

    }

    private static final class InstanceHolder {
        private static final ActivityStack instance = new ActivityStack();
    }

    public static ActivityStack getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * 将当前Activity推入栈中
     */
    public void addActivity(Activity activity) {
        // Null and any Activity that is not a BaseActivity are ignored without error.
        if (activity != null && activity instanceof BaseActivity) {
            activities.add((BaseActivity) activity);
        }
    }

    /**
     * the synchronized list of activities
     */
    public List<BaseActivity> getActivities() {
        return activities;
    }

    /**
     * 将Activity移出栈
     */
    public void removeActivity(Activity activity) {
        if (activity != null && activity instanceof BaseActivity) {
            activities.remove((BaseActivity) activity);
        }
    }
}

package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import prefs.PrefsHelper;

/**
 * 配置类
 */
public class PreferenceUtils {
    public static long getLong2(Context context, String key) {
        // -1 also means "absent", so a stored -1 cannot be told apart from a missing key.
        return getLongOrDefault(context, key, -1);
    }

    /**
     * Retrieve a long value from the preferences.
     *
     * @param context The context to use.
     * @param key     The name of the preference to retrieve.
     * @param defValue 默认值
     * @return Returns the preference value if it exists, or defValue.  Throws ClassCastException if there
     * is a preference with this name that is not a long.
     */
    public static long getLongOrDefault(Context context, String key, long defValue) {
        return PrefsHelper.getPreferences(context).getLong(key, defValue);
    }

    /**
     * Set a long value in the preferences editor
     *
     * @param context The context to use.
     * @param key     The name of the preference to modify.
     * @param value   The new value for the preference.
     */
    public static boolean putLong(Context context, String key, long value) {
        // Each call opens its own editor and commits it alone. Several puts done this way are
        // separate writes.
        SharedPreferences.Editor editor = PrefsHelper.getPreferences(context).edit();
        editor.putLong(key, value);
        // commit writes synchronously and returns whether the write succeeded, so it blocks the
        // calling thread.
        return editor.commit();
    }

    /**
     * Remove a key/value pair from the preferences.
     *
     * @param context The context to use.
     * @param key     The name of the preference to remove.
     */
    public static boolean removeKey(Context context, String key) {
        SharedPreferences.Editor editor = PrefsHelper.getPreferences(context).edit();
        editor.remove(key);
        return editor.commit();
    }
}

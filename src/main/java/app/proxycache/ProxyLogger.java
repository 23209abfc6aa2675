/*
 * Static logging helpers over android.util.Log, all gated by the package-visible enabled flag,
 * which starts true. Methods without a tag use "HttpProxyCacheDebuger", and null or empty messages
 * are dropped.
 */
package app.proxycache;

import android.text.TextUtils;
import android.util.Log;

public class ProxyLogger {
    static boolean enabled = true;

    public static void logInfo(String info) {
        logInfoTag("HttpProxyCacheDebuger", info);
    }

    public static void logInfoTag(String tag, String info) {
        if (enabled && info != null && !TextUtils.isEmpty(info)) {
            Log.i(tag, info);
        }
    }

    public static void logError(String error) {
        if (enabled && !TextUtils.isEmpty(error)) {
            Log.e("HttpProxyCacheDebuger", error);
        }
    }

    public static void logErrorTag(String tag, String error) {
        if (enabled && !TextUtils.isEmpty(error)) {
            Log.e(tag, error);
        }
    }

    public static void logException(String tag, Exception e) {
        if (enabled) {
            if (!TextUtils.isEmpty(tag)) {
                Log.e("HttpProxyCacheDebuger", tag);
            }

            // The tag is logged as the message under the default tag, and the stack trace then
            // goes to standard error rather than through Log.
            e.printStackTrace();
        }
    }

    public static void logWarn(String tag) {
        logWarnTag("HttpProxyCacheDebuger", tag);
    }

    public static void logWarnTag(String tag, String msg) {
        if (enabled && msg != null && !TextUtils.isEmpty(msg)) {
            Log.w(tag, msg);
        }
    }
}

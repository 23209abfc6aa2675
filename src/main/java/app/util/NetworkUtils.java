/*
 * Answers connectivity questions from the system ConnectivityManager: each check fetches the
 * currently active network and tests that it exists, is connected and, for the Wi-Fi and mobile
 * checks, has the matching transport type.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络相关
 */
public class NetworkUtils {
    public static NetworkInfo getActiveNetworkInfo2(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when no network is active, and each caller below treats null as not
        // connected.
        return cm.getActiveNetworkInfo();
    }

    /**
     * 网络是否连上
     */
    public static boolean isConnected(Context context) {
        NetworkInfo activeNetwork = getActiveNetworkInfo2(context);
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /***
     * 是否连接无线网络
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo activeNetwork = getActiveNetworkInfo2(context);
        return activeNetwork != null && activeNetwork.isConnected() && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /***
     * 是否连接数据流量
     */
    public static boolean isMobileConnected(Context context) {
        NetworkInfo activeNetwork = getActiveNetworkInfo2(context);
        return activeNetwork != null && activeNetwork.isConnected() && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Pictures are fetched whenever a network is connected.
     */
    public static boolean canDownLoadImage(Context context) {
        // Gives the same answer as isConnected, so mobile data allows image downloads just as
        // Wi-Fi does.
        return isConnected(context);
    }
}

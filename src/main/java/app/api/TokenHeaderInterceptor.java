/*
 * When a context was given, stamps each request with device and token headers before it proceeds:
 * the installation id, a device description built from Android build properties, and a token read
 * from shared preferences. The request's method and body are carried over unchanged, and the
 * headers set here replace any existing headers of the same name.
 */
package app.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import prefs.PrefsHelper;
import app.util.InstallationId;

/**
 * 自定义的拦截器
 * <p>
 * 批量实现统一添加头部
 * <p>
 */
public class TokenHeaderInterceptor implements Interceptor {
    private Context context;

    public TokenHeaderInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response default_response = null;
        if (context != null) {
            Request request = chain.request();

            // Preferences are read on every call, so a token saved later applies to the next
            // request without rebuilding the client.
            SharedPreferences preferences = PrefsHelper.getPreferences(context);

            String key_token = preferences.getString("key_token", "");
            // "new_token" is the default for a missing token_g, so both an absent value and a
            // stored "new_token" select key_token below.
            String token_g = preferences.getString("token_g", "new_token");

            StringBuilder sb = new StringBuilder();
            // The format is "Android <release>; <manufacturer>; <brand>; <model>; <display>".
            sb.append("Android")
                    .append(" ")
                    .append(Build.VERSION.RELEASE)
                    .append("; ")
                    .append(Build.MANUFACTURER)
                    .append("; ")
                    .append(Build.BRAND)
                    .append("; ")
                    .append(Build.MODEL)
                    .append("; ")
                    .append(Build.DISPLAY);

            // Header values must be printable ASCII, so any other character becomes "?".
            String deviceName = sb.toString().replaceAll("[^\\x20-\\x7E]", "?");
            Request.Builder builder;
            // Only the X-Token-Val value differs between the branches: key_token (empty string if
            // unset) in this one and the stored token_g in the other.
            if (token_g.equals("new_token")) {
                String deviceid = InstallationId.getInstallationId(context);
                builder = request.newBuilder()
                        .header("X-Device-Udid", deviceid)
                        .header("X-Device-Name", deviceName)
                        .header("X-Token-Val", key_token);
            } else {
                String deviceid = InstallationId.getInstallationId(context);
                builder = request.newBuilder()
                        .header("X-Device-Udid", deviceid)
                        .header("X-Device-Name", deviceName)
                        .header("X-Token-Val", token_g);
            }
            /**
             * 返回的是proceed方法添加了request对象,它是通过method（）将方法名和body组合后的请求
             */
            default_response = chain.proceed(builder.method(request.method(), request.body()).build());
        }

        /**
         * 经过拦截之后再返回
         */
        return default_response;
    }
}

package com.velberex.shangjie.account;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.KSJApplication;
import com.velberex.shangjie.api.KSJSignIn;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import butterknife.internal.DebouncingOnClickListener;
import org.robolectric.shadows.ShadowLooper;
import prefs.PrefsHelper;
import testing.LocalServer;

/** Test support for the account tests: fresh users on the replacement server, and a signed-in app. */
public final class Accounts {
    private static final Random RANDOM = new Random();

    private Accounts() {
    }

    /** A mobile number no account has yet. */
    public static String freshMobile() {
        return "139" + String.format("%08d", RANDOM.nextInt(100_000_000));
    }

    /** Calls a route as the app does (token in X-Token-Val, parameters in the query); gives the answer. */
    public static JsonObject call(String path, String token, String... params) {
        try {
            StringBuilder url = new StringBuilder(LocalServer.start()).append(path).append('?');
            for (int i = 0; i < params.length; i += 2) {
                url.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setRequestProperty("X-Token-Val", token == null ? "" : token);
            try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs up a new account with the mobile and password 123456 on the server. */
    public static void signUp(String mobile) {
        call("/User/VerifyMobile", null, "mobile", mobile);
        call("/User/VerifyMobile", null, "mobile", mobile, "code", LocalServer.smsCode(mobile), "password", "123456");
    }

    /** Signs the account in on the server and leaves the app signed in as it, as SignInActivity does. */
    public static KSJSignIn signIn(String mobile) {
        JsonElement data = call("/User/Login", null, "username", mobile, "password", "123456").get("data");
        KSJSignIn user = new Gson().fromJson(data, KSJSignIn.class);
        PrefsHelper.getPreferences(AppHost.context()).edit().putString("key_token", user.token)
                .putBoolean("account_is_sign_in", true).commit();
        ((KSJApplication) AppHost.context()).writeObjectToFile(user, "file_cache_user");
        return user;
    }

    /** The last SMS code the server sent to the mobile, or null. */
    public static String sentCode(String mobile) {
        JsonElement code = call("/Debug/SmsCode", null, "mobile", mobile).get("data");
        return code == null || code.isJsonNull() ? null : code.getAsString();
    }

    /**
     * Taps the view and lets the main looper run, as between two taps of a user: the bindings'
     * listeners (ButterKnife's debounced ones) take a tap only after the previous one was let go.
     */
    public static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Lets taps through again when an earlier test ended between a debounced tap and its release
     * (the listener's flag is static, the main looper is emptied between tests).
     */
    public static void releaseTaps() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The privacy consent that the main screen asks for once, given. */
    public static void agreePrivacy() {
        AppHost.context().getSharedPreferences("inti", Context.MODE_PRIVATE).edit().putBoolean("agreeprivacy", true).commit();
    }
}

package com.velberex.shangjie.v5.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.KSJApplication;
import com.velberex.shangjie.api.KSJSignIn;

import org.robolectric.shadows.ShadowNetworkInfo;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.api.KsjSimpleCallback;
import prefs.PrefsHelper;
import testing.LocalServer;

/** What the video, live, audio and download tests share: the network, a signed-in user, finding views. */
final class Screens {
    private static int users;

    private Screens() {
    }

    /** Makes Wi-Fi (or mobile data) the connected network. */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) AppHost.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Signs a fresh user in with an SMS code and keeps the sign-in as the SMS login screen does;
     * member marks the kept user as a member (the tests' own grant, no screen gives one).
     */
    static KSJSignIn signIn(boolean member) {
        LocalServer.start();
        Context app = AppHost.context();
        String mobile = "1770908" + String.format("%04d", ++users);
        boolean[] sent = {false};
        ApiClient.getInstance(app).requestSmsCode(mobile, new KsjSimpleCallback() {
            @Override
            protected void onSuccess(int code, com.velberex.shangjie.api.KSJ ksj) {
                sent[0] = true;
            }

            @Override
            protected void onFailure(int code, String message) {
                throw new AssertionError(message);
            }
        });
        AppHost.waitFor(() -> sent[0]);
        KSJSignIn[] user = {null};
        ApiClient.getInstance(app).loginWithSms(mobile, LocalServer.smsCode(mobile), new KsjCallback<KSJSignIn>() {
            @Override
            protected void handleData(int code, KSJSignIn data) {
                user[0] = data;
            }

            @Override
            protected void handleError(int code, String message) {
                throw new AssertionError(message);
            }
        });
        AppHost.waitFor(() -> user[0] != null);
        if (member) {
            user[0].vip = "1";
        }
        PrefsHelper.getPreferences(app).edit().putString("key_token", user[0].token)
                .putBoolean("account_is_sign_in", true).commit();
        ((KSJApplication) app).writeObjectToFile(user[0], "file_cache_user");
        return user[0];
    }

    /** The visible view under root that shows exactly this text (input fields aside), or null. */
    static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && !(root instanceof android.widget.EditText) && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (the child of a RecyclerView) that shows this text. */
    static View row(View root, String text) {
        View view = withText(root, text);
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the first visible view that shows this text (or its clickable parent). */
    static void tap(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on screen");
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppHost.idle(10);
    }
}

package com.velberex.shangjie.v3.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.KSJApplication;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJSignIn;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.api.KsjSimpleCallback;
import prefs.PrefsHelper;
import testing.LocalServer;

/** What the magazine and author tests share: a signed-in reader, and finding and tapping what a screen shows. */
final class Readers {
    private static int readers;

    private Readers() {
    }

    /**
     * Signs a fresh reader in, with an SMS code or (without a phone) a QQ account, and keeps the
     * sign-in as the sign-in screens do.
     */
    static KSJSignIn signIn(boolean withPhone) {
        LocalServer.start();
        Context app = AppHost.context();
        KSJSignIn[] user = {null};
        KsjCallback<KSJSignIn> kept = new KsjCallback<KSJSignIn>() {
            @Override
            protected void handleData(int code, KSJSignIn data) {
                user[0] = data;
            }

            @Override
            protected void handleError(int code, String message) {
                throw new AssertionError(message);
            }
        };
        String id = "1390900" + String.format("%04d", ++readers);
        if (withPhone) {
            boolean[] sent = {false};
            ApiClient.getInstance(app).requestSmsCode(id, new KsjSimpleCallback() {
                @Override
                protected void onSuccess(int code, KSJ ksj) {
                    sent[0] = true;
                }

                @Override
                protected void onFailure(int code, String message) {
                    throw new AssertionError(message);
                }
            });
            AppHost.waitFor(() -> sent[0]);
            ApiClient.getInstance(app).loginWithSms(id, LocalServer.smsCode(id), kept);
        } else {
            // as the sign-in screen does with a QQ account: such a user has no phone yet
            ApiClient.getInstance(app).loginWithPassword("读者" + id, "读者" + id, id, id, "qq", "", kept);
        }
        AppHost.waitFor(() -> user[0] != null);
        keep(user[0]);
        return user[0];
    }

    /** Signs in the seed's reader 13800000001, who has a paid yearly order for the magazine 802. */
    static KSJSignIn signInSeedReader() {
        LocalServer.start();
        KSJSignIn[] user = {null};
        ApiClient.getInstance(AppHost.context()).loginWithPassword("13800000001", "", "123456", "", "", "",
                new KsjCallback<KSJSignIn>() {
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
        keep(user[0]);
        return user[0];
    }

    private static void keep(KSJSignIn user) {
        PrefsHelper.getPreferences(AppHost.context()).edit().putString("key_token", user.token)
                .putBoolean("account_is_sign_in", true).commit();
        ((KSJApplication) AppHost.context()).writeObjectToFile(user, "file_cache_user");
    }

    /** The visible view under root that shows exactly this text, or null. */
    static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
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

    /** Taps the first visible view that shows this text, or the clickable view around it. */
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

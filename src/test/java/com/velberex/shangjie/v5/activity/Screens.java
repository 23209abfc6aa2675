package com.velberex.shangjie.v5.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.api.KSJSignIn;

import org.robolectric.shadows.ShadowNetworkInfo;

import testing.Members;

/** What the video, live, audio and download tests share beside Members: the network, a member, list rows. */
final class Screens {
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
        KSJSignIn user = Members.fresh();
        if (member) {
            user.vip = "1";
            Members.keep(user);
        }
        return user;
    }

    /** The list row (the child of a RecyclerView) that shows this text. */
    static View row(View root, String text) {
        View view = Members.withText(root, text);
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}

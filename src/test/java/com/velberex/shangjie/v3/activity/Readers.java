package com.velberex.shangjie.v3.activity;

import android.view.View;
import android.view.ViewGroup;

import com.velberex.shangjie.api.KSJSignIn;

import testing.LocalServer;
import testing.Members;

/** What the magazine and author tests share beside Members: a reader signed in with or without a phone, finding views by type. */
final class Readers {
    private static int readers;

    private Readers() {
    }

    /**
     * Signs a fresh reader in, with an SMS code or (without a phone) a QQ account, and keeps the
     * sign-in as the sign-in screens do.
     */
    static KSJSignIn signIn(boolean withPhone) {
        if (withPhone) {
            return Members.fresh();
        }
        // as the sign-in screen does with a QQ account: such a user has no phone yet
        LocalServer.start();
        String id = "1390900" + String.format("%04d", ++readers);
        KSJSignIn user = Members.call(cb -> Members.api().loginWithPassword("读者" + id, "读者" + id, id, id, "qq", "", cb));
        Members.keep(user);
        return user;
    }

    /** The first visible view of the type under root, or null. */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}

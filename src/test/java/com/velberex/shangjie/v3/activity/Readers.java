package com.velberex.shangjie.v3.activity;

import com.velberex.shangjie.api.KSJSignIn;

import testing.LocalServer;
import testing.Members;

/** What the magazine and author tests share beside Members: a reader signed in with or without a phone. */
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
}

package app.shop;

import android.app.Activity;
import android.content.Intent;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.KSJApplication;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJAddress;
import com.velberex.shangjie.api.KSJOrder;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.ver2.FragmentTab;

import java.util.List;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.api.KsjSimpleCallback;
import prefs.PrefsHelper;
import testing.LocalServer;

/**
 * Test support for the shop jobs: a new account on the replacement server signed in the way the
 * sign-in screens store it, server calls made through the app's own client, and the main tabs.
 */
final class ShopUser {
    private ShopUser() {
    }

    /** Signs in with an SMS code (a new mobile makes a new account) and stores it as the app does. */
    static KSJSignIn signIn(String mobile) {
        LocalServer.start();
        ok(c -> ApiClient.getInstance(AppHost.context()).requestSmsCode(mobile, c));
        KSJSignIn user = data(c -> ApiClient.getInstance(AppHost.context()).loginWithSms(mobile, LocalServer.smsCode(mobile), c));
        PrefsHelper.getPreferences(AppHost.context()).edit().putString("key_token", user.token)
                .putBoolean("account_is_sign_in", true).commit();
        ((KSJApplication) AppHost.context()).writeObjectToFile(user, "file_cache_user");
        return user;
    }

    static void addAddress(String mobile) {
        ok(c -> ApiClient.getInstance(AppHost.context()).changeShopAddressFull("add", "王五", "440000", "440300", "440305",
                "科技园1号", mobile, "1", null, c));
    }

    /** An unpaid goods order: payType "3" in cash, "4" in points. */
    static KSJOrder order(String pid, String payType) {
        String address = ShopUser.<List<KSJAddress>>data(c -> ApiClient.getInstance(AppHost.context()).loadAddressList("1", c)).get(0).id;
        return data(c -> ApiClient.getInstance(AppHost.context()).createShopOrder(pid, address, "", "", "", "", "", "", "1", "", "",
                payType, "", "", "", "", "", c));
    }

    /** The main screen on the given tab (3 shop, 5 me), the privacy terms agreed on an earlier start. */
    static Activity tab(int pos) {
        AppHost.context().getSharedPreferences("inti", 0).edit().putBoolean("agreeprivacy", true).commit();
        return AppHost.start(new Intent(AppHost.context(), FragmentTab.class).putExtra("custom_url_tab_pos", pos));
    }

    /** The screen shows again, as when the one it started has finished. */
    static void back(Activity screen) {
        android.app.Instrumentation host = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(screen);
        host.callActivityOnResume(screen);
    }

    /** Waits for what the screen shows, letting frames pass (list rows appear in layout passes). */
    static void until(java.util.function.BooleanSupplier shown) {
        AppHost.waitFor(() -> {
            AppHost.idle(16);
            return shown.getAsBoolean();
        });
    }

    /** Runs the main looper a while: server answers, layout passes, posted work. */
    static void settle() {
        for (int i = 0; i < 8; i++) {
            AppHost.idle(50);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    static void ok(java.util.function.Consumer<KsjSimpleCallback> call) {
        String[] failure = {null};
        boolean[] done = {false};
        call.accept(new KsjSimpleCallback() {
            @Override
            protected void onSuccess(int code, KSJ data) {
                done[0] = true;
            }

            @Override
            protected void onFailure(int code, String message) {
                failure[0] = message;
                done[0] = true;
            }
        });
        AppHost.waitFor(() -> done[0]);
        if (failure[0] != null) throw new AssertionError(failure[0]);
    }

    static <T> T data(java.util.function.Consumer<KsjCallback<T>> call) {
        Object[] answer = {null, null};
        call.accept(new KsjCallback<T>() {
            @Override
            protected void handleData(int code, T data) {
                answer[0] = data;
            }

            @Override
            protected void handleError(int code, String message) {
                answer[1] = message;
            }
        });
        AppHost.waitFor(() -> answer[0] != null || answer[1] != null);
        if (answer[1] != null) throw new AssertionError(answer[1]);
        @SuppressWarnings("unchecked") T t = (T) answer[0];
        return t;
    }
}

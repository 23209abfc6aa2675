package testing;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.KSJApplication;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.ui.fragment.NewsFragment;
import com.velberex.shangjie.ver2.FragmentTab;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.api.KsjSimpleCallback;
import prefs.PrefsHelper;

/**
 * What the news tests share: the main screen on its news tab, a signed-in reader, and finding,
 * tapping and scrolling what a screen shows.
 */
public final class NewsScreens {
    private static int readers;

    private NewsScreens() {
    }

    /** The main screen on the news tab, once the categories have arrived (privacy prompt agreed). */
    public static FragmentTab newsTab() {
        NewsFragment.selectedTabIndex = 0;
        AppHost.context().getSharedPreferences("inti", Context.MODE_PRIVATE).edit()
                .putBoolean("agreeprivacy", true).commit();
        FragmentTab main = AppHost.start(FragmentTab.class);
        TabLayout tabs = main.findViewById(R.id.ts_tablayout);
        AppHost.waitFor(() -> tabs.getTabCount() > 0);
        return main;
    }

    /** Turns the news tab's pager to the category with this title; returns that page's view. */
    public static View category(FragmentTab main, String title) {
        TabLayout tabs = main.findViewById(R.id.ts_tablayout);
        ViewPager pager = main.findViewById(R.id.viewpager);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                pager.setCurrentItem(i, false);
                AppHost.idle(100);
                return ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
            }
        }
        throw new AssertionError("no category " + title);
    }

    /** Signs a new reader in with an SMS code and keeps the sign-in as the sign-in screens do. */
    public static KSJSignIn freshReader() {
        LocalServer.start();
        String mobile = "1370000" + String.format("%04d", ++readers);
        boolean[] sent = {false};
        ApiClient.getInstance(AppHost.context()).requestSmsCode(mobile, new KsjSimpleCallback() {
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
        return keep(login(callback -> ApiClient.getInstance(AppHost.context())
                .loginWithSms(mobile, LocalServer.smsCode(mobile), callback)));
    }

    /** Signs in with mobile and password and keeps the sign-in as the sign-in screen does. */
    public static KSJSignIn signIn(String mobile, String password) {
        return keep(login(callback -> ApiClient.getInstance(AppHost.context())
                .loginWithPassword(mobile, "", password, "", "", "", callback)));
    }

    private static KSJSignIn login(java.util.function.Consumer<KsjCallback<KSJSignIn>> call) {
        LocalServer.start();
        KSJSignIn[] user = {null};
        call.accept(new KsjCallback<KSJSignIn>() {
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
        return user[0];
    }

    private static KSJSignIn keep(KSJSignIn user) {
        Context app = AppHost.context();
        PrefsHelper.getPreferences(app).edit().putString("key_token", user.token)
                .putBoolean("account_is_sign_in", true).commit();
        ((KSJApplication) app).writeObjectToFile(user, "file_cache_user");
        return user;
    }

    /** The visible view under root showing exactly this text (input fields aside), or null. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && !(root instanceof EditText) && text.equals(((TextView) root).getText().toString())) {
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

    /** Waits until root shows this text, then taps it (or the nearest parent that takes taps). */
    public static void tap(View root, String text) {
        AppHost.waitFor(() -> withText(root, text) != null);
        View view = withText(root, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                AppHost.idle(10);
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        AppHost.idle(10);
    }

    /** Scrolls the list to its last row and lets it settle, as a reader's fling would. */
    public static void scrollToEnd(RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHost.idle(2000);
    }
}

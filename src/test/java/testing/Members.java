package testing;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;

import com.velberex.shangjie.KSJApplication;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.ui.fragment.BaseListFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.Consumer;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.api.KsjSimpleCallback;
import butterknife.internal.DebouncingOnClickListener;
import prefs.PrefsHelper;

/**
 * Test support shared by all areas: members on the replacement server (fresh ones, or seeded ones
 * signed in), kept as the app keeps a sign-in, server calls through the app's client, and finding
 * and tapping texts on a screen.
 */
public final class Members {
    private static long lastMobile;

    private Members() {
    }

    public static ApiClient api() {
        return ApiClient.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The data of a request that must succeed. */
    public static <T> T call(Consumer<KsjCallback<T>> request) {
        Object[] answer = new Object[2];
        request.accept(new KsjCallback<T>() {
            @Override
            protected void handleError(int errCode, String errMsg) {
                answer[1] = errCode + " " + errMsg;
            }

            @Override
            protected void handleData(int code, T data) {
                answer[0] = data;
                answer[1] = "";
            }
        });
        LocalServer.await(() -> answer[1] != null);
        if (!"".equals(answer[1])) throw new AssertionError(answer[1]);
        @SuppressWarnings("unchecked") T data = (T) answer[0];
        return data;
    }

    /** The code of a request without data (1 = done). */
    public static int send(Consumer<KsjSimpleCallback> request) {
        int[] code = {0};
        request.accept(new KsjSimpleCallback() {
            @Override
            protected void onFailure(int errCode, String errMsg) {
                code[0] = errCode == 0 ? -1 : errCode;
            }

            @Override
            protected void onSuccess(int c, KSJ ksj) {
                code[0] = c;
            }
        });
        LocalServer.await(() -> code[0] != 0);
        return code[0];
    }

    /** A mobile that no member has: never the same twice in a run, whichever sandbox asks. */
    public static String freshMobile() {
        lastMobile = Math.max(System.nanoTime() / 1000000, lastMobile + 1);
        return String.format("137%08d", lastMobile % 100000000);
    }

    /** A new member, signed up with an SMS code; the token of the request header is this member's. */
    public static KSJSignIn fresh() {
        return fresh(freshMobile());
    }

    /** Signs mobile in with an SMS code (a new mobile makes a new member) and keeps the sign-in. */
    public static KSJSignIn fresh(String mobile) {
        LocalServer.start();
        send(cb -> api().requestSmsCode(mobile, cb));
        KSJSignIn user = call(cb -> api().loginWithSms(mobile, LocalServer.smsCode(mobile), cb));
        keep(user);
        return user;
    }

    /** Signs a member with the password 123456 (a seeded one, or one signed up so) in and keeps the sign-in. */
    public static KSJSignIn signIn(String mobile) {
        LocalServer.start();
        KSJSignIn login = call(cb -> api().loginWithPassword(mobile, "", "123456", "", "", "", cb));
        KSJSignIn user = call(cb -> api().loadUserInfo(login.token, cb));
        keep(user);
        return user;
    }

    /** Keeps user signed in as SignInActivity does: the token pref and the cached profile. */
    public static void keep(KSJSignIn user) {
        KSJApplication app = (KSJApplication) RuntimeEnvironment.getApplication();
        PrefsHelper.getPreferences(app).edit().putString("key_token", user.token)
                .putBoolean("account_is_sign_in", true).commit();
        app.writeObjectToFile(user, "file_cache_user");
    }

    /** Signs out as the settings screen does: no cached profile, no token. */
    public static void signOut() {
        KSJApplication app = (KSJApplication) RuntimeEnvironment.getApplication();
        app.deleteObjectFile("file_cache_user");
        PrefsHelper.getPreferences(app).edit().putString("key_token", "").putBoolean("account_is_sign_in", false).commit();
    }

    /** The privacy consent that the main screen asks for once, given. */
    public static void agreePrivacy() {
        RuntimeEnvironment.getApplication().getSharedPreferences("inti", Context.MODE_PRIVATE).edit()
                .putBoolean("agreeprivacy", true).commit();
    }

    /** The visible view showing text (a whole text, input fields aside), or null. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && !(root instanceof EditText)
                && text.equals(String.valueOf(((TextView) root).getText()).trim())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The next screen the app starts (from any screen), once it is started. */
    public static Intent started() {
        Intent[] next = new Intent[1];
        LocalServer.await(() -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Clicks the row of list that shows text, as a tap on it does. */
    public static void tapRow(AbsListView list, String text) {
        View v = withText(list, text);
        if (v == null) throw new AssertionError("not in the list: " + text);
        while (v.getParent() != list) v = (View) v.getParent();
        clickRow(list, v);
    }

    /**
     * Waits until root shows text, then taps it: the nearest view around it that listens for taps,
     * or the list row it stands in.
     */
    public static void tap(View root, String text) {
        View[] shown = {null};
        try {
            LocalServer.await(() -> (shown[0] = withText(root, text)) != null);
        } catch (AssertionError e) {
            throw new AssertionError("not on screen: " + text);
        }
        View v = shown[0];
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                clickRow((AdapterView<?>) v.getParent(), v);
                return;
            }
            v = (View) v.getParent();
        }
        click(v);
    }

    private static void clickRow(AdapterView<?> list, View row) {
        settle();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper();
    }

    /** A tap, and the main looper run after it, as between two taps of a user. */
    public static void click(View v) {
        settle();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Waits until the screen has settled, as a user's tap comes after it: no request of the app's
     * client on its way, and every answer handled on the main looper.
     */
    public static void settle() {
        LocalServer.await(Members::settled);
    }

    private static boolean settled() {
        okhttp3.Dispatcher requests;
        try {
            Field instance = ApiClient.class.getDeclaredField("instance");
            Field service = ApiClient.class.getDeclaredField("service");
            instance.setAccessible(true);
            service.setAccessible(true);
            Object client = instance.get(null);
            if (client == null) return true;
            // the service is Retrofit's proxy, whose handler belongs to the Retrofit that made it
            Object handler = java.lang.reflect.Proxy.getInvocationHandler(service.get(client));
            Field retrofit = handler.getClass().getDeclaredField("this$0");
            retrofit.setAccessible(true);
            requests = ((okhttp3.OkHttpClient) ((retrofit2.Retrofit) retrofit.get(handler)).callFactory()).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return requests.runningCallsCount() == 0 && Shadows.shadowOf(android.os.Looper.getMainLooper()).isIdle();
    }

    /**
     * Taps text in a list that its fragment fills through the provider, once the list shows what
     * the refresh stored: the screen settled, the adapter holding the rows a fresh query of the
     * fragment's loader reads, and the rows on screen laid out for them. Refreshes rewrite the table
     * on their own threads, and a row tapped before it is rebound can carry another row's position;
     * so the tap follows the check with no turn of the main looper between them.
     */
    public static void tapStored(View root, String text) {
        View[] shown = {null};
        LocalServer.await(() -> (shown[0] = withText(root, text)) != null && settled() && showsStored(shown[0]));
        View v = shown[0];
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static boolean showsStored(View row) {
        View list = row;
        while (!(list instanceof ListView)) list = (View) list.getParent();
        Adapter adapter = ((ListView) list).getAdapter();
        if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        Cursor shown = ((CursorAdapter) adapter).getCursor();
        if (shown == null || list.isLayoutRequested()) return false;
        CursorLoader loader;
        try {
            Field outer = adapter.getClass().getDeclaredField("this$0");
            outer.setAccessible(true);
            BaseListFragment<?> fragment = (BaseListFragment<?>) outer.get(adapter);
            loader = (CursorLoader) LoaderManager.getInstance(fragment).<Cursor>getLoader(fragment.getmLoaderId());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        try (Cursor stored = RuntimeEnvironment.getApplication().getContentResolver().query(loader.getUri(),
                loader.getProjection(), loader.getSelection(), loader.getSelectionArgs(), loader.getSortOrder())) {
            if (stored.getCount() != shown.getCount()) return false;
            while (stored.moveToNext()) {
                shown.moveToPosition(stored.getPosition());
                for (int i = 0; i < stored.getColumnCount(); i++) {
                    if (!java.util.Objects.equals(stored.getString(i), shown.getString(i))) return false;
                }
            }
            return true;
        }
    }

    /**
     * Lets taps through again: ButterKnife's click listeners take one click until the main looper
     * runs again, and the flag is static, so a test that ended right after a click leaves them shut.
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
}

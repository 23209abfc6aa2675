package testing;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.KSJApplication;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.ver2.FragmentTab;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import prefs.PrefsHelper;

/**
 * What a reader does in the tests: signs in fresh (token in the preferences, the user in the cache
 * file, as the app keeps a sign-in) through the replacement server's SMS login, taps, opens the
 * user tab's entries and reads list rows; and plain calls to that server.
 */
public final class Reader {
    private static int count;

    private Reader() {
    }

    public static KSJSignIn signIn() {
        String mobile = "1370000" + String.format("%04d", ++count);
        call("/User/VerifyMobile?mobile=" + mobile);
        JsonObject data = call("/User/LoginSms?mobile=" + mobile + "&code=" + LocalServer.smsCode(mobile))
                .getAsJsonObject("data");
        KSJSignIn user = new Gson().fromJson(data, KSJSignIn.class);
        PrefsHelper.getPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("key_token", user.token).putBoolean("account_is_sign_in", true).commit();
        ((KSJApplication) RuntimeEnvironment.getApplication()).writeObjectToFile(user, "file_cache_user");
        return user;
    }

    /** GET path on the replacement server; the answer's envelope. */
    public static JsonObject call(String path) {
        try (InputStreamReader in = new InputStreamReader(new URL(LocalServer.start() + path).openStream(),
                StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the view and lets the main looper run (the bindings' click debouncing re-arms there). */
    public static void click(View v) {
        assertTrue(v.performClick());
        ShadowLooper.idleMainLooper();
    }

    /** The screen the user tab's entry opens, as the reader taps it (consent already given). */
    public static Activity fromUserTab(int entry) {
        AppHost.context().getSharedPreferences("inti", 0).edit().putBoolean("agreeprivacy", true).commit();
        Intent intent = new Intent(AppHost.context(), FragmentTab.class);
        intent.putExtra("custom_url_tab_pos", 5);
        FragmentTab tab = AppHost.start(intent);
        click(tab.findViewById(entry));
        return AppHost.follow(tab);
    }

    /** The row at position, the list laid out as on a phone screen. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}

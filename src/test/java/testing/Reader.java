package testing;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velberex.shangjie.KSJApplication;
import com.velberex.shangjie.api.KSJSignIn;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import prefs.PrefsHelper;

/**
 * A fresh reader signed in as the app keeps a sign-in (token in the preferences, the user in the
 * cache file), made through the replacement server's SMS login; and plain calls to that server.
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
}

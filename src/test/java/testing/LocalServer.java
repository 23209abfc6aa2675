package testing;

import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Shared test support: the replacement server (stubs/server) runs once per JVM on a free
 * 127.0.0.1 port, and Config points the app at it (system property ksj.api.base). Call start()
 * before the app's code first runs, e.g. in @BeforeClass.
 */
public final class LocalServer {
    private LocalServer() {
    }

    /** Starts the server unless it runs already; returns its address. */
    public static synchronized String start() {
        String base = System.getProperty("ksj.api.base");
        if (base == null) {
            try {
                // loaded outside Robolectric's sandbox, so that there is one server for all tests
                ClassLoader system = ClassLoader.getSystemClassLoader();
                Class<?> store = system.loadClass("server.Store");
                Class<?> server = system.loadClass("server.Server");
                Object s = server.getConstructor(store).newInstance(store.getMethod("load").invoke(null));
                base = (String) server.getMethod("start", int.class).invoke(s, 0);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("ksj.api.base", base);
        }
        return base;
    }

    /** Runs the main looper, where the app's callbacks arrive, until done (at most about 10 s). */
    public static void await(BooleanSupplier done) {
        boolean answered = done.getAsBoolean();
        for (int i = 0; i < 1000 && !answered; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            answered = done.getAsBoolean();
        }
        if (!answered) throw new AssertionError("no answer from the server");
    }

    /** The last SMS code the server sent to mobile. */
    public static String smsCode(String mobile) {
        try (InputStreamReader in = new InputStreamReader(new URL(start() + "/Debug/SmsCode?mobile="
                + URLEncoder.encode(mobile, "UTF-8")).openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().get("data").getAsString();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

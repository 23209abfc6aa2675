/*
 * Drives ApiClient under Robolectric against LocalServer, which is started once for the class, and
 * checks the codes, data and messages the callbacks get. Each test builds Answer callbacks, fires
 * a request and blocks in await() until a code arrives. The tests cover password sign-in and
 * profile loading and a news category page. They also cover which stored token is sent, by writing
 * key_token and token_g into the default SharedPreferences and reading the outcome from the
 * server's code.
 */
package app.api;

import android.app.Application;
import android.preference.PreferenceManager;

import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJNews;
import com.velberex.shangjie.api.KSJPoint;
import com.velberex.shangjie.api.KSJSignIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testing.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** ApiClient against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientTest {
    /** What a callback was given: the code, and the data or the error message. */
    static class Answer<T> extends KsjCallback<T> {
        /**
         * Integer, not int, so null means no answer yet; await() waits on it.
         */
        Integer code;
        T data;
        String message;

        @Override
        protected void handleError(int errCode, String errMsg) {
            code = errCode;
            message = errMsg;
        }

        @Override
        protected void handleData(int code, T data) {
            this.code = code;
            this.data = data;
        }

        /**
         * Polls through LocalServer until either handler has set a code, and returns this so a
         * check can chain on it.
         */
        Answer<T> await() {
            LocalServer.await(() -> code != null);
            return this;
        }
    }

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built from the Robolectric application, whose default preferences the token test writes.
     */
    private final ApiClient client = ApiClient.getInstance(app);

    @Test
    public void signInWithPasswordGivesTokenAndProfile() {
        Answer<KSJSignIn> wrong = new Answer<>();
        // A wrong password answers through handleError with code 102 and its message.
        client.loginWithPassword("13800000001", "", "not-it", "", "", "", wrong);
        assertEquals(102, (int) wrong.await().code);
        assertEquals("密码错误", wrong.message);

        Answer<KSJSignIn> ok = new Answer<>();
        client.loginWithPassword("13800000001", "", "123456", "", "", "", ok);
        assertEquals(1, (int) ok.await().code);
        assertEquals("13800000001", ok.data.mobile);
        assertFalse(ok.data.token.isEmpty());

        Answer<KSJSignIn> info = new Answer<>();
        // The profile call is made with the sign-in token, and the same token comes back in the
        // profile.
        client.loadUserInfo(ok.data.token, info);
        assertEquals("张明", info.await().data.nickname);
        assertEquals(ok.data.token, info.data.token);
    }

    @Test
    public void categoryPageHasCarouselAndTypedNews() {
        Answer<KSJNews> page = new Answer<>();
        // A known category: the page holds carousel items in top and news in content, each with
        // its type and origin flag set.
        client.loadCategoryNews("finance", 1, 10, 1, "", page);
        assertEquals(1, (int) page.await().code);
        assertFalse(page.data.top.isEmpty());
        assertFalse(page.data.content.isEmpty());
        for (KSJNews.News n : page.data.content) {
            assertNotNull(n.type);
            assertNotNull(n.is_origin);
        }

        Answer<KSJNews> unknown = new Answer<>();
        // An unknown slug still gets a callback, with code 200 rather than the success code 1.
        client.loadCategoryNews("no-such-slug", 1, 10, 1, "", unknown);
        assertEquals(200, (int) unknown.await().code);
    }

    /** The token header: token_g, when set, wins over key_token. */
    @Test
    public void tokenHeaderPrefersTokenG() {
        String mobile = "13700000077";
        boolean[] sent = {false};
        // A code is requested first, so LocalServer has one to hand back for the SMS sign-in; the
        // test waits until the send has succeeded.
        client.requestSmsCode(mobile, new KsjSimpleCallback() {
            @Override
            protected void onFailure(int errCode, String errMsg) {
            }

            @Override
            protected void onSuccess(int code, KSJ ksj) {
                sent[0] = true;
            }
        });
        LocalServer.await(() -> sent[0]);
        Answer<KSJSignIn> signIn = new Answer<>();
        client.loginWithSms(mobile, LocalServer.smsCode(mobile), signIn);
        String token = signIn.await().data.token;

        // commit() writes at once, before the request below is made.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("key_token", token).commit();
        Answer<KSJPoint> withKeyToken = new Answer<>();
        client.loadUserPoints(withKeyToken);
        assertEquals(1, (int) withKeyToken.await().code);

        // With key_token still valid, a bad token_g makes the call fail with 130, which shows that
        // token_g is the one sent.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("token_g", "not-a-token").commit();
        Answer<KSJPoint> withTokenG = new Answer<>();
        client.loadUserPoints(withTokenG);
        assertEquals(130, (int) withTokenG.await().code);
        assertTrue(withTokenG.message.length() > 0);
    }
}

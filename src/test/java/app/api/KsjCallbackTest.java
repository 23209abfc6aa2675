/*
 * Feeds KsjCallback ready-made Retrofit answers and failures through a subclass that records what
 * it is told. answer() wraps a KSJ body in Response.success and calls onResponse directly, so no
 * network is needed. The cases show that the body code chooses handleData or handleError, how a
 * blank message and a missing body are filled in, and which code a refused connection gives.
 */
package app.api;

import com.velberex.shangjie.api.KSJ;

import org.junit.Test;

import java.net.ConnectException;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;

public class KsjCallbackTest {
    static class Seen extends KsjCallback<String> {
        int code;
        String text;

        @Override
        protected void handleError(int errCode, String errMsg) {
            code = errCode;
            text = errMsg;
        }

        @Override
        protected void handleData(int code, String data) {
            this.code = code;
            text = data;
        }
    }

    private static Seen answer(int code, String message, String data) {
        KSJ<String> ksj = new KSJ<>();
        ksj.code = code;
        ksj.message = message;
        ksj.data = data;
        Seen seen = new Seen();
        // The Call argument is null, as no request is made.
        seen.onResponse(null, Response.success(ksj));
        return seen;
    }

    @Test
    public void bodyCodeChoosesDataOrError() {
        // Code 1 takes the data path, with the message left aside.
        Seen ok = answer(1, "成功", "payload");
        assertEquals(1, ok.code);
        assertEquals("payload", ok.text);

        Seen told = answer(300, "请先登录", null);
        assertEquals(300, told.code);
        assertEquals("请先登录", told.text);

        // a blank message is replaced from the app's own table
        Seen blank = answer(102, "", null);
        assertEquals(102, blank.code);
        assertEquals("登录失败：无效密码", blank.text);
    }

    @Test
    public void missingBodyAndRefusedConnection() {
        Seen missing = new Seen();
        missing.onResponse(null, Response.success((KSJ<String>) null));
        assertEquals(222, missing.code);
        assertEquals("暂无数据", missing.text);

        Seen refused = new Seen();
        refused.onFailure(null, new ConnectException("Connection refused"));
        // A ConnectException is reported as code 403; its message is not checked.
        assertEquals(403, refused.code);
    }
}

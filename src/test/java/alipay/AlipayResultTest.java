/*
 * Checks that AlipayResult takes the status from a braced resultStatus={...} string. It also
 * checks that AlipayAuthResult reads the status from its map, and the result code and auth code
 * from the result string with the quotes around values removed.
 */
package alipay;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class AlipayResultTest {

    @Test
    public void readsPaymentStatusAndAuthorisationCodes() {
        assertEquals("6001", new AlipayResult("resultStatus={6001};memo={操作已经取消。};result={}").getResultStatus());

        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "9000");
        answer.put("result", "success=\"true\"&result_code=200&auth_code=\"A3b9\"&user_id=\"2088\"");
        AlipayAuthResult auth = new AlipayAuthResult(answer, true);
        assertEquals("9000", auth.getResultStatus());
        assertEquals("200", auth.getResultCode());
        assertEquals("A3b9", auth.getAuthCode());
    }
}

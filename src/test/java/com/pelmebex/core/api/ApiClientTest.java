/*
 * Robolectric tests of ApiClient against the stub server started once for the class. The Result
 * callback records the outcome, and await polls until it arrives. The tests cover a signed session
 * request and its rejection with a wrong token, a 404 and an unreachable host. The signature check
 * signs the same parameters in two orders through signUrl.
 */
package com.pelmebex.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelmebex.TestSupport;
import com.pelmebex.common.model.lottery.LotteryHistory;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.stub.server.StubServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /**
     * Starts the stub server once for all tests in the class.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestSupport.server();
    }

    /**
     * Captures one callback. code stays -1 unless onSuccess runs, and done() turns true once data
     * or error is non-null.
     */
    static class Result implements ResponseCallback {
        int code = -1;
        Object data;
        Object error;

        @Override
        public void onSuccess(int requestCode, Object data) {
            code = requestCode;
            this.data = data;
        }

        @Override
        public void onFailure(Object data) {
            error = data;
        }

        boolean done() {
            return data != null || error != null;
        }
    }

    /**
     * Fails the test if the callback does not arrive within TestSupport.waitFor's polling.
     */
    private static Result await(Result result) throws Exception {
        assertTrue(TestSupport.waitFor(result::done));
        return result;
    }

    @Test
    public void signedRequestIsVerifiedAndComesBackWithItsCode() throws Exception {
        StubServer.User user = StubServer.addUser("13800000001", AppUtils.encryptPassword("pw"), "n");
        // Clears the client's user, so the request relies only on the id and token passed in. The
        // request code 16 must come back in onSuccess.
        ApiClient.getInstance().setUser(null);
        Result ok = new Result();
        ApiClient.getInstance().loadUserSession(16, ok, user.id, user.token);
        await(ok);
        assertEquals(16, ok.code);
        assertEquals("13800000001", ((JSONObject) ok.data).optString("phone"));

        Result refused = new Result();
        // A wrong token is refused with an ApiException of status 401.
        ApiClient.getInstance().loadUserSession(16, refused, user.id, "not-the-token");
        assertEquals(401, ((ApiException) await(refused).error).status);
    }

    @Test
    public void unsignedParametersAreSentAsAQuery() throws Exception {
        LotteryHistory daletou = new LotteryHistory();
        daletou.key = "daletou";
        Result result = new Result();
        // Request code 5 is echoed back, and the result is a list of three entries.
        ApiClient.getInstance().loadAllNums(5, result, daletou, 3, false);
        assertEquals(5, await(result).code);
        assertEquals(3, ((ArrayList) result.data).size());
    }

    @Test
    public void serverErrorsAndUnreachableHostsEndInFailure() throws Exception {
        LotteryHistory unknown = new LotteryHistory();
        unknown.key = "nosuchlottery";
        Result refused = new Result();
        // A lottery key the server does not know gives an ApiException with status 404.
        ApiClient.getInstance().loadAllNums(0, refused, unknown, 3, false);
        assertEquals(404, ((ApiException) await(refused).error).status);

        String host = AppConfig.getInstance().host;
        // Port 1 on the loopback address is used as an unreachable host. The failure is then not
        // an ApiException, and code stays -1 because onSuccess never runs. AppConfig is a shared
        // singleton, so finally restores the host for the other tests.
        AppConfig.getInstance().host = "127.0.0.1:1";
        try {
            Result unreachable = new Result();
            ApiClient.getInstance().loadAllNums(0, unreachable, unknown, 3, false);
            assertFalse(await(unreachable).error instanceof ApiException);
            assertEquals(-1, unreachable.code);
        } finally {
            AppConfig.getInstance().host = host;
        }
    }

    @Test
    public void signatureDoesNotDependOnParameterOrder() {
        String[] signed;
        do { // both signed within the same millisecond, so with the same "r"
            signed = new String[] {sign("a", "1", "b", "2"), sign("b", "2", "a", "1")};
        } while (!param(signed[0], "r").equals(param(signed[1], "r")));
        // With "r" equal, equal "v" values show the signature ignores insertion order.
        assertEquals(param(signed[0], "v"), param(signed[1], "v"));
    }

    /**
     * A LinkedHashMap keeps the pairs in the order given, so two calls with the same pairs differ
     * only in insertion order.
     */
    private static String sign(String... keyValues) {
        LinkedHashMap params = new LinkedHashMap();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return ApiClient.getInstance().signUrl("http://h/x", params);
    }

    private static String param(String url, String key) {
        for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
            if (pair.startsWith(key + "=")) {
                return pair.substring(key.length() + 1);
            }
        }
        return null;
    }
}

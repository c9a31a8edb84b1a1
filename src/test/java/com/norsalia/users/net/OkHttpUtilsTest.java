/*
 * Calls OkHttpUtils.doPost with a listener that writes each callback's name into calls. It checks
 * the order this produces for a good reply, an error reply, no server and a truncated body. post
 * waits until the record ends with end, so every test expects start first, end last and one
 * outcome callback between them.
 */
package com.norsalia.users.net;

import static org.junit.Assert.assertEquals;

import com.norsalia.users.Support;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.server.BackendServer;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The envelope's result code decides which callback a screen gets, between start() and end(). */
@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilsTest {

    private final StringBuilder calls = new StringBuilder();

    private final OkHttpListener listener = new OkHttpListener() {
        public void start() { calls.append("start "); }
        public void success(String json) { calls.append("success "); }
        // fail also records its code and message, for example fail:0002:请输入正确的手机号 for the phone
        // 123.
        public void fail(String code, String msg) { calls.append("fail:").append(code).append(':').append(msg).append(' '); }
        public void connectFail(String msg) { calls.append("connectFail "); }
        public void end() { calls.append("end"); }
        public void logout() { calls.append("logout "); }
    };

    @Before
    public void setUp() throws Exception {
        Support.start();
    }

    private void post(String module, String method, String phone) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", "1");
        // the host is the real one's; norsalia.server sends it to the stand-in
        OkHttpUtils.getInstance().doPost("https://user.api.example/user_interface/cmd/", module, method, params, listener);
        Support.await(() -> calls.toString().endsWith("end"));
    }

    @Test
    public void resultCodeZeroIsSuccess() throws Exception {
        post("user", "loginByCode", "13800000000");
        assertEquals("start success end", calls.toString());
    }

    @Test
    public void otherCodesAreFailWithTheirReason() throws Exception {
        // The phone 123 is rejected with code 0002, and the callback carries that code and the
        // backend's message.
        post("user", "loginByCode", "123");
        assertEquals("start fail:0002:请输入正确的手机号 end", calls.toString());
    }

    @Test
    public void nothingListeningIsConnectFail() throws Exception {
        // The address is saved and put back in finally, so later tests in this JVM get it back
        // even if post throws.
        String server = System.getProperty("norsalia.server");
        // With the backend stopped, nothing listens at the address, and that has to come out as
        // connectFail, not fail.
        BackendServer.get().stop();
        try {
            post("user", "loginByCode", "13800000000");
        } finally {
            System.setProperty("norsalia.server", server);
        }
        assertEquals("start connectFail end", calls.toString());
    }

    @Test
    public void anAnswerCutOffMidBodyIsConnectFail() throws Exception {
        String server = System.getProperty("norsalia.server");
        // Port 0 lets the system choose a free port, which is read back through getAddress().
        HttpServer cut = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cut.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 100); // 100 bytes promised, one sent, then it hangs up
            ex.getResponseBody().write('{');
            ex.close();
        });
        cut.start();
        // Points the client at this server instead of the backend, for this one call only.
        System.setProperty("norsalia.server", "http://127.0.0.1:" + cut.getAddress().getPort());
        try {
            post("user", "loginByCode", "13800000000");
        } finally {
            System.setProperty("norsalia.server", server);
            cut.stop(0);
        }
        // A body cut short counts as a connection failure, not as a reply to parse.
        assertEquals("start connectFail end", calls.toString());
    }
}

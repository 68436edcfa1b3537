/*
 * Sends requests through RequestSender to a local BackendServer whose per-path routes are set up
 * in setUp. Routes either return values, throw an API error, or give raw replies (an empty 500,
 * HTML, or JSON after a delay). send builds a RequestVo that asks for CateVo, and the callback
 * records the parsed data or the error code in fields the tests wait on. The main-looper handler
 * captures message codes the pipeline posts outside the callback. The socket timeout is lowered
 * only around the slow route, and the network is removed last because that affects every request
 * after it.
 */
package com.galrono.firstp2p.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galrono.firstp2p.TestSupport;
import com.galrono.firstp2p.server.BackendServer;
import com.galrono.firstp2p.server.BackendServer.Reply;
import com.galrono.firstp2p.vo.CateVo;
import com.galrono.firstp2p.vo.RequestVo;

import org.apache.http.params.HttpConnectionParams;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A request goes out signed and its envelope reaches the callback as the vo class or as an error code. */
@RunWith(RobolectricTestRunner.class)
public class RequestPipelineTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Parameters the cates route received, written on the server side and asserted only after the
     * callback has answered.
     */
    private final Map<String, String> received = new HashMap<String, String>();
    /**
     * Null until the callback answers. The tests reset it before each request they wait on.
     */
    private final String[] outcome = new String[1];
    private Object result;
    /**
     * The last message code posted to the handler, such as 40002 for the expired route.
     */
    private int handlerMessage;
    private String note;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handlerMessage = msg.what;
        }
    };

    @Before
    public void setUp() {
        BackendServer.reset();
        BackendServer server = BackendServer.start();
        server.route("test/cates", request -> {
            // The route copies the request parameters, so the test can see the fields the sender
            // added when signing.
            received.putAll(request.params);
            Map<String, Object> cate = new HashMap<String, Object>();
            cate.put("name", "车贷");
            cate.put("type_id", 3);
            return java.util.Collections.singletonList(cate);
        });
        // request.user() needs a session. No login is made here, so this route exercises the
        // expired-session path.
        server.route("test/expired", request -> request.user());
        server.route("test/refused", request -> {
            throw new BackendServer.ApiError("20001", "余额不足");
        });
        // Raw replies skip the JSON envelope. An empty 500 becomes "server_error" and an HTML page
        // becomes "paser_error", spelled as the code spells it.
        server.raw("test/broken", request -> new Reply(500, "text/plain", new byte[0]));
        server.raw("test/garbage", request -> Reply.text("text/html", "<html>"));
        // Sleeps 1 s, longer than the 200 ms socket timeout the error test sets, so the client
        // gives up with "client_error".
        server.raw("test/slow", request -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return Reply.text("application/json", "{}");
        });
    }

    private void send(String path, String type) {
        RequestVo request = new RequestVo();
        request.context = context;
        request.type = type;
        request.obj = CateVo.class;
        request.requestDataMap = new HashMap<String, String>();
        request.requestDataMap.put("page", "1");
        if (note != null) {
            request.requestDataMap.put("note", note);
        }
        request.setRequestUrl(path);
        RequestSender.send(request, new RequestCallback<Object>(context) {
            @Override
            public void onSuccess(Object data) {
                result = data;
                outcome[0] = "ok";
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // super.onFailure runs the base callback's own failure handling before the code is
                // recorded.
                super.onFailure(errorCode, errorMessage);
                outcome[0] = errorCode;
            }
        }, handler);
    }

    private String outcomeOf(String path) {
        outcome[0] = null;
        send(path, "get");
        TestSupport.waitFor(() -> outcome[0] != null);
        return outcome[0];
    }

    @Test
    public void signedRequestIsParsedIntoTheVoClass() {
        send("test/cates", "get");
        TestSupport.waitFor(() -> outcome[0] != null);
        assertEquals("ok", outcome[0]);
        // The sender adds site_id "1" and a 16-character signature to the "page" parameter the
        // test supplied.
        assertEquals("1", received.get("site_id"));
        assertEquals(16, received.get("signature").length());
        CateVo cate = (CateVo) ((List<?>) result).get(0);
        assertEquals("车贷", cate.getName());
        assertEquals(3, cate.getType_id());

        // a path with its own query, and a value with a space, an ampersand and Chinese
        note = "车 贷&type=1";
        outcome[0] = null;
        send("test/cates?kind=car", "get");
        TestSupport.waitFor(() -> outcome[0] != null);
        assertEquals("car", received.get("kind"));
        assertEquals("车 贷&type=1", received.get("note"));
    }

    @Test
    public void errorsReachTheCallbackAsTheirCodes() throws Exception {
        assertEquals("20001", outcomeOf("test/refused"));
        assertEquals("server_error", outcomeOf("test/broken"));
        assertEquals("paser_error", outcomeOf("test/garbage"));

        // The client from HttpClientHolder is shared. Its 200 ms timeout is restored to 30000 in
        // finally, so later requests and tests are not cut short.
        HttpConnectionParams.setSoTimeout(HttpClientHolder.getClient().getParams(), 200);
        try {
            assertEquals("client_error", outcomeOf("test/slow"));
        } finally {
            HttpConnectionParams.setSoTimeout(HttpClientHolder.getClient().getParams(), 30000);
        }

        // The expired session reports through the handler message 40002, not through outcome, so
        // the test waits on handlerMessage.
        send("test/expired", "post");
        TestSupport.waitFor(() -> handlerMessage == 40002);

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the request fails before reaching the server, as "net_error".
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("net_error", outcomeOf("test/cates"));
    }
}

package com.lzy.okgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The OkGo stand-in's request rules that the account screens rest on, against a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class OkGoTest {
    private HttpServer server;
    private String base;
    private final List<String> got = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            got.add(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Authorization") + " "
                    + ex.getRequestHeaders().getFirst("lang") + " "
                    + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] out = "{\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/missing") ? 404 : 200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        HttpHeaders common = new HttpHeaders();
        common.put("lang", "en-US");
        OkGo.getInstance().init(RuntimeEnvironment.getApplication()).addCommonHeaders(common);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Runs the main looper until the callback has finished; returns what it saw, in order. */
    private static List<String> run(com.lzy.okgo.request.base.Request<String, ?> request) throws Exception {
        final List<String> seen = new ArrayList<>();
        request.execute(new StringCallback() {
            @Override
            public void onStart(com.lzy.okgo.request.base.Request<String, ? extends com.lzy.okgo.request.base.Request> r) {
                seen.add("start");
            }

            @Override
            public void onSuccess(Response<String> response) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                seen.add("success " + response.body());
            }

            @Override
            public void onError(Response<String> response) {
                assertNull(response.body());
                seen.add("error " + response.getException().getMessage());
            }

            @Override
            public void onFinish() {
                seen.add("finish");
            }
        });
        for (int i = 0; i < 100 && !seen.contains("finish"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return seen;
    }

    @Test
    public void postSendsHeadersAndBodyAndReportsHttpErrors() throws Exception {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "{\"a\":1}");
        assertEquals("[start, success {\"msg\":\"ok\"}, finish]",
                run(OkGo.<String>post(base + "/bind").headers("Authorization", "Bearer t").upRequestBody(body)).toString());
        assertEquals("[POST Bearer t en-US {\"a\":1}]", got.toString());

        assertEquals("[start, error HTTP 404 Not Found, finish]", run(OkGo.<String>get(base + "/missing")).toString());
    }
}

package com.bramerix.dojo;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** The HTTP jobs, against a server on 127.0.0.1 that answers 200 on /ok and 404 elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class HttpPostTest {
    private static int port;
    private static boolean httpsRedirected;

    private HttpServer server;
    private SDLActivityDojo activity;
    private String method;
    private String body;
    private String signatureKey;

    @Before
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            signatureKey = exchange.getRequestHeaders().getFirst("Signature-Key");
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = "Hello\nDojo".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 404, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        port = server.getAddress().getPort();
        activity = Robolectric.buildActivity(SDLActivityDojo.class).setup().get();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + port + path;
    }

    @Test
    public void signedRequestSendsHeadersAndSignature() {
        String answer = activity.httpPost_sendSignedRequest(url("/ok"),
                Collections.singletonMap("Signature-Key", "k-1"), "signed-body");

        assertEquals("200 HelloDojo", answer);
        assertEquals("k-1", signatureKey);
        assertEquals("signed-body", body);
        assertEquals("Failed", activity.httpPost_sendSignedRequest(url("/none"), Collections.emptyMap(), "x"));
    }

    @Test
    public void postReturnsTheBodyOfA2xxAnswer() {
        assertEquals("HelloDojo", activity.httpPost_post(url("/ok"), "score=12", "POST"));
        assertEquals("POST", method);
        assertEquals("score=12", body);
        assertEquals("", activity.httpPost_post(url("/none"), "score=12", "POST"));
    }

    @Test
    public void userAgentIsUrlEncoded() {
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");

        assertEquals("Dalvik%2F2.1.0+%28Linux%3B+U%3B+Android+15%29", activity.httpPost_getUserAgentString());
    }

    @Test
    public void analyticsHitCarriesTheAgent() {
        // The analytics host is outside: its https address is pointed at the local server.
        if (!httpsRedirected) {
            URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    return new URL("http", "127.0.0.1", port, u.getFile()).openConnection();
                }
            });
            httpsRedirected = true;
        }
        System.setProperty("http.agent", "Dalvik/2.1.0");
        activity.httpPost_getUserAgentString();

        activity.httpPost_postToGoogleAnalyitics("v=1&t=event");

        assertEquals("v=1&t=event&ua=Dalvik%2F2.1.0", body);
    }
}

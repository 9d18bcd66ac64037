/*
 * Tests the API request builder, both the form it encodes and the way sendRequest and
 * sendRequestWithFlag report answers to a ResponseListener. The listener adds one line per
 * callback to results. Each step therefore waits for the list to grow by one and then checks the
 * newest line.
 */
package com.ws.community.ui;

import com.sun.net.httpserver.HttpServer;
import com.ws.community.AppTestBase;
import com.ws.community.TestApp;
import com.ws.community.ui.listener.ResponseListener;
import com.yolanda.nohttp.Request;
import com.yolanda.nohttp.Response;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ApiRequestBuilderTest extends AppTestBase {

    /**
     * Shared by the listener and the tests; its size is the number of callbacks received so far.
     */
    private final List<String> results = new ArrayList<>();

    private final ResponseListener<String> listener = new ResponseListener<String>() {
        @Override
        public void onResponse(int what, Response<String> response) {
            // Records the request code with the body in brackets, so an empty body reads as [] and
            // a null body as [null].
            results.add(what + " response [" + response.get() + "]");
        }

        @Override
        public void onFailed(int what, String url, Object tag, CharSequence message) {
            results.add(what + " failed");
        }
    };

    @Test
    public void requestCarriesTheServiceTheRunnerAndTheEncodedUserParams() throws Exception {
        ApiRequestBuilder builder = new ApiRequestBuilder(RuntimeEnvironment.getApplication());
        builder.setClass("PostInfo");
        builder.setMethod("RePostInfo");
        builder.putUserParam("KeyWord", "早餐 & 面");
        builder.putUserParam("PageIndex", "2");
        Request<String> request = builder.build();
        Map<String, String> form = new java.util.LinkedHashMap<>();
        // The encoded params are split into pairs and URL-decoded to get the values a server would
        // see; the limit of 2 keeps any '=' that belongs to a value.
        for (String pair : request.encodeParams().split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        assertEquals("PostInfo", form.get("Class"));
        assertEquals("RePostInfo", form.get("Method"));
        // With no one logged in, the runner id is 0. Param holds the user params as JSON in
        // insertion order, and the & and space come through the form encoding intact.
        assertEquals("0", form.get("RunnerUserID"));
        assertEquals("{\"KeyWord\":\"早餐 & 面\",\"PageIndex\":\"2\"}", form.get("Param"));

        TestApp.login(this, "lisi");
        // After login the runner id follows the logged-in member, here 2.
        assertEquals("2", new ApiRequestBuilder(RuntimeEnvironment.getApplication()).build().getParams().get("RunnerUserID"));
    }

    @Test
    public void listenerGetsTheBodyABlankBodyOrTheFailure() throws Exception {
        ApiRequestBuilder ok = new ApiRequestBuilder(RuntimeEnvironment.getApplication());
        ok.setClass("Face");
        ok.setMethod("ReFace");
        ok.sendRequest(listener, 1);
        waitFor(() -> results.size() == 1);
        assertTrue(results.get(0).startsWith("1 response [{\"Class\":\"Face\""));

        // A local server on a free port answers 200 with no body for Default paths and 404 for any
        // other path; setting http.proxyPort to its port sends the next request there.
        HttpServer blank = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        blank.createContext("/", exchange -> {
            int code = exchange.getRequestURI().getPath().contains("Default") ? 200 : 404;
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
        });
        blank.start();
        System.setProperty("http.proxyPort", String.valueOf(blank.getAddress().getPort()));
        // With the flag false, an empty 200 answer still reaches onResponse rather than onFailed.
        new ApiRequestBuilder(RuntimeEnvironment.getApplication()).sendRequestWithFlag(listener, 2, false);
        waitFor(() -> results.size() == 2);
        assertEquals("2 response []", results.get(1));
        blank.stop(0);

        // The proxy port still names the stopped server, so this request cannot connect and must
        // end in onFailed.
        new ApiRequestBuilder(RuntimeEnvironment.getApplication()).sendRequest(listener, 3);
        waitFor(() -> results.size() == 3);
        assertEquals("3 failed", results.get(2));
    }
}

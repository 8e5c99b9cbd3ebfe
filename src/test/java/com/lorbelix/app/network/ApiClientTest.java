/*
 * Checks the shared OkHttp client from ApiClient against a local MockWebServer. Once App.token is
 * set, it is added as a token query parameter alongside the request's own. With no active network,
 * the call fails with status 504 before anything is sent. tearDown clears the static token so
 * later tests start signed out.
 */
package com.lorbelix.app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.lorbelix.app.App;

import dradanor.formwork.network.HttpResponseException;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        App.token = null;
        server.shutdown();
    }

    private void get(String path) throws Exception {
        // Each call uses up one queued empty JSON reply, and closing the response releases the
        // connection.
        server.enqueue(new MockResponse().setBody("{}"));
        ApiClient.getHttpClient().newCall(new Request.Builder().url(server.url(path)).build()).execute().close();
    }

    @Test
    public void tokenIsAddedToEveryRequestOnceLoggedIn() throws Exception {
        get("/api/trade/list?pageindex=1");
        // takeRequest returns requests in arrival order, so the first one here is the call made
        // without a token.
        assertNull(server.takeRequest().getRequestUrl().queryParameter("token"));

        App.token = "t0ken";
        get("/api/trade/list?pageindex=1");
        get("/api/user/info");
        HttpUrl first = server.takeRequest().getRequestUrl();
        assertEquals("t0ken", first.queryParameter("token"));
        // The token is added without dropping the existing pageindex parameter.
        assertEquals("1", first.queryParameter("pageindex"));
        assertEquals("t0ken", server.takeRequest().getRequestUrl().queryParameter("token"));
    }

    @Test
    public void withoutNetworkTheRequestFailsWith504() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) App.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the client see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            get("/api/trade/list");
            fail();
        } catch (HttpResponseException e) {
            assertEquals(504, e.getStatus());
        }
        // No request reached the server, so the 504 is produced locally.
        assertEquals(0, server.getRequestCount());
    }
}

package com.lorbelix.app.view;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.lorbelix.app.R;
import com.lorbelix.app.bean.PayResult;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * ApiClient reads its server address (lorbelix.api) once per class loader, so this class runs in
 * a sandbox of its own (instrumentedPackages differs) and points that one at its small server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lorbelix.app.view")
public class PayPopWindowTest {

    private static HttpServer server;
    private static String previousUrl;
    private static final List<String> requests = new ArrayList<>();
    private static volatile String reply;

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", exchange -> {
            String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            requests.add(exchange.getRequestURI().getPath() + "?" + URLDecoder.decode(body, "UTF-8"));
            byte[] answer = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        previousUrl = System.setProperty("lorbelix.api", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        if (previousUrl == null) System.clearProperty("lorbelix.api");
        else System.setProperty("lorbelix.api", previousUrl);
    }

    public static class Results {
        final List<Boolean> outcomes = new ArrayList<>();

        @Subscribe
        public void payResult(PayResult result) {
            outcomes.add(result.isSuccess());
        }
    }

    @Test
    public void balancePaymentPostsTheServersOutcome() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Results results = new Results();
        EventBus.getDefault().register(results);
        try {
            reply = "{\"code\":0,\"msg\":\"支付成功\",\"data\":{\"money\":90}}";
            assertEquals(true, payWithBalance(activity, results, "A100", "123456"));
            assertEquals("/api/order/payaccount?billNo=A100&payPassword=123456", requests.get(0));

            reply = "{\"code\":3,\"msg\":\"支付密码错误\"}";
            assertEquals(false, payWithBalance(activity, results, "A101", "000000"));
        } finally {
            EventBus.getDefault().unregister(results);
        }
    }

    private static Boolean payWithBalance(Activity activity, Results results, String orderNo, String password) throws Exception {
        results.outcomes.clear();
        PayPopWindow window = new PayPopWindow(activity, activity.getWindow().getDecorView(), orderNo, "10.00");
        window.getContentView().findViewById(R.id.btn_balance).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_password)).setText(password);
        for (int i = 0; i < 100 && results.outcomes.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results.outcomes.get(0);
    }
}

package com.lorbelix.app.module.mine;

import android.content.Intent;

import com.google.gson.Gson;
import com.lorbelix.app.App;
import com.lorbelix.app.AppTestRunner;
import com.lorbelix.app.bean.UserBean;
import com.lorbelix.app.module.mine.more.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import apprunner.AppDriver;
import stubserver.Rec;

import static com.lorbelix.app.AppTestRunner.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J50–J52: inbox, push notifications, feedback. */
@RunWith(AppTestRunner.class)
public class MessageJobsTest {
    final AppDriver driver = new AppDriver();

    /** Logs in on the server as the phone's user and hands the session to the app. */
    static Rec login(String phone) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "login/login").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("name=" + phone + "&password=123456").getBytes(StandardCharsets.UTF_8));
        String json;
        try (InputStream in = c.getInputStream()) {
            json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        UserBean user = new Gson().fromJson(new Gson().toJsonTree(new Gson().fromJson(json, java.util.Map.class).get("data")), UserBean.class);
        App.token = user.getToken();
        App.instance.user = user;
        for (Rec u : server().t("users")) if (u.s("name").equals(phone)) return u;
        return null;
    }

    @Test
    public void j52_feedback() throws Exception {
        Rec user = login("13800000001");
        driver.start(new Intent(driver.app(), FeedbackActivity.class));
        driver.type("et_content", "很好用");
        driver.tap("btn_submit");
        assertEquals("反馈的内容不可少于5个汉字", driver.toast());
        driver.type("et_content", "希望增加夜间模式");
        driver.tap("btn_submit");
        driver.settle(1500);
        assertEquals("反馈成功", driver.toast());
        assertTrue(driver.current() == null || !(driver.current() instanceof FeedbackActivity));
        Rec last = server().t("feedback").get(server().t("feedback").size() - 1);
        assertEquals("希望增加夜间模式", last.s("content"));
        assertEquals(user.i("id"), last.i("userId"));
    }
}

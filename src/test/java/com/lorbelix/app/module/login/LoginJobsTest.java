/*
 * Exercises LoginActivity's pages against AppTestRunner.server(): login at pager index 0, register
 * at 1 and phone binding at 3, plus the forgotten-password page. Tests type into fields by id, tap
 * buttons and wait for toasts. toast() clears ShadowToast after each match, so a later check
 * cannot match a stale message. Successful flows end with the activity finishing and the session
 * stored both in the default preferences' "token" and in App.token and App.instance.user. SMS
 * codes are read straight from server().smsCode.
 */
package com.lorbelix.app.module.login;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.lorbelix.app.App;
import com.lorbelix.app.AppTestRunner;

import apprunner.AppDriver;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.model.AccessTokenInfo;
import cn.jiguang.share.wechat.Wechat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.Rec;

import static com.lorbelix.app.AppTestRunner.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J05–J08 through the login screen's pages, against the backend stand-in, and their input checks. */
@RunWith(AppTestRunner.class)
public class LoginJobsTest {
    final AppDriver driver = new AppDriver();

    @After
    public void quit() {
        driver.quit();
    }

    LoginActivity open() {
        LoginActivity login = (LoginActivity) driver.start(new Intent(driver.app(), LoginActivity.class));
        // Lets the activity's pages lay out before fields are looked up by id.
        driver.settle(300);
        return login;
    }

    void until(BooleanSupplier done) {
        driver.until(done, 10);
    }

    void toast(String expected) {
        until(() -> expected.equals(driver.toast()));
        // Clearing after a match lets the same message be awaited again later, as the register
        // checks do.
        ShadowToast.reset();
    }

    String storedToken() {
        // Returns "" when no token has been stored.
        return PreferenceManager.getDefaultSharedPreferences(driver.app()).getString("token", "");
    }

    /** A user of this test's own, straight in the server's data. */
    static String account(String phone, String password) {
        // The phone goes in the "name" field, the one the login and the assertions compare
        // against.
        server().add("users", new Rec("name", phone, "password", password, "nickName", "用户"));
        return phone;
    }

    @Test
    public void j05_logsInWithPhoneAndPasswordOrShowsTheServersMessage() {
        String phone = account("13700000501", "abc123");
        Activity login = open();
        driver.type("et_phone", phone);
        driver.type("et_pw", "wrong1");
        driver.tap("btn_login");
        // A wrong password gives the server's message as a toast, and the screen stays open.
        toast("账号或密码错误");
        driver.type("et_pw", "abc123");
        driver.tap("btn_login");
        until(login::isFinishing);
        // The stored token must equal the one the server wrote on this user's record at login.
        assertEquals(server().t("users").stream().filter(u -> phone.equals(u.s("name"))).findFirst().get().s("token"), storedToken());
        assertEquals(storedToken(), App.token);
        assertEquals(phone, App.instance.user.getName());
    }

    @Test
    public void j06_socialLogInReportsNoClientThenBindsAPhoneWithAnSmsCode() {
        LoginActivity login = open();
        driver.tap("btn_wechat");
        // With no WeChat client present, the tap only shows the no-client toast.
        toast("没安装客户端");
        // what the SDK reports once a platform authorised: the server asks for a phone to bind
        LoginFragment page = (LoginFragment) login.fragments.get(0);
        // The anonymous subclass sets the token and openid fields in its initializer block; the 1
        // is passed as the listener's second argument.
        page.authListener.onComplete(new Platform(Wechat.Name), 1, new AccessTokenInfo() {{ token = "wx-token"; openid = "wx-0601"; }});
        toast("请绑定手机号");
        // The server's answer switches the pager to the binding page, index 3.
        assertEquals(3, login.mContentView.getCurrentItem());
        driver.type("et_phone", "13700000601");
        driver.tap("btn_code");
        toast("验证码已发送");
        driver.type("et_code", server().smsCode("13700000601"));
        driver.tap("btn_banding");
        until(login::isFinishing);
        assertNotNull(App.token);
        assertEquals(App.token, storedToken());
        assertEquals("13700000601", App.instance.user.getName());
        // Binding must leave a server record that carries the openid given above.
        assertTrue(server().t("binds").stream().anyMatch(b -> "wx-0601".equals(b.s("openId"))));
    }

    @Test
    public void j07_registersWithAnSmsCodeAndLogsIn() {
        Activity login = open();
        driver.tap("btn_register");
        driver.type("et_phone", "13700000701");
        driver.tap("btn_code");
        toast("验证码已发送");
        driver.type("et_code", server().smsCode("13700000701"));
        driver.type("et_pw", "pass701");
        driver.type("et_aff", "REF1");
        driver.tap("btn_register");
        until(login::isFinishing);
        assertEquals("13700000701", App.instance.user.getName());
        assertEquals(App.token, storedToken());
    }

    @Test
    public void j08_resetsAForgottenPasswordThatThenLogsIn() {
        String phone = account("13700000801", "old801");
        LoginActivity login = open();
        driver.tap("btn_forget");
        driver.type("et_phone", phone);
        driver.tap("btn_code");
        toast("验证码已发送");
        driver.type("et_pw", "new801");
        driver.type("et_pw_again", "new801");
        driver.type("et_code", server().smsCode(phone));
        driver.tap("btn_submit");
        toast("修改成功");
        // A successful reset sends the pager back to the login page, where the new password is
        // then used.
        assertEquals(0, login.mContentView.getCurrentItem());
        driver.type("et_phone", phone);
        driver.type("et_pw", "new801");
        driver.tap("btn_login");
        until(login::isFinishing);
    }

    /**
     * Taps the button and waits for the expected toast, which toast() then clears.
     */
    void expect(String button, String message) {
        driver.tap(button);
        toast(message);
    }

    @Test
    public void loginPageChecksPhoneAndPassword() {
        open();
        // A ten-digit number is rejected before any request.
        driver.type("et_phone", "1380000000");
        expect("btn_login", "请输入手机号");
        driver.type("et_phone", "13800000001");
        expect("btn_login", "请输入密码");
    }

    @Test
    public void registerPageChecksItsFieldsAndTheAgreement() {
        LoginActivity login = open();
        driver.tap("btn_register");
        driver.type("et_phone", "1370000070");
        expect("btn_code", "请输入正确手机号码");
        driver.type("et_phone", "13800000001");
        // 13800000001 is the seed account already on the server, so a code request for it is
        // refused.
        expect("btn_code", "该手机号已注册");
        driver.type("et_phone", "23700000702");
        // A number that starts with 2 fails the format check on submit.
        expect("btn_register", "手机号格式错误");
        driver.type("et_phone", "13700000702");
        expect("btn_register", "验证码不能为空");
        driver.type("et_code", "123456");
        // Five characters fall below the 6–24 length range.
        driver.type("et_pw", "12345");
        expect("btn_register", "请输入长度为6-24位的密码");
        driver.type("et_pw", "123456");
        // 123456 is not the code the server sent, so registration is refused there.
        expect("btn_register", "验证码错误");
        driver.tap("btn_agree");
        // Tapping the agreement box unchecks it, which disables the register button; the pager
        // stays on page 1.
        assertFalse(driver.find("btn_register").isEnabled());
        assertEquals(1, login.mContentView.getCurrentItem());
    }

    @Test
    public void resetPageChecksItsFields() {
        open();
        driver.tap("btn_forget");
        driver.type("et_phone", "1370000080");
        // The same ten-digit number fails both on the code request and on submit.
        expect("btn_code", "请输入手机号");
        expect("btn_submit", "请输入手机号");
        driver.type("et_phone", "13700000802");
        driver.type("et_pw", "abc123");
        expect("btn_submit", "新密码不能为空");
        driver.type("et_pw", "abc");
        driver.type("et_pw_again", "abc");
        expect("btn_submit", "请输入长度为6-24位的密码");
        driver.type("et_pw", "abc123");
        driver.type("et_pw_again", "abc124");
        expect("btn_submit", "两次密码输入不一致");
        driver.type("et_pw_again", "abc123");
        expect("btn_submit", "验证码不能为空");
    }

    @Test
    public void bindingPageChecksPhoneAndCode() {
        LoginActivity login = open();
        // Jumps straight to the binding page without any social login, to check its field rules
        // alone.
        login.mContentView.setCurrentItem(3, false);
        driver.settle(200);
        driver.type("et_phone", "1370000060");
        expect("btn_code", "请输入正确手机号码");
        expect("btn_banding", "手机号格式错误");
        driver.type("et_phone", "13700000602");
        expect("btn_banding", "验证码不能为空");
    }
}

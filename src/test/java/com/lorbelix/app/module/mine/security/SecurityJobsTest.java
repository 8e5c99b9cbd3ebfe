/*
 * Drives the account-security screens against the stub server: profile, pay and login passwords,
 * bound phone, identity check, bank cards and account binding. Each test makes its own user
 * through login with a distinct phone, so SMS codes looked up by number never clash, and hands the
 * session to the app through App.instance.user and App.token. Steps go tap, then wait: toast waits
 * for an exact text and clears the shadow record so the next wait starts clean, and uploaded
 * watches a private URL field until it points into the server's upload folder. Final assertions
 * read the user record to show what the server stored.
 */
package com.lorbelix.app.module.mine.security;

import android.app.Activity;
import android.content.Intent;

import com.lorbelix.app.App;
import com.lorbelix.app.AppTestRunner;
import com.lorbelix.app.bean.UserBean;
import com.lorbelix.app.module.mine.ProfileActivity;
import com.lorbelix.app.module.mine.more.BandingActivity;
import com.lorbelix.app.module.mine.order.Buyer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.function.BooleanSupplier;

import apprunner.AppDriver;
import com.google.gson.Gson;
import stubserver.Rec;

import static com.lorbelix.app.AppTestRunner.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J43–J49: profile, pay and login passwords, phone, identity, bank cards, account binding; and their input checks. */
@RunWith(AppTestRunner.class)
public class SecurityJobsTest {
    /**
     * A valid ID number for the forms; the tests show that changing only its last digit to 4 gets
     * it refused.
     */
    static final String ID = "110101199003071233";
    final AppDriver driver = new AppDriver();

    /** A fresh account of this test, logged in on the server, its session handed to the app. */
    Rec login(String phone, String head, String sex) {
        Rec u;
        // Adding and logging in hold the server's lock together, so the user and its token are
        // made in one step.
        synchronized (server()) {
            u = server().add("users", new Rec("name", phone, "password", "123456", "payPassword", "123456", "nickName", "用户",
                    "head_img_url", head, "sex", sex, "money", BigDecimal.ZERO));
            server().login(u);
        }
        // A Gson round trip copies the record into the app's user bean by matching field names;
        // the token is read from the record after login.
        App.instance.user = new Gson().fromJson(new Gson().toJson(u), UserBean.class);
        App.token = u.s("token");
        return u;
    }

    /**
     * Returns the screen the tapped row started, so tests can wait for it to finish.
     */
    Activity security(String row) {
        driver.start(new Intent(driver.app(), MineSecurityManagementActivity.class));
        driver.tap(row);
        return driver.current();
    }

    void until(BooleanSupplier done) {
        driver.until(done, 10);
    }

    /**
     * Clearing Robolectric's toast record after a match stops the same toast from satisfying a
     * later wait.
     */
    void toast(String expected) {
        until(() -> expected.equals(driver.toast()));
        ShadowToast.reset();
    }

    void tapToast(String target, String expected) {
        driver.tap(target);
        toast(expected);
    }

    /**
     * getDeclaredField looks only at the runtime class itself, not its superclasses; a missing
     * field becomes an AssertionError that fails the test.
     */
    static String field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (String) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    boolean uploaded(Object o, String name) {
        String url = field(o, name);
        // The expected prefix is the base URL with api/ replaced by img/up/, so a base ending in
        // /api/ gives one ending in /img/up/; the field stays null until an upload finishes.
        return url != null && url.startsWith(server().baseUrl().replace("api/", "img/up/"));
    }

    // ---- J43 ----

    @Test
    public void j43_editsAvatarNicknameAndSex() {
        Rec u = login("13614000431", server().img("head"), "男");
        Activity a = driver.start(new Intent(driver.app(), ProfileActivity.class));
        assertTrue(driver.texts().contains("男"));
        driver.tap("iv_avatar");
        driver.tap("选取照片");
        driver.pick(Buyer.PHOTO);
        // Save is tapped only once the avatar URL is uploaded; the server's head_img_url is then
        // checked against that same field.
        until(() -> uploaded(a, "avatarUrl"));
        driver.type("et_nike", "新昵称");
        driver.tap("btn_sex");
        driver.tap("女");
        tapToast("btn_done", "修改成功");
        until(a::isFinishing);
        assertEquals("新昵称", u.s("nickName"));
        assertEquals("女", u.s("sex"));
        assertEquals(field(a, "avatarUrl"), u.s("head_img_url"));
    }

    @Test
    public void profileNeedsAvatarNicknameAndSex() {
        // An empty head and a null sex let the checks show in order (avatar, then nickname, then
        // sex), while the server nickname stays unchanged.
        Rec u = login("13614000432", "", null);
        Activity a = driver.start(new Intent(driver.app(), ProfileActivity.class));
        driver.type("et_nike", "名字");
        tapToast("btn_done", "请上传头像");
        driver.tap("iv_avatar");
        driver.tap("选取照片");
        driver.pick(Buyer.PHOTO);
        until(() -> uploaded(a, "avatarUrl"));
        driver.type("et_nike", "");
        tapToast("btn_done", "请填写昵称");
        driver.type("et_nike", "名字");
        tapToast("btn_done", "请选择性别");
        assertEquals("用户", u.s("nickName"));
    }

    // ---- J44 ----

    @Test
    public void j44_setsThePayPasswordWithAnSmsCode() {
        Rec u = login("13614000441", "", "男");
        Activity a = security("tv_set_transaction_password");
        tapToast("btn_code", "验证码已发送");
        // The code goes to the user's phone, which is the record's name, and is read back from the
        // server.
        driver.type("et_code", server().smsCode(u.s("name")));
        driver.type("et_pw", "654321");
        driver.type("et_pw_again", "654321");
        tapToast("btn_done", "设置成功");
        until(a::isFinishing);
        assertEquals("654321", u.s("payPassword"));
    }

    @Test
    public void payPasswordNeedsCodeLengthMatchAndTheRightCode() {
        Rec u = login("13614000442", "", "男");
        security("tv_set_transaction_password");
        // The checks come in this order: empty code, then a 5 or 25 character password fails the
        // length message while 24 characters passes it, then a mismatch, then 000000 (never sent)
        // is refused. The pay password stays 123456.
        tapToast("btn_done", "验证码不能为空");
        driver.type("et_code", "000000");
        driver.type("et_pw", "12345");
        tapToast("btn_done", "请输入长度为6位的密码");
        driver.type("et_pw", "1234567890123456789012345");
        tapToast("btn_done", "请输入长度为6位的密码");
        driver.type("et_pw", "123456789012345678901234");
        driver.type("et_pw_again", "123456");
        tapToast("btn_done", "两次密码输入不一致");
        driver.type("et_pw_again", "123456789012345678901234");
        tapToast("btn_done", "验证码错误");
        assertEquals("123456", u.s("payPassword"));
    }

    // ---- J45 ----

    @Test
    public void j45_changesTheLoginPassword() {
        Rec u = login("13614000451", "", "男");
        Activity a = security("rl_login_password");
        tapToast("btn_code", "验证码已发送");
        driver.type("et_login_pw", "123456");
        driver.type("et_new_pas", "abcdef");
        driver.type("et_second_pas", "abcdef");
        driver.type("et_code", server().smsCode(u.s("name")));
        tapToast("tv_affirm_add", "设置成功");
        until(a::isFinishing);
        assertEquals("abcdef", u.s("password"));
    }

    @Test
    public void loginPasswordNeedsOldOneLengthMatchCodeAndTheRightOldOne() {
        Rec u = login("13614000452", "", "男");
        security("rl_login_password");
        // The login password follows the same pattern: 5 and 17 characters are refused and 16
        // pass, then a mismatch and a missing code; finally the old password 654321 is refused
        // even with a code typed.
        tapToast("tv_affirm_add", "登录密码不能为空");
        driver.type("et_login_pw", "654321");
        driver.type("et_new_pas", "12345");
        tapToast("tv_affirm_add", "密码格式错误，请重新输入");
        driver.type("et_new_pas", "12345678901234567");
        tapToast("tv_affirm_add", "密码格式错误，请重新输入");
        driver.type("et_new_pas", "1234567890123456");
        driver.type("et_second_pas", "123456789012345");
        tapToast("tv_affirm_add", "两次密码输入不一致");
        driver.type("et_second_pas", "1234567890123456");
        tapToast("tv_affirm_add", "验证码不能为空");
        driver.type("et_code", "123456");
        tapToast("tv_affirm_add", "原密码错误");
        assertEquals("123456", u.s("password"));
    }

    // ---- J46 ----

    @Test
    public void j46_changesTheBoundPhoneWithCodesToBothNumbers() {
        Rec u = login("13614000461", "", "男");
        Activity a = security("rl_phone_bound");
        assertTrue(driver.texts().contains("13614000461"));
        // Codes are requested for the old number and then the new one, and each is read from the
        // server by its number.
        tapToast("bt_old_code", "验证码已发送");
        driver.type("et_new_tel", "13614000462");
        tapToast("bt_new_code", "验证码已发送");
        driver.type("et_old_code", server().smsCode("13614000461"));
        driver.type("et_new_code", server().smsCode("13614000462"));
        tapToast("tv_affirm_add", "修改成功");
        until(a::isFinishing);
        assertEquals("13614000462", u.s("name"));
    }

    @Test
    public void newPhoneMustDifferBeValidAndBothCodesGiven() {
        Rec u = login("13614000463", "", "男");
        security("rl_phone_bound");
        driver.type("et_new_tel", "13614000463");
        // A new number equal to the old one is refused before any code is sent, which the null
        // code on the server confirms.
        tapToast("bt_new_code", "新手机号码不能喝原手机号码相同");
        assertNull(server().smsCode("13614000463"));
        // A 10-digit number starting with 2 fails the phone check. With only the old code, apply
        // reports a missing code; with both codes it reports the bad phone; with a valid phone the
        // made-up codes are refused.
        driver.type("et_new_tel", "2361400046");
        tapToast("bt_new_code", "手机号码不正确");
        driver.type("et_old_code", "111111");
        tapToast("tv_affirm_add", "验证码不能为空");
        driver.type("et_new_code", "222222");
        tapToast("tv_affirm_add", "手机号码不正确");
        driver.type("et_new_tel", "13614000464");
        tapToast("tv_affirm_add", "验证码错误");
        assertEquals("13614000463", u.s("name"));
    }

    // ---- J47 ----

    /** Fills the form and picks the three photos, each through the screen's photo pop-up. */
    Activity identityForm(String name, String id) {
        Activity a = security("tv_identity_management");
        // Typing waits until the submit button exists on the screen.
        until(() -> driver.find("tv_affirm_add") != null);
        driver.type("et_name", name);
        driver.type("et_number", id);
        // The three photo views are numbered 1 to 3, and the three URL fields checked below must
        // all be uploaded before submitting.
        for (int i = 1; i <= 3; i++) {
            driver.tap("iv_card_img" + i);
            driver.tap("从相册选择");
            driver.pick(Buyer.PHOTO);
        }
        until(() -> uploaded(a, "cardFrontUrl") && uploaded(a, "cardBackUrl") && uploaded(a, "cardHoldUrl"));
        return a;
    }

    @Test
    public void j47_identityIsSubmittedReviewedAndPassed() {
        login("13614000471", "", "男");
        // loginState is set to -1 first, so the later value 1 shows that the passed review set it.
        App.loginState = -1;
        Activity a = identityForm("张三", ID);
        tapToast("tv_affirm_add", "提交成功，等待审核");
        until(a::isFinishing);
        // The same screen is opened twice: first the review is pending, then it has passed, after
        // which the ID field is disabled and shows the number.
        security("tv_identity_management");
        toast("正在审核，请耐心等待");
        driver.back();
        security("tv_identity_management");
        toast("身份认证成功");
        assertEquals(1, App.loginState);
        assertFalse(driver.find("et_number").isEnabled());
        assertTrue(driver.texts().contains(ID));
    }

    @Test
    public void identityNeedsNameValidIdAndThreePhotosAndIsRejectedForAnIdVerifiedElsewhere() {
        login("13614000472", "", "男");
        security("tv_identity_management");
        until(() -> driver.find("tv_affirm_add") != null);
        tapToast("tv_affirm_add", "姓名不能为空");
        driver.type("et_name", "李四");
        // Three refused numbers: ID with its last digit changed, one with a middle digit and the
        // last digit changed, and one a digit short.
        for (String bad : new String[]{"110101199003071234", "110101199013071239", "11010119900307123"}) {
            driver.type("et_number", bad);
            tapToast("tv_affirm_add", "身份证号码不对");
        }
        driver.type("et_number", ID);
        // With a valid number but no photos, the front photo is asked for first.
        tapToast("tv_affirm_add", "请上传身份证正面照片");
        driver.back();

        // A second submission with another ID number goes through, but its review ends failed and
        // the name field stays editable for a new try.
        Activity a = identityForm("李明", "11010519491231002X");
        tapToast("tv_affirm_add", "提交成功，等待审核");
        until(a::isFinishing);
        security("tv_identity_management");
        toast("正在审核，请耐心等待");
        driver.back();
        security("tv_identity_management");
        toast("认证失败，请重新认证");
        assertTrue(driver.find("et_name").isEnabled());
    }

    // ---- J48 ----

    /** Types a card number and moves on to the next field, which looks the bank up. */
    void cardNumber(String number) {
        driver.type("et_bank_number", number);
        driver.tap("et_user_number");
    }

    @Test
    public void j48_bindsViewsAndUnbindsABankCard() {
        Rec u = login("13614000481", "", "男");
        security("tv_bank_card");
        // btn_delete on the card list opens the bind form here.
        driver.tap("btn_delete");
        cardNumber("6222020012345678");
        until(() -> driver.texts().contains("中国工商银行"));
        driver.type("et_user_number", ID);
        driver.type("et_tel", "13614000489");
        tapToast("bt_code", "验证码已发送");
        driver.type("et_code", server().smsCode("13614000489"));
        tapToast("tv_affirm_add", "保存成功");
        // Back on the list, the card shows only its last four digits, 5678, with the rest masked.
        until(() -> driver.current() instanceof MineSetBankCardActivity && driver.texts().contains("****  ****  ****    5678"));
        Rec card = server().t("bankcards").stream().filter(c -> c.i("userId") == u.i("id")).findFirst().get();
        assertEquals("借记卡", card.s("type"));

        driver.tap("中国工商银行");
        // The manager screen's unbind takes the pay password, refuses 111111, accepts 123456 and
        // removes the card record.
        until(() -> driver.current() instanceof MIneBankCardManagerActivity && driver.texts().contains("50000"));
        driver.tap("bt_unbound");
        driver.type("et_password", "111111");
        toast("支付密码错误");
        driver.type("et_password", "123456");
        toast("解除绑定成功");
        until(() -> driver.current() instanceof MineSetBankCardActivity && !driver.texts().contains("中国工商银行"));
        assertFalse(server().t("bankcards").contains(card));
    }

    @Test
    public void bindingACardNeedsAKnownBankValidIdNumberPhoneAndCode() {
        login("13614000482", "", "男");
        security("tv_bank_card");
        driver.tap("btn_delete");
        // The checks come in this order: an empty number, an unknown bank on lookup, then apply
        // refusing an unrecognised bank. With a known number, each of these stops the save and
        // leaves the bind screen open: a bad ID, an empty card number, a 10-digit phone on both
        // the code button and apply, a missing code and a wrong code.
        cardNumber("");
        toast("请先输入银行卡号");
        cardNumber("9999990012345678");
        toast("查询不到所属银行");
        tapToast("tv_affirm_add", "未能识别所属银行卡");
        cardNumber("6217000012345678");
        until(() -> driver.texts().contains("中国建设银行"));
        driver.type("et_user_number", "110101199003071234");
        tapToast("tv_affirm_add", "身份证号码不对");
        driver.type("et_user_number", ID);
        driver.type("et_bank_number", "");
        tapToast("tv_affirm_add", "银行卡号不能为空");
        driver.type("et_bank_number", "6217000012345678");
        driver.type("et_tel", "1361400048");
        tapToast("bt_code", "手机号码不正确");
        tapToast("tv_affirm_add", "手机号码不正确");
        driver.type("et_tel", "13614000488");
        tapToast("tv_affirm_add", "验证码不能为空");
        driver.type("et_code", "000000");
        tapToast("tv_affirm_add", "验证码错误");
        assertTrue(driver.current() instanceof MineBindBankCardActivity);
    }

    // ---- J49 ----

    @Test
    public void j49_bindingReportsNoClientAndABoundAccountIsUnbound() {
        Rec u = login("13614000491", "", "男");
        // A bind record of type 3 is added directly, which the screen shows as btn_qq_banding
        // selected.
        Rec bind = server().add("binds", new Rec("userId", u.i("id"), "type", 3, "openId", "qq-491"));
        driver.start(new Intent(driver.app(), BandingActivity.class));
        until(() -> driver.find("btn_qq_banding").isSelected());
        assertEquals("已绑定", ((android.widget.TextView) driver.find("btn_qq_banding")).getText().toString());
        assertFalse(driver.find("btn_wechat_banding").isSelected());
        tapToast("btn_wechat_banding", "没安装客户端");
        // Tapping a bound button unbinds: it turns unselected, its label reverts and the record is
        // gone from the server.
        driver.tap("btn_qq_banding");
        until(() -> !driver.find("btn_qq_banding").isSelected());
        assertEquals("绑定", ((android.widget.TextView) driver.find("btn_qq_banding")).getText().toString());
        assertFalse(server().t("binds").contains(bind));
    }
}

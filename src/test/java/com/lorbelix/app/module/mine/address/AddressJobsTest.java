/*
 * Exercises delivery addresses through MineAddressActivity for a new Buyer, who starts with one
 * default address. The main test adds, edits, makes default and deletes an address, and checks
 * that order confirmation preselects the default and can switch to another; each step is compared
 * with the buyer's address records. The form test walks through invalid inputs by their toasts and
 * expects nothing saved and the form still open.
 */
package com.lorbelix.app.module.mine.address;

import android.content.Intent;

import com.lorbelix.app.AppTestRunner;
import com.lorbelix.app.module.mine.order.Buyer;
import com.lorbelix.app.module.shop.ConfirmOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import apprunner.AppDriver;
import stubserver.Rec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J24: delivery addresses and their input checks. */
@RunWith(AppTestRunner.class)
public class AddressJobsTest {
    final Buyer buyer = new Buyer();
    final AppDriver driver = buyer.driver;

    /**
     * Fills the three text fields; the region can only be set through the city picker.
     */
    void form(String name, String phone, String detail) {
        driver.type("et_name", name);
        driver.type("et_phone", phone);
        driver.type("et_detail_address", detail);
    }

    @Test
    public void j24_addsEditsMakesDefaultDeletesAndPicksAddresses() {
        driver.start(new Intent(driver.app(), MineAddressActivity.class));
        buyer.shows("文一路1号");
        driver.tap("rl_address_add");
        form("李四", "13711008888", "人民路88号");
        // The picker is confirmed without changing it, which gives the province, city and district
        // checked below.
        driver.tap("rl_address");
        buyer.shows("城市选择");
        driver.tap("确定");
        driver.tap("tv_affirm_add");
        buyer.shows("人民路88号");
        List<Rec> mine = buyer.mine("addresses");
        // Index 1 is the new address, after the buyer's default at index 0.
        Rec added = mine.get(1);
        assertEquals("李四 13711008888 浙江省杭州市西湖区 0", added.s("name") + " " + added.s("tel") + " " + added.s("province") + added.s("city") + added.s("district") + " " + added.i("isDefault"));

        buyer.tapInRow("人民路88号", "iv_edit");
        assertTrue(driver.texts().contains("浙江省 杭州市 西湖区"));
        driver.type("et_detail_address", "人民路99号");
        driver.tap("tv_save");
        buyer.shows("人民路99号");
        assertEquals("人民路99号", added.s("address"));

        // Checking the box makes the new address the default and clears the flag on the old one on
        // the server.
        buyer.tapInRow("人民路99号", "cb_check");
        buyer.until(() -> added.i("isDefault") == 1);
        assertEquals(0, buyer.address.i("isDefault"));

        // Starts order confirmation from the address list with one item of spec 4; it should
        // preselect the new default.
        ConfirmOrderActivity.startWithJson(driver.current(), "[{\"specId\":4,\"num\":1}]", false);
        driver.settle(300);
        buyer.shows("浙江省杭州市西湖区人民路99号");
        driver.tap("rl_address_change");
        driver.tap("文一路1号");
        buyer.shows("浙江省杭州市西湖区文一路1号");
        assertTrue(driver.current() instanceof ConfirmOrderActivity);
        // Back on the address list, the original address is deleted after the dialog's 确定.
        driver.tap("btn_back");
        buyer.tapInRow("文一路1号", "iv_delete");
        driver.tap("确定");
        buyer.until(() -> !driver.texts().contains("文一路1号"));
        assertEquals(1, buyer.mine("addresses").size());
    }

    @Test
    public void addressFormChecks() {
        driver.start(new Intent(driver.app(), MineAddressActivity.class));
        driver.tap("rl_address_add");
        // Each row holds name, phone, detail and the expected toast. The region is still empty for
        // the first two rows.
        String[][] cases = {{"", "13711008888", "人民路88号", "收货人不能为空"}, {"李四", "13711008888", "人民路88号", "所在地区不能为空"},
                {"李四", "1371100", "人民路88号", "请输入正确手机号码"}, {"李四", "13711008888", "", "所在地区不能为空"},
                {"李四", "13711008888", "人民路", "详细地址不能少于5个字"}};
        for (String[] c : cases) {
            // The identity check picks the third row, so the region is set only once and stays set
            // for the rows after it.
            if (c == cases[2]) {
                driver.tap("rl_address");
                buyer.shows("城市选择");
                driver.tap("确定");
            }
            form(c[0], c[1], c[2]);
            driver.tap("tv_affirm_add");
            buyer.toast(c[3]);
        }
        // Only the buyer's original address remains, and the form has not finished.
        assertEquals(1, buyer.mine("addresses").size());
        assertFalse(driver.current().isFinishing());
    }
}

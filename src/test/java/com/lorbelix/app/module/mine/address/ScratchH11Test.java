package com.lorbelix.app.module.mine.address;

import android.content.Intent;

import com.lorbelix.app.App;
import com.lorbelix.app.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import apprunner.AppDriver;
import stubserver.Rec;

import static com.lorbelix.app.AppTestRunner.server;

@RunWith(AppTestRunner.class)
public class ScratchH11Test {
    final AppDriver driver = new AppDriver();

    @Test
    public void explore() {
        Rec u = server().add("users", new Rec("name", "13711000001", "password", "123456", "payPassword", "123456", "nickName", "x", "money", 0, "isVip", 0, "isCraftsman", 0, "craftsmanId", 0));
        App.token = server().login(u);
        server().add("addresses", new Rec("userId", u.i("id"), "name", "张三", "tel", "13711000001", "province", "浙江省", "city", "杭州市", "district", "西湖区", "address", "文三路1号", "isDefault", 1));
        driver.start(new Intent(driver.app(), MineAddressActivity.class).putExtra("type", 0));
        driver.settle(500);
        System.out.println("A " + driver.describe());
        driver.tap("rl_address_add");
        driver.settle(500);
        System.out.println("B " + driver.describe());
        driver.type("et_name", "李四");
        driver.type("et_phone", "13711000002");
        driver.tap("rl_address");
        driver.settle(800);
        System.out.println("C " + driver.describe());
        driver.tap("确定");
        driver.type("et_detail_address", "人民路88号");
        driver.tap("tv_affirm_add");
        driver.settle(800);
        System.out.println("D " + driver.describe());
        System.out.println("server " + server().t("addresses"));
    }
}

/*
 * Tests invoices for a new Buyer through MineInvoiceActivity. Two paid orders set the amount that
 * can still be invoiced and an unpaid one adds nothing, and the apply form must keep a request
 * within that amount. The first test files a paper invoice for a company and checks the stored
 * record and the lower amount left; the second walks the form's checks in order and expects no
 * invoice stored.
 */
package com.lorbelix.app.module.mine.invoice;

import android.content.Intent;
import android.widget.Button;
import android.widget.RadioButton;

import com.lorbelix.app.AppTestRunner;
import com.lorbelix.app.R;
import com.lorbelix.app.module.mine.order.Buyer;

import org.junit.Test;
import org.junit.runner.RunWith;

import apprunner.AppDriver;
import stubserver.Rec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J25: invoices within the invoiceable amount of paid orders, and the apply form's checks. */
@RunWith(AppTestRunner.class)
public class InvoiceJobsTest {
    final Buyer buyer = new Buyer();
    final AppDriver driver = buyer.driver;

    /** Opens the apply form from the invoice list, once the amount left (2 x 880 + 2 x 168 + freight 10) shows. */
    void applyForm() {
        // 2 x 880 + 2 x 168 + 10 freight = 2106.00; the unpaid order of spec 1 below must not add
        // to it.
        buyer.order(true, 1, 2, 4, 2);
        buyer.order(false, 1, 1);
        driver.start(new Intent(driver.app(), MineInvoiceActivity.class));
        // On this screen btn_delete opens the apply form.
        driver.tap("btn_delete");
        buyer.shows("(您尚有2106.00元发票未开)");
    }

    @Test
    public void j25_appliesForACompanyPaperInvoiceAndShowsItsDetails() {
        applyForm();
        // The form opens on the electronic invoice for a person, with the email field shown and no
        // recipient name field.
        assertEquals(driver.app().getColor(R.color.colorAccent), ((Button) driver.find("电子发票")).getCurrentTextColor());
        assertTrue(((RadioButton) driver.find("个人")).isChecked() && driver.texts().contains("[et_invoice_title] 个人"));
        assertTrue(driver.find("et_email") != null && driver.find("et_name") == null);
        driver.tap("单位");
        driver.type("et_invoice_title", "杭州青木文化有限公司");
        driver.type("et_invoice_number", "91330100MA27XK1234");
        driver.tap("bt_invoice_more");
        driver.type("remark", "请尽快开具");
        driver.tap("tv_affirm");
        driver.tap("bt_paper_invoice");
        driver.type("et_name", "王五");
        driver.type("et_phone", "13711009999");
        driver.type("et_address", "杭州市文一路1号");
        // 2000 is the lowest amount the form accepts, leaving 2106.00 - 2000 = 106.00 afterwards.
        driver.type("et_invoice_money", "2000");
        driver.tap("bt_submit");
        buyer.shows("2000.00元");
        Rec invoice = buyer.mine("invoices").get(0);
        // Joins type, titleType, title, taxpayer code, remarks and amount of the stored record
        // into one string.
        assertEquals("2 2 杭州青木文化有限公司 91330100MA27XK1234 请尽快开具 2000.00", invoice.i("type") + " " + invoice.s("titleType") + " "
                + invoice.s("title") + " " + invoice.s("taxpayerCode") + " " + invoice.s("remarks") + " " + invoice.s("applyFee"));
        driver.tap("纸质发票");
        buyer.shows("待开票");
        assertTrue(driver.texts().contains("杭州市文一路1号"));
        driver.tap("btn_back");
        driver.tap("btn_delete");
        buyer.shows("(您尚有106.00元发票未开)");
    }

    @Test
    public void applyFormChecksRecipientEmailCompanyAndAmount() {
        applyForm();
        // A row with a null value taps the named view, and any other row types into it. Each row
        // clears the previous error and meets the next one, from 1999.99 under the 2000 minimum to
        // 2106.01, one cent over the 2106.00 cap.
        String[][] cases = {{"et_email", "wang@", "电子邮箱地址不正确，请重新输入"}, {"et_email", "wang@example.com", "请填写开票金额"},
                {"et_invoice_money", "1999.99", "开票金额不能小于2000元"}, {"et_invoice_money", "2106.01", "您最大可开票金额为2106.00元"},
                {"单位", null, "纳税人识别号不能为空"}, {"et_invoice_number", "91330100MA27XK1234", "发票抬头不能为空"},
                {"bt_paper_invoice", null, "请补全收件人信息"}};
        for (String[] c : cases) {
            if (c[1] == null) driver.tap(c[0]);
            else driver.type(c[0], c[1]);
            driver.tap("bt_submit");
            buyer.toast(c[2]);
        }
        assertTrue(buyer.mine("invoices").isEmpty());
    }
}

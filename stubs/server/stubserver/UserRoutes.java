/*
 * Registers handlers for sign-in, account, identity, bank card, balance, invoice and message
 * routes on a BackendServer, and keeps all of their state in its in-memory tables, such as users,
 * binds, idcards, bankcards, accounts, bills, invoices and messages, which the handlers read and
 * change directly. A handler turns a request down by throwing through check or fail, and fail
 * carries a code the app acts on. Every balance change goes through money, which refuses to go
 * below zero and writes a statement row for each change. Handlers guarded by an SMS code run
 * checkSms only after their field checks. An identity record starts at status 0, and review
 * decides it on the first idcardresult read after it is submitted; that read still returns the old
 * status.
 */
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.BackendServer.check;
import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.now;
import static stubserver.BackendServer.page;

/** Backend stand-in: accounts, sign-in, security, identity, bank cards, money and messages (login/, user/, pay). */
public class UserRoutes implements BackendServer.Area {

    /** The user record with the keys the app's UserBean reads. */
    static Rec view(BackendServer s, Rec u) {
        BigDecimal position = BigDecimal.ZERO;
        for (Rec h : s.t("holds")) {
            if (h.i("userId") == u.i("id")) position = position.add(s.find("tradeGoods", h.i("goodsId")).d("currentPrice").multiply(h.d("num")));
        }
        return u.pick("id", "token", "name", "nickName", "head_img_url", "sex", "money", "isVip", "isCraftsman")
                .with("position_money", position, "is_pay_password", u.s("payPassword") == null || u.s("payPassword").isEmpty() ? 0 : 1);
    }

    static Rec byPhone(BackendServer s, String phone) {
        for (Rec u : s.t("users")) if (u.s("name").equals(phone)) return u;
        return null;
    }

    /** Throws code 3 (the app lets the user type again) unless the pay password matches. */
    static void payPassword(Rec u, String password) {
        if (u.s("payPassword") == null || u.s("payPassword").isEmpty()) throw fail(4, "请设置支付密码");
        if (!u.s("payPassword").equals(password)) throw fail(3, "支付密码错误");
    }

    /** Changes a balance and writes the statement line (source: 1 recharge, 2 withdraw, 3 refund, 6/7 shopping, 8 trade). */
    static BigDecimal money(BackendServer s, Rec u, BigDecimal delta, int source, String content) {
        BigDecimal m = u.d("money").add(delta);
        if (m.signum() < 0) throw fail(4, "余额不足");
        u.put("money", m.setScale(2, RoundingMode.HALF_UP));
        s.add("accounts", new Rec("userId", u.i("id"), "source", source, "content", content, "accountTime", now(),
                "type", delta.signum() < 0 ? "-" : "+", "fee", delta.abs().setScale(2, RoundingMode.HALF_UP).toPlainString()));
        return u.d("money");
    }

    static void message(BackendServer s, int userId, int type, int belong, int jumpType, int jumpId, String title, String text) {
        s.add("messages", new Rec("userId", userId, "type", type, "belong", belong, "jumpType", jumpType, "jumpId", jumpId,
                "link", "", "title", title, "concent", text, "created_at", now()));
    }

    static List<Rec> mine(BackendServer s, String table, Rec u) {
        List<Rec> l = new ArrayList<>();
        for (Rec r : s.t(table)) if (r.i("userId") == u.i("id")) l.add(r);
        return l;
    }

    @Override
    public void register(BackendServer s) {
        s.on("GET login/checkcode", q -> {
            s.sms(q.s("tel"));
            return null;
        });
        s.on("POST login/registercheckcode", q -> {
            check(byPhone(s, q.s("tel")) == null, "该手机号已注册");
            s.sms(q.s("tel"));
            return null;
        });
        s.on("POST login/register", q -> {
            String tel = q.s("tel"), pwd = q.s("pwd");
            check(byPhone(s, tel) == null, "该手机号已注册");
            check(pwd != null && pwd.length() >= 6 && pwd.length() <= 24, "请输入长度为6-24位的密码");
            s.checkSms(tel, q.s("checkCode"));
            Rec u = create(s, tel, pwd), referrer = byPhone(s, q.s("referralCode"));
            if (referrer != null && referrer != u) u.put("referrerId", referrer.i("id"));
            return u.i("id");
        });
        s.on("POST login/login", q -> {
            Rec u = byPhone(s, q.s("name"));
            check(u != null && u.s("password").equals(q.s("password")), "账号或密码错误");
            s.login(u);
            return view(s, u);
        });
        s.on("POST login/passwordchange", q -> {
            Rec u = byPhone(s, q.s("tel"));
            check(u != null, "该手机号未注册");
            check(q.s("password") != null && q.s("password").length() >= 6, "请输入长度为6-24位的密码");
            s.checkSms(q.s("tel"), q.s("checkCode"));
            u.put("password", q.s("password"));
            return null;
        });
        third(s, "wechat", 1, "openId");
        third(s, "weibo", 2, "uid");
        third(s, "qq", 3, "openId");

        s.on("GET user/userinfo", q -> view(s, q.user));
        s.on("POST user/userinfoedit", q -> {
            q.user.with("head_img_url", q.s("headImg"), "nickName", q.s("nickName"), "sex", q.s("sex"));
            return null;
        });
        s.on("GET user/checkcode", q -> {
            s.sms(q.user.s("name"));
            return null;
        });
        s.on("POST user/passwordchange", q -> {
            check(q.user.s("password").equals(q.s("oldPassword")), "原密码错误");
            check(q.s("newPassword") != null && q.s("newPassword").length() >= 6, "密码格式错误，请重新输入");
            s.checkSms(q.user.s("name"), q.s("checkCode"));
            q.user.put("password", q.s("newPassword"));
            return null;
        });
        s.on("POST user/paypassword", q -> {
            check(q.s("payPassword") != null && q.s("payPassword").length() >= 6, "请输入长度为6位的密码");
            s.checkSms(q.user.s("name"), q.s("checkCode"));
            q.user.put("payPassword", q.s("payPassword"));
            return null;
        });
        s.on("POST user/telchange", q -> {
            check(q.user.s("name").equals(q.s("oldTel")), "原手机号码不正确");
            check(byPhone(s, q.s("newTel")) == null, "该手机号已注册");
            s.checkSms(q.s("oldTel"), q.s("oldTelCode"));
            s.checkSms(q.s("newTel"), q.s("newTelCode"));
            q.user.put("name", q.s("newTel"));
            return null;
        });
        s.on("GET user/bandloginlist", q -> {
            Rec r = new Rec("wechat", 0, "weibou", 0, "qq", 0);
            for (Rec b : mine(s, "binds", q.user)) r.put(new String[]{"", "wechat", "weibou", "qq"}[b.i("type")], 1);
            return r;
        });
        s.on("GET user/unbundling", q -> {
            check(s.t("binds").removeIf(b -> b.i("userId") == q.user.i("id") && b.i("type") == q.i("type")), "未绑定");
            return null;
        });

        s.on("GET user/idcardresult", q -> {
            List<Rec> l = mine(s, "idcards", q.user);
            if (l.isEmpty()) throw fail(1, "未认证");
            Rec r = l.get(0), out = r.pick("status", "name", "idcard", "cardFront", "cardBack", "cardHold");
            if (r.i("status") == 0) r.put("status", review(s, r) ? 1 : 2); // decided once it has been seen under review
            return out;
        });
        s.on("POST user/idcardadd", q -> {
            for (String k : new String[]{"name", "idcard", "cardFront", "cardBack", "cardHold"}) check(q.s(k) != null && !q.s(k).isEmpty(), "请补全认证信息");
            List<Rec> l = mine(s, "idcards", q.user);
            check(l.isEmpty() || l.get(0).i("status") != 1, "已认证");
            s.t("idcards").removeAll(l);
            s.add("idcards", new Rec("userId", q.user.i("id"), "status", 0, "name", q.s("name"), "idcard", q.s("idcard"),
                    "cardFront", q.s("cardFront"), "cardBack", q.s("cardBack"), "cardHold", q.s("cardHold")));
            return null;
        });

        s.on("GET user/bankcardlist", q -> {
            List<Rec> l = new ArrayList<>();
            for (Rec c : mine(s, "bankcards", q.user)) l.add(c.pick("id", "bankName", "number", "type", "icon", "bg", "bg2", "onePrice", "dayPrice"));
            return l;
        });
        s.on("GET user/bankcardadd", q -> {
            String number = q.s("number");
            check(number != null && number.matches("\\d{12,19}"), "银行卡号不正确");
            Rec bank = WebInfoRoutes.bank(s, number);
            check(!bank.s("bankName").isEmpty(), "查询不到所属银行");
            s.checkSms(q.s("tel"), q.s("checkCode"));
            s.add("bankcards", new Rec("userId", q.user.i("id"), "bankName", bank.s("bankName"), "number", number,
                    "type", q.s("type") != null ? q.s("type") : bank.s("typeName"), "idcard", q.s("idcard"), "tel", q.s("tel"),
                    "icon", bank.s("icon"), "bg", bank.s("bg"), "bg2", bank.s("bg"), "onePrice", bank.s("onePrice"), "dayPrice", bank.s("dayPrice")));
            return null;
        });
        s.on("GET user/bankcarddel", q -> {
            Rec c = s.find("bankcards", q.i("id"));
            check(c.i("userId") == q.user.i("id"), "银行卡不存在");
            payPassword(q.user, q.s("payPassword"));
            s.t("bankcards").remove(c);
            return null;
        });
        s.on("GET user/withdrawals", q -> {
            Rec c = s.find("bankcards", q.i("bancardId")), p = s.t("poundage").get(0);
            check(c.i("userId") == q.user.i("id"), "请选择提现银行卡");
            BigDecimal amount = q.d("fee");
            boolean fast = q.i("type") == 2;
            check(amount.signum() > 0, "取款金额必须大于0元");
            check(q.user.i("isVip") == 1 || amount.compareTo(p.d(fast ? "jiMinMoney" : "puMinMoney")) >= 0,
                    (fast ? "极速提现" : "普通提现") + "，提现金额不能小于" + p.s(fast ? "jiMinMoney" : "puMinMoney"));
            payPassword(q.user, q.s("payPassword"));
            BigDecimal charge = q.user.i("isVip") == 1 ? BigDecimal.ZERO : amount.multiply(p.d(fast ? "jiPoundage" : "puPoundage")).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
            BigDecimal left = money(s, q.user, amount.negate(), 2, "提现到" + c.s("bankName") + "（手续费" + charge + "元）");
            message(s, q.user.i("id"), 4, 0, 5, c.i("id"), "提现申请已提交", "提现" + amount + "元，请耐心等待银行处理");
            return left;
        });
        s.on("POST user/accountlist", q -> {
            Map<String, Rec> days = new TreeMap<>((a, b) -> b.compareTo(a));
            Integer type = q.opt("type");
            for (Rec a : mine(s, "accounts", q.user)) {
                String day = a.s("accountTime").substring(0, 10);
                if (type != null && !a.s("type").equals(type == 1 ? "+" : "-")) continue;
                if (q.s("beginTime") != null && !q.s("beginTime").isEmpty() && (day.compareTo(q.s("beginTime")) < 0 || day.compareTo(q.s("endTime")) > 0)) continue;
                days.computeIfAbsent(day, d -> new Rec("accountDate", d)).l("accountList").add(0, a.pick("source", "content", "accountTime", "type", "fee"));
            }
            return page(new ArrayList<>(days.values()), q);
        });
        s.on("POST order/recharge", q -> {
            BigDecimal amount = q.d("money");
            check(amount.signum() > 0, "请填写充值金额");
            return s.add("bills", new Rec("userId", q.user.i("id"), "billNo", "R" + System.currentTimeMillis(), "money", amount, "paid", false)).s("billNo");
        });
        // Third-party payment: the parameters for the payment SDKs; the bill stays unpaid until a channel reports back.
        s.on("GET paywechat/wechatpay", q -> raw(new Rec("sign_array", new Rec("appid", "wx-stand-in", "partnerid", "1000000",
                "prepayid", bill(s, q.s("billno")).s("billNo"), "package", "Sign=WXPay", "noncestr", Long.toHexString(s.random.nextLong()),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000)), "sign_two", "stand-in")));
        // The order string carries only the trade number and the amount, with no app id, method or
        // signature, unlike the order string the Alipay app SDK takes, which the server signs.
        s.on("GET payalipay/pay", q -> raw(new Rec("jsonalipay", "out_trade_no=" + bill(s, q.s("billno")).s("billNo") + "&total_amount=" + bill(s, q.s("billno")).s("money"))));

        s.on("GET user/billmoney", q -> invoiceable(s, q.user).toPlainString());
        s.on("POST user/billadd", q -> {
            BigDecimal fee = q.d("applyFee");
            check(fee.signum() > 0, "请填写开票金额");
            check(fee.compareTo(invoiceable(s, q.user)) <= 0, "您最大可开票金额为" + invoiceable(s, q.user) + "元");
            check(q.s("title") != null && !q.s("title").isEmpty() || q.i("titleType") == 1, "发票抬头不能为空");
            Rec r = new Rec("userId", q.user.i("id"), "status", 0, "applyFee", fee.setScale(2, RoundingMode.HALF_UP), "created_at", now());
            for (String k : new String[]{"type", "titleType", "title", "taxpayerCode", "content", "remarks", "registerTel", "bank", "email", "consignee", "consigneeAddress", "consigneeTel"}) r.put(k, q.s(k));
            r.put("type", q.i("type"));
            return s.add("invoices", r).i("id");
        });
        s.on("POST user/billlist", q -> {
            List<Rec> l = new ArrayList<>();
            for (Rec r : mine(s, "invoices", q.user)) l.add(0, r.pick("id", "type", "status", "applyFee", "created_at"));
            return page(l, q);
        });
        s.on("POST user/billdetail", q -> ShopRoutes.mineOnly(s, "invoices", q.i("id"), q.user).pick("status", "type", "title", "taxpayerCode", "content",
                "applyFee", "email", "consignee", "consigneeTel", "consigneeAddress", "drawerTime", "created_at"));
        s.on("POST user/feedback", q -> {
            check(q.s("content") != null && q.s("content").length() >= 5, "反馈的内容不可少于5个汉字");
            return s.add("feedback", new Rec("userId", q.user.i("id"), "content", q.s("content"), "created_at", now())).i("id");
        });
        s.on("GET user/messagelist", q -> {
            List<Rec> l = new ArrayList<>();
            for (Rec m : mine(s, "messages", q.user)) l.add(0, m.pick("id", "type", "belong", "title", "concent", "link", "jumpType", "jumpId", "created_at"));
            return page(l, q);
        });
        s.on("GET user/messagedel", q -> {
            check(s.t("messages").removeIf(m -> m.i("id") == q.i("id") && m.i("userId") == q.user.i("id")), "消息不存在");
            return null;
        });
        s.on("GET user/messagedelall", q -> {
            s.t("messages").removeIf(m -> m.i("userId") == q.user.i("id"));
            return null;
        });
    }

    /** Paid shop orders (goods and freight) less the goods returned for a refund and the invoices already applied for. */
    static BigDecimal invoiceable(BackendServer s, Rec u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Rec o : mine(s, "orders", u)) {
            if (o.i("status") == 1 || o.i("status") == 10) continue;
            sum = sum.add(o.d("totalPrice")).add(o.d("freight"));
            for (Rec g : OrderRoutes.lines(s, o)) if (g.i("returnType") == 1 && g.i("orderGoodsStatus") == 7) sum = sum.subtract(g.d("totalPrice"));
        }
        for (Rec r : mine(s, "invoices", u)) sum = sum.subtract(r.d("applyFee"));
        return sum.max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP);
    }

    static Rec create(BackendServer s, String tel, String pwd) {
        return s.add("users", new Rec("name", tel, "password", pwd, "payPassword", "", "nickName", "用户" + tel.substring(7),
                "head_img_url", s.img("head"), "sex", "", "money", BigDecimal.ZERO, "isVip", 0, "isCraftsman", 0, "craftsmanId", 0));
    }

    /** A recharge bill, or the unpaid shop orders of this bill or order number as one bill of their total. */
    static Rec bill(BackendServer s, String no) {
        for (Rec b : s.t("bills")) if (b.s("billNo").equals(no)) return b;
        List<Rec> unpaid = OrderRoutes.unpaid(s, null, no);
        if (unpaid.isEmpty()) throw fail(1, "订单不存在");
        return new Rec("billNo", no, "money", OrderRoutes.due(unpaid));
    }

    static BackendServer.Raw raw(Rec r) {
        return new BackendServer.Raw("application/json; charset=utf-8", BackendServer.GSON.toJson(r).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /**
     * Sign-in with a third-party account (path login/NAMElogin): a bound account gets its token; a
     * logged-in caller binds it; otherwise a phone with its SMS code binds it (creating the account),
     * and without one the answer is code 2 (bind a phone first).
     */
    static void third(BackendServer s, String name, int type, String idKey) {
        s.on("POST login/" + name + "login", q -> {
            String id = q.s(idKey);
            check(id != null && !id.isEmpty() && q.s("accessToken") != null, "授权登录失败");
            for (Rec b : s.t("binds")) if (b.i("type") == type && b.s("openId").equals(id)) return q.user != null ? q.s("token") : s.login(s.find("users", b.i("userId")));
            Rec u = q.user;
            if (u == null) {
                if (q.s("mobile") == null || q.s("telCode") == null) throw fail(2, "请绑定手机号");
                s.checkSms(q.s("mobile"), q.s("telCode"));
                u = byPhone(s, q.s("mobile"));
                if (u == null) u = create(s, q.s("mobile"), Long.toHexString(s.random.nextLong()));
            }
            int uid = u.i("id");
            s.t("binds").removeIf(b -> b.i("type") == type && b.i("userId") == uid);
            s.add("binds", new Rec("userId", uid, "type", type, "openId", id));
            return q.user != null ? q.s("token") : s.login(u);
        });
    }

    /** The review: a valid ID number no other account has verified, and three photos uploaded to this server. */
    static boolean review(BackendServer s, Rec r) {
        for (Rec o : s.t("idcards")) if (o != r && o.i("status") == 1 && o.s("idcard").equalsIgnoreCase(r.s("idcard"))) return false;
        for (String k : new String[]{"cardFront", "cardBack", "cardHold"}) {
            if (!r.s(k).startsWith(s.base) || !s.files.containsKey(r.s(k).substring(s.base.length()))) return false;
        }
        return idOk(r.s("idcard"));
    }

    /** The check digit of an 18-digit ID card number. */
    static boolean idOk(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2}[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}

package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.BackendServer.check;
import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.now;
import static stubserver.BackendServer.page;

/**
 * Backend stand-in: shop orders per shop with freight and totals, balance payment, shipping,
 * receipt, reviews, after-sale returns/exchanges and the craftsman's side of them (order/,
 * return/, craftsman/). Order status: 1 unpaid, 2 paid, 3 shipped, 4 received, 5 reviewed,
 * 6/7 returning/returned, 8/9 exchanging/exchanged, 10 closed, 11/12 return/exchange refused.
 * A goods line's orderGoodsStatus: 1 applied, 2 return approved (waiting for the buyer's parcel),
 * 3 parcel sent, 6 refused, 7 done, 8 cancelled; a return record's status: 1 applied, 4 approved,
 * 3 parcel sent, 2 refused, 6 done, 7 cancelled. The server audits on the user's next read (audit).
 * The order keeps its status until the parcel is sent (6/8), refused (11/12) or done (7/9).
 */
public class OrderRoutes implements BackendServer.Area {
    static final long CLOSE_AFTER = 24 * 3600 * 1000L;

    static List<Rec> lines(BackendServer s, Rec o) {
        List<Rec> l = new ArrayList<>();
        for (Rec g : s.t("orderGoods")) if (g.i("orderId") == o.i("id")) l.add(g);
        return l;
    }

    /** The caller's orders (not deleted), closing unpaid ones whose time is up. */
    static List<Rec> orders(BackendServer s, Rec user) {
        List<Rec> l = new ArrayList<>();
        for (Rec o : s.t("orders")) {
            if (o.i("status") == 1 && ((Number) o.get("closeAt")).longValue() < System.currentTimeMillis()) close(s, o);
            if ((user == null || o.i("userId") == user.i("id")) && !Boolean.TRUE.equals(o.get("deleted"))) l.add(0, o);
        }
        return l;
    }

    /** The unpaid orders, of the caller (null: of anyone), of a bill or order number. */
    static List<Rec> unpaid(BackendServer s, Rec user, String no) {
        List<Rec> l = new ArrayList<>();
        for (Rec o : orders(s, user)) if (o.i("status") == 1 && (no.equals(o.s("billNo")) || no.equals(o.s("orderNo")))) l.add(o);
        return l;
    }

    /** What the orders cost with their freight. */
    static BigDecimal due(List<Rec> orders) {
        BigDecimal total = BigDecimal.ZERO;
        for (Rec o : orders) total = total.add(o.d("totalPrice")).add(o.d("freight"));
        return total;
    }

    static Rec order(BackendServer s, Rec user, int id) {
        for (Rec o : orders(s, user)) if (o.i("id") == id) return o;
        throw fail(1, "订单不存在");
    }

    static void close(BackendServer s, Rec o) {
        for (Rec g : lines(s, o)) {
            Rec sp = (Rec) ShopRoutes.spec(s, g.i("specId")).get("spec");
            sp.put("num", sp.i("num") + g.i("num"));
        }
        o.put("status", 10);
    }

    static Rec invoice(Rec o) {
        Rec i = (Rec) o.get("invoice");
        return i == null ? new Rec() : i;
    }

    /** The goods and totals of a checkout, one entry per shop: the spec JSON is [{specId, num}]. */
    static Map<Integer, Rec> checkout(BackendServer s, String spec) {
        Map<Integer, Rec> shops = new LinkedHashMap<>();
        check(spec != null, "请选择商品");
        for (JsonElement e : new JsonParser().parse(spec).getAsJsonArray()) {
            JsonObject x = e.getAsJsonObject();
            int num = x.get("num").getAsInt();
            Rec found = ShopRoutes.spec(s, x.get("specId").getAsInt()), g = (Rec) found.get("goods"), sp = (Rec) found.get("spec");
            check(num > 0, "数量不能小于1");
            check(num <= sp.i("num"), g.s("name") + "库存不足");
            Rec shop = shops.computeIfAbsent(g.i("craftsmanId"), id -> new Rec("shopId", id, "total", BigDecimal.ZERO, "freight", BigDecimal.ZERO));
            shop.l("lines").add(new Rec("goods", g, "spec", sp, "num", num));
            shop.with("total", shop.d("total").add(sp.d("salePrice").multiply(BigDecimal.valueOf(num))), "freight", shop.d("freight").max(g.d("freight")));
        }
        check(!shops.isEmpty(), "请选择商品");
        return shops;
    }

    static Rec listItem(BackendServer s, Rec o) {
        List<Rec> goods = new ArrayList<>();
        int total = 0;
        for (Rec g : lines(s, o)) {
            goods.add(g.pick("pic", "goodsName", "price", "num", "specName", "orderGoodsStatus", "returnType").with("orderGoodsId", g.i("id")));
            total += g.i("num");
        }
        Rec i = invoice(o);
        return o.pick("orderNo", "shopId", "shopName", "status", "totalPrice", "freight").with("orderId", o.i("id"), "totalNum", total, "goods", goods,
                "isPush", today().equals(o.s("remindDay")) ? 1 : 0, "invoiceCompany", i.s("company"), "invoiceCode", i.s("code"), "invoiceNum", i.s("invoiceNo"));
    }

    static Rec detail(BackendServer s, Rec o) {
        List<Rec> goods = new ArrayList<>();
        for (Rec g : lines(s, o)) goods.add(g.pick("goodsId", "specId", "pic", "goodsName", "specName", "price", "num", "totalPrice", "orderGoodsStatus", "returnType").with("orderGoodsId", g.i("id")));
        Rec i = invoice(o);
        return o.pick("id", "status", "orderNo", "shopId", "shopName", "totalPrice", "freight", "created_at", "payTime", "consignee", "tel", "address")
                .with("closeTime", o.i("status") == 1 ? Math.max(0, (((Number) o.get("closeAt")).longValue() - System.currentTimeMillis()) / 1000) : 0,
                        "invoice", o.get("invoice") == null ? null : i.pick("company", "code", "invoiceNo", "created_at"), "goods", goods);
    }

    static String today() { return new SimpleDateFormat("yyyy-MM-dd").format(new Date()); }

    static Rec craftsman(BackendServer s, Rec user) {
        if (user.i("isCraftsman") == 0) throw fail(1, "您还不是匠人");
        return s.find("craftsmen", user.i("craftsmanId"));
    }

    static Rec shopOrder(BackendServer s, Rec user, int id) {
        Rec o = s.find("orders", id);
        check(o.i("shopId") == craftsman(s, user).i("id"), "订单不存在");
        return o;
    }

    /** The return record asked for: source 1 by its id, source 2 the latest of an order. */
    static Rec returnRecord(BackendServer s, BackendServer.Req q) {
        Rec found = null;
        for (Rec r : s.t("returns")) {
            if (r.i("userId") == q.user.i("id") && (q.i("source") == 2 ? r.i("orderId") == q.i("id") : r.i("id") == q.i("id"))) found = r;
        }
        if (found == null) throw fail(1, "售后记录不存在");
        return found;
    }

    /** Sets a return record's status, its goods lines' statuses and the order's status. */
    static void returnStatus(BackendServer s, Rec r, int status, int goodsStatus, Integer orderStatus) {
        r.with("status", status, "updated_at", now());
        for (Rec g : s.t("orderGoods")) if (r.l("lines").stream().anyMatch(x -> x.i("id") == g.i("id"))) g.put("orderGoodsStatus", goodsStatus);
        Rec o = s.find("orders", r.i("orderId"));
        o.put("status", orderStatus != null ? orderStatus : o.i("prevStatus"));
    }

    /**
     * The server's side of the user's after-sale requests: an applied one is approved when all its
     * goods allow returns, else refused with the goods' reason; a sent parcel is taken in, which
     * refunds a return to the balance (and restocks) or completes an exchange.
     */
    static void audit(BackendServer s, Rec user) {
        for (Rec r : s.t("returns")) {
            if (r.i("userId") != user.i("id")) continue;
            int type = r.i("type");
            if (r.i("status") == 1) {
                String refusal = null;
                for (Rec x : r.l("lines")) {
                    Rec goods = s.find("goods", s.find("orderGoods", x.i("id")).i("goodsId"));
                    if (goods.i("isReturn") == 0) refusal = goods.s("returnReason");
                }
                r.put("auditorReason", refusal);
                if (refusal == null) returnStatus(s, r, 4, 2, null);
                else returnStatus(s, r, 2, 6, type == 1 ? 11 : 12);
            } else if (r.i("status") == 3) {
                boolean all = true;
                for (Rec g : lines(s, s.find("orders", r.i("orderId")))) {
                    boolean mine = r.l("lines").stream().anyMatch(x -> x.i("id") == g.i("id"));
                    all &= mine || g.i("orderGoodsStatus") == 7;
                    if (mine && type == 1) {
                        Rec sp = (Rec) ShopRoutes.spec(s, g.i("specId")).get("spec");
                        sp.put("num", sp.i("num") + g.i("num"));
                    }
                }
                if (type == 1) UserRoutes.money(s, user, r.d("fee"), 3, "退货退款");
                returnStatus(s, r, 6, 7, all ? (type == 1 ? 7 : 9) : null);
            }
        }
    }

    @Override
    public void register(BackendServer s) {
        s.on("GET order/check", q -> {
            List<Rec> l = new ArrayList<>();
            for (Rec shop : checkout(s, q.s("spec")).values()) {
                List<Rec> goods = new ArrayList<>();
                for (Rec x : shop.l("lines")) {
                    Rec g = (Rec) x.get("goods"), sp = (Rec) x.get("spec");
                    goods.add(new Rec("pic", sp.s("pic_url"), "goodsName", g.s("name"), "specName", sp.s("name"), "salePrice", sp.d("salePrice"), "count", x.i("num")));
                }
                l.add(new Rec("shop", new Rec("shopId", shop.i("shopId"), "nickName", s.find("craftsmen", shop.i("shopId")).s("shopName")),
                        "goods", goods, "totalPrice", shop.d("total"), "freight", shop.d("freight")));
            }
            return l;
        });
        s.on("GET order/add", q -> {
            Map<Integer, Rec> shops = checkout(s, q.s("spec"));
            Rec a = ShopRoutes.mineOnly(s, "addresses", q.i("addressId"), q.user);
            Map<Integer, String> remarks = new LinkedHashMap<>();
            if (q.s("remark") != null && q.s("remark").startsWith("[")) {
                for (JsonElement e : new JsonParser().parse(q.s("remark")).getAsJsonArray()) {
                    JsonObject x = e.getAsJsonObject();
                    if (x.has("shopid") && x.has("remark")) remarks.put(x.get("shopid").getAsInt(), x.get("remark").getAsString());
                }
            }
            String bill = "B" + System.currentTimeMillis();
            for (Rec shop : shops.values()) {
                Rec o = s.add("orders", new Rec("userId", q.user.i("id"), "billNo", bill, "shopId", shop.i("shopId"),
                        "shopName", s.find("craftsmen", shop.i("shopId")).s("shopName"), "status", 1, "totalPrice", shop.d("total"),
                        "freight", shop.d("freight"), "remark", remarks.get(shop.i("shopId")), "consignee", a.s("name"), "tel", a.s("tel"),
                        "address", a.s("province") + a.s("city") + a.s("district") + a.s("address"), "created_at", now(),
                        "closeAt", System.currentTimeMillis() + CLOSE_AFTER));
                o.put("orderNo", bill + "-" + o.i("id"));
                for (Rec x : shop.l("lines")) {
                    Rec g = (Rec) x.get("goods"), sp = (Rec) x.get("spec");
                    sp.put("num", sp.i("num") - x.i("num"));
                    s.add("orderGoods", new Rec("orderId", o.i("id"), "goodsId", g.i("id"), "specId", sp.i("id"), "pic", sp.s("pic_url"),
                            "goodsName", g.s("name"), "specName", sp.s("name"), "price", sp.d("salePrice"), "num", x.i("num"),
                            "totalPrice", sp.d("salePrice").multiply(BigDecimal.valueOf(x.i("num"))), "orderGoodsStatus", 0, "returnType", 0));
                    if (q.i("iscar") == 1) s.t("carts").removeIf(c -> c.i("userId") == q.user.i("id") && c.i("specId") == sp.i("id"));
                }
            }
            return bill;
        });
        s.on("POST order/payaccount", q -> {
            List<Rec> unpaid = unpaid(s, q.user, q.s("billNo"));
            check(!unpaid.isEmpty(), "订单不存在或已支付");
            UserRoutes.payPassword(q.user, q.s("payPassword"));
            BigDecimal total = due(unpaid), left = UserRoutes.money(s, q.user, total.negate(), 6, "购物支付 " + q.s("billNo"));
            for (Rec o : unpaid) {
                o.with("status", 2, "payTime", now());
                for (Rec g : lines(s, o)) {
                    Rec goods = s.find("goods", g.i("goodsId"));
                    goods.put("sales", goods.i("sales") + g.i("num"));
                }
            }
            return new Rec("info", true, "money", left, "fee", total);
        });
        s.on("GET order/list", q -> {
            audit(s, q.user);
            List<Integer> want = Arrays.asList(new Integer[][]{{}, {1}, {2, 3}, {4}}[Math.min(Math.max(q.i("status"), 0), 3)]);
            List<Rec> l = new ArrayList<>();
            for (Rec o : orders(s, q.user)) if (want.isEmpty() || want.contains(o.i("status"))) l.add(listItem(s, o));
            return page(l, q);
        });
        s.on("GET order/detail", q -> {
            audit(s, q.user);
            return detail(s, order(s, q.user, q.i("id")));
        });
        s.on("GET order/ordercancel", q -> {
            Rec o = order(s, q.user, q.i("orderId"));
            check(o.i("status") == 1, "订单不能取消");
            close(s, o);
            return null;
        });
        s.on("GET order/orderdel", q -> {
            Rec o = order(s, q.user, q.i("orderId"));
            check(Arrays.asList(4, 5, 7, 9, 10).contains(o.i("status")), "订单不能删除");
            o.put("deleted", true);
            return null;
        });
        s.on("GET order/remind", q -> {
            Rec o = order(s, q.user, q.i("orderId"));
            check(o.i("status") == 2, "订单不需要提醒发货");
            check(!today().equals(o.s("remindDay")), "您今天已经提醒过了");
            o.put("remindDay", today());
            Rec c = s.find("craftsmen", o.i("shopId"));
            if (c.i("userId") > 0) UserRoutes.message(s, c.i("userId"), 6, 0, 4, o.i("id"), "买家提醒发货", "订单" + o.s("orderNo") + "提醒发货");
            return null;
        });
        s.on("GET order/receipt", q -> {
            Rec o = order(s, q.user, q.i("orderId"));
            check(o.i("status") == 2 || o.i("status") == 3, "订单不能确认收货");
            UserRoutes.payPassword(q.user, q.s("payPassword"));
            o.with("status", 4, "receiptTime", now());
            Rec c = s.find("craftsmen", o.i("shopId"));
            Rec card = null;
            for (Rec b : s.t("bankcards")) if (b.i("userId") == c.i("userId")) card = b;
            List<Rec> goods = new ArrayList<>();
            for (Rec g : lines(s, o)) goods.add(g.pick("goodsName", "price", "num").with("signTime", now(), "userName", q.user.s("nickName")));
            s.add("settlements", new Rec("craftsmanId", c.i("id"), "company", "绝艺商城", "payTime", now(), "fee", o.d("totalPrice").add(o.d("freight")),
                    "totalNum", goods.stream().mapToInt(g -> g.i("num")).sum(), "totalFee", o.d("totalPrice"),
                    "bankName", card == null ? "" : card.s("bankName"), "bankNumber", card == null ? "" : card.s("number"), "goodsList", goods));
            return null;
        });
        s.on("GET order/logistics", q -> {
            for (Rec o : orders(s, null)) {
                Rec i = invoice(o);
                if (!o.containsKey("invoice") || !i.s("invoiceNo").equals(q.s("num"))) continue;
                List<Rec> steps = new ArrayList<>();
                if (o.s("receiptTime") != null) steps.add(new Rec("context", "已签收，签收人：" + o.s("consignee"), "ftime", o.s("receiptTime")));
                steps.add(new Rec("context", "【" + i.s("consignorAddress") + "】" + i.s("company") + "已揽收", "ftime", o.s("sendTime")));
                return new Rec("state", o.s("receiptTime") != null ? "3" : "0", "data", steps);
            }
            for (Rec r : s.t("takes")) {
                if (q.s("num").equals(r.s("invoiceNum"))) return new Rec("state", "0", "data", new ArrayList<>(Arrays.asList(
                        new Rec("context", r.s("invoiceCompany") + "已揽收", "ftime", r.s("sendTime")))));
            }
            throw fail(1, "无物流信息");
        });
        s.on("GET order/commentadd", q -> {
            Rec o = order(s, q.user, q.i("orderId"));
            check(o.i("status") == 4, "订单不能评价");
            for (JsonElement e : new JsonParser().parse(q.s("comments")).getAsJsonArray()) {
                JsonObject x = e.getAsJsonObject();
                Rec g = s.find("orderGoods", x.get("orderGoodsId").getAsInt());
                check(g.i("orderId") == o.i("id"), "订单商品不存在");
                s.add("comments", new Rec("goodsId", g.i("goodsId"), "orderGoodsId", g.i("id"), "specName", g.s("specName"), "userId", q.user.i("id"),
                        "userName", q.user.s("nickName"), "userHeadImg", q.user.s("head_img_url"), "anonymous", q.i("anonymous"),
                        "grade", x.has("grade") && x.get("grade").getAsInt() > 0 ? x.get("grade").getAsInt() : 5,
                        "content", x.has("content") && !x.get("content").isJsonNull() ? x.get("content").getAsString() : "",
                        "pic", x.has("pic") && !x.get("pic").isJsonNull() ? x.get("pic").getAsString() : "", "praise", 0, "created_at", now()));
            }
            o.put("status", 5);
            return null;
        });
        s.on("GET craftsman/mycomment", q -> {
            List<Rec> l = new ArrayList<>();
            for (Rec c : s.t("comments")) {
                if (c.i("userId") != q.user.i("id") || Boolean.TRUE.equals(c.get("hidden"))) continue;
                Rec g = s.find("goods", c.i("goodsId"));
                l.add(0, new Rec("goodsPic", g.s("list_pic_url"), "goodsName", g.s("name"), "type", 1, "sendUser", q.user.s("nickName"),
                        "reciveUser", s.find("craftsmen", g.i("craftsmanId")).s("shopName"), "content", c.s("content"), "created_at", c.s("created_at")));
            }
            return page(l, q);
        });
        s.on("GET craftsman/mycommentclear", q -> {
            for (Rec c : s.t("comments")) if (c.i("userId") == q.user.i("id")) c.put("hidden", true);
            return null;
        });

        s.on("GET return/batchreturnlist", q -> {
            audit(s, q.user);
            Rec o = order(s, q.user, q.i("orderId"));
            List<Rec> l = new ArrayList<>();
            for (Rec g : lines(s, o)) {
                l.add(g.pick("id", "orderId", "goodsId", "specId", "num", "price", "totalPrice", "returnType", "pic", "goodsName", "specName")
                        .with("status", g.i("orderGoodsStatus"), "orderStatus", o.i("status"), "freight", o.d("freight")));
            }
            return l;
        });
        s.on("GET return/returngoods", q -> {
            Rec o = order(s, q.user, q.i("orderId"));
            check(Arrays.asList(2, 3, 4, 5, 11, 12).contains(o.i("status")), "订单不能申请售后");
            check(q.s("reason") != null && q.s("reason").length() >= 10, "理由不能少于10个汉字");
            int type = q.i("type") == 2 ? 2 : 1;
            List<Rec> picked = new ArrayList<>();
            BigDecimal fee = BigDecimal.ZERO;
            for (JsonElement e : new JsonParser().parse(q.s("orderGoods")).getAsJsonArray()) {
                JsonElement id = e.isJsonObject() ? e.getAsJsonObject().entrySet().iterator().next().getValue() : e;
                Rec g = s.find("orderGoods", id.getAsInt());
                check(g.i("orderId") == o.i("id") && Arrays.asList(0, 6, 8).contains(g.i("orderGoodsStatus")), "该商品正在售后中");
                picked.add(new Rec("id", g.i("id")));
                fee = fee.add(g.d("totalPrice"));
                g.put("returnType", type);
            }
            check(!picked.isEmpty(), "您还没有选择商品");
            // Every goods of an order not yet shipped: the freight comes back too, as the app shows.
            if (o.i("status") == 2 && picked.size() == lines(s, o).size()) fee = fee.add(o.d("freight"));
            if (!Arrays.asList(6, 8, 11, 12).contains(o.i("status"))) o.put("prevStatus", o.i("status"));
            Rec r = s.add("returns", new Rec("orderId", o.i("id"), "userId", q.user.i("id"), "type", type, "reason", q.s("reason"), "pic", q.s("pic"),
                    "fee", fee, "created_at", now(), "lines", picked));
            returnStatus(s, r, 1, 1, null);
            return r.i("id");
        });
        s.on("GET return/returngoodsinvoice", q -> {
            Rec found = null;
            for (Rec r : s.t("returns")) {
                if (r.i("userId") == q.user.i("id") && r.i("status") == 4 && r.l("lines").stream().anyMatch(x -> x.i("id") == q.i("orderGoodsId"))) found = r;
            }
            check(found != null, "售后记录不存在");
            for (String k : new String[]{"company", "invoiceNo", "consignee", "consigneeTel", "consigneeAddress"}) check(q.s(k) != null && !q.s(k).isEmpty(), "请补全信息");
            Rec r = found.with("company", q.s("company"), "code", q.s("code"), "invoiceNo", q.s("invoiceNo"), "consignee", q.s("consignee"),
                    "consigneeTel", q.s("consigneeTel"), "consigneeAddress", q.s("consigneeAddress"));
            returnStatus(s, r, 3, 3, r.i("type") == 1 ? 6 : 8);
            return null;
        });
        s.on("GET return/cancel", q -> {
            Rec r = returnRecord(s, q);
            check(Arrays.asList(1, 3, 4).contains(r.i("status")), "售后不能取消");
            returnStatus(s, r, 7, 8, null);
            return null;
        });
        s.on("GET return/list", q -> {
            audit(s, q.user);
            List<Rec> l = new ArrayList<>();
            for (Rec r : s.t("returns")) {
                if (r.i("userId") != q.user.i("id")) continue;
                Rec o = s.find("orders", r.i("orderId"));
                List<Rec> goods = new ArrayList<>();
                int num = 0;
                for (Rec x : r.l("lines")) {
                    Rec g = s.find("orderGoods", x.i("id"));
                    goods.add(g.pick("pic", "goodsName", "specName", "num", "orderId").with("fee", g.d("totalPrice")));
                    num += g.i("num");
                }
                l.add(0, r.pick("id", "type", "status", "fee").with("craftsmanId", o.i("shopId"), "shopName", o.s("shopName"), "num", num,
                        "freight", o.d("freight"), "goodsList", goods));
            }
            return page(l, q);
        });
        s.on("GET return/detail", q -> {
            audit(s, q.user);
            Rec r = returnRecord(s, q), o = s.find("orders", r.i("orderId"));
            List<Rec> goods = new ArrayList<>();
            for (Rec x : r.l("lines")) {
                Rec g = s.find("orderGoods", x.i("id"));
                goods.add(g.pick("goodsId", "specId", "pic", "goodsName", "specName", "num", "totalPrice").with("orderGoodsId", g.i("id"), "fee", g.d("totalPrice")));
            }
            return r.pick("id", "orderId", "type", "status", "reason", "auditorReason", "fee", "created_at", "updated_at")
                    .with("orderNo", o.s("orderNo"), "shopName", o.s("shopName"), "craftsmanId", o.i("shopId"), "freight", o.d("freight"), "goodsList", goods);
        });

        s.on("GET craftsman/orderlist", q -> {
            Rec c = craftsman(s, q.user);
            Integer status = q.opt("status");
            List<Rec> l = new ArrayList<>();
            for (Rec o : orders(s, null)) {
                if (o.i("shopId") != c.i("id") || status != null && status != 0 && o.i("status") != status) continue;
                List<Rec> goods = lines(s, o);
                String names = goods.stream().map(g -> g.s("goodsName")).reduce((a, b) -> a + "，" + b).orElse("");
                String buyer = s.find("users", o.i("userId")).s("nickName");
                if (!ShopRoutes.has(o.s("orderNo") + names + buyer + o.s("consignee"), q.s("keywords"))) continue;
                l.add(new Rec("id", o.i("id"), "userName", buyer, "goodsName", names, "totalNum", goods.stream().mapToInt(g -> g.i("num")).sum(), "status", o.i("status")));
            }
            return page(l, q);
        });
        s.on("GET craftsman/orderdetail", q -> {
            Rec o = shopOrder(s, q.user, q.i("id")), i = invoice(o);
            List<Rec> goods = new ArrayList<>(), comments = new ArrayList<>();
            for (Rec g : lines(s, o)) {
                goods.add(g.pick("pic", "goodsName", "num", "specName"));
                for (Rec c : s.t("comments")) {
                    if (c.i("orderGoodsId") == g.i("id")) comments.add(new Rec("nickName", c.i("anonymous") == 1 ? "匿名用户" : c.s("userName"),
                            "grade", c.i("grade"), "content", c.s("content"), "specName", c.s("specName"), "commentPic", c.s("pic")));
                }
            }
            return o.pick("id", "status", "orderNo", "created_at", "payTime", "sendTime", "remark", "consignee", "tel", "address")
                    .with("invoiceCompany", i.s("company"), "invoiceCode", i.s("code"), "invoiceNum", i.s("invoiceNo"), "goodsList", goods, "commentList", comments);
        });
        s.on("GET craftsman/invoiceadd", q -> {
            Rec o = shopOrder(s, q.user, q.i("id"));
            check(o.i("status") == 2, "订单不能发货");
            for (String k : new String[]{"consignor", "consignorTel", "consignorAddress", "company", "invoiceNo", "invoicePic", "beforePic", "afterPic"}) {
                check(q.s(k) != null && !q.s(k).isEmpty(), "请补全发货信息");
            }
            Rec i = new Rec("created_at", now());
            for (String k : new String[]{"consignor", "consignorTel", "consignorAddress", "company", "code", "invoiceNo", "invoicePic", "beforePic", "afterPic"}) i.put(k, q.s(k));
            o.with("invoice", i, "status", 3, "sendTime", now());
            UserRoutes.message(s, o.i("userId"), 7, 0, 1, o.i("id"), "卖家已发货", "订单" + o.s("orderNo") + "已由" + q.s("company") + "发出，单号" + q.s("invoiceNo"));
            return null;
        });
        s.on("GET craftsman/invoiceinfo", q -> invoice(shopOrder(s, q.user, q.i("id"))).pick("invoicePic", "beforePic", "afterPic"));
        s.on("GET craftsman/goodslist", q -> {
            Rec c = craftsman(s, q.user);
            List<Rec> l = new ArrayList<>();
            for (Rec g : s.t("goods")) {
                if (g.i("craftsmanId") == c.i("id")) for (Rec sp : g.l("specs")) l.add(new Rec("pic_url", sp.s("pic_url"), "goodsName", g.s("name"), "name", sp.s("name")));
            }
            return page(l, q);
        });
        s.on("GET craftsman/moneylist", q -> {
            Rec c = craftsman(s, q.user);
            List<Rec> l = new ArrayList<>();
            for (Rec m : s.t("settlements")) {
                String day = m.s("payTime").substring(0, 10);
                if (m.i("craftsmanId") != c.i("id") || q.s("beginTime") != null && !q.s("beginTime").isEmpty()
                        && (day.compareTo(q.s("beginTime")) < 0 || day.compareTo(q.s("endTime")) > 0)) continue;
                l.add(0, m.pick("id", "company", "payTime", "fee", "bankName", "bankNumber"));
            }
            return page(l, q);
        });
        s.on("GET craftsman/moneydetail", q -> {
            Rec m = s.find("settlements", q.i("id"));
            check(m.i("craftsmanId") == craftsman(s, q.user).i("id"), "记录不存在");
            return m.pick("totalNum", "totalFee", "fee", "company", "payTime", "bankName", "bankNumber", "goodsList");
        });
    }
}

package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static stubserver.BackendServer.check;

/**
 * Backend stand-in: a user's holdings of market goods and their pick-up orders (user/positionlist,
 * takegoods, takelist, deltakeorder, suretakeorder). Holdings are the "holds" that TradeRoutes
 * moves; a goods' currentPrice is its last trade price.
 */
public class HoldingRoutes implements BackendServer.Area {

    static Rec hold(BackendServer s, Rec user, int goodsId) {
        for (Rec h : UserRoutes.mine(s, "holds", user)) if (h.i("goodsId") == goodsId) return h;
        return new Rec();
    }

    @Override
    public void register(BackendServer s) {
        s.on("GET user/positionlist", q -> {
            List<Rec> l = new ArrayList<>();
            for (Rec h : UserRoutes.mine(s, "holds", q.user)) {
                if (h.i("num") <= 0) continue;
                Rec g = s.find("tradeGoods", h.i("goodsId")), c = s.find("craftsmen", g.i("craftsmanId"));
                List<Rec> specs = new ArrayList<>();
                for (Rec sp : g.l("specs")) specs.add(sp.pick("id", "name", "pic_url"));
                l.add(g.pick("name", "list_pic_url", "circulationNum").with("goodsId", g.i("id"), "currentPrice", g.d("currentPrice").toPlainString(),
                        "position", h.i("num"), "transferable", h.i("num") - h.i("lockNum"), "takeNum", h.i("takeNum"),
                        "pickDay", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 3 * 86400000L)),
                        "shopName", c.s("shopName"), "craftsmanId", c.i("id"), "goods_spec", specs));
            }
            return BackendServer.page(l, q);
        });
        s.on("GET user/takegoods", q -> {
            Rec g = null, spec = null;
            for (Rec x : s.t("tradeGoods")) for (Rec sp : x.l("specs")) if (sp.i("id") == q.i("id")) { g = x; spec = sp; }
            check(g != null, "提货规格不存在");
            Rec h = hold(s, q.user, g.i("id")), a = ShopRoutes.mineOnly(s, "addresses", q.i("addressId"), q.user);
            UserRoutes.payPassword(q.user, q.s("password"));
            check(q.i("num") >= 1, "数量不能小于1");
            check(q.i("num") <= h.i("num") - h.i("lockNum"), "可提货数量不足");
            h.with("num", h.i("num") - q.i("num"), "takeNum", h.i("takeNum") + q.i("num"));
            return s.add("takes", new Rec("userId", q.user.i("id"), "goodsId", g.i("id"), "specId", spec.i("id"), "num", q.i("num"), "status", 2,
                    "takeDate", q.s("takeDate"), "address", a.s("province") + a.s("city") + a.s("district") + a.s("address"), "created_at", BackendServer.now())).i("id");
        });
        s.on("GET user/takelist", q -> {
            List<Rec> l = new ArrayList<>();
            for (Rec t : UserRoutes.mine(s, "takes", q.user)) {
                Rec g = s.find("tradeGoods", t.i("goodsId")), c = s.find("craftsmen", g.i("craftsmanId"));
                List<Rec> goods = new ArrayList<>();
                goods.add(new Rec("goodsId", g.i("id"), "goodsName", g.s("name"), "list_pic_url", g.s("list_pic_url"), "num", t.i("num"), "price", g.d("currentPrice").toPlainString()));
                l.add(0, t.pick("id", "status", "invoiceCompany", "invoiceCode", "invoiceNum").with("shopName", c.s("shopName"), "craftsmanId", c.i("id"), "order_goods", goods));
            }
            return BackendServer.page(l, q);
        });
        s.on("GET user/deltakeorder", q -> {
            Rec t = ShopRoutes.mineOnly(s, "takes", q.i("id"), q.user);
            check(t.i("status") == 5, "提货单不能删除");
            s.t("takes").remove(t);
            return null;
        });
        s.on("GET user/suretakeorder", q -> {
            Rec t = ShopRoutes.mineOnly(s, "takes", q.i("id"), q.user);
            check(t.i("status") == 3, "提货单不能确认收货");
            t.put("status", 5);
            return null;
        });
    }
}

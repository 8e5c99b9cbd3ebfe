package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static stubserver.BackendServer.check;
import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.page;

/** Backend stand-in: the mall's goods, craftsman shops, reviews, favourites, cart and addresses (shop/, shopauth/, some webinfo/). */
public class ShopRoutes implements BackendServer.Area {

    /** The lowest spec price of a goods. */
    static BigDecimal price(Rec g) {
        return g.l("specs").stream().map(x -> x.d("salePrice")).min(Comparator.naturalOrder()).orElse(BigDecimal.ZERO);
    }

    static Rec item(Rec g) {
        return g.pick("id", "name", "info", "list_pic_url").with("currentPrice", price(g));
    }

    static List<Rec> items(BackendServer s, Predicate<Rec> which, Comparator<Rec> order, BackendServer.Req q) {
        List<Rec> l = new ArrayList<>();
        s.t("goods").stream().filter(which).sorted(order).forEach(g -> l.add(item(g)));
        return page(l, q);
    }

    /** The spec with this id and, under "goods", its goods. */
    static Rec spec(BackendServer s, int specId) {
        for (Rec g : s.t("goods")) for (Rec sp : g.l("specs")) if (sp.i("id") == specId) return new Rec("goods", g).with("spec", sp);
        throw fail(1, "商品规格不存在");
    }

    static Rec store(BackendServer s, Rec c) {
        int goods = 0, collects = 0;
        for (Rec g : s.t("goods")) {
            if (g.i("craftsmanId") != c.i("id")) continue;
            goods++;
            for (Rec f : s.t("collects")) if (f.i("goodsId") == g.i("id")) collects++;
        }
        return c.pick("id", "shopHead", "shopName", "visitCount", "shopIntroduce", "shop_head_url", "shop_introduce_url").with("goodsnum", goods, "collectnum", collects);
    }

    static boolean has(String text, String keywords) {
        return keywords == null || keywords.isEmpty() || text.contains(keywords);
    }

    static Rec comment(BackendServer s, Rec c, Rec user) {
        boolean praised = user != null && s.t("praises").stream().anyMatch(p -> p.i("commentId") == c.i("id") && p.i("userId") == user.i("id"));
        return c.pick("id", "userName", "userHeadImg", "anonymous", "content", "pic", "specName", "grade", "praise", "created_at").with("isPraise", praised ? 1 : 0);
    }

    static Rec mineOnly(BackendServer s, String table, int id, Rec user) {
        Rec r = s.find(table, id);
        if (r.i("userId") != user.i("id")) throw fail(1, "记录不存在");
        return r;
    }

    @Override
    public void register(BackendServer s) {
        s.on("GET shop/typelist", q -> WebInfoRoutes.pick(s.t("shopTypes"), "id", "name", "pic_url"));
        s.on("GET shop/goodslist", q -> {
            Integer type = q.opt("typeid"), craftsman = q.opt("craftsmanId"), sort = q.opt("sort");
            Comparator<Rec> order = sort == null ? Comparator.comparing(g -> g.i("id"))
                    : sort == 1 ? Comparator.comparing(ShopRoutes::price) : sort == 2 ? Comparator.comparing(ShopRoutes::price).reversed()
                    : sort == 3 ? Comparator.comparing((Rec g) -> g.s("created_at")).reversed() : Comparator.comparing((Rec g) -> g.i("sales")).reversed();
            return items(s, g -> (type == null || g.i("typeid") == type) && (craftsman == null || g.i("craftsmanId") == craftsman)
                    && has(g.s("name") + g.s("info"), q.s("keywords")), order, q);
        });
        s.on("GET shop/goodsrecommendlist", q -> items(s, g -> g.i("recommend") == 1, Comparator.comparing(g -> g.i("id")), q));
        s.on("GET webinfo/newgoodslist", q -> items(s, g -> g.i("isNew") == 1, Comparator.comparing((Rec g) -> g.s("created_at")).reversed(), q));
        s.on("GET webinfo/craftsmangoods", q -> items(s, g -> g.i("craftsmanId") == q.i("id"), Comparator.comparing(g -> g.i("id")), q));
        s.on("GET webinfo/craftsmanlist", q -> {
            List<Rec> l = new ArrayList<>();
            for (Rec c : s.t("craftsmen")) if (has(c.s("shopName"), q.s("keywords"))) l.add(store(s, c));
            return page(l, q);
        });
        s.on("GET webinfo/craftsmandetail", q -> {
            Rec c = s.find("craftsmen", q.i("id"));
            c.put("visitCount", c.i("visitCount") + 1);
            return store(s, c);
        });
        s.on("GET webinfo/searchlist", q -> {
            List<Rec> goods = new ArrayList<>(), shops = new ArrayList<>();
            for (Rec g : s.t("goods")) if (has(g.s("name") + g.s("info"), q.s("keywords"))) goods.add(item(g));
            for (Rec c : s.t("craftsmen")) if (has(c.s("shopName"), q.s("keywords"))) shops.add(store(s, c));
            return new Rec("goodsList", goods, "shopList", shops);
        });
        s.on("GET shop/goodsdetail", q -> {
            Rec g = s.find("goods", q.i("id")), latest = null;
            for (Rec c : s.t("comments")) if (c.i("goodsId") == g.i("id")) latest = c;
            List<Rec> specs = new ArrayList<>();
            BigDecimal max = BigDecimal.ZERO;
            for (Rec sp : g.l("specs")) {
                specs.add(sp.pick("id", "name", "pic_url", "salePrice", "num"));
                max = max.max(sp.d("salePrice"));
            }
            boolean collected = q.user != null && s.t("collects").stream().anyMatch(f -> f.i("goodsId") == g.i("id") && f.i("userId") == q.user.i("id"));
            return g.pick("id", "name", "describe", "show_pic_url", "craftsmanId", "isReturn", "returnReason")
                    .with("priceBetween", max.equals(price(g)) ? max.toString() : price(g) + "-" + max, "isCollect", collected ? 1 : 0,
                            "comment", latest == null ? null : comment(s, latest, q.user), "goods_spec", specs);
        });
        s.on("GET shop/commentlist", q -> {
            List<Rec> l = new ArrayList<>();
            int sort = q.i("sort");
            s.t("comments").stream().filter(c -> c.i("goodsId") == q.i("goodsId") && (sort != 2 || c.s("pic") != null && !c.s("pic").isEmpty()))
                    .sorted(sort == 3 ? Comparator.comparing((Rec c) -> c.i("praise")).reversed() : Comparator.comparing((Rec c) -> c.s("created_at")).reversed())
                    .forEach(c -> l.add(comment(s, c, q.user)));
            return page(l, q);
        });
        s.on("POST order/commentpraise", q -> {
            Rec c = s.find("comments", q.i("commentId"));
            check(s.t("praises").stream().noneMatch(p -> p.i("commentId") == c.i("id") && p.i("userId") == q.user.i("id")), "您已经点过赞了");
            s.add("praises", new Rec("commentId", c.i("id"), "userId", q.user.i("id")));
            c.put("praise", c.i("praise") + 1);
            return c.i("praise");
        });
        s.on("POST shop/citylist", q -> s.t("cities"));

        s.on("POST shopauth/collectadd", q -> {
            Rec g = s.find("goods", q.i("goodsId"));
            check(s.t("collects").stream().noneMatch(f -> f.i("goodsId") == g.i("id") && f.i("userId") == q.user.i("id")), "已收藏");
            return s.add("collects", new Rec("userId", q.user.i("id"), "goodsId", g.i("id"))).i("id");
        });
        s.on("GET shopauth/collectcancel", q -> {
            check(s.t("collects").removeIf(f -> f.i("goodsId") == q.i("goodsId") && f.i("userId") == q.user.i("id")), "未收藏");
            return null;
        });
        s.on("POST shopauth/collectlist", q -> {
            List<Rec> l = new ArrayList<>();
            for (Rec f : UserRoutes.mine(s, "collects", q.user)) {
                Rec g = s.find("goods", f.i("goodsId"));
                l.add(new Rec("goodsId", g.i("id"), "title", g.s("name"), "goodsName", g.s("info"), "price", price(g), "pic", g.s("list_pic_url")));
            }
            return l;
        });

        s.on("GET shopauth/caradd", q -> {
            Rec sp = (Rec) spec(s, q.i("specId")).get("spec");
            Rec row = null;
            for (Rec c : UserRoutes.mine(s, "carts", q.user)) if (c.i("specId") == sp.i("id")) row = c;
            int num = q.i("num") + (row == null ? 0 : row.i("num"));
            check(q.i("num") > 0, "数量不能小于1");
            check(num <= sp.i("num"), "库存不足");
            if (row == null) row = s.add("carts", new Rec("userId", q.user.i("id"), "specId", sp.i("id")));
            row.put("num", num);
            return row.i("id");
        });
        s.on("GET shopauth/carupdate", q -> {
            Rec row = mineOnly(s, "carts", q.i("carId"), q.user), sp = (Rec) spec(s, q.i("specId")).get("spec");
            check(q.i("num") > 0, "数量不能小于1");
            check(q.i("num") <= sp.i("num"), "库存不足");
            row.with("specId", sp.i("id"), "num", q.i("num"));
            return null;
        });
        s.on("GET shopauth/carcancel", q -> {
            for (String id : String.valueOf(q.s("carId")).split(",")) s.t("carts").remove(mineOnly(s, "carts", Integer.parseInt(id.trim()), q.user));
            return null;
        });
        s.on("GET shopauth/carlist", q -> {
            Map<Integer, Rec> shops = new LinkedHashMap<>();
            for (Rec c : UserRoutes.mine(s, "carts", q.user)) {
                Rec found = spec(s, c.i("specId")), g = (Rec) found.get("goods"), sp = (Rec) found.get("spec");
                List<Rec> specs = new ArrayList<>();
                for (Rec x : g.l("specs")) specs.add(x.pick("id", "name", "pic_url", "salePrice", "num"));
                Rec shop = shops.computeIfAbsent(g.i("craftsmanId"), id -> new Rec("shopId", id, "shopName", s.find("craftsmen", id).s("shopName")));
                shop.l("goods").add(new Rec("carId", c.i("id"), "carNum", c.i("num"), "goodsId", g.i("id"), "goodsName", g.s("name"),
                        "specId", sp.i("id"), "specName", sp.s("name"), "specPic", sp.s("pic_url"), "salePrice", sp.d("salePrice"),
                        "specNum", sp.i("num"), "specList", specs));
            }
            return new ArrayList<>(shops.values());
        });

        s.on("POST shopauth/addresslist", q -> {
            List<Rec> l = new ArrayList<>();
            for (Rec a : UserRoutes.mine(s, "addresses", q.user)) l.add(a.pick("id", "name", "tel", "province", "city", "district", "address", "isDefault"));
            return l;
        });
        s.on("POST shopauth/addressadd", q -> address(s, q, null));
        s.on("POST shopauth/addressupdate", q -> address(s, q, mineOnly(s, "addresses", q.i("id"), q.user)));
        s.on("POST shopauth/addressdelete", q -> {
            Rec a = mineOnly(s, "addresses", q.i("id"), q.user);
            s.t("addresses").remove(a);
            List<Rec> left = UserRoutes.mine(s, "addresses", q.user);
            if (a.i("isDefault") == 1 && !left.isEmpty()) left.get(0).put("isDefault", 1);
            return null;
        });
        s.on("POST shopauth/addressdefault", q -> {
            Rec a = mineOnly(s, "addresses", q.i("id"), q.user);
            for (Rec x : UserRoutes.mine(s, "addresses", q.user)) x.put("isDefault", x == a ? 1 : 0);
            return null;
        });
    }

    /** Fills an address (a new one when a is null) from the form; a default one (or the only one) makes the others non-default. */
    static Object address(BackendServer s, BackendServer.Req q, Rec a) {
        check(q.s("name") != null && !q.s("name").isEmpty(), "收货人不能为空");
        check(q.s("tel") != null && q.s("tel").matches("1\\d{10}"), "请输入正确手机号码");
        check(q.s("province") != null && !q.s("province").isEmpty(), "所在地区不能为空");
        check(q.s("address") != null && q.s("address").length() >= 5, "详细地址不能少于5个字");
        if (a == null) a = s.add("addresses", new Rec("userId", q.user.i("id")));
        List<Rec> mine = UserRoutes.mine(s, "addresses", q.user);
        boolean def = q.i("isDefault") == 1 || mine.size() == 1;
        if (def) for (Rec x : mine) x.put("isDefault", 0);
        a.with("name", q.s("name"), "tel", q.s("tel"), "province", q.s("province"), "city", q.s("city"), "district", q.s("district"),
                "address", q.s("address"), "isDefault", def ? 1 : 0);
        return a.i("id");
    }
}

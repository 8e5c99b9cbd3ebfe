package stubserver;

import com.google.gson.JsonParser;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;

import static stubserver.BackendServer.check;
import static stubserver.BackendServer.now;
import static stubserver.BackendServer.page;

/**
 * Backend stand-in: the collectibles exchange (trade/, tradeauth/). Quotes, boards, day K-lines,
 * time-sharing and the composite index are computed from the trades table; buy and sell orders are
 * entrusts matched by price then time against the opposite side, moving balances and holdings, and
 * each deal is pushed on the socket.io server. Seeded from trade-seed.json beside the seed file.
 */
public class TradeRoutes implements BackendServer.Area {
    static final BigDecimal HUNDRED = BigDecimal.valueOf(100);
    BackendServer s;
    Rec set;

    static BigDecimal r2(BigDecimal x) { return x.setScale(2, RoundingMode.HALF_UP); }

    static BigDecimal pct(BigDecimal part, BigDecimal whole) {
        return whole.signum() == 0 ? r2(BigDecimal.ZERO) : part.multiply(HUNDRED).divide(whole, 2, RoundingMode.HALF_UP);
    }

    static String day() { return new SimpleDateFormat("yyyy-MM-dd").format(new Date()); }

    static boolean open(Rec e) { return e.i("status") == 1 || e.i("status") == 5; }

    static int left(Rec e) { return e.i("num") - e.i("dealNum"); }

    static boolean kw(Rec g, String k) { return k == null || g.s("name").contains(k) || g.s("number").contains(k); }

    boolean listed(Rec g) { return g.s("shelfTime").compareTo(day()) <= 0; }

    Rec goods(int id) { return s.find("tradeGoods", id); }

    List<Rec> select(String table, Predicate<Rec> keep) {
        List<Rec> l = new ArrayList<>();
        for (Rec r : s.t(table)) if (keep.test(r)) l.add(r);
        return l;
    }

    List<Rec> trades(Rec g) { return select("trades", t -> t.i("goodsId") == g.i("id")); }

    List<Rec> tradesOn(Rec g, String day) { return select("trades", t -> t.i("goodsId") == g.i("id") && t.s("created_at").startsWith(day)); }

    /** The last price before a day (the seed's yesterdayPrice if no trade came before it). */
    BigDecimal close(Rec g, String day) {
        BigDecimal p = g.d("yesterdayPrice");
        for (Rec t : trades(g)) {
            if (t.s("created_at").compareTo(day) >= 0) break;
            p = t.d("price");
        }
        return p;
    }

    /** One bar (CompositeBean keys) from its prices, volume and amount, against the previous close. */
    static Rec bar(BigDecimal prev, BigDecimal o, BigDecimal h, BigDecimal l, BigDecimal c, long vol, BigDecimal amount, long circ) {
        BigDecimal change = c.subtract(prev);
        return new Rec("yesterdayPrice", r2(prev), "openingPrice", r2(o), "highestPrice", r2(h), "bottomPrice", r2(l),
                "closingPrice", r2(c), "currentPrice", r2(c), "changePrice", r2(change), "changeRange", pct(change, prev),
                "changeType", change.signum() == 0 ? 0 : change.signum() > 0 ? 1 : 2, "volume", String.valueOf(vol), "trading", r2(amount),
                "averagePrice", vol == 0 ? r2(c) : amount.divide(BigDecimal.valueOf(vol), 2, RoundingMode.HALF_UP),
                "marketValue", r2(c.multiply(BigDecimal.valueOf(circ))), "turnover", pct(BigDecimal.valueOf(vol), BigDecimal.valueOf(circ)).toPlainString(),
                "circulationNum", circ);
    }

    /** The bar of a goods' trades (flat at the previous close when there are none). */
    static Rec candle(List<Rec> ts, BigDecimal prev, long circ) {
        BigDecimal o = prev, h = prev, l = prev, c = prev, amount = BigDecimal.ZERO;
        long vol = 0;
        for (Rec t : ts) {
            c = t.d("price");
            if (vol == 0) o = h = l = c;
            h = h.max(c);
            l = l.min(c);
            vol += t.i("num");
            amount = amount.add(c.multiply(t.d("num")));
        }
        return bar(prev, o, h, l, c, vol, amount, circ);
    }

    /** A goods' trades by day, in date order. */
    TreeMap<String, List<Rec>> days(Rec g) {
        TreeMap<String, List<Rec>> m = new TreeMap<>();
        for (Rec t : trades(g)) m.computeIfAbsent(t.s("created_at").substring(0, 10), d -> new ArrayList<>()).add(t);
        return m;
    }

    /** Sets the 5, 10 and 20 day averages of the closes (0 while fewer days are there). */
    static List<Rec> ma(List<Rec> bars) {
        for (int i = 0; i < bars.size(); i++) {
            for (int n : new int[]{5, 10, 20}) {
                BigDecimal sum = BigDecimal.ZERO;
                for (int j = i; j > i - n && j >= 0; j--) sum = sum.add(bars.get(j).d("closingPrice"));
                bars.get(i).put("dayPrice" + n, i + 1 < n ? BigDecimal.ZERO : sum.divide(BigDecimal.valueOf(n), 2, RoundingMode.HALF_UP));
            }
        }
        return bars;
    }

    List<Rec> dayK(Rec g) {
        List<Rec> l = new ArrayList<>();
        BigDecimal prev = close(g, "");
        for (Map.Entry<String, List<Rec>> e : days(g).entrySet()) {
            Rec b = candle(e.getValue(), prev, g.i("circulationNum")).with("tradeDate", e.getKey());
            prev = b.d("closingPrice");
            l.add(b);
        }
        return ma(l);
    }

    /** The composite index by day: listed goods' bars weighted by circulation, 1000 at their first prices. */
    List<Rec> index() {
        List<Rec> goods = select("tradeGoods", this::listed);
        TreeSet<String> dates = new TreeSet<>(Collections.singleton(day()));
        Map<Rec, TreeMap<String, List<Rec>>> byDay = new HashMap<>();
        Map<Rec, BigDecimal> last = new HashMap<>();
        BigDecimal base = BigDecimal.ZERO, prev = BigDecimal.valueOf(1000);
        for (Rec g : goods) {
            byDay.put(g, days(g));
            dates.addAll(byDay.get(g).headMap(day(), true).keySet());
            last.put(g, close(g, ""));
            base = base.add(last.get(g).multiply(g.d("circulationNum")));
        }
        List<Rec> l = new ArrayList<>();
        for (String d : dates) {
            BigDecimal[] v = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
            long vol = 0, circ = 0;
            for (Rec g : goods) {
                Rec b = candle(byDay.get(g).getOrDefault(d, Collections.emptyList()), last.get(g), g.i("circulationNum"));
                last.put(g, b.d("closingPrice"));
                String[] k = {"openingPrice", "highestPrice", "bottomPrice", "closingPrice"};
                for (int i = 0; i < 4; i++) v[i] = v[i].add(b.d(k[i]).multiply(g.d("circulationNum")));
                v[4] = v[4].add(b.d("trading"));
                vol += Long.parseLong(b.s("volume"));
                circ += g.i("circulationNum");
            }
            BigDecimal cap = r2(v[3]);
            for (int i = 0; i < 4; i++) v[i] = v[i].multiply(BigDecimal.valueOf(1000)).divide(base, 2, RoundingMode.HALF_UP);
            Rec b = bar(prev, v[0], v[1], v[2], v[3], vol, v[4], circ).with("tradeDate", d, "marketValue", cap);
            prev = v[3];
            l.add(b);
        }
        return ma(l);
    }

    Rec hold(int userId, int goodsId) {
        for (Rec h : s.t("holds")) if (h.i("userId") == userId && h.i("goodsId") == goodsId) return h;
        return null;
    }

    /** Adds bought goods to a holding at their price, averaging its cost. */
    void addHold(int userId, int goodsId, BigDecimal price, int num) {
        Rec h = hold(userId, goodsId);
        if (h == null) h = s.add("holds", new Rec("userId", userId, "goodsId", goodsId, "num", 0, "cost", BigDecimal.ZERO, "lockNum", 0));
        h.put("cost", h.d("cost").multiply(h.d("num")).add(price.multiply(BigDecimal.valueOf(num))).divide(BigDecimal.valueOf(h.i("num") + num), 2, RoundingMode.HALF_UP));
        h.put("num", h.i("num") + num);
    }

    int available(Rec u, Rec g) {
        Rec h = u == null ? null : hold(u.i("id"), g.i("id"));
        return h == null ? 0 : h.i("num") - h.i("lockNum");
    }

    /** A goods with today's quote (TradeGoodsBean keys). */
    Rec quote(Rec g, Rec u) {
        Rec r = candle(tradesOn(g, day()), close(g, day()), g.i("circulationNum"));
        r.putAll(g.pick("id", "number", "name", "type", "shelfTime", "show_pic_url", "list_pic_url", "describe", "applyPrice",
                "preheatingBegin", "preheatingEnd", "applyBegin", "applyEnd"));
        return r.with("change", r.get("changeRange"), "currentType", r.get("changeType"), "user_collect_count", u != null && collected(u, g) ? 1 : 0);
    }

    /** Listed goods passing a test, as quotes in the order asked for (sort 1/2 price down/up, 3/4 change down/up). */
    List<Rec> list(BackendServer.Req q, Predicate<Rec> keep) {
        List<Rec> l = new ArrayList<>();
        for (Rec g : s.t("tradeGoods")) if (listed(g) && keep.test(g)) l.add(quote(g, q.user));
        Integer sort = q.opt("sort");
        if (sort != null && sort >= 1 && sort <= 4) {
            Comparator<Rec> c = Comparator.comparing(r -> r.d(sort < 3 ? "currentPrice" : "change"));
            l.sort(sort % 2 == 1 ? c.reversed() : c);
        }
        return l;
    }

    static List<Rec> top(List<Rec> l, Function<Rec, Comparable> key) {
        l.sort(Comparator.comparing((Rec r) -> key.apply(r)).reversed());
        return l.size() > 10 ? new ArrayList<>(l.subList(0, 10)) : l;
    }

    boolean collected(Rec u, Rec g) {
        return !select("tradeCollects", c -> c.i("userId") == u.i("id") && c.i("goodsId") == g.i("id")).isEmpty();
    }

    /** One trade as a time-sharing point (TransactionData keys). */
    static Rec tick(Rec t, BigDecimal prev) {
        return new Rec("id", t.i("id"), "goodsId", t.i("goodsId"), "fee", r2(t.d("price")), "num", t.i("num"), "firstType", t.i("firstType"),
                "created_at", t.s("created_at"), "change", pct(t.d("price").subtract(prev), prev));
    }

    /** The five best price levels of open orders on one side. */
    List<Rec> levels(Rec g, int type) {
        TreeMap<BigDecimal, Integer> m = new TreeMap<>(type == 1 ? Comparator.<BigDecimal>reverseOrder() : Comparator.<BigDecimal>naturalOrder());
        for (Rec e : s.t("entrusts")) if (open(e) && e.i("goodsId") == g.i("id") && e.i("type") == type) m.merge(r2(e.d("fee")), left(e), Integer::sum);
        List<Rec> l = new ArrayList<>();
        for (Map.Entry<BigDecimal, Integer> x : m.entrySet()) if (l.size() < 5) l.add(new Rec("fee", x.getKey().toPlainString(), "totalNum", String.valueOf(x.getValue())));
        return l;
    }

    /** Orders as TradeOrder rows grouped by day (EntrustList), newest first, one page of rows. */
    List<Rec> orders(BackendServer.Req q, Predicate<Rec> keep) {
        Integer type = q.opt("type");
        List<Rec> l = select("entrusts", e -> e.i("userId") == q.user.i("id") && (type == null || e.i("type") == type)
                && kw(goods(e.i("goodsId")), q.s("keywords")) && keep.test(e));
        l.sort(Comparator.comparing((Rec e) -> e.s("applyTime")).thenComparing(e -> e.i("id")).reversed());
        Map<String, Rec> days = new LinkedHashMap<>();
        for (Rec e : page(l, q)) {
            days.computeIfAbsent(e.s("applyTime").substring(0, 10), d -> new Rec("applyDate", d)).l("items")
                    .add(e.pick("id", "type", "status", "fee", "num", "dealNum", "applyTime").with("goods", goods(e.i("goodsId")).pick("id", "number", "name", "list_pic_url")));
        }
        return new ArrayList<>(days.values());
    }

    /** Places a buy (1) or sell (2) entrust: money or goods are held back, then it is matched. */
    Object order(BackendServer.Req q, int type) {
        Rec u = q.user, g = goods(q.i("goodsId"));
        int num = q.i("num");
        BigDecimal price = r2(q.d("fee")), prev = close(g, day()), limit = set.d("limit").divide(HUNDRED);
        check(listed(g), "该商品尚未上市");
        check(num > 0, "请输入委托数量");
        check(price.signum() > 0 && price.compareTo(prev.multiply(BigDecimal.ONE.subtract(limit))) >= 0
                && price.compareTo(prev.multiply(BigDecimal.ONE.add(limit))) <= 0, "委托价格超出涨跌幅限制");
        check(type == 1 || available(u, g) >= num, "可转让数量不足");
        UserRoutes.payPassword(u, q.s("payPassword"));
        BigDecimal rate = u.i("isVip") == 1 ? BigDecimal.ZERO : set.d(type == 1 ? "buyfee" : "sellfee").divide(HUNDRED);
        Rec e = new Rec("userId", u.i("id"), "goodsId", g.i("id"), "type", type, "status", 1, "fee", price, "num", num, "dealNum", 0,
                "applyTime", now(), "rate", rate, "frozen", BigDecimal.ZERO);
        if (type == 1) {
            e.put("frozen", r2(price.multiply(BigDecimal.valueOf(num)).multiply(BigDecimal.ONE.add(rate))));
            UserRoutes.money(s, u, e.d("frozen").negate(), 8, "买入委托 " + g.s("name") + " ×" + num);
        } else {
            hold(u.i("id"), g.i("id")).put("lockNum", hold(u.i("id"), g.i("id")).i("lockNum") + num);
        }
        s.add("entrusts", e);
        s.push.entrust(g.i("id"));
        if (match(e)) s.push.deal(g.i("id"));
        return new Rec("money", u.d("money"));
    }

    /** Deals an entrust against the best opposite orders of other users while prices cross. */
    boolean match(Rec e) {
        boolean buy = e.i("type") == 1, dealt = false;
        while (left(e) > 0) {
            Rec best = null;
            for (Rec o : s.t("entrusts")) {
                if (!open(o) || o.i("goodsId") != e.i("goodsId") || o.i("type") != (buy ? 2 : 1) || o.i("userId") == e.i("userId")) continue;
                int cross = o.d("fee").compareTo(e.d("fee")) * (buy ? 1 : -1);
                if (cross <= 0 && (best == null || o.d("fee").compareTo(best.d("fee")) * (buy ? 1 : -1) < 0)) best = o;
            }
            if (best == null) break;
            fill(buy ? e : best, buy ? best : e, best.d("fee"), Math.min(left(e), left(best)), e.i("type"));
            dealt = true;
        }
        return dealt;
    }

    void fill(Rec b, Rec sl, BigDecimal price, int n, int firstType) {
        Rec g = goods(b.i("goodsId")), buyer = s.find("users", b.i("userId")), seller = s.find("users", sl.i("userId"));
        BigDecimal amount = price.multiply(BigDecimal.valueOf(n));
        b.put("frozen", b.d("frozen").subtract(amount.multiply(BigDecimal.ONE.add(b.d("rate"))).setScale(2, RoundingMode.DOWN)));
        addHold(buyer.i("id"), g.i("id"), price, n);
        Rec h = hold(seller.i("id"), g.i("id"));
        h.with("num", h.i("num") - n, "lockNum", h.i("lockNum") - n);
        if (h.i("num") == 0) s.t("holds").remove(h);
        UserRoutes.money(s, seller, r2(amount.multiply(BigDecimal.ONE.subtract(sl.d("rate")))), 8, "转让成交 " + g.s("name") + " ×" + n);
        s.add("trades", new Rec("goodsId", g.i("id"), "price", price, "num", n, "buyId", b.i("id"), "sellId", sl.i("id"), "firstType", firstType, "created_at", now()));
        g.put("currentPrice", price);
        for (Rec o : new Rec[]{b, sl}) {
            o.put("dealNum", o.i("dealNum") + n);
            o.put("status", left(o) == 0 ? 3 : 5);
        }
        if (left(b) == 0) release(b, buyer);
    }

    /** Gives back what an order still holds: the rest of a buy's money, or a sell's locked goods. */
    void release(Rec e, Rec u) {
        if (e.i("type") == 1 && e.d("frozen").signum() != 0) UserRoutes.money(s, u, e.d("frozen"), 8, "委托退回 " + goods(e.i("goodsId")).s("name"));
        if (e.i("type") == 2) hold(u.i("id"), e.i("goodsId")).put("lockNum", hold(u.i("id"), e.i("goodsId")).i("lockNum") - left(e));
        e.put("frozen", BigDecimal.ZERO);
    }

    /** A forum post with the caller's praise marks and, for a top post, its replies (PostExBean keys). */
    Rec post(Rec p, Rec u) {
        List<Rec> replies = new ArrayList<>();
        if (p.i("parentId") == 0) for (Rec r : select("tradePosts", r -> r.i("parentId") == p.i("id"))) replies.add(post(r, u));
        Rec a = s.find("users", p.i("userId"));
        Rec r = p.pick("id", "userId", "content", "created_at", "replybyUserId").with("userName", a.s("nickName"), "head_img_url", a.s("head_img_url"),
                "replybyUserName", p.i("replybyUserId") == 0 ? null : s.find("users", p.i("replybyUserId")).s("nickName"),
                "replycount", replies.size(), "replyList", replies);
        for (int type = 1; type <= 2; type++) {
            int t = type;
            List<Rec> marks = select("postPraises", m -> m.i("postId") == p.i("id") && m.i("type") == t);
            r.with(type == 1 ? "praise" : "praiseDown", marks.size(), type == 1 ? "isPraise" : "isPraiseDown",
                    u != null && marks.stream().anyMatch(m -> m.i("userId") == u.i("id")) ? 1 : 0);
        }
        return r;
    }

    Rec addPost(BackendServer.Req q, int goodsId, int parentId, int replyTo) {
        check(q.s("content") != null && !q.s("content").trim().isEmpty(), "请输入内容");
        return s.add("tradePosts", new Rec("goodsId", goodsId, "parentId", parentId, "userId", q.user.i("id"), "replybyUserId", replyTo,
                "content", q.s("content"), "created_at", now()));
    }

    @SuppressWarnings("unchecked")
    void seed() throws Exception {
        File f = new File(new File(System.getProperty("stubserver.seed", "stubs/server/seed.json")).getParentFile(), "trade-seed.json");
        Map<String, Object> m = (Map<String, Object>) s.norm(new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
        set = (Rec) m.remove("tradeSettings");
        for (Rec h : (List<Rec>) m.remove("tradeHistory")) {
            for (String deal : h.s("deals").split(",")) {
                String[] x = deal.split(" ");
                s.t("trades").add(new Rec("goodsId", h.i("goodsId"), "price", new BigDecimal(x[1]), "num", Integer.parseInt(x[2]),
                        "buyId", 0, "sellId", 0, "created_at", at(h.i("day") + " " + x[0] + ":00")));
            }
        }
        s.t("trades").sort(Comparator.comparing(t -> t.s("created_at")));
        int n = 0;
        for (Rec t : s.t("trades")) {
            Rec g = goods(t.i("goodsId"));
            t.with("id", ++n, "firstType", g.get("currentPrice") == null || t.d("price").compareTo(g.d("currentPrice")) >= 0 ? 1 : 2);
            g.put("currentPrice", t.d("price"));
        }
        for (Map.Entry<String, Object> e : m.entrySet()) {
            for (Rec r : (List<Rec>) e.getValue()) for (String k : new String[]{"applyTime", "created_at"}) if (r.containsKey(k)) r.put(k, at(r.s(k)));
            s.db.put(e.getKey(), (List<Rec>) e.getValue());
        }
        for (Rec g : s.t("tradeGoods")) g.putIfAbsent("currentPrice", g.d("yesterdayPrice"));
        for (Rec e : select("entrusts", TradeRoutes::open)) {
            Rec u = s.find("users", e.i("userId"));
            e.put("rate", u.i("isVip") == 1 ? BigDecimal.ZERO : set.d(e.i("type") == 1 ? "buyfee" : "sellfee").divide(HUNDRED));
            e.put("frozen", e.i("type") == 1 ? r2(e.d("fee").multiply(BigDecimal.valueOf(left(e))).multiply(BigDecimal.ONE.add(e.d("rate")))) : BigDecimal.ZERO);
            if (e.i("type") == 2) hold(u.i("id"), e.i("goodsId")).put("lockNum", hold(u.i("id"), e.i("goodsId")).i("lockNum") + left(e));
        }
    }

    /** A seed time "DAYS HH:mm:ss" (days from today, 0 or less) as a timestamp, no later than now. */
    static String at(String rel) {
        String[] x = rel.split(" ");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, Integer.parseInt(x[0]));
        String t = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " " + x[1];
        return t.compareTo(now()) > 0 ? now() : t;
    }

    @Override
    public void register(BackendServer server) {
        s = server;
        try {
            seed();
        } catch (Exception e) {
            throw new IllegalStateException("trade seed", e);
        }
        s.on("GET trade/typelist", q -> WebInfoRoutes.pick(s.t("tradeTypes"), "id", "name"));
        s.on("GET trade/list", q -> page(list(q, g -> (q.opt("typeid") == null || g.i("type") == q.i("typeid")) && kw(g, q.s("keywords"))), q));
        s.on("POST trade/searchgoods", q -> list(q, g -> kw(g, q.s("keywords"))));
        s.on("GET trade/goodsdetail", q -> quote(goods(q.i("id")), q.user));
        s.on("GET trade/applydetail", q -> quote(goods(q.i("id")), q.user));
        s.on("GET trade/applylist", q -> {
            List<Rec> l = new ArrayList<>();
            for (Rec g : select("tradeGoods", g -> g.i("apply") == 1)) l.add(quote(g, q.user));
            return l;
        });
        s.on("GET trade/dealtop", q -> top(list(q, g -> true), r -> r.d("trading")));
        s.on("GET trade/changetop", q -> top(list(q, g -> true), r -> r.d("change")));
        s.on("GET trade/ordertop", q -> top(list(q, g -> true), r -> select("entrusts", e -> e.i("goodsId") == r.i("id") && e.s("applyTime").startsWith(day())).size()));
        s.on("GET trade/todayinfo", q -> {
            Rec g = goods(q.i("id")), r = quote(g, q.user);
            BigDecimal y = r.d("yesterdayPrice"), limit = set.d("limit").divide(HUNDRED);
            return r.with("goodsId", g.i("id"), "goodsname", g.s("name"), "goodsnumber", g.s("number"), "buyfee", set.get("buyfee"), "sellfee", set.get("sellfee"),
                    "heighvalue", r2(y.multiply(BigDecimal.ONE.add(limit))), "lowvalue", r2(y.multiply(BigDecimal.ONE.subtract(limit))), "havenum", available(q.user, g));
        });
        s.on("GET trade/chart", q -> {
            Rec g = goods(q.i("id"));
            List<Rec> l = new ArrayList<>();
            for (Rec t : tradesOn(g, day())) l.add(tick(t, close(g, day())));
            return l;
        });
        s.on("GET trade/timesharing", q -> {
            Rec g = goods(q.i("id"));
            List<Rec> l = new ArrayList<>();
            for (Rec t : tradesOn(g, day())) l.add(0, tick(t, close(g, day())));
            return l.size() > 50 ? l.subList(0, 50) : l;
        });
        s.on("GET trade/dayk", q -> dayK(goods(q.i("id"))));
        s.on("GET trade/dealfive", q -> new Rec("sell", levels(goods(q.i("id")), 2), "buy", levels(goods(q.i("id")), 1)));
        s.on("GET trade/compositeindex", q -> {
            List<Rec> l = index();
            return l.get(l.size() - 1);
        });
        s.on("GET trade/compositedayk", q -> {
            List<Rec> l = index();
            Collections.reverse(l);
            l = page(l, q);
            Collections.reverse(l);
            return l;
        });

        s.on("GET tradeauth/havegoodslist", q -> {
            List<Rec> l = new ArrayList<>();
            for (Rec h : UserRoutes.mine(s, "holds", q.user)) {
                if (h.i("num") <= 0) continue;
                Rec g = quote(goods(h.i("goodsId")), q.user);
                l.add(new Rec("id", h.i("id"), "goods", g, "position", h.i("num"), "lockPosition", h.i("lockNum"), "transferable", h.i("num") - h.i("lockNum"),
                        "cost", r2(h.d("cost")), "profitLoss", r2(g.d("currentPrice").subtract(h.d("cost")).multiply(h.d("num")))));
            }
            return page(l, q);
        });
        s.on("GET tradeauth/collectlist", q -> page(list(q, g -> collected(q.user, g)), q));
        s.on("POST tradeauth/searchcollect", q -> page(list(q, g -> collected(q.user, g) && kw(g, q.s("keywords"))), q));
        s.on("GET tradeauth/recommendcollect", q -> top(list(q, g -> true), r -> r.d("trading")));
        s.on("POST tradeauth/addcollect", q -> {
            Rec g = goods(q.i("id"));
            check(!collected(q.user, g), "已添加自选");
            return s.add("tradeCollects", new Rec("userId", q.user.i("id"), "goodsId", g.i("id"))).i("id");
        });
        s.on("POST tradeauth/cancelcollect", q -> {
            check(s.t("tradeCollects").removeIf(c -> c.i("userId") == q.user.i("id") && c.i("goodsId") == q.i("id")), "未添加自选");
            return null;
        });

        s.on("POST tradeauth/buy", q -> order(q, 1));
        s.on("POST tradeauth/sell", q -> order(q, 2));
        s.on("GET tradeauth/entrustlist", q -> orders(q, TradeRoutes::open));
        s.on("GET tradeauth/entrusthistorylist", q -> {
            String from = q.s("beginTime"), to = q.s("endTime");
            return orders(q, e -> (q.opt("status") == null || e.i("status") == q.i("status"))
                    && (from == null || from.isEmpty() || e.s("applyTime").substring(0, 10).compareTo(from) >= 0)
                    && (to == null || to.isEmpty() || e.s("applyTime").substring(0, 10).compareTo(to) <= 0));
        });
        s.on("POST tradeauth/entrustcancel", q -> {
            Rec e = s.find("entrusts", q.i("id"));
            check(e.i("userId") == q.user.i("id") && open(e), "该委托无法撤销");
            release(e, q.user);
            e.put("status", e.i("dealNum") > 0 ? 4 : 2);
            s.push.entrust(e.i("goodsId"));
            return null;
        });
        s.on("POST tradeauth/apply", q -> {
            Rec g = goods(q.i("id"));
            int num = q.i("num"), sold = 0;
            for (Rec e : select("entrusts", e -> e.i("type") == 3 && e.i("goodsId") == g.i("id"))) sold += e.i("num");
            check(g.i("apply") == 1, "该商品不在申购中");
            check(now().compareTo(g.s("applyBegin")) >= 0, "申购尚未开始");
            check(now().compareTo(g.s("applyEnd")) < 0, "申购已结束");
            check(num > 0, "请输入申购数量");
            check(sold + num <= g.i("applyNum"), "申购数量不足，剩余" + (g.i("applyNum") - sold));
            UserRoutes.payPassword(q.user, q.s("payPassword"));
            UserRoutes.money(s, q.user, r2(g.d("applyPrice").multiply(BigDecimal.valueOf(num))).negate(), 8, "申购 " + g.s("name") + " ×" + num);
            s.add("entrusts", new Rec("userId", q.user.i("id"), "goodsId", g.i("id"), "type", 3, "status", 3, "fee", g.d("applyPrice"), "num", num,
                    "dealNum", num, "applyTime", now(), "rate", BigDecimal.ZERO, "frozen", BigDecimal.ZERO));
            addHold(q.user.i("id"), g.i("id"), g.d("applyPrice"), num);
            return null;
        });

        s.on("GET trade/commentlist", q -> {
            List<Rec> l = new ArrayList<>();
            for (Rec p : select("tradePosts", p -> p.i("goodsId") == q.i("goodsId") && p.i("parentId") == 0)) l.add(0, post(p, q.user));
            return page(l, q);
        });
        s.on("GET trade/commentdetail", q -> post(s.find("tradePosts", q.i("id")), q.user));
        s.on("POST tradeauth/commentadd", q -> addPost(q, goods(q.i("id")).i("id"), 0, 0).i("id"));
        s.on("POST tradeauth/commentreply", q -> {
            Rec p = s.find("tradePosts", q.i("id"));
            return addPost(q, p.i("goodsId"), p.i("parentId") == 0 ? p.i("id") : p.i("parentId"), p.i("parentId") == 0 ? 0 : p.i("userId")).i("id");
        });
        s.on("GET tradeauth/commentdel", q -> {
            Rec p = s.find("tradePosts", q.i("id"));
            check(p.i("userId") == q.user.i("id"), "只能删除自己的评论");
            s.t("tradePosts").removeIf(r -> r == p || r.i("parentId") == p.i("id"));
            return null;
        });
        s.on("GET tradeauth/commentpraise", q -> {
            Rec p = s.find("tradePosts", q.i("id"));
            if (!s.t("postPraises").removeIf(m -> m.i("postId") == p.i("id") && m.i("userId") == q.user.i("id") && m.i("type") == q.i("type"))) {
                check(q.i("type") == 1 || q.i("type") == 2, "参数错误");
                s.add("postPraises", new Rec("postId", p.i("id"), "userId", q.user.i("id"), "type", q.i("type")));
            }
            return null;
        });
    }
}

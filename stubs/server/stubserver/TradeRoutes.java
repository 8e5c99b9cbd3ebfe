package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubserver.BackendServer.check;
import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.now;
import static stubserver.BackendServer.page;

/**
 * Backend stand-in: the collectibles market (trade/, tradeauth/, holdings and pick-ups under
 * user/). Orders (entrusts, type 1 buy, 2 sell, 3 subscribe; status 1 open, 2 cancelled, 3 done,
 * 4 partly cancelled, 5 partly done) match by price then time at the resting order's price; each
 * deal moves holdings and money, updates the quotes and is pushed over socket.io.
 */
public class TradeRoutes implements BackendServer.Area {
    static final BigDecimal HUNDRED = BigDecimal.valueOf(100);

    static String today() { return new SimpleDateFormat("yyyy-MM-dd").format(new Date()); }

    static List<Rec> deals(BackendServer s, int goodsId, Predicate<Rec> which) {
        return s.t("deals").stream().filter(d -> d.i("goodsId") == goodsId && which.test(d)).collect(Collectors.toList());
    }

    /** Recomputes a goods' quotes from its deals (today's and before). */
    static Rec quote(BackendServer s, Rec g) {
        String day = today();
        List<Rec> before = deals(s, g.i("id"), d -> d.s("created_at").compareTo(day) < 0), now = deals(s, g.i("id"), d -> d.s("created_at").startsWith(day));
        BigDecimal y = before.isEmpty() ? g.d("basePrice") : before.get(before.size() - 1).d("fee");
        BigDecimal cur = now.isEmpty() ? y : now.get(now.size() - 1).d("fee"), open = now.isEmpty() ? y : now.get(0).d("fee"), hi = cur, lo = cur, amount = BigDecimal.ZERO;
        int volume = 0;
        for (Rec d : now) {
            hi = hi.max(d.d("fee"));
            lo = lo.min(d.d("fee"));
            volume += d.i("num");
            amount = amount.add(d.d("fee").multiply(d.d("num")));
        }
        BigDecimal change = cur.subtract(y), range = y.signum() == 0 ? BigDecimal.ZERO : change.multiply(HUNDRED).divide(y, 2, RoundingMode.HALF_UP);
        int type = change.signum() > 0 ? 1 : change.signum() < 0 ? 2 : 0;
        return g.with("yesterdayPrice", y, "currentPrice", cur, "openingPrice", open, "highestPrice", hi, "bottomPrice", lo, "changePrice", change,
                "changeRange", range, "change", range, "currentType", type, "changeType", type, "volume", String.valueOf(volume), "trading", amount.toPlainString(),
                "averagePrice", volume == 0 ? cur.toPlainString() : amount.divide(BigDecimal.valueOf(volume), 2, RoundingMode.HALF_UP).toPlainString(),
                "marketValue", cur.multiply(g.d("circulationNum")),
                "turnover", g.d("circulationNum").multiply(HUNDRED).signum() == 0 ? "0" : BigDecimal.valueOf(volume * 100L).divide(g.d("circulationNum"), 2, RoundingMode.HALF_UP) + "%",
                "user_collect_count", s.t("tradeCollects").stream().filter(c -> c.i("goodsId") == g.i("id")).count());
    }

    static final String[] GOODS = {"id", "number", "name", "currentPrice", "marketValue", "currentType", "change", "type", "shelfTime", "circulationNum",
            "show_pic_url", "list_pic_url", "describe", "user_collect_count", "openingPrice", "yesterdayPrice", "changePrice", "changeRange", "highestPrice",
            "bottomPrice", "volume", "trading", "averagePrice", "turnover", "applyPrice", "preheatingBegin", "preheatingEnd", "applyBegin", "applyEnd"};

    static Rec goods(BackendServer s, Rec g) { return quote(s, g).pick(GOODS); }

    static List<Rec> market(BackendServer s, Predicate<Rec> which, Comparator<Rec> order) {
        return s.t("tradeGoods").stream().filter(g -> g.i("apply") == 0 && which.test(g)).map(g -> goods(s, g)).sorted(order).collect(Collectors.toList());
    }

    static Comparator<Rec> by(String key) { return Comparator.comparing((Rec g) -> g.d(key)).reversed(); }

    static Rec hold(BackendServer s, Rec user, int goodsId) {
        for (Rec h : UserRoutes.mine(s, "holds", user)) if (h.i("goodsId") == goodsId) return h;
        return s.add("holds", new Rec("userId", user.i("id"), "goodsId", goodsId, "num", 0, "cost", BigDecimal.ZERO, "lockNum", 0, "takeNum", 0));
    }

    static BigDecimal rate(BackendServer s, Rec user, String key) {
        return user.i("isVip") == 1 ? BigDecimal.ZERO : s.info.d(key).divide(HUNDRED, 4, RoundingMode.HALF_UP);
    }

    static Rec order(BackendServer s, Rec e) {
        Rec g = s.find("tradeGoods", e.i("goodsId"));
        return e.pick("id", "type", "status", "fee", "num", "dealNum", "applyTime").with("goods", g.pick("id", "list_pic_url", "name", "number"));
    }

    /** Entrusts grouped by day, newest first. */
    static List<Rec> byDay(BackendServer s, List<Rec> entrusts) {
        Map<String, Rec> days = new TreeMap<>(Comparator.reverseOrder());
        for (Rec e : entrusts) days.computeIfAbsent(e.s("applyTime").substring(0, 10), d -> new Rec("applyDate", d)).l("items").add(0, order(s, e));
        return new ArrayList<>(days.values());
    }

    /** Places a buy (1) or sell (2) order and matches it against the other side. */
    static Object trade(BackendServer s, BackendServer.Req q, int type) {
        Rec g = quote(s, s.find("tradeGoods", q.i("goodsId"))), u = q.user;
        int num = q.i("num");
        BigDecimal price = q.d("fee").setScale(2, RoundingMode.HALF_UP), y = g.d("yesterdayPrice");
        check(num > 0, "数量不正确");
        check(price.compareTo(y.multiply(new BigDecimal("0.9"))) >= 0 && price.compareTo(y.multiply(new BigDecimal("1.1"))) <= 0, "价格超出涨跌幅限制");
        UserRoutes.payPassword(u, q.s("payPassword"));
        Rec e = new Rec("userId", u.i("id"), "goodsId", g.i("id"), "type", type, "status", 1, "fee", price, "num", num, "dealNum", 0, "applyTime", now());
        if (type == 1) {
            BigDecimal frozen = price.multiply(BigDecimal.valueOf(num)).multiply(BigDecimal.ONE.add(rate(s, u, "buyfee"))).setScale(2, RoundingMode.HALF_UP);
            UserRoutes.money(s, u, frozen.negate(), 8, "委托买入冻结 " + g.s("name"));
            e.put("frozen", frozen);
        } else {
            Rec h = hold(s, u, g.i("id"));
            check(h.i("num") - h.i("lockNum") >= num, "可转让数量不足");
            h.put("lockNum", h.i("lockNum") + num);
        }
        s.add("entrusts", e);
        List<Rec> book = s.t("entrusts").stream().filter(o -> o.i("goodsId") == g.i("id") && o.i("type") == 3 - type && (o.i("status") == 1 || o.i("status") == 5)
                && (type == 1 ? o.d("fee").compareTo(price) <= 0 : o.d("fee").compareTo(price) >= 0))
                .sorted(Comparator.comparing((Rec o) -> type == 1 ? o.d("fee") : o.d("fee").negate()).thenComparing(o -> o.i("id"))).collect(Collectors.toList());
        for (Rec o : book) {
            int qty = Math.min(num - e.i("dealNum"), o.i("num") - o.i("dealNum"));
            if (qty <= 0) break;
            deal(s, type == 1 ? e : o, type == 1 ? o : e, qty, o.d("fee"), type);
        }
        s.push.entrust(g.i("id"));
        return new Rec("info", true, "money", u.d("money"));
    }

    static void deal(BackendServer s, Rec buy, Rec sell, int qty, BigDecimal price, int firstType) {
        Rec buyer = s.find("users", buy.i("userId")), seller = s.find("users", sell.i("userId")), g = s.find("tradeGoods", buy.i("goodsId"));
        BigDecimal amount = price.multiply(BigDecimal.valueOf(qty)), cost = amount.multiply(BigDecimal.ONE.add(rate(s, buyer, "buyfee"))).setScale(2, RoundingMode.HALF_UP);
        BigDecimal reserved = buy.d("fee").multiply(BigDecimal.valueOf(qty)).multiply(BigDecimal.ONE.add(rate(s, buyer, "buyfee"))).setScale(2, RoundingMode.HALF_UP);
        buy.put("frozen", buy.d("frozen").subtract(reserved));
        if (reserved.compareTo(cost) != 0) UserRoutes.money(s, buyer, reserved.subtract(cost), 8, "成交差价退回 " + g.s("name"));
        Rec bh = hold(s, buyer, g.i("id")), sh = hold(s, seller, g.i("id"));
        bh.with("cost", bh.d("cost").multiply(bh.d("num")).add(cost).divide(BigDecimal.valueOf(bh.i("num") + qty), 2, RoundingMode.HALF_UP), "num", bh.i("num") + qty);
        sh.with("num", sh.i("num") - qty, "lockNum", sh.i("lockNum") - qty);
        UserRoutes.money(s, seller, amount.multiply(BigDecimal.ONE.subtract(rate(s, seller, "sellfee"))).setScale(2, RoundingMode.HALF_UP), 8, "转让成交 " + g.s("name"));
        for (Rec e : new Rec[]{buy, sell}) {
            e.put("dealNum", e.i("dealNum") + qty);
            e.put("status", e.i("dealNum") == e.i("num") ? 3 : 5);
        }
        s.add("deals", new Rec("goodsId", g.i("id"), "fee", price, "num", qty, "firstType", firstType, "created_at", now()));
        quote(s, g);
        UserRoutes.message(s, buyer.i("id"), 1, 2, 14, g.i("id"), "买入成交", g.s("name") + " 成交" + qty + "份，价格" + price);
        UserRoutes.message(s, seller.i("id"), 1, 2, 14, g.i("id"), "转让成交", g.s("name") + " 成交" + qty + "份，价格" + price);
        s.push.deal(g.i("id"));
    }

    /** Daily bars of a price series: each day's first, last, high and low price, volume and amount, with 5/10/20-day averages. */
    static List<Rec> bars(Map<String, List<Rec>> days, BigDecimal first) {
        List<Rec> l = new ArrayList<>();
        List<BigDecimal> closes = new ArrayList<>();
        BigDecimal y = first;
        for (Map.Entry<String, List<Rec>> day : days.entrySet()) {
            List<Rec> d = day.getValue();
            BigDecimal close = d.get(d.size() - 1).d("fee"), amount = BigDecimal.ZERO;
            int volume = 0;
            for (Rec x : d) {
                volume += x.i("num");
                amount = amount.add(x.d("fee").multiply(x.d("num")));
            }
            closes.add(close);
            Rec bar = new Rec("tradeDate", day.getKey(), "openingPrice", d.get(0).d("fee"), "closingPrice", close, "currentPrice", close, "yesterdayPrice", y,
                    "highestPrice", d.stream().map(x -> x.d("fee")).max(Comparator.naturalOrder()).get(),
                    "bottomPrice", d.stream().map(x -> x.d("fee")).min(Comparator.naturalOrder()).get(), "changePrice", close.subtract(y),
                    "changeRange", y.signum() == 0 ? BigDecimal.ZERO : close.subtract(y).multiply(HUNDRED).divide(y, 2, RoundingMode.HALF_UP),
                    "volume", String.valueOf(volume), "trading", amount);
            for (int n : new int[]{5, 10, 20}) {
                List<BigDecimal> last = closes.subList(Math.max(0, closes.size() - n), closes.size());
                bar.put("dayPrice" + n, last.stream().reduce(BigDecimal.ZERO, BigDecimal::add).divide(BigDecimal.valueOf(last.size()), 2, RoundingMode.HALF_UP));
            }
            l.add(bar);
            y = close;
        }
        return l;
    }

    /** The composite index: 1000 × market value at the given prices / market value at the base prices. */
    static BigDecimal index(BackendServer s, java.util.function.Function<Rec, BigDecimal> price) {
        BigDecimal value = BigDecimal.ZERO, base = BigDecimal.ZERO;
        for (Rec g : s.t("tradeGoods")) {
            if (g.i("apply") != 0) continue;
            value = value.add(price.apply(g).multiply(g.d("circulationNum")));
            base = base.add(g.d("basePrice").multiply(g.d("circulationNum")));
        }
        return value.multiply(BigDecimal.valueOf(1000)).divide(base, 2, RoundingMode.HALF_UP);
    }

    /** The index as it stood at a time: each goods at its last deal price by then. */
    static BigDecimal indexAt(BackendServer s, String at) {
        return index(s, g -> {
            BigDecimal p = g.d("basePrice");
            for (Rec d : s.t("deals")) if (d.i("goodsId") == g.i("id") && d.s("created_at").compareTo(at) <= 0) p = d.d("fee");
            return p;
        });
    }

    /** Daily bars of the index, opening at the day's start and closing at its end. */
    static List<Rec> compositeBars(BackendServer s) {
        Map<String, List<Rec>> days = new TreeMap<>();
        for (Rec d : s.t("deals")) days.put(d.s("created_at").substring(0, 10), null);
        for (String day : days.keySet()) {
            int volume = s.t("deals").stream().filter(d -> d.s("created_at").startsWith(day)).mapToInt(d -> d.i("num")).sum();
            days.put(day, Arrays.asList(new Rec("num", 0, "fee", indexAt(s, day + " 00:00:00")), new Rec("num", volume, "fee", indexAt(s, day + " 23:59:59"))));
        }
        return bars(days, index(s, g -> g.d("basePrice")));
    }

    @Override
    public void register(BackendServer s) {
        for (Rec g : s.t("tradeGoods")) quote(s, g.with("basePrice", g.d("yesterdayPrice")));
        s.on("GET trade/typelist", q -> WebInfoRoutes.pick(s.t("tradeTypes"), "id", "name"));
        s.on("GET trade/list", q -> {
            Integer type = q.opt("typeid"), sort = q.opt("sort");
            Comparator<Rec> order = sort == null ? Comparator.comparing(g -> g.i("id")) : sort <= 2 ? by("currentPrice") : by("changeRange");
            return page(market(s, g -> (type == null || g.i("type") == type) && ShopRoutes.has(g.s("name") + g.s("number"), q.s("keywords")),
                    sort != null && sort % 2 == 1 ? order.reversed() : order), q);
        });
        s.on("POST trade/searchgoods", q -> market(s, g -> ShopRoutes.has(g.s("name") + g.s("number"), q.s("keywords")), Comparator.comparing(g -> g.i("id"))));
        s.on("GET trade/goodsdetail", q -> goods(s, s.find("tradeGoods", q.i("id"))));
        s.on("GET trade/dealtop", q -> top(market(s, g -> true, by("volume"))));
        s.on("GET trade/changetop", q -> top(market(s, g -> true, by("changeRange"))));
        s.on("GET trade/ordertop", q -> top(market(s, g -> true, Comparator.comparing((Rec g) ->
                s.t("entrusts").stream().filter(e -> e.i("goodsId") == g.i("id") && (e.i("status") == 1 || e.i("status") == 5)).count()).reversed())));
        s.on("GET trade/applylist", q -> s.t("tradeGoods").stream().filter(g -> g.i("apply") == 1).map(g -> goods(s, g)).collect(Collectors.toList()));
        s.on("GET trade/applydetail", q -> {
            Rec g = s.find("tradeGoods", q.i("id"));
            check(g.i("apply") == 1, "申购不存在");
            return goods(s, g).with("circulationNum", g.i("applyNum"));
        });
        s.on("GET trade/todayinfo", q -> {
            Rec g = quote(s, s.find("tradeGoods", q.i("id")));
            BigDecimal y = g.d("yesterdayPrice");
            return g.pick("currentPrice", "currentType", "changeType", "yesterdayPrice", "openingPrice", "highestPrice", "bottomPrice", "changePrice",
                    "changeRange", "volume", "trading", "averagePrice", "turnover", "change").with("goodsId", g.i("id"), "goodsname", g.s("name"),
                    "goodsnumber", g.s("number"), "closingPrice", g.d("currentPrice"), "marketValue", g.d("marketValue").toPlainString(), "tradeDate", today(),
                    "buyfee", s.info.d("buyfee"), "sellfee", s.info.d("sellfee"), "heighvalue", y.multiply(new BigDecimal("1.1")).setScale(2, RoundingMode.DOWN),
                    "lowvalue", y.multiply(new BigDecimal("0.9")).setScale(2, RoundingMode.UP), "havenum", q.user == null ? 0 : hold(s, q.user, g.i("id")).i("num"));
        });
        s.on("GET trade/timesharing", q -> {
            List<Rec> l = new ArrayList<>();
            for (Rec d : deals(s, q.i("id"), d -> d.s("created_at").startsWith(today()))) l.add(0, d.pick("id", "goodsId", "fee", "num", "firstType", "created_at"));
            return l;
        });
        s.on("GET trade/dayk", q -> {
            Rec g = quote(s, s.find("tradeGoods", q.i("id")));
            List<Rec> l = new ArrayList<>();
            for (Rec d : deals(s, g.i("id"), d -> d.s("created_at").startsWith(today()))) {
                l.add(d.pick("fee", "num", "created_at").with("change", d.d("fee").subtract(g.d("yesterdayPrice")).multiply(HUNDRED).divide(g.d("yesterdayPrice"), 2, RoundingMode.HALF_UP)));
            }
            return l;
        });
        s.on("GET trade/chart", q -> {
            Rec g = s.find("tradeGoods", q.i("id"));
            Map<String, List<Rec>> days = new TreeMap<>();
            for (Rec d : deals(s, g.i("id"), d -> true)) days.computeIfAbsent(d.s("created_at").substring(0, 10), k -> new ArrayList<>()).add(d);
            return bars(days, g.d("basePrice"));
        });
        s.on("GET trade/dealfive", q -> {
            Rec r = new Rec();
            for (int type = 1; type <= 2; type++) {
                Map<BigDecimal, Integer> levels = new TreeMap<>(type == 1 ? Comparator.<BigDecimal>reverseOrder() : Comparator.<BigDecimal>naturalOrder());
                for (Rec e : s.t("entrusts")) {
                    if (e.i("goodsId") == q.i("id") && e.i("type") == type && (e.i("status") == 1 || e.i("status") == 5)) levels.merge(e.d("fee"), e.i("num") - e.i("dealNum"), Integer::sum);
                }
                List<Rec> l = new ArrayList<>();
                levels.forEach((fee, n) -> { if (l.size() < 5) l.add(new Rec("fee", fee.toPlainString(), "totalNum", String.valueOf(n))); });
                r.put(type == 1 ? "buy" : "sell", l);
            }
            return r;
        });
        s.on("GET trade/compositeindex", q -> {
            List<Rec> bars = compositeBars(s), goods = market(s, g -> true, Comparator.comparing(g -> g.i("id")));
            BigDecimal cur = index(s, g -> g.d("currentPrice")), y = index(s, g -> g.d("yesterdayPrice"));
            BigDecimal amount = goods.stream().map(g -> new BigDecimal(g.s("trading"))).reduce(BigDecimal.ZERO, BigDecimal::add);
            int volume = goods.stream().mapToInt(g -> g.i("volume")).sum(), circulation = goods.stream().mapToInt(g -> g.i("circulationNum")).sum();
            Rec last = bars.isEmpty() ? new Rec("dayPrice5", cur, "dayPrice10", cur, "dayPrice20", cur) : bars.get(bars.size() - 1);
            return new Rec("tradeDate", today(), "currentPrice", cur, "closingPrice", cur, "yesterdayPrice", y, "openingPrice", index(s, g -> g.d("openingPrice")),
                    "highestPrice", index(s, g -> g.d("highestPrice")), "bottomPrice", index(s, g -> g.d("bottomPrice")), "changePrice", cur.subtract(y),
                    "changeRange", cur.subtract(y).multiply(HUNDRED).divide(y, 2, RoundingMode.HALF_UP), "volume", String.valueOf(volume), "trading", amount,
                    "averagePrice", volume == 0 ? cur : amount.divide(BigDecimal.valueOf(volume), 2, RoundingMode.HALF_UP),
                    "marketValue", goods.stream().map(g -> g.d("marketValue")).reduce(BigDecimal.ZERO, BigDecimal::add), "circulationNum", circulation,
                    "turnover", BigDecimal.valueOf(volume * 100L).divide(BigDecimal.valueOf(Math.max(circulation, 1)), 2, RoundingMode.HALF_UP) + "%",
                    "changeType", cur.compareTo(y) > 0 ? 1 : cur.compareTo(y) < 0 ? 2 : 0,
                    "dayPrice5", last.get("dayPrice5"), "dayPrice10", last.get("dayPrice10"), "dayPrice20", last.get("dayPrice20"));
        });
        s.on("GET trade/compositedayk", q -> {
            List<Rec> bars = compositeBars(s);
            return bars.subList(Math.max(0, bars.size() - (q.p.containsKey("pagesize") ? q.i("pagesize") : 50)), bars.size());
        });

        s.on("GET tradeauth/havegoodslist", q -> {
            List<Rec> l = new ArrayList<>();
            for (Rec h : UserRoutes.mine(s, "holds", q.user)) {
                if (h.i("num") <= 0) continue;
                Rec g = goods(s, s.find("tradeGoods", h.i("goodsId")));
                l.add(new Rec("id", g.i("id"), "goods", g, "position", h.i("num"), "lockPosition", h.i("lockNum"), "transferable", h.i("num") - h.i("lockNum"),
                        "cost", h.d("cost"), "profitLoss", g.d("currentPrice").subtract(h.d("cost")).multiply(h.d("num"))));
            }
            return page(l, q);
        });
        s.on("POST tradeauth/buy", q -> trade(s, q, 1));
        s.on("POST tradeauth/sell", q -> trade(s, q, 2));
        s.on("POST tradeauth/entrustcancel", q -> {
            Rec e = ShopRoutes.mineOnly(s, "entrusts", q.i("id"), q.user);
            check(e.i("status") == 1 || e.i("status") == 5, "委托不能撤销");
            int left = e.i("num") - e.i("dealNum");
            if (e.i("type") == 1) UserRoutes.money(s, q.user, e.d("frozen"), 8, "撤单退回");
            else hold(s, q.user, e.i("goodsId")).put("lockNum", hold(s, q.user, e.i("goodsId")).i("lockNum") - left);
            e.with("frozen", BigDecimal.ZERO, "status", e.i("dealNum") == 0 ? 2 : 4);
            s.push.entrust(e.i("goodsId"));
            return null;
        });
        s.on("GET tradeauth/entrustlist", q -> page(byDay(s, entrusts(s, q, e -> e.i("status") == 1 || e.i("status") == 5)), q));
        s.on("GET tradeauth/entrusthistorylist", q -> {
            Integer status = q.opt("status");
            String from = q.s("beginTime"), to = q.s("endTime");
            return page(byDay(s, entrusts(s, q, e -> (status == null || e.i("status") == status) && (from == null || from.isEmpty()
                    || e.s("applyTime").substring(0, 10).compareTo(from) >= 0 && e.s("applyTime").substring(0, 10).compareTo(to) <= 0))), q);
        });
        s.on("POST tradeauth/apply", q -> {
            Rec g = s.find("tradeGoods", q.i("id"));
            int num = q.i("num");
            check(g.i("apply") == 1 && now().compareTo(g.s("applyBegin")) >= 0 && now().compareTo(g.s("applyEnd")) <= 0, "不在申购时间内");
            UserRoutes.payPassword(q.user, q.s("payPassword"));
            if (num <= 0 || num > g.i("applyNum")) throw fail(4, "申购数量不足");
            BigDecimal cost = g.d("applyPrice").multiply(BigDecimal.valueOf(num));
            UserRoutes.money(s, q.user, cost.negate(), 8, "申购 " + g.s("name"));
            g.put("applyNum", g.i("applyNum") - num);
            Rec h = hold(s, q.user, g.i("id"));
            h.with("cost", h.d("cost").multiply(h.d("num")).add(cost).divide(BigDecimal.valueOf(h.i("num") + num), 2, RoundingMode.HALF_UP), "num", h.i("num") + num);
            s.add("entrusts", new Rec("userId", q.user.i("id"), "goodsId", g.i("id"), "type", 3, "status", 3, "fee", g.d("applyPrice"), "num", num, "dealNum", num, "applyTime", now()));
            return null;
        });

        s.on("GET tradeauth/collectlist", q -> {
            List<Rec> l = collected(s, q.user, "");
            if (q.i("sort") != 0) l.sort(q.i("sort") % 2 == 1 ? by("currentPrice").reversed() : by("currentPrice"));
            return page(l, q);
        });
        s.on("POST tradeauth/searchcollect", q -> page(collected(s, q.user, q.s("keywords")), q));
        s.on("GET tradeauth/recommendcollect", q -> market(s, g -> s.t("tradeCollects").stream().noneMatch(c -> c.i("goodsId") == g.i("id") && c.i("userId") == q.user.i("id")),
                by("volume")));
        s.on("POST tradeauth/addcollect", q -> {
            Rec g = s.find("tradeGoods", q.i("id"));
            check(collected(s, q.user, "").stream().noneMatch(c -> c.i("id") == g.i("id")), "已添加自选");
            return s.add("tradeCollects", new Rec("userId", q.user.i("id"), "goodsId", g.i("id"))).i("id");
        });
        s.on("POST tradeauth/cancelcollect", q -> {
            check(s.t("tradeCollects").removeIf(c -> c.i("goodsId") == q.i("id") && c.i("userId") == q.user.i("id")), "未添加自选");
            return null;
        });

        s.on("GET trade/commentlist", q -> {
            List<Rec> l = new ArrayList<>();
            for (Rec c : s.t("tradeComments")) if (c.i("goodsId") == q.i("goodsId") && c.i("parentId") == 0) l.add(0, post(s, c, q.user));
            return page(l, q);
        });
        s.on("GET trade/commentdetail", q -> post(s, s.find("tradeComments", q.i("id")), q.user));
        s.on("POST tradeauth/commentadd", q -> {
            check(q.s("content") != null && !q.s("content").trim().isEmpty(), "内容不能为空");
            s.find("tradeGoods", q.i("id"));
            return s.add("tradeComments", new Rec("goodsId", q.i("id"), "parentId", 0, "userId", q.user.i("id"), "content", q.s("content"), "created_at", now())).i("id");
        });
        s.on("POST tradeauth/commentreply", q -> {
            check(q.s("content") != null && !q.s("content").trim().isEmpty(), "内容不能为空");
            Rec to = s.find("tradeComments", q.i("id"));
            int root = to.i("parentId") == 0 ? to.i("id") : to.i("parentId");
            return s.add("tradeComments", new Rec("goodsId", to.i("goodsId"), "parentId", root, "replybyUserId", to.i("userId"),
                    "userId", q.user.i("id"), "content", q.s("content"), "created_at", now())).i("id");
        });
        s.on("GET tradeauth/commentdel", q -> {
            Rec c = ShopRoutes.mineOnly(s, "tradeComments", q.i("id"), q.user);
            s.t("tradeComments").removeIf(x -> x == c || x.i("parentId") == c.i("id"));
            return null;
        });
        s.on("GET tradeauth/commentpraise", q -> {
            Rec c = s.find("tradeComments", q.i("id"));
            String key = q.i("type") == 2 ? "downs" : "ups";
            List<Object> who = new ArrayList<>(c.containsKey(key) ? (List<?>) c.get(key) : new ArrayList<>());
            if (!who.remove((Object) q.user.i("id"))) who.add(q.user.i("id"));
            c.put(key, who);
            return who.size();
        });

        s.on("GET user/positionlist", q -> {
            List<Rec> l = new ArrayList<>();
            for (Rec h : UserRoutes.mine(s, "holds", q.user)) {
                if (h.i("num") <= 0) continue;
                Rec g = quote(s, s.find("tradeGoods", h.i("goodsId"))), c = s.find("craftsmen", g.i("craftsmanId"));
                List<Rec> specs = new ArrayList<>();
                for (Rec sp : g.l("specs")) specs.add(sp.pick("id", "name", "pic_url"));
                l.add(g.pick("name", "list_pic_url", "circulationNum").with("goodsId", g.i("id"), "currentPrice", g.d("currentPrice").toPlainString(),
                        "position", h.i("num"), "transferable", h.i("num") - h.i("lockNum"), "takeNum", h.i("takeNum"),
                        "pickDay", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 3 * 86400000L)),
                        "shopName", c.s("shopName"), "craftsmanId", c.i("id"), "goods_spec", specs));
            }
            return page(l, q);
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
                    "takeDate", q.s("takeDate"), "address", a.s("province") + a.s("city") + a.s("district") + a.s("address"), "created_at", now())).i("id");
        });
        s.on("GET user/takelist", q -> {
            List<Rec> l = new ArrayList<>();
            for (Rec t : UserRoutes.mine(s, "takes", q.user)) {
                Rec g = quote(s, s.find("tradeGoods", t.i("goodsId"))), c = s.find("craftsmen", g.i("craftsmanId"));
                List<Rec> goods = new ArrayList<>();
                goods.add(new Rec("goodsId", g.i("id"), "goodsName", g.s("name"), "list_pic_url", g.s("list_pic_url"), "num", t.i("num"), "price", g.d("currentPrice").toPlainString()));
                l.add(0, t.pick("id", "status", "invoiceCompany", "invoiceCode", "invoiceNum").with("shopName", c.s("shopName"), "craftsmanId", c.i("id"), "order_goods", goods));
            }
            return page(l, q);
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

    static List<Rec> entrusts(BackendServer s, BackendServer.Req q, Predicate<Rec> which) {
        Integer type = q.opt("type");
        return UserRoutes.mine(s, "entrusts", q.user).stream().filter(e -> which.test(e) && (type == null || e.i("type") == type)
                && ShopRoutes.has(s.find("tradeGoods", e.i("goodsId")).s("name") + s.find("tradeGoods", e.i("goodsId")).s("number"), q.s("keywords"))).collect(Collectors.toList());
    }

    static List<Rec> collected(BackendServer s, Rec user, String keywords) {
        List<Rec> l = new ArrayList<>();
        for (Rec c : UserRoutes.mine(s, "tradeCollects", user)) {
            Rec g = s.find("tradeGoods", c.i("goodsId"));
            if (ShopRoutes.has(g.s("name") + g.s("number"), keywords)) l.add(goods(s, g));
        }
        return l;
    }

    static List<Rec> top(List<Rec> l) { return new ArrayList<>(l.subList(0, Math.min(5, l.size()))); }

    static Rec post(BackendServer s, Rec c, Rec user) {
        Rec u = s.find("users", c.i("userId"));
        List<?> ups = c.containsKey("ups") ? (List<?>) c.get("ups") : new ArrayList<>(), downs = c.containsKey("downs") ? (List<?>) c.get("downs") : new ArrayList<>();
        Object me = user == null ? null : user.i("id");
        Rec r = c.pick("id", "userId", "content", "created_at", "replybyUserId").with("userName", u.s("nickName"), "head_img_url", u.s("head_img_url"),
                "praise", ups.size(), "isPraise", ups.contains(me) ? 1 : 0, "praiseDown", downs.size(), "isPraiseDown", downs.contains(me) ? 1 : 0);
        if (c.i("replybyUserId") > 0) r.put("replybyUserName", s.find("users", c.i("replybyUserId")).s("nickName"));
        if (c.i("parentId") == 0) {
            List<Rec> replies = new ArrayList<>();
            for (Rec x : s.t("tradeComments")) if (x.i("parentId") == c.i("id")) replies.add(post(s, x, user));
            r.with("replyList", replies, "replycount", replies.size());
        }
        return r;
    }
}

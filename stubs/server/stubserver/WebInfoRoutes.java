package stubserver;

import java.util.ArrayList;
import java.util.List;

/** Backend stand-in: app info, guide, banners, lookup lists, uploads and the web pages (webinfo/, page/, upload/). */
public class WebInfoRoutes implements BackendServer.Area {

    static List<Rec> pick(List<Rec> l, String... keys) {
        List<Rec> r = new ArrayList<>();
        for (Rec x : l) r.add(x.pick(keys));
        return r;
    }

    @Override
    public void register(BackendServer s) {
        String[] banner = {"type", "pic_url", "link", "title", "jumpType", "jumpId"};
        s.on("GET webinfo/info", q -> s.info.pick("version", "phone", "about", "rule", "agreement"));
        s.on("GET webinfo/guidepage", q -> s.guide);
        s.on("GET webinfo/banner", q -> pick(s.t("banners"), banner));
        s.on("GET webinfo/recommend", q -> pick(s.t("recommends"), banner));
        s.on("GET webinfo/rechargemoney", q -> pick(s.t("rechargeOptions"), "money"));
        s.on("GET webinfo/logisticscompany", q -> pick(s.t("logisticsCompanies"), "company", "code"));
        s.on("GET webinfo/poundage", q -> s.t("poundage").get(0).pick("puMinMoney", "puPoundage", "jiMinMoney", "jiPoundage")
                .with("money", q.user == null ? "0.00" : q.user.d("money")));
        s.on("GET webinfo/bankname", q -> bank(s, q.s("no")).pick("bankName", "typeName"));
        s.on("POST upload/image", q -> {
            BackendServer.check(!q.files.isEmpty(), "请选择图片");
            String name = "img/up/" + (s.files.size() + 1) + ".png";
            s.files.put(name, q.files.values().iterator().next());
            return s.base + name;
        });
        s.on("GET page/banner", q -> {
            Rec p = s.find("pages", q.i("id"));
            return BackendServer.Raw.html(p.s("title"), p.s("content"));
        });
        s.on("GET page/goodsshare", q -> goodsPage(s.find("goods", q.i("id"))));
        s.on("GET page/goods", q -> goodsPage(s.find("tradeGoods", q.i("id"))));
    }

    static BackendServer.Raw goodsPage(Rec g) {
        return BackendServer.Raw.html(g.s("name"), "<img src=\"" + g.s("list_pic_url") + "\"/>" + g.s("describe"));
    }

    /** The bank of a card number, by its leading digits; an unknown one has an empty bank name. */
    static Rec bank(BackendServer s, String number) {
        BackendServer.check(number != null && !number.isEmpty(), "请先输入银行卡号");
        for (Rec b : s.t("banks")) if (number.startsWith(b.s("prefix"))) return b;
        return new Rec("bankName", "", "typeName", "");
    }
}

package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import static stubserver.BackendServer.check;
import static stubserver.BackendServer.fail;

/**
 * Backend stand-in: the token wallet (wallet/: one wallet per user and token with its address and
 * balance, the address made on the phone) and the referral code (user/referralinfo, user/bindreferral:
 * a user's code is the phone number, a referrer is bound once by id).
 */
public class WalletRoutes implements BackendServer.Area {
    /** The tokens on offer; AT is the platform token. */
    static final String[][] TOKENS = {{"ETH", "以太坊", "1500.00", "请勿向该地址充值除ETH之外的资产"}, {"AT", "平台币", "0.50", "请勿向该地址充值除AT之外的资产"}};

    static Rec token(BackendServer s, String coin) {
        for (String[] t : TOKENS) {
            if (t[0].equals(coin)) return new Rec("coinName", t[0], "coinFullName", t[1], "price", new BigDecimal(t[2]), "help", t[3], "tokenpicture", s.img(t[0].toLowerCase()));
        }
        throw fail(1, "币种不存在");
    }

    static Rec wallet(BackendServer s, Rec u, String coin) {
        for (Rec w : UserRoutes.mine(s, "wallets", u)) if (w.s("coinName").equals(coin)) return w;
        return null;
    }

    static BigDecimal num(BackendServer s, Rec u, String coin) {
        Rec w = wallet(s, u, coin);
        return w == null ? BigDecimal.ZERO : w.d("num");
    }

    /** A transfer arriving at a wallet address (the chain's part): the balance grows and a record is written. */
    public static void deposit(BackendServer s, String address, BigDecimal amount) {
        synchronized (s) {
            for (Rec w : s.t("wallets")) {
                if (!w.s("address").equalsIgnoreCase(address)) continue;
                w.put("num", w.d("num").add(amount));
                s.add("tokenRecords", new Rec("userId", w.i("userId"), "tokenName", w.s("coinName"), "describe", "充币", "fee", amount, "created_at", BackendServer.now()));
                return;
            }
        }
        throw fail(1, "地址不存在");
    }

    @Override
    public void register(BackendServer s) {
        s.on("GET wallet/totalmoney", q -> {
            Rec u = s.auth(q.s("token"));
            BigDecimal total = BigDecimal.ZERO;
            for (Rec w : UserRoutes.mine(s, "wallets", u)) total = total.add(w.d("num").multiply(token(s, w.s("coinName")).d("price")));
            return total.setScale(2, RoundingMode.HALF_UP).toPlainString();
        });
        s.on("GET wallet/tokenlist", q -> {
            Rec u = s.auth(q.s("token"));
            List<Rec> l = new ArrayList<>();
            for (String[] t : TOKENS) l.add(token(s, t[0]).with("num", num(s, u, t[0]).toPlainString()));
            return BackendServer.page(l, q);
        });
        s.on("GET wallet/tokeninfo", q -> token(s, q.s("coinName")));
        s.on("GET wallet/userwallet", q -> new Rec("coinName", token(s, q.s("coinName")).s("coinName"),
                "num", num(s, s.auth(q.s("token")), q.s("coinName")), "tokenPrice", token(s, "AT").d("price")));
        s.on("GET wallet/tokenrecords", q -> {
            List<Rec> l = new ArrayList<>();
            for (Rec r : UserRoutes.mine(s, "tokenRecords", s.auth(q.s("token")))) {
                if (r.s("tokenName").equals(q.s("coinName"))) l.add(0, r.pick("userId", "tokenName", "describe", "fee", "created_at"));
            }
            return BackendServer.page(l, q);
        });
        s.on("GET wallet/wallet", q -> {
            if (q.user == null) throw fail(1, "用户不存在");
            Rec w = wallet(s, q.user, token(s, q.s("coinName")).s("coinName"));
            if (w == null) throw fail(2, "请创建钱包");
            return w.pick("address", "publicKey", "privateKey");
        });
        s.on("POST wallet/createwallet", q -> {
            Rec u = s.auth(q.s("token")), t = token(s, q.s("coinName"));
            check(wallet(s, u, t.s("coinName")) == null, "钱包已存在");
            check(q.s("address") != null && q.s("address").matches("0x[0-9a-fA-F]{40}"), "钱包地址不正确");
            check(q.s("publicKey") != null && q.s("publicKey").matches("0x[0-9a-f]+") && q.s("privateKey") != null && q.s("privateKey").matches("0x[0-9a-f]+"), "密钥不正确");
            return s.add("wallets", new Rec("userId", u.i("id"), "coinName", t.s("coinName"), "address", q.s("address"),
                    "publicKey", q.s("publicKey"), "privateKey", q.s("privateKey"), "num", BigDecimal.ZERO)).pick("address", "publicKey", "privateKey");
        });

        s.on("GET user/referralinfo", q -> {
            int registered = 0, verified = 0;
            for (Rec u : s.t("users")) {
                if (u.i("referrerId") != q.user.i("id")) continue;
                registered++;
                for (Rec c : UserRoutes.mine(s, "idcards", u)) if (c.i("status") == 1) verified++;
            }
            return UserRoutes.raw(new Rec("referralCode", q.user.s("name"), "registerCount", registered, "verifiedCount", verified,
                    "superReferralCode", q.user.i("referrerId") == 0 ? "----" : s.find("users", q.user.i("referrerId")).s("name"), "groupCode", q.user.get("groupCode") == null ? "" : q.user.s("groupCode")));
        });
        s.on("POST user/bindreferral", q -> {
            String code = q.s("referralCode");
            check(code != null && !code.isEmpty(), "推荐码不能为空");
            check(q.user.i("referrerId") == 0, "已绑定推荐人，不能修改");
            Rec r = UserRoutes.byPhone(s, code);
            check(r != null, "推荐码不存在");
            check(r != q.user, "不能绑定自己的推荐码");
            q.user.put("referrerId", r.i("id"));
            return UserRoutes.raw(new Rec("code", 0, "msg", "绑定成功"));
        });
    }
}

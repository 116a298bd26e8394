// Stand-in for the backend's wallet endpoints (pay/*, xsWallet/*, withdraw/*, user/forgetPayPwd,
// user/unbindWxopenid): balances of the ordinary ("balance") and multi ("yun_balance") wallets,
// Alipay top-up orders (no Alipay here: they stay unpaid), bank cards confirmed by an SMS code,
// bank-card top-ups confirmed by an SMS code, cash-outs with the fee and limits of the app config,
// and a bill for every movement.
package backend;

import com.cyrenix.project_base.utils.AESUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class WalletApi {

    /** Per user record (each server has its own): bills, cards, top-up orders, card bindings. */
    static class State {
        final List<JSONObject> bills = new ArrayList<>(), yunBills = new ArrayList<>(), cards = new ArrayList<>(), orders = new ArrayList<>(), binds = new ArrayList<>();
    }

    static final Map<JSONObject, State> states = new WeakHashMap<>();
    static int seq = 1;

    static synchronized State st(JSONObject u) {
        return states.computeIfAbsent(u, k -> new State());
    }

    static String now(String fmt) {
        return new SimpleDateFormat(fmt, Locale.CHINA).format(new Date());
    }

    static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    /**
     * Moves money in or out of a wallet (yun: the multi wallet) and records the bill. type: 1 充值,
     * 2 提现, 3/4 红包, 7/8 购物. A movement below 0 is refused (10010 余额不足). Returns the new balance.
     */
    public static synchronized double move(JSONObject u, boolean yun, double delta, int type, String dec) throws Exception {
        String k = yun ? "yun_balance" : "balance";
        double b = round(u.optDouble(k, 0) + delta);
        if (b < 0) throw new BackendServer.Fail(10010, "余额不足");
        u.put(k, b);
        JSONObject bill = new JSONObject().put("type", type).put("operatetype", delta >= 0 ? 1 : 2).put("tradedec", dec)
                .put("createtime", now("yyyy-MM-dd HH:mm:ss")).put("balance", String.format(Locale.US, "%.2f", Math.abs(delta)));
        (yun ? st(u).yunBills : st(u).bills).add(0, bill);
        BackendServer.log("bill " + u.optString("accid") + (yun ? " yun " : " ") + bill + ", balance " + b);
        return b;
    }

    static JSONObject find(List<JSONObject> l, String field, String v) {
        for (JSONObject o : l) if (o.optString(field).equals(v)) return o;
        return null;
    }

    static double money(BackendServer.Req r, double max) {
        double m;
        try {
            m = Double.parseDouble(r.need("money"));
        } catch (NumberFormatException e) {
            throw new BackendServer.Fail(10001, "金额格式不正确");
        }
        if (m <= 0 || Math.abs(m * 100 - Math.round(m * 100)) > 1e-6) throw new BackendServer.Fail(10001, "金额格式不正确");
        if (m > max) throw new BackendServer.Fail(10011, "单笔最高" + max + "元");
        return m;
    }

    static JSONObject bills(BackendServer.Req r, boolean yun) throws Exception {
        List<JSONObject> l = yun ? st(r.user()).yunBills : st(r.user()).bills;
        JSONArray a = new JSONArray();
        int page = Math.max(1, Integer.parseInt(r.get("page").isEmpty() ? "1" : r.get("page"))), n = 0;
        for (JSONObject b : l) {
            if (!b.getString("createtime").startsWith(r.get("date"))) continue;
            if (n++ >= (page - 1) * 20 && a.length() < 20) a.put(b);
        }
        return new JSONObject().put("dataList", a);
    }

    /** Cash-out: pay password (sign2), amount within the app config's limits, fee, daily count and sum, balance. */
    static JSONObject withdraw(BackendServer s, BackendServer.Req r, boolean card) throws Exception {
        JSONObject u = r.user();
        r.checkPayPwd(u);
        JSONObject pc = s.seed.getJSONObject("appConfig").getJSONObject("payconfig");
        String to;
        if (card) {
            JSONObject c = find(st(u).cards, "id", r.need("cardid"));
            if (c == null) throw new BackendServer.Fail(10014, "银行卡不存在");
            to = c.getString("bankname") + "(" + c.getString("cardno").substring(c.getString("cardno").length() - 4) + ")";
        } else {
            if (u.optInt("isBindingAli") != 1) throw new BackendServer.Fail(10013, "请先绑定支付宝");
            to = "支付宝";
        }
        double m = money(r, pc.getDouble("withdrawMax"));
        if (m < pc.getDouble("withdrawMin")) throw new BackendServer.Fail(10011, "每次最低提现金额" + pc.getDouble("withdrawMin") + "元");
        double fee = round(pc.getDouble(card ? "cardBaseTax" : "aliBaseTax") + m * pc.getDouble(card ? "cardRate" : "aliRate"));
        if (fee >= m) throw new BackendServer.Fail(10011, "提现金额不足以支付手续费");
        int count = 0;
        double sum = m;
        for (JSONObject b : card ? st(u).yunBills : st(u).bills) {
            if (b.getInt("type") == 2 && b.getString("createtime").startsWith(now("yyyy-MM-dd"))) {
                count++;
                sum += b.getDouble("balance");
            }
        }
        if (count >= pc.getInt(card ? "cardCountMax" : "aliCountMax")) throw new BackendServer.Fail(10012, "今日提现次数已达上限");
        if (sum > pc.getDouble(card ? "cardDayWithdrawMax" : "aliDayWithdrawMax")) throw new BackendServer.Fail(10012, "今日提现金额已达上限");
        move(u, card, -m, 2, "提现到" + to + "(手续费" + String.format(Locale.US, "%.2f", fee) + "元)");
        return new JSONObject().put("money", m).put("fee", fee).put("arrive", round(m - fee));
    }

    public static void register(BackendServer s) throws Exception {
        Map<String, BackendServer.Handler> routes = s.routes;
        JSONArray seeded = s.seed.optJSONArray("cards");
        for (int i = 0; seeded != null && i < seeded.length(); i++) {
            JSONObject c = seeded.getJSONObject(i);
            JSONObject u = s.find("id", c.optString("yxuserid"));
            if (u != null) st(u).cards.add(new JSONObject(c.toString()).put("id", seq++));
        }
        routes.put("pay/showWallet", r -> bills(r, false));
        routes.put("xsWallet/showWallet", r -> bills(r, true));
        // Alipay top-up: an order the Alipay app would pay; nothing here pays it, so it stays unpaid.
        routes.put("pay/alipayprecharge", r -> {
            JSONObject u = r.user();
            double m = money(r, s.seed.getJSONObject("appConfig").getJSONObject("payconfig").getDouble("ali_recharge_max"));
            String no = "ALI" + System.currentTimeMillis() + (seq++);
            st(u).orders.add(new JSONObject().put("tradeno", no).put("money", m).put("paid", false));
            String biz = "{\"out_trade_no\":\"" + no + "\",\"total_amount\":\"" + m + "\",\"subject\":\"零钱充值\"}";
            String info = "app_id=2021000000000000&biz_content=" + AESUtils.toURLEncoded(biz) + "&method=alipay.trade.app.pay&timestamp="
                    + AESUtils.toURLEncoded(now("yyyy-MM-dd HH:mm:ss"));
            // Alipay's app-pay order string is signed with the merchant's RSA or RSA2 private key
            // and names that in a sign_type field, but here the sign is AESUtils.md5 of the string
            // followed by the user's salt, and neither sign_type nor charset is sent.
            return new JSONObject().put("tradeno", no).put("orderInfo", info + "&sign=" + AESUtils.md5(info + u.optString("salt")));
        });
        routes.put("pay/checkPrechargeStatus", r -> {
            JSONObject o = find(st(r.user()).orders, "tradeno", r.need("tradeno"));
            if (o == null) throw new BackendServer.Fail(10015, "订单不存在");
            if (!o.getBoolean("paid")) throw new BackendServer.Fail(10016, "订单未支付");
            return new JSONObject().put("tradeno", o.getString("tradeno")).put("status", 1);
        });
        // Bank cards of the multi wallet: createBankCard sends a code to the card's phone, confirmBankCard binds it.
        routes.put("xsWallet/getMyBankCard", r -> new JSONArray(st(r.user()).cards.toString()));
        routes.put("xsWallet/createBankCard", r -> {
            JSONObject u = r.user();
            if (u.optInt("isOpenAccount") != 1) throw new BackendServer.Fail(10017, "请先开户");
            String no = r.need("cardno").replace(" ", ""), phone = r.need("phone");
            if (!no.matches("\\d{16,19}")) throw new BackendServer.Fail(10001, "银行卡号格式不正确");
            if (!phone.matches("1\\d{10}")) throw new BackendServer.Fail(10001, "手机号码格式不正确");
            String bank = s.seed.getJSONObject("cardBins").optString(no.substring(0, 6));
            if (bank.isEmpty()) throw new BackendServer.Fail(10018, "暂不支持该银行卡");
            if (find(st(u).cards, "cardno", no) != null) throw new BackendServer.Fail(10019, "该银行卡已绑定");
            if (st(u).cards.size() >= 3) throw new BackendServer.Fail(10019, "最多绑定3张银行卡");
            JSONObject b = new JSONObject().put("bindid", "B" + (seq++)).put("cardno", no).put("phone", phone).put("bankname", bank);
            st(u).binds.add(b);
            s.sendCode(phone, "绑定银行卡");
            return b;
        });
        routes.put("xsWallet/confirmBankCard", r -> {
            JSONObject u = r.user();
            JSONObject b = find(st(u).binds, "bindid", r.need("bindid"));
            if (b == null) throw new BackendServer.Fail(10015, "绑卡申请不存在");
            s.checkCode(b.getString("phone"), r.get("smsCode"));
            s.codes.remove(b.getString("phone"));
            st(u).binds.remove(b);
            JSONObject c = new JSONObject().put("id", seq++).put("bankname", b.get("bankname")).put("cardno", b.get("cardno")).put("phone", b.get("phone"));
            st(u).cards.add(c);
            return c;
        });
        routes.put("xsWallet/unbindBankCard", r -> {
            JSONObject c = find(st(r.user()).cards, "id", r.need("cardid"));
            if (c == null) throw new BackendServer.Fail(10014, "银行卡不存在");
            st(r.user()).cards.remove(c);
            return null;
        });
        // Bank-card top-up of the multi wallet: an order whose code goes to the card's phone; a
        // second createRecharge for the same card and amount sends a new code for the same order.
        routes.put("xsWallet/createRecharge", r -> {
            JSONObject u = r.user();
            JSONObject c = find(st(u).cards, "id", r.need("bankcardid"));
            if (c == null) throw new BackendServer.Fail(10014, "银行卡不存在");
            double m = money(r, s.seed.getJSONObject("appConfig").getJSONObject("payconfig").getDouble("card_recharge_max"));
            JSONObject o = null;
            for (JSONObject x : st(u).orders) {
                if (!x.getBoolean("paid") && x.optString("cardid").equals(c.optString("id")) && x.getDouble("money") == m) o = x;
            }
            if (o == null) {
                o = new JSONObject().put("rechargeid", "R" + (seq++)).put("tradeno", "BANK" + System.currentTimeMillis() + seq)
                        .put("money", m).put("cardid", c.optString("id")).put("phone", c.getString("phone")).put("paid", false);
                st(u).orders.add(o);
            }
            s.sendCode(c.getString("phone"), "充值" + m + "元");
            return new JSONObject().put("rechargeid", o.get("rechargeid")).put("tradeno", o.get("tradeno")).put("phone", o.get("phone"));
        });
        routes.put("xsWallet/confirmRecharge", r -> {
            JSONObject u = r.user();
            JSONObject o = find(st(u).orders, "rechargeid", r.need("rechargeid"));
            if (o == null || o.getBoolean("paid")) throw new BackendServer.Fail(10015, "订单不存在");
            s.checkCode(o.getString("phone"), r.get("smsCode"));
            s.codes.remove(o.getString("phone"));
            o.put("paid", true);
            move(u, true, o.getDouble("money"), 1, "银行卡充值");
            return new JSONObject().put("tradeno", o.get("tradeno"));
        });
        routes.put("withdraw/applyWithdraw", r -> withdraw(s, r, false));
        routes.put("xsWallet/applyWithdraw", r -> withdraw(s, r, true));
        // Alipay account: the sign to authorise with; the auth codes would come from the Alipay app, which isn't here.
        routes.put("withdraw/getaliAuthorizeSign", r -> {
            JSONObject u = r.user();
            String info = "apiname=com.alipay.account.auth&app_id=2021000000000000&app_name=mc&auth_type=AUTHACCOUNT&biz_type=openservice&method=alipay.open.auth.sdk.code.get&pid=2088000000000000&product_id=APP_FAST_LOGIN&scope=kuaijie&target_id=" + u.optString("id") + System.currentTimeMillis();
            // The auth-info string that Alipay's account-auth flow takes is likewise signed with
            // the merchant's RSA or RSA2 key and carries sign_type, but here it is AESUtils.md5 of
            // the string followed by the user's salt.
            return info + "&sign=" + AESUtils.md5(info + u.optString("salt"));
        });
        routes.put("withdraw/unbundling", r -> {
            JSONObject u = r.user();
            r.checkPayPwd(u);
            if (u.optInt("isBindingAli") != 1) throw new BackendServer.Fail(10013, "未绑定支付宝");
            u.put("isBindingAli", 0).put("alinickname", "");
            return null;
        });
        routes.put("user/unbindWxopenid", r -> {
            JSONObject u = r.user();
            if (u.optString("wx_openid").isEmpty()) throw new BackendServer.Fail(10013, "未绑定微信");
            u.put("wx_openid", "");
            return null;
        });
        routes.put("user/forgetPayPwd", r -> {
            JSONObject u = r.user();
            r.checkSign(u);
            s.checkCode(u.getString("phone"), r.get("msgid"));
            s.codes.remove(u.getString("phone"));
            u.put("paypwd", r.need("paypwd"));
            return null;
        });
    }
}

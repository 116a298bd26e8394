// Stand-in for the app backend's red-packet and transfer endpoints: red/* pay from the balance,
// xsWallet/* from the cloud wallet. Ordinary (one-to-one), share (split among a team) and exclusive
// (one team member) packets: send (pay password and balance checked, debited, the money message put
// into the chat through the IM stand-in), receive (once, only by whom it is for) and status (code =
// the RedPacketStatus code, under YOUR_TRADE_KEY).
package backend;

import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.json.JSONObject;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RedPacketApi {

    static final class Packet {
        String id, kind, from, to, tid, note, created;
        boolean yun;
        double total;
        final List<Double> left = new ArrayList<>();
        final Map<String, Double> got = new LinkedHashMap<>();
        final Map<String, String> times = new HashMap<>();
    }

    static void register(BackendServer s) {
        Map<String, Packet> packets = new HashMap<>();
        for (String w : new String[]{"red/", "xsWallet/"}) {
            boolean yun = w.startsWith("xs");
            for (String kind : new String[]{"Ordinary", "Share", "Exclusive"}) {
                s.routes.put(w + "send" + kind + "Red", r -> send(s, packets, r, yun, kind));
            }
        }
        // the app receives and asks the status through the cloud-wallet (xsWallet) endpoints only
        for (String path : new String[]{"recOrdinaryRed", "getExclusiveRed"}) {
            s.routes.put("xsWallet/" + path, r -> receive(s, find(packets, r), r));
        }
        for (String path : new String[]{"getOrdinaryRedstatus", "getExclusiveRedStatus"}) {
            s.routes.put("xsWallet/" + path, r -> status(find(packets, r), r));
            s.tradeKeyPaths.add("xsWallet/" + path);
        }
    }

    /** The packet named by red_info, whichever endpoint asks (the chat's money message opens every kind the same way). */
    static Packet find(Map<String, Packet> packets, BackendServer.Req r) throws Exception {
        Packet p = packets.get(URLDecoder.decode(r.need("red_info"), "UTF-8"));
        if (p == null) throw new BackendServer.Fail(10138, "红包不存在");
        return p;
    }

    static boolean member(String tid, String accid) {
        return ImServer.get().queryTeamMemberBlock(tid, accid) != null;
    }

    static Object send(BackendServer s, Map<String, Packet> packets, BackendServer.Req r, boolean yun, String kind) throws Exception {
        JSONObject u = r.user(), conf = s.seed.getJSONObject("appConfig").getJSONObject("redconfig");
        r.checkPayPwd(u);
        Packet p = new Packet();
        p.kind = kind;
        p.yun = yun;
        p.from = u.getString("accid");
        p.note = r.get("note");
        p.total = WalletApi.money(r, conf.getDouble(kind.equals("Ordinary") ? "normalredFeeMax" : kind.equals("Share") ? "groupredFeeMax" : "excluredFeeMax"));
        long cents = Math.round(p.total * 100);
        int num = 1;
        if (kind.equals("Ordinary")) {
            p.to = r.need("accid");
            if (s.find("accid", p.to) == null || p.to.equals(p.from)) throw new BackendServer.Fail(10002, "用户不存在");
        } else {
            p.tid = r.need("tid");
            if (!member(p.tid, p.from)) throw new BackendServer.Fail(10012, "您不是该群成员");
            if (kind.equals("Exclusive")) {
                p.to = r.need("toaccid");
                if (p.to.equals(p.from) || !member(p.tid, p.to)) throw new BackendServer.Fail(10013, "领取人不是该群成员");
            } else {
                num = Integer.parseInt(r.need("num"));
                if (num < 1 || num > conf.getInt("groupredNumMax")) throw new BackendServer.Fail(10014, "红包个数不正确");
            }
        }
        if (cents < num * Math.round(conf.getDouble("redpackageFeeMin") * 100)) throw new BackendServer.Fail(10015, "单个红包不低于" + conf.getDouble("redpackageFeeMin") + "元");
        for (int i = num; i > 1; i--) { // each share at random in [1, 2 * average - 1] cents, the last takes the rest
            long c = 1 + s.random.nextInt((int) (cents / i * 2 - 1));
            p.left.add(c / 100.0);
            cents -= c;
        }
        p.left.add(cents / 100.0);
        WalletApi.move(u, yun, -p.total, 3, kind.equals("Ordinary") && p.note.startsWith("¥") ? "转账" : "发红包");
        p.id = new BigInteger(128, s.random).toString(16);
        p.created = WalletApi.now("yyyy-MM-dd HH:mm:ss");
        packets.put(p.id, p);
        JSONObject data = new JSONObject().put("content", p.note).put("title", yun ? "云红包" : "红包")
                .put("red_info", p.id).put("specified", p.to == null ? "" : p.to).put("status", "0");
        ImServer.get().deliver(p.from, p.tid == null ? SessionTypeEnum.P2P : SessionTypeEnum.Team, p.tid == null ? p.to : p.tid,
                new JSONObject().put("type", 11).put("data", data).toString());
        return p.id;
    }

    static Object receive(BackendServer s, Packet p, BackendServer.Req r) throws Exception {
        JSONObject u = r.user();
        String me = u.getString("accid");
        if (p.to != null ? !p.to.equals(me) : !member(p.tid, me)) throw new BackendServer.Fail(10139, "该红包不属于您");
        if (p.got.containsKey(me)) throw new BackendServer.Fail(10140, "您已领取过");
        if (p.left.isEmpty()) throw new BackendServer.Fail(10141, "红包已领完");
        double m = p.left.remove(0);
        WalletApi.move(u, p.yun, m, 4, p.note.startsWith("¥") ? "收款" : "收红包");
        p.got.put(me, m);
        p.times.put(me, WalletApi.now("yyyy-MM-dd HH:mm:ss"));
        return m;
    }

    /** Answers with the status as the code and the detail P2pRedDetail reads. */
    static Object status(Packet p, BackendServer.Req r) throws Exception {
        String me = r.user().getString("accid");
        if (p.to != null && !me.equals(p.from) && !me.equals(p.to)) throw new BackendServer.Fail(415, "该红包仅限指定成员领取");
        boolean done = p.got.containsKey(me) || p.left.isEmpty();
        String end = p.times.getOrDefault(me, p.to == null ? "" : p.times.getOrDefault(p.to, ""));
        BackendServer.Fail f = new BackendServer.Fail(done ? (p.yun ? 10134 : 10131) : (p.yun ? 10135 : 10132), "成功");
        f.data = new JSONObject().put("money", p.got.getOrDefault(me, p.kind.equals("Share") ? 0 : p.total))
                .put("totalfee", p.total).put("createtime", p.created).put("endtime", end);
        throw f;
    }
}

// Stand-in for the app's backend server, profile and shop endpoints: user/updateUserinfo, user/createYxNo,
// the phone search switch, and consume/pay (the shop's orders, from seed.json "orders", paid from a wallet with a bill).
package backend;

import com.netease.nimlib.ImServer;

import org.json.JSONArray;
import org.json.JSONObject;

class ProfileApi {

    static void register(BackendServer s) throws Exception {
        // The IM server carries each user's number in the profile extension (as "yxh")
        for (JSONObject u : s.users) {
            ImServer.get().registerUser(u.optString("accid"), u.optString("token"), u.optString("name"), u.optString("icon"));
            ImServer.get().updateUser(u.optString("accid"), null, null, u.optInt("sex"), ext(u));
        }
        s.routes.put("user/updateUserinfo", r -> {
            JSONObject u = r.user();
            String name = r.p.get("name"), icon = r.p.get("icon"), sex = r.p.get("sex");
            if (name != null && name.trim().isEmpty()) {
                throw new BackendServer.Fail(10001, "昵称不能为空");
            }
            if (sex != null && !sex.matches("[012]")) {
                throw new BackendServer.Fail(10001, "性别错误");
            }
            if (name != null) u.put("name", name);
            if (icon != null) u.put("icon", icon);
            if (sex != null) u.put("sex", Integer.parseInt(sex));
            ImServer.get().updateUser(u.getString("accid"), name, icon, sex == null ? null : Integer.valueOf(sex), null);
            return null;
        });
        s.routes.put("user/createYxNo", r -> {
            JSONObject u = r.user();
            String no = r.need("yx_no");
            if (!no.matches("[A-Za-z0-9_]{6,20}")) {
                throw new BackendServer.Fail(10001, "多物号为6-20位字母、数字或下划线");
            }
            JSONObject other = s.find("yx_no", no);
            if (other != null && other != u) {
                throw new BackendServer.Fail(10010, "该多物号已被占用");
            }
            u.put("yx_no", no);
            ImServer.get().updateUser(u.getString("accid"), null, null, null, ext(u));
            return null;
        });
        s.routes.put("consume/pay", r -> {
            JSONObject u = r.user();
            r.checkPayPwd(u);
            JSONObject o = null;
            JSONArray orders = s.seed.optJSONArray("orders");
            for (int i = 0; orders != null && i < orders.length(); i++) {
                JSONObject x = orders.getJSONObject(i);
                if (x.optString("transaction_no").equals(r.get("transaction_no")) && x.optInt("yxuserid") == u.getInt("id")) {
                    o = x;
                }
            }
            if (o == null) {
                throw new BackendServer.Fail(10011, "订单不存在");
            }
            if (o.optInt("status") == 1) {
                throw new BackendServer.Fail(10012, "订单已支付");
            }
            WalletApi.move(u, "2".equals(r.get("pay_type")), -o.getLong("total_fee") / 100.0, 7, "商城购物");
            o.put("status", 1);
            return null;
        });
    }

    static String ext(JSONObject u) throws Exception {
        return new JSONObject().put("yxh", u.optString("yx_no")).toString();
    }
}

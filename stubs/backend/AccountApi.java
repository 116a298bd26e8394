// Stand-in for the app's backend server, account endpoints: the login password (check, change, reset
// with the SMS code), the new-device login (user/ValidateMsgToLogin), WeChat login by a bound openid,
// and account cancellation (user/unsubscribe sends the code, user/confirmUnsubscribe cancels: no more logins).
package backend;

import org.json.JSONObject;

class AccountApi {

    static void register(BackendServer s) {
        BackendServer.Handler login = s.routes.get("user/login");
        // the seeded login, refusing a cancelled account and a device other than the one last confirmed
        s.routes.put("user/login", r -> {
            JSONObject u = s.find("phone", r.get("login_account"));
            if (u == null) {
                u = s.find("yx_no", r.get("login_account"));
            }
            Object info = login.handle(r);
            usable(u);
            String device = u.optString("device"), sent = r.get("deviceToken");
            if (!device.isEmpty() && !sent.isEmpty() && !device.equals(sent)) {
                throw new BackendServer.Fail(10012, "该账号已在其它设备登入,请验证手机号");
            }
            if (!sent.isEmpty()) {
                u.put("device", sent);
            }
            return info;
        });
        s.routes.put("user/wxLogin", r -> {
            JSONObject u = s.find("wx_openid", r.need("wx_openid"));
            if (u == null) {
                throw new BackendServer.Fail(10002, "该微信未绑定多物账号");
            }
            return s.userInfo(usable(u));
        });
        s.routes.put("user/ValidateMsgToLogin", r -> {
            s.checkCode(r.need("phone"), r.get("message"));
            JSONObject u = usable(s.find("phone", r.get("phone")));
            s.codes.remove(r.get("phone"));
            u.put("device", r.get("deviceToken"));
            return s.userInfo(u);
        });
        s.routes.put("user/checkOldLoginPwd", r -> {
            if (!r.user().getString("pwd").equals(r.get("login_pwd"))) {
                throw new BackendServer.Fail(10007, "原密码错误");
            }
            return null;
        });
        s.routes.put("user/modifyLoginPwd", r -> {
            JSONObject u = r.user();
            if (!u.getString("pwd").equals(r.get("old_login_pwd"))) {
                throw new BackendServer.Fail(10007, "原密码错误");
            }
            u.put("pwd", r.need("new_login_pwd"));
            return null;
        });
        s.routes.put("user/resetLoginPwd", r -> {
            s.checkCode(r.need("phone"), r.get("msgid"));
            JSONObject u = usable(s.find("phone", r.get("phone")));
            s.codes.remove(r.get("phone"));
            u.put("pwd", r.need("pwd"));
            return null;
        });
        s.routes.put("user/unsubscribe", r -> {
            JSONObject u = r.user();
            if (u.optInt("is_auth") == 1 && !(u.optString("realname").equals(r.get("realname"))
                    && u.optString("idcard").equalsIgnoreCase(r.get("idcard")))) {
                throw new BackendServer.Fail(10009, "实名信息不符");
            }
            String phone = u.getString("phone");
            s.sendCode(phone, "注销账号");
            return new JSONObject().put("phone", phone);
        });
        s.routes.put("user/confirmUnsubscribe", r -> {
            JSONObject u = r.user();
            s.checkCode(u.getString("phone"), r.get("message"));
            s.codes.remove(u.getString("phone"));
            u.put("cancelled", true);
            BackendServer.log("account " + u.optString("accid") + " cancelled");
            return null;
        });
    }

    /** The user, unless missing or cancelled. */
    static JSONObject usable(JSONObject u) {
        if (u == null) {
            throw new BackendServer.Fail(10002, "用户不存在");
        }
        if (u.optBoolean("cancelled")) {
            throw new BackendServer.Fail(10014, "该账号已注销");
        }
        return u;
    }
}

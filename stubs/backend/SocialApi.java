// Stand-in for the app's backend server, friends and groups part: finding accounts by phone or
// number (honouring the users' search switches), creating teams in the
// IM stand-in, and the multipart, unencrypted complaint endpoints with their fixed-key sign.
package backend;

import com.cyrenix.project_base.utils.AESUtils;
import com.netease.nimlib.ImServer;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class SocialApi {

    static void register(BackendServer s) {
        s.routes.put("friend/searchAccidToPhone", r -> {
            String self = r.user().optString("accid"), key = r.need("login_id");
            for (JSONObject u : s.users) {
                if (key.equals(u.optString("phone")) || key.equals(u.optString("yx_no"))) {
                    return new JSONObject().put("accid", u.optString("accid")).put("name", u.optString("name"))
                            .put("icon", u.optString("icon")).put("isSelf", u.optString("accid").equals(self));
                }
            }
            throw new BackendServer.Fail(10002, "该用户不存在");
        });
        s.routes.put("friend/searchAccidsToPhone", r -> {
            String self = r.user().optString("accid");
            Set<String> found = new LinkedHashSet<>();
            for (String phone : r.get("phones").replaceAll("[\\[\\] ]", "").split(",")) {
                JSONObject u = phone.isEmpty() ? null : s.find("phone", phone);
                if (u != null && !u.optString("accid").equals(self)) {
                    found.add(u.optString("accid"));
                }
            }
            return new JSONArray(found);
        });
        s.routes.put("team/create", r -> {
            String owner = owner(r);
            JSONArray a = new JSONArray(r.need("members"));
            List<String> members = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                if (s.find("accid", a.getString(i)) == null) {
                    throw new BackendServer.Fail(10002, "用户不存在");
                }
                members.add(a.getString(i));
            }
            if (members.isEmpty()) {
                throw new BackendServer.Fail(10001, "请选择群成员");
            }
            String icon = URLDecoder.decode(r.get("icon"), "UTF-8");
            return new JSONObject().put("tid", ImServer.get().createTeam(owner, r.need("tname"), icon, members));
        });
        for (String kind : new String[]{"user", "group"}) {
            s.routes.put("complain/" + kind + "Complaint", r -> {
                JSONObject u = s.find("id", r.need("yxuserid"));
                String sign = AESUtils.md5("yxuserid=" + r.get("yxuserid") + "&type=" + r.get("type") + "&content=" + r.get("content") + "&key=YOUR_SIGN_KEY");
                if (u == null || !sign.equals(r.get("sign")) || !u.optString("accid").equals(r.get(kind.equals("user") ? "my_accid" : "accid"))) {
                    throw new BackendServer.Fail(10003, "签名校验失败");
                }
                if (!r.get("type").matches("[1-7]") || r.get("content").trim().isEmpty()) {
                    throw new BackendServer.Fail(10001, "请选择举报类型并填写内容");
                }
                boolean exists = kind.equals("user") ? s.find("accid", r.get("user_accid")) != null
                        : ImServer.get().queryTeamBlock(r.get("tid")) != null;
                Object files = r.ex.getAttribute("files");
                if (!exists || !(files instanceof List) || ((List<?>) files).isEmpty()) {
                    throw new BackendServer.Fail(10001, exists ? "请上传图片" : "举报对象不存在");
                }
                BackendServer.log(kind + " complaint by " + u.optString("accid") + ": " + r.get("content"));
                return null;
            });
        }
    }

    /** The logged-in user's accid, which the request's owner must be. */
    private static String owner(BackendServer.Req r) {
        String accid = r.user().optString("accid");
        if (!accid.equals(r.need("owner"))) {
            throw new BackendServer.Fail(10001, "参数错误");
        }
        return accid;
    }

    /** A multipart/form-data body: its text fields; the file parts' names go to the exchange's "files" attribute. */
    static Map<String, String> multipart(HttpExchange ex, byte[] raw) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        Map<String, String> form = new LinkedHashMap<>();
        List<String> files = new ArrayList<>();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = part.substring(0, end), value = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=\"")) {
                files.add(head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1") + " (" + value.length() + " bytes)");
            } else {
                form.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        ex.setAttribute("files", files);
        return form;
    }
}

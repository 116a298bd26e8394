// Stand-in for the app's backend server (the endpoints HttpClient posts to under HttpClient.url).
// A small HTTP server on 127.0.0.1 with in-memory state seeded from stubs/backend/seed.json; it reads
// and answers the app's {cer, data, sign} envelope through the app's own AESUtils.
package backend;

import com.cyrenix.project_base.utils.AESUtils;
import com.netease.nimlib.ImServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    /** Key the app encrypts requests with. */
    public static final String REQ_KEY = "YOUR_AES_KEY_16B";
    /** Key HttpCallBack decrypts answers with. */
    public static final String RESP_KEY = "AES_KEY_PLACEHOLDER";
    /** Key TransferMoneyDetailActivity decrypts the status answers with (paths in tradeKeyPaths). */
    public static final String TRADE_KEY = "YOUR_TRADE_KEY";

    /** One endpoint: returns resultData (JSONObject, JSONArray, String, number or null), or throws Fail. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** An answer with a code other than 200. */
    public static class Fail extends RuntimeException {
        final int code;
        /** resultData sent with the code (the status answers carry the status as the code). */
        public Object data;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A decrypted request: the k=v plaintext fields in the order sent. */
    public class Req {
        public final Map<String, String> p;
        public final HttpExchange ex;

        Req(Map<String, String> p, HttpExchange ex) {
            this.p = p;
            this.ex = ex;
        }

        public String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        public String need(String k) {
            if (get(k).isEmpty()) {
                throw new Fail(10001, "参数错误");
            }
            return get(k);
        }

        /** The user named by useraccid/usertoken; an id/yxuserid sent must be that user's. */
        public JSONObject user() {
            JSONObject u = find("accid", get("useraccid"));
            if (u == null || !u.optString("token").equals(get("usertoken"))) {
                throw new Fail(401, "登录已失效,请重新登录");
            }
            String id = p.containsKey("id") ? get("id") : p.get("yxuserid");
            if (id != null && !id.equals(u.optString("id"))) {
                throw new Fail(10001, "用户信息不符");
            }
            return u;
        }

        /** The "k=v&" items sent before sign: what the sign/sign2 scheme covers. */
        List<String> signed() {
            List<String> l = new ArrayList<>();
            for (Map.Entry<String, String> e : p.entrySet()) {
                if (e.getKey().equals("sign")) {
                    break;
                }
                l.add(e.getKey() + "=" + e.getValue() + "&");
            }
            return l;
        }

        /** Checks sign = md5(sorted items + "key=" + salt). */
        public void checkSign(JSONObject u) {
            if (!sign(signed(), u).equals(get("sign"))) {
                throw new Fail(10003, "签名校验失败");
            }
        }

        /** Checks sign, then sign2 = the same with "paypwd=" + the stored pay-password hash: proves the pay password. */
        public void checkPayPwd(JSONObject u) {
            checkSign(u);
            if (u.optString("paypwd").isEmpty()) {
                throw new Fail(10005, "请先设置支付密码");
            }
            List<String> l = signed();
            l.add("paypwd=" + u.optString("paypwd") + "&");
            if (!sign(l, u).equals(get("sign2"))) {
                throw new Fail(10004, "支付密码错误");
            }
        }
    }

    public final Map<String, Handler> routes = new HashMap<>();
    public final Set<String> tradeKeyPaths = new HashSet<>();
    final File dir = new File("stubs/backend");
    final JSONObject seed;
    final List<JSONObject> users = new ArrayList<>();
    final Map<String, String> codes = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    HttpServer server;
    ExecutorService executor;

    public BackendServer() throws Exception {
        seed = new JSONObject(new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8));
        JSONArray a = seed.getJSONArray("users");
        for (int i = 0; i < a.length(); i++) {
            JSONObject u = a.getJSONObject(i);
            // State keeps what the app sends: md5(pwd) and md5(paypwd + salt)
            u.put("pwd", AESUtils.md5(u.getString("pwd")));
            String pp = u.optString("paypwd");
            u.put("paypwd", pp.isEmpty() ? "" : AESUtils.md5(pp + u.getString("salt")));
            users.add(u);
        }
        routes();
        WalletApi.register(this);
        ProfileApi.register(this);
        RedPacketApi.register(this);
        AccountApi.register(this);
        SocialApi.register(this);
    }

    public BackendServer start(int port) throws IOException {
        for (JSONObject u : users) {
            ImServer.get().registerUser(u.optString("accid"), u.optString("token"), u.optString("name"), u.optString("icon"));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/app/", this::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        log("listening on " + getUrl());
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/app";
    }

    /** The last verify code "sent" to a phone (as written to the log), or null. */
    public synchronized String lastVerifyCode(String phone) {
        return codes.get(phone);
    }

    public synchronized JSONObject find(String field, String value) {
        for (JSONObject u : users) {
            if (u.optString(field).equals(value)) {
                return u;
            }
        }
        return null;
    }

    static void log(String s) {
        System.out.println("[backend] " + s);
    }

    static String sign(List<String> items, JSONObject u) {
        List<String> l = new ArrayList<>(items);
        Collections.sort(l);
        StringBuilder sb = new StringBuilder();
        for (String s : l) {
            sb.append(s);
        }
        return AESUtils.md5(sb.append("key=").append(u.optString("salt")).toString());
    }

    /** 18 characters: 17 digits and the GB 11643 check character. */
    static boolean idCardOk(String id) {
        if (!id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int s = 0;
        for (int i = 0; i < 17; i++) {
            s += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(s % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** The user info the app stores as YxUserInfo: yxuser (the record without the secrets), serviceList, assistantList. */
    JSONObject userInfo(JSONObject u) throws Exception {
        JSONObject y = new JSONObject(u.toString());
        for (String k : new String[]{"pwd", "paypwd", "balance", "yun_balance", "realname", "idcard"}) {
            y.remove(k);
        }
        y.put("isSetPayPwd", !u.optString("paypwd").isEmpty());
        return new JSONObject().put("yxuser", y)
                .put("serviceList", seed.optJSONArray("serviceList"))
                .put("assistantList", seed.optJSONArray("assistantList"));
    }

    /** Sends a new verify code to phone: logged as the SMS would be and kept in codes. */
    void sendCode(String phone, String what) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, code);
        log("SMS to " + phone + " (" + what + "): 验证码 " + code);
    }

    /** Checks a verify code sent to phone (kept until replaced). */
    void checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            throw new Fail(10006, "验证码错误");
        }
    }

    void routes() {
        routes.put("msg/getVerifyCode", r -> {
            String phone = r.need("phone");
            if (!phone.matches("1\\d{10}")) {
                throw new Fail(10001, "手机号码格式不正确");
            }
            sendCode(phone, "busitype " + r.get("busitype"));
            return null;
        });
        routes.put("msg/checkVerifyCode", r -> {
            checkCode(r.need("phone"), r.get("message"));
            return null;
        });
        routes.put("user/login", r -> {
            JSONObject u = find("phone", r.need("login_account"));
            if (u == null) {
                u = find("yx_no", r.get("login_account"));
            }
            if (u == null) {
                throw new Fail(10002, "用户不存在");
            }
            if (!u.getString("pwd").equals(r.get("pwd"))) {
                throw new Fail(10007, "密码错误");
            }
            return userInfo(u);
        });
        routes.put("user/searchConfig", r -> seed.getJSONObject("appConfig"));
        routes.put("user/getAppVersion", r -> {
            r.user();
            JSONObject v = seed.getJSONObject("appVersion");
            return new JSONObject().put("flag", newer(v.getString("version"), r.get("version_num")) ? 1 : 0)
                    .put("isFocus", v.optInt("isFocus")).put("description", v.optString("description"))
                    .put("version", v.getString("version")).put("url", getUrl() + "/download/" + v.getString("apk"));
        });
        routes.put("pay/showBalance", r -> new JSONObject().put("balance", r.user().getDouble("balance")));
        // The app opens the multi wallet by asking for its balance (开户): a real-name-checked user's account opens.
        routes.put("xsWallet/showBalance", r -> {
            JSONObject u = r.user();
            if (u.optInt("is_auth") == 1) {
                u.put("isOpenAccount", 1);
            }
            return new JSONObject().put("balance", u.getDouble("yun_balance"));
        });
        routes.put("feedback/save", r -> {
            JSONObject u = r.user();
            if (r.get("content").trim().isEmpty()) {
                throw new Fail(10001, "反馈内容不能为空");
            }
            log("feedback from " + u.optString("accid") + ": " + r.get("content"));
            return null;
        });
        routes.put("user/createPayPwd", r -> {
            JSONObject u = r.user();
            r.checkSign(u);
            if (!u.optString("paypwd").isEmpty()) {
                throw new Fail(10008, "已设置支付密码");
            }
            u.put("paypwd", r.need("paypwd"));
            return null;
        });
        routes.put("user/VerifyPayPwd", r -> {
            JSONObject u = r.user();
            r.checkSign(u);
            if (u.optString("paypwd").isEmpty()) {
                throw new Fail(10005, "请先设置支付密码");
            }
            if (!u.optString("paypwd").equals(r.get("paypwd"))) {
                throw new Fail(10004, "支付密码错误");
            }
            return null;
        });
        routes.put("user/modifyPayPwd", r -> {
            JSONObject u = r.user();
            r.checkSign(u);
            if (u.optString("paypwd").isEmpty() || !u.optString("paypwd").equals(r.get("old_paypwd"))) {
                throw new Fail(10004, "原支付密码错误");
            }
            u.put("paypwd", r.need("new_paypwd"));
            return null;
        });
        routes.put("user/realnameInfo", r -> {
            JSONObject u = r.user();
            if (u.optInt("is_auth") != 1) {
                throw new Fail(40000, "未实名认证");
            }
            String id = u.optString("idcard");
            return new JSONObject().put("realname", u.optString("realname")).put("phone", u.optString("phone"))
                    .put("idcard", id.length() == 18 ? id.substring(0, 4) + "**********" + id.substring(14) : id);
        });
        routes.put("user/realname", r -> {
            JSONObject u = r.user();
            if (r.get("realname").trim().isEmpty()) {
                throw new Fail(10001, "请输入真实姓名");
            }
            if (!idCardOk(r.get("idcard"))) {
                throw new Fail(10009, "身份证号码格式不正确");
            }
            u.put("realname", r.get("realname")).put("idcard", r.get("idcard").toUpperCase())
                    .put("is_auth", 1).put("isOpenAccount", 1);
            return null;
        });
    }

    /** True when version a is above b (dotted numbers; a missing part counts as 0). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(x, i) - num(y, i);
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }

    static int num(String[] s, int i) {
        try {
            return i < s.length ? Integer.parseInt(s[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map<String, String> split(String s, String sep, boolean decode) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        for (String kv : s.split(sep)) {
            int i = kv.indexOf('=');
            if (kv.isEmpty()) {
                continue;
            }
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            m.put(decode ? URLDecoder.decode(k, "UTF-8") : k, decode ? URLDecoder.decode(v, "UTF-8") : v);
        }
        return m;
    }

    /** The plain answer {code, msg, resultData} to a posted form. */
    JSONObject answer(String path, Map<String, String> form, HttpExchange ex) throws Exception {
        Map<String, String> p = form;
        if (form.containsKey("data")) {
            try {
                p = split(AESUtils.decryptTradeInfo(form.get("cer"), form.get("data"), form.get("sign"), REQ_KEY), "&", false);
            } catch (IllegalArgumentException e) {
                return new JSONObject().put("code", 10000).put("msg", "请求数据校验失败");
            }
        }
        log(path + " " + p);
        try {
            Object data;
            synchronized (this) {
                data = routes.get(path).handle(new Req(p, ex));
            }
            return new JSONObject().put("code", 200).put("msg", "成功").put("resultData", data == null ? "" : data);
        } catch (Fail f) {
            return new JSONObject().put("code", f.code).put("msg", f.getMessage()).putOpt("resultData", f.data);
        }
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/app/(apis/)?", "");
        byte[] out;
        int status = 200;
        try {
            if (path.startsWith("download/")) {
                out = Files.readAllBytes(new File(dir, path.substring(9).replace("/", "")).toPath());
                ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            } else if (!routes.containsKey(path)) {
                status = 404;
                out = "not found".getBytes(StandardCharsets.UTF_8);
            } else {
                byte[] raw = ex.getRequestBody().readAllBytes();
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                JSONObject ans = answer(path, type != null && type.startsWith("multipart/") ? SocialApi.multipart(ex, raw)
                        : split(new String(raw, StandardCharsets.UTF_8), "&", true), ex);
                log(path + " -> " + ans);
                Map<String, String> env = AESUtils.encryptTradeInfo(ans.toString(), tradeKeyPaths.contains(path) ? TRADE_KEY : RESP_KEY);
                out = new JSONObject(env).toString().getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            }
        } catch (Exception e) {
            log(path + " failed: " + e);
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}

package com.evbelia.duowu;

import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.bean.YxUserInfo;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.utils.SPUtils;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import okhttp3.Call;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test helper: the backend stand-in (one per JVM, or a fresh one for a test that changes
 * seeded state), a seeded user logged in through HttpClient.login and stored as the login does,
 * and idling the main looper until an answer shows.
 */
public final class TestBackend {
    private static BackendServer shared;

    /** The stand-in shared by all tests, started once; HttpClient points at it. */
    public static synchronized BackendServer server() throws Exception {
        if (shared == null) {
            shared = new BackendServer().start(0);
        }
        point(shared);
        return shared;
    }

    /** A stand-in of its own, fresh from the seed, that HttpClient points at; stop it when done. */
    public static synchronized BackendServer fresh() throws Exception {
        BackendServer s = new BackendServer().start(0);
        point(s);
        return s;
    }

    private static void point(BackendServer s) {
        HttpClient.getInstance().setUrl(s.getUrl());
    }

    /** Logs phone/pwd in on the stand-in last pointed at (server() or fresh() first) and stores the user as the login does. */
    public static YxUserInfo login(String phone, String pwd) throws Exception {
        final YxUserInfo[] got = new YxUserInfo[1];
        final Exception[] err = new Exception[1];
        HttpClient.getInstance().login(phone, pwd, false, new HttpCallBack<YxUserInfo>() {
            @Override
            public void onSuccess(YxUserInfo info, int id) {
                got[0] = info;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                err[0] = e;
            }
        });
        idleUntil(() -> got[0] != null || err[0] != null);
        if (got[0] == null) {
            throw new AssertionError("login " + phone + " failed", err[0]);
        }
        SPUtils.setObjectToShare("yx_user_info", got[0]);
        SPUtils.putParam("account", got[0].getYxuser().getAccid());
        SPUtils.putParam("token", got[0].getYxuser().getToken());
        AppClient.setAccount(got[0].getYxuser().getAccid());
        return got[0];
    }

    /** Idles the main looper until done holds or about 10 s pass; returns done's last value. */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return done.getAsBoolean();
    }
}

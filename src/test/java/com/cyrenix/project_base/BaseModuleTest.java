/*
 * Robolectric tests of the base module as the app starts it: the application, context and database
 * wiring, the per-account transfer status store, crash handler chaining, and how an HTTP callback
 * treats a decrypted answer whose payload does not fit the expected type. Each test runs with the
 * application Robolectric creates, so the app's own startup code has run before any test body.
 */
package com.cyrenix.project_base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.cyrenix.project_base.dao.RedPacketStatusDao;
import com.cyrenix.project_base.dao.base.DbManager;
import com.cyrenix.project_base.http.bean.RedPacketStatus;
import com.cyrenix.project_base.http.bean.YxUserInfo;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.utils.AESUtils;
import com.cyrenix.project_base.utils.CrashHandler;
import com.evbelia.duowu.DuowuApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import backend.BackendServer;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The app's start and the base module's stores that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class BaseModuleTest {

    @Test
    public void applicationRunsAppClientInitAndCreatesBothTables() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof DuowuApplication);
        // AppClient must already hold the running application as its context, showing startup
        // initialised it before the test began.
        assertEquals(app, AppClient.getAppContext());
        SQLiteDatabase db = DbManager.getInstance().getDatabase();
        assertEquals("yixin_db.db", new File(db.getPath()).getName());
        // Both table names are bound as query arguments; sqlite_master has one row per table, so a
        // count of exactly 2 means both exist.
        try (Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name in (?,?)",
                new String[]{"login_user", "red_status"})) {
            assertEquals(2, c.getCount());
        }
    }

    @Test
    public void transferStatusIsKeptPerMessageAndAccount() {
        RedPacketStatusDao dao = RedPacketStatusDao.getInstance();
        // Statuses are read for the current account, so the account is set before the row is
        // inserted.
        AppClient.setAccount("a1");
        // Inserting with true starts the row as UNRECEIVE2 rather than UNRECEIVE.
        dao.insert("m1", true);
        assertEquals(RedPacketStatus.UNRECEIVE2, dao.queryStatus("m1"));
        // Passing the status through getValue and valueOf also checks that the two convert
        // RECEIVE2 in both directions.
        dao.updateStatus("m1", RedPacketStatus.valueOf(RedPacketStatus.RECEIVE2.getValue()));
        assertEquals(RedPacketStatus.RECEIVE2, dao.queryStatus("m1"));
        AppClient.setAccount("a2");
        // Under another account the same message id has no row of its own and reads as UNRECEIVE.
        assertEquals(RedPacketStatus.UNRECEIVE, dao.queryStatus("m1"));
    }

    @Test
    public void crashIsHandedOnToThePreviousHandler() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] got = new Throwable[1];
        // The recorder goes in first so that CrashHandler, when initialised, finds it as the
        // previous default handler.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> got[0] = e);
        try {
            CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
            RuntimeException crash = new RuntimeException("crash");
            // The crash is thrown into whatever handler init installed and must reach the recorder
            // as the very same object.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, got[0]);
        } finally {
            // Restoring the earlier handler keeps this change from leaking into later tests in the
            // same JVM.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void answerThatDoesNotFitTheTypeGoesToOnErrorOnly() throws Exception {
        // The envelope is encrypted with the server's response key, so the callback decrypts it
        // like a real answer; its resultData is a JSON array, not an object.
        String env = new JSONObject(AESUtils.encryptTradeInfo(
                "{\"code\":\"200\",\"msg\":\"ok\",\"resultData\":\"[1]\"}", BackendServer.RESP_KEY)).toString();
        Response response = new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), env)).build();
        Object[] got = new Object[2];
        HttpCallBack<YxUserInfo> cb = new HttpCallBack<YxUserInfo>() {
            @Override
            public void onSuccess(YxUserInfo info, int id) {
                got[0] = "success";
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                got[1] = e;
            }
        };
        // Parsing and then delivering by hand replaces the network call; draining the main looper
        // afterwards lets anything posted to it run before the checks.
        YxUserInfo parsed = cb.parseNetworkResponse(response, 0);
        cb.onResponse(parsed, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // onSuccess must never fire for this payload, and onError must receive an exception.
        assertNull(got[0]);
        assertTrue(got[1] instanceof Exception);
    }
}

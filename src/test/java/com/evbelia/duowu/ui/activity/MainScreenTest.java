/*
 * Drives MainActivity after a real login. loggedIn() starts a fresh test backend, signs in through
 * LoginActivity and builds MainActivity from the intent the login screen started. It keeps the
 * backend and the controller in fields so tearDown() can end the activity and stop the backend
 * after each test. Each test then waits with TestBackend.idleUntil for an asynchronous effect: the
 * update dialog and APK download, stored app config, an IM broadcast turned into a local helper
 * message, or the unread badge.
 */
package com.evbelia.duowu.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrenix.project_base.http.bean.AppConfigInfo;
import com.cyrenix.project_base.notify.NotifyUtil;
import com.cyrenix.project_base.utils.AppConfig;
import com.cyrenix.project_base.utils.SPUtils;
import com.evbelia.duowu.R;
import com.evbelia.duowu.TestBackend;
import com.evbelia.duowu.ui.activity.login.LoginActivity;
import com.netease.nim.uikit.api.model.extension.YixinHelperAttachment;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import backend.BackendServer;

/** MainActivity after a login: update dialog and APK download, app config, IM broadcast, unread badge. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Both fields are set by loggedIn() and used by tearDown(), so every test must call loggedIn()
     * first.
     */
    private BackendServer s;
    private ActivityController<MainActivity> main;

    /** Logs in through the login screen and opens the MainActivity it starts. */
    private MainActivity loggedIn(String account, String pwd) throws Exception {
        // Each login gets a new backend, so no backend state carries over between tests.
        s = TestBackend.fresh();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
        login.findViewById(R.id.tv_login).performClick();
        // Waits until the login screen starts its next activity after a successful sign-in; that
        // activity must be MainActivity.
        assertTrue(TestBackend.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null));
        Intent i = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        // MainActivity is built from the exact intent login produced, so it receives the same
        // extras.
        main = Robolectric.buildActivity(MainActivity.class, i).setup();
        return main.get();
    }

    @After
    public void tearDown() {
        // Runs the rest of the activity lifecycle in order before the backend is stopped.
        main.pause().stop().destroy();
        s.stop();
    }

    /**
     * Polls the shown dialogs until one is showing, is an AlertDialog and has exactly the given
     * title. The idleUntil result is ignored, so the method returns null if none appears.
     */
    private static AlertDialog dialog(String title) throws Exception {
        AlertDialog[] d = {null};
        TestBackend.idleUntil(() -> {
            for (Dialog x : ShadowDialog.getShownDialogs())
                if (x.isShowing() && x instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) x).getTitle()))) d[0] = (AlertDialog) x;
            return d[0] != null;
        });
        return d[0];
    }

    @Test
    public void updateDialogDownloadsAndInstallsTheApk() throws Exception {
        MainActivity a = loggedIn("13800000001", "a123456");
        AlertDialog update = dialog("发现新版本");
        // The dialog's message must contain the release note the backend returns.
        assertTrue(((TextView) update.findViewById(android.R.id.message)).getText().toString().contains("优化钱包体验"));
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button starts the download; the test waits until the finished download
        // starts an activity.
        assertTrue(TestBackend.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent install = shadowOf(a).getNextStartedActivity();
        // The install intent is a VIEW of the APK mime type, with a URI served by the app's file
        // provider.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.evbelia.duowu.fileprovider", install.getData().getAuthority());
        File apk = new File(a.getExternalFilesDir(null), "doc/yixin.apk");
        // The saved file must match the stub APK byte for byte, so the download was neither
        // truncated nor altered.
        assertArrayEquals(Files.readAllBytes(new File("stubs/backend/yixin.apk").toPath()), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void messagesTabStoresTheAppConfig() throws Exception {
        MainActivity a = loggedIn("13800000001", "a123456");
        SPUtils.setObjectToShare("app_config", new AppConfigInfo()); // all switches off, cached by AppConfig
        // Firing this notification makes AppConfig reload the all-off object just stored, so
        // registration reads as closed before the tab is tapped.
        NotifyUtil.getInstance().notifyUI(10005);
        shadowOf(getMainLooper()).idle();
        assertFalse(AppConfig.isOpenRegist());
        // Tapping the contacts tab is expected to fetch the app config, store it and fire the same
        // reload.
        a.findViewById(R.id.rl_contact).performClick();
        assertTrue(TestBackend.idleUntil(AppConfig::isOpenRegist)); // stored and reloaded on 10005
        // The stored config must now carry the backend's value of 50 for the group red packet
        // maximum.
        assertEquals(50, ((AppConfigInfo) SPUtils.getObjectFromShare("app_config")).getRedconfig().getGroupredNumMax());
    }

    @Test
    public void broadcastBecomesALocalHelperMessage() throws Exception {
        loggedIn("13800000001", "a123456");
        // The payload is a JSON string nested as a string under "data" in the outer broadcast
        // JSON.
        String data = new JSONObject().put("KEY_YX_APP_TITLE", "系统通知").put("KEY_YX_APP_TIME", "2024-01-01 12:00")
                .put("KEY_YX_APP_CONTENT", "欢迎使用多物").toString();
        ImServer.get().broadcast("yx10003", new JSONObject().put("data", data).toString());
        RecentContact[] got = {null};
        // The query is re-issued on every poll because the broadcast becomes a recent contact
        // asynchronously. A match needs the sender id, the helper attachment type and the exact
        // content.
        assertTrue(TestBackend.idleUntil(() -> {
            NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                @Override
                public void onResult(int code, List<RecentContact> list, Throwable e) {
                    for (RecentContact rc : list) if (rc.getContactId().equals("yx10003") && rc.getAttachment() instanceof YixinHelperAttachment
                            && "欢迎使用多物".equals(((YixinHelperAttachment) rc.getAttachment()).getContent())) got[0] = rc;
                }
            });
            return got[0] != null;
        }));
        YixinHelperAttachment att = (YixinHelperAttachment) got[0].getAttachment();
        // Title, time and content are joined so that a single assertion checks all three fields.
        assertEquals("系统通知|2024-01-01 12:00|欢迎使用多物", att.getTitle() + "|" + att.getTime() + "|" + att.getContent());
        assertEquals(SessionTypeEnum.P2P, got[0].getSessionType());
    }

    @Test
    public void unreadBadgeCountsMessagesFromOtherAccounts() throws Exception {
        MainActivity a = loggedIn("13800000001", "a123456");
        TextView badge = a.findViewById(R.id.tv_unread2);
        String msg = "{\"type\":17,\"data\":{\"title\":\"hi\"}}";
        int before = NIMClient.getService(MsgService.class).getTotalUnreadCount(); // the IM server outlives a test
        for (String acc : new String[]{"yx90001", "yx90002"}) ImServer.get().registerUser(acc, "t", acc, ""); // no chat of theirs is open
        ImServer.get().deliver("yx90001", SessionTypeEnum.P2P, "yx10001", msg);
        // The first message from another account must show the badge with one more than the
        // starting count.
        assertTrue(TestBackend.idleUntil(() -> badge.isShown() && String.valueOf(before + 1).equals(badge.getText().toString())));
        ImServer.get().deliver("yx90002", SessionTypeEnum.P2P, "yx10001", msg);
        // A second sender raises it to the starting count plus two, so each sender's message adds
        // to the badge.
        assertTrue(TestBackend.idleUntil(() -> String.valueOf(before + 2).equals(badge.getText().toString())));
    }
}

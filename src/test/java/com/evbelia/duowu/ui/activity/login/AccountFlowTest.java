/*
 * Drives the account screens against a test backend: each test opens a screen, types into its
 * fields, taps a button, then waits for the next started activity or a toast before checking the
 * user held by AppClient and the IM client. The helpers chain together: login builds a fresh
 * LoginActivity and submits it, loggedIn waits through next for the activity it starts and checks
 * that it is MainActivity, and follow turns such an intent into a built activity. next takes each
 * recorded start off the shadow's queue, so a started intent can be read only once. Tests that
 * change server data use TestBackend.fresh and stop it in finally.
 */
package com.evbelia.duowu.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.dao.base.DbManager;
import com.evbelia.duowu.R;
import com.evbelia.duowu.TestBackend;
import com.evbelia.duowu.ui.activity.MainActivity;
import com.evbelia.duowu.ui.activity.set.CancellationActivity;
import com.evbelia.duowu.ui.activity.set.ChangeAccountActivity;
import com.evbelia.duowu.ui.activity.set.ChangePwdActivity;
import com.evbelia.duowu.ui.activity.set.SettingActivity;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.NIMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Log in, log out, switch account, change / reset the login password and cancel the account, through the screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {

    /**
     * setup() runs the activity through create, start, resume and visible, so its views are
     * inflated and clickable when it is returned.
     */
    private static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Builds the activity a started intent names. */
    private static Activity follow(Intent intent) throws Exception {
        // Passes the started intent itself, so the new activity sees whatever extras the previous
        // screen put in it; an intent without a component makes this throw.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static Intent next(Activity a) throws Exception {
        // peek leaves the start queued so that the get below takes it. The result of idleUntil is
        // ignored: if nothing starts, the get returns null and the caller fails on getComponent.
        TestBackend.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * The cast is unchecked, so the id must name an EditText in that activity's layout.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types account and password into a new login screen and taps 登入. */
    private static Activity login(String account, String pwd) {
        return submit(open(LoginActivity.class), account, pwd);
    }

    private static Activity submit(Activity a, String account, String pwd) {
        type(a, R.id.et_account, account);
        type(a, R.id.et_pwd, pwd);
        // Clears earlier toasts so that refused can only match the toast raised by this tap.
        ShadowToast.reset();
        a.findViewById(R.id.tv_login).performClick();
        return a;
    }

    private static void refused(String account, String pwd, String msg) throws Exception {
        login(account, pwd);
        // assertTrue fails if idleUntil gives up before the expected message is the latest toast.
        assertTrue(TestBackend.idleUntil(() -> msg.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Logs in through the screen and returns the MainActivity intent it starts. */
    private static Intent loggedIn(String account, String pwd) throws Exception {
        Intent main = next(login(account, pwd));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }

    @Test
    public void loginRefusesWrongPasswordThenShowsThreeTabs() throws Exception {
        // Uses the shared server, which this test never stops, unlike the tests that change
        // passwords or accounts.
        TestBackend.server();
        refused("13800000001", "wrong1", "密码错误");
        // The second login uses an account name instead of a phone number, yet it still maps to
        // the IM account checked below.
        MainActivity main = (MainActivity) follow(loggedIn("zhangsan01", "a123456"));
        assertEquals("yx10001", NIMClient.getCurrentAccount());
        assertEquals("yx10001", AppClient.getYxuser().getAccid());
        List<String> tabs = new ArrayList<>();
        ViewGroup bottom = main.findViewById(R.id.ll_bottom);
        // Only visible tabs are collected, and the label is taken from the second child of each
        // tab group, so hidden tabs cannot make the list longer than three.
        for (int i = 0; i < bottom.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) bottom.getChildAt(i);
            if (tab.getVisibility() == View.VISIBLE) tabs.add(((TextView) tab.getChildAt(1)).getText().toString());
        }
        assertEquals("[商城, 消息, 我的]", tabs.toString());
        ViewPager vp = main.findViewById(R.id.vp_main);
        assertEquals(3, vp.getAdapter().getCount());
        // Tapping rl_self must select page index 2, the third of the three pages.
        main.findViewById(R.id.rl_self).performClick();
        assertEquals(2, vp.getCurrentItem());
    }

    @Test
    public void logoutAndKickOutReturnToLogin() throws Exception {
        TestBackend.server();
        loggedIn("13800000002", "b123456");
        SettingActivity setting = open(SettingActivity.class);
        setting.findViewById(R.id.tv_logout).performClick();
        // Logout must start the login screen and clear both the AppClient user and the IM account.
        assertEquals(LoginActivity.class.getName(), next(setting).getComponent().getClassName());
        assertNull(AppClient.getYxuser());
        assertNull(NIMClient.getCurrentAccount());
        // kicked out by the IM server: the messages tab ends the session and opens the login screen with the reason
        MainActivity main = (MainActivity) follow(loggedIn("13800000002", "b123456"));
        ImServer.get().kickOut("yx10002");
        // Only the started intent is read here; the kick-out is observed through main, the
        // activity built just above.
        Intent login = next(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(AppClient.getYxuser());
        follow(login);
        // Building the login screen from that intent must show a dialog whose message text is the
        // kick-out reason.
        TextView msg = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("你的帐号已在其他设备登入，请注意帐号信息安全", msg.getText().toString());
    }

    @Test
    public void switchAccountLogsInTheOther() throws Exception {
        TestBackend.server();
        follow(loggedIn("13800000001", "a123456"));
        ChangeAccountActivity a = open(ChangeAccountActivity.class);
        a.findViewById(R.id.rl_add).performClick();
        // rl_add starts a login screen; follow builds it and submit logs the second account in on
        // that same screen.
        Intent main = next(submit(follow(next(a)), "13800000002", "b123456"));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("yx10002", NIMClient.getCurrentAccount());
        // the saved accounts keep no password in plain text
        try (Cursor c = DbManager.getInstance().getDatabase().rawQuery(
                "select count(*) from login_user where password in (?,?)", new String[]{"a123456", "b123456"})) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }
        ChangeAccountActivity b = open(ChangeAccountActivity.class);
        RecyclerView rv = b.findViewById(R.id.rv);
        // The list fills asynchronously; it must end with exactly the two accounts used in this
        // test.
        assertTrue(TestBackend.idleUntil(() -> rv.getChildCount() == 2));
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // Taps only the row whose phone ends in 0001, which switches back to the first
            // account.
            if (((TextView) row.findViewById(R.id.tv_phone)).getText().toString().endsWith("0001")) row.performClick();
        }
        assertEquals(MainActivity.class.getName(), next(b).getComponent().getClassName());
        assertEquals("yx10001", NIMClient.getCurrentAccount());
        assertEquals("yx10001", AppClient.getAccount());
    }

    @Test
    public void changedPasswordMakesTheOldOneFail() throws Exception {
        // A fresh server because the password changes; stopping it in finally keeps the change
        // from reaching later tests.
        BackendServer s = TestBackend.fresh();
        try {
            TestBackend.login("13800000002", "b123456");
            ChangePwdActivity a = open(ChangePwdActivity.class);
            type(a, R.id.et_old_pwd, "b123456");
            a.findViewById(R.id.tv_confirm).performClick();
            // The first confirm checks the old password; the new password fields appear only after
            // that check succeeds.
            assertTrue(TestBackend.idleUntil(() -> a.findViewById(R.id.til_new_pwd).getVisibility() == View.VISIBLE));
            type(a, R.id.et_new_pwd, "b654321");
            type(a, R.id.et_confirm_pwd, "b654321");
            a.findViewById(R.id.tv_confirm).performClick();
            assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
            // The old password is now refused and only the new one leads to MainActivity.
            refused("13800000002", "b123456", "密码错误");
            loggedIn("13800000002", "b654321");
        } finally {
            s.stop();
        }
    }

    @Test
    public void resetPasswordWithTheLoggedCode() throws Exception {
        BackendServer s = TestBackend.fresh();
        try {
            LoginActivity login = open(LoginActivity.class);
            login.findViewById(R.id.tv_forget).performClick();
            Activity a = follow(next(login));
            type(a, R.id.et_phone, "13800000002");
            a.findViewById(R.id.tv_get_code).performClick();
            // The code is read from the server's record for this phone, so the test waits until
            // the server has issued one.
            assertTrue(TestBackend.idleUntil(() -> s.lastVerifyCode("13800000002") != null));
            type(a, R.id.et_code, s.lastVerifyCode("13800000002"));
            type(a, R.id.et_pwd, "b777777");
            type(a, R.id.et_confirm_pwd, "b777777");
            a.findViewById(R.id.tv_confirm).performClick();
            // The reset screen finishing itself is the only sign of success the test waits for.
            assertTrue(TestBackend.idleUntil(a::isFinishing));
            refused("13800000002", "b123456", "密码错误");
            loggedIn("13800000002", "b777777");
        } finally {
            s.stop();
        }
    }

    @Test
    public void cancelledAccountCanNoLongerLogIn() throws Exception {
        BackendServer s = TestBackend.fresh();
        try {
            TestBackend.login("13800000002", "b123456");
            CancellationActivity a = open(CancellationActivity.class);
            a.findViewById(R.id.tv_confirm).performClick();
            // Confirming the cancellation opens a code screen, which is filled with the code the
            // server recorded.
            Activity code = follow(next(a));
            type(code, R.id.et_code, s.lastVerifyCode("13800000002"));
            code.findViewById(R.id.tv_confirm).performClick();
            assertEquals(LoginActivity.class.getName(), next(code).getComponent().getClassName());
            assertNull(AppClient.getYxuser());
            // After cancellation, login with the old, correct password must fail with the
            // cancelled-account message.
            refused("13800000002", "b123456", "该账号已注销");
        } finally {
            s.stop();
        }
    }
}

package com.evbelia.duowu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyrenix.project_base.http.bean.YxUserInfo;
import com.cyrenix.project_base.witget.InputPwdDialog;
import com.cyrenix.project_base.witget.PayBottomDialog;
import com.cyrenix.project_base.witget.ShopShareDialog;
import com.cyrenix.project_base.witget.VerifyCodeView;
import com.evbelia.duowu.R;
import com.evbelia.duowu.TestBackend;
import com.evbelia.duowu.ui.activity.MainActivity;
import com.evbelia.duowu.ui.activity.selfinfo.AuthOpenAcountTipsActivity;
import com.evbelia.duowu.ui.activity.selfinfo.ChangeNameActivity;
import com.evbelia.duowu.ui.activity.selfinfo.SelfInfoActivity;
import com.evbelia.duowu.utils.JsAndroidMethod;
import com.netease.nim.uikit.business.session.module.list.TransmitActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.BackendServer;

/** The Me tab (self info, wallet entry) and the shop tab's page bridge, on MainActivity against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MeAndShopTabsTest {
    /**
     * Set by open() or directly by a test; tearDown stops it.
     */
    private BackendServer s;
    /**
     * tearDown destroys this screen before stopping the server, so every test must have built it.
     */
    private ActivityController<MainActivity> main;

    /** A fresh backend, the user logged in there and on the IM server, and the main screen. */
    private void open(String phone, String pwd) throws Exception {
        s = TestBackend.fresh();
        YxUserInfo u = TestBackend.login(phone, pwd);
        boolean[] ok = {false};
        // The IM login uses the accid and token from the backend's login answer, so both servers
        // know the same user.
        NIMClient.getService(AuthService.class).login(new LoginInfo(u.getYxuser().getAccid(), u.getYxuser().getToken()))
                .setCallback(new RequestCallbackWrapper<LoginInfo>() {
                    @Override
                    public void onResult(int code, LoginInfo result, Throwable exception) {
                        ok[0] = code == 200;
                    }
                });
        // Waits for the callback to report code 200; any other code leaves ok false, and the
        // assertion fails.
        assertTrue(TestBackend.idleUntil(() -> ok[0]));
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy();
        s.stop();
    }

    /**
     * Returns the view of the first attached fragment of class c; when none is attached, the
     * AssertionError names the class.
     */
    private View page(Class<? extends Fragment> c) {
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) return f.getView();
        }
        throw new AssertionError(c.getSimpleName());
    }

    private static Intent next(android.app.Activity a) throws Exception {
        // Unlike the wallet helpers, this ignores idleUntil's result, so when nothing starts it
        // returns null and the caller fails later.
        TestBackend.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** The last shown dialog of class c still showing (the update dialog may come up at any time). */
    private static <T extends Dialog> T shown(Class<T> c) throws Exception {
        Dialog[] d = {null};
        // Scans every shown dialog and keeps the last matching one that is still showing, so
        // another dialog opened on top does not hide it. When none matches, the cast gives null.
        TestBackend.idleUntil(() -> {
            for (Dialog x : ShadowDialog.getShownDialogs()) if (c.isInstance(x) && x.isShowing()) d[0] = x;
            return d[0] != null;
        });
        return c.cast(d[0]);
    }

    /** The shop page's bridge, with the main screen as the running task's top (what the handlers check). */
    private JsAndroidMethod bridge(WebView web) {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = main.get().getComponentName();
        shadowOf((ActivityManager) main.get().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        // Returns the object the fragment registered under the name "myjs"; the cast fails if
        // something else was registered under that name.
        return (JsAndroidMethod) shadowOf(web).getJavascriptInterface("myjs");
    }

    @Test
    public void selfInfoSavesNameOnServerAndRefusesTakenNumber() throws Exception {
        open("13800000001", "a123456");
        View me = page(MyselfFragment.class);
        me.findViewById(R.id.ll_pics).performClick();
        // The self-info screen is built from the Intent the Me tab started, with its extras.
        SelfInfoActivity a = Robolectric.buildActivity(SelfInfoActivity.class, next(main.get())).setup().get();
        a.findViewById(R.id.ll_name).performClick();
        Intent edit = next(a);
        ChangeNameActivity n = Robolectric.buildActivity(ChangeNameActivity.class, edit).setup().get();
        ((EditText) n.findViewById(R.id.et_remark)).setText("王五");
        n.findViewById(R.id.tv_right).performClick();
        // Passes the name screen's result code and data to self-info, as if that screen had
        // returned.
        shadowOf(a).receiveResult(edit, shadowOf(n).getResultCode(), shadowOf(n).getResultIntent());
        TextView name = a.findViewById(R.id.tv_name);
        assertTrue(TestBackend.idleUntil(() -> "王五".equals(name.getText().toString())));
        // The name is saved on the server record and shown on the Me tab as well.
        assertEquals("王五", s.find("accid", "yx10001").getString("name"));
        assertEquals("王五", ((TextView) me.findViewById(R.id.tv_name)).getText().toString());
        a.findViewById(R.id.ll_yx_num).performClick();
        // A result with request code 10001 carries a number the server refuses as taken, so the
        // toast appears and the old number stays.
        shadowOf(a).receiveResult(next(a), 10001, new Intent().putExtra("yx_no", "lisi02"));
        assertTrue(TestBackend.idleUntil(() -> "该多物号已被占用".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("zhangsan01", ((TextView) a.findViewById(R.id.tv_yx_num)).getText().toString());
    }

    /** The page asks for the account, then pays its order: a wrong pay password is refused, the right one debits the balance. */
    @Test
    public void shopPageGetsAccountAndPaysWithThePayPassword() throws Exception {
        open("13800000001", "a123456");
        WebView web = page(ShoppingFragment.class).findViewById(R.id.web_view);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode()); // no plain-HTTP script reaches myjs
        JsAndroidMethod myjs = bridge(web);
        myjs.getUserId("onUser");
        // The callback name given by the page comes back as a javascript: call with the account id
        // as its argument.
        assertTrue(TestBackend.idleUntil(() -> "javascript:onUser('e7Qm2vXk10001')".equals(shadowOf(web).getLastEvaluatedJavascript())));
        // Wrong password first, then the right one; each pass sends the same order and reads the
        // balance from the same record.
        for (String pwd : new String[]{"111111", "888888"}) {
            myjs.pay("{\"payorder_no\":\"SP2026121700001\",\"total_fee\":1990,\"callStr\":\"onPaid\"}");
            // Clicking fl_change in the pay dialog leads to InputPwdDialog, whose code box takes
            // the password.
            shown(PayBottomDialog.class).findViewById(R.id.fl_change).performClick();
            ((VerifyCodeView) shown(InputPwdDialog.class).findViewById(R.id.vcv_pwd)).getEdit().setText(pwd);
            String result = pwd.equals("111111") ? "FAILED" : "SUCCESS";
            assertTrue(TestBackend.idleUntil(() -> ("javascript:onPaid('SP2026121700001','" + result + "')").equals(shadowOf(web).getLastEvaluatedJavascript())));
            assertEquals(result.equals("FAILED") ? "支付密码错误" : "支付成功", ShadowToast.getTextOfLatestToast());
            // Worked number: the refused try leaves 500; total_fee 1990 then debits 19.90, giving
            // 480.1.
            assertEquals(result.equals("FAILED") ? 500.0 : 480.1, s.find("accid", "yx10001").getDouble("balance"), 0.001);
        }
    }

    @Test
    public void meTabWithoutTheProfileStaysOpen() throws Exception {
        s = TestBackend.fresh();
        TestBackend.login("13800000001", "a123456");
        // Logging out of IM before the main screen exists leaves the Me tab with no profile to
        // load.
        NIMClient.getService(AuthService.class).logout(); // offline: no profile to fetch
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The result is ignored; this only lets pending looper work run before the checks.
        TestBackend.idleUntil(() -> true);
        View me = page(MyselfFragment.class);
        assertEquals("", ((TextView) me.findViewById(R.id.tv_name)).getText().toString());
        me.findViewById(R.id.iv_head).performClick();
        // With no profile loaded, a click on the avatar starts no screen.
        assertEquals(null, shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void walletEntryWithoutRealNameOpensAuthTips() throws Exception {
        // A second seeded user, for whom the wallet entry leads to the auth tips screen.
        open("13800000002", "b123456");
        page(MyselfFragment.class).findViewById(R.id.ll_wallet).performClick();
        Intent i = next(main.get());
        assertEquals(AuthOpenAcountTipsActivity.class.getName(), i.getComponent().getClassName());
        // The tips screen gets isAuth true; the default of false would fail this check if the
        // extra were missing.
        assertTrue(i.getBooleanExtra("isAuth", false));
    }

    /** A closed main screen's shop tab stays registered for the page's calls (as after switching account): it must ignore them. */
    @Test
    public void shareFromShopAfterMainScreenRecreatedForwardsIntoChat() throws Exception {
        open("13800000001", "a123456");
        // Destroys the first main screen and builds a new one, leaving the old shop tab behind.
        main.pause().stop().destroy();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The bridge is taken from the new screen's WebView, with the new screen set as the top
        // task.
        bridge(page(ShoppingFragment.class).findViewById(R.id.web_view)).share("好物推荐");
        shown(ShopShareDialog.class).findViewById(R.id.tv_duowu).performClick();
        Intent i = next(main.get());
        assertEquals(TransmitActivity.class.getName(), i.getComponent().getClassName());
        // The shared text reaches the chat forward screen in the "data" extra.
        assertEquals("好物推荐", i.getStringExtra("data"));
    }
}

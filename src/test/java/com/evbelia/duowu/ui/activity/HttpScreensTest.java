/*
 * Robolectric tests of screens that talk to the backend over HTTP. Each test logs a seeded user
 * in, opens a screen and enters input. It then idles the main looper until a toast, a label or the
 * screen finishing shows the server's answer. Tests that change server state get a fresh server in
 * own, which the @After hook stops; the others share one server whose state carries over between
 * tests. Some checks also read AppClient's stored user to confirm the screen updated local state
 * after success.
 */
package com.evbelia.duowu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.bean.AppConfigInfo;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.http.request.RealNameAuthRequest;
import com.cyrenix.project_base.http.result.RealNameAuthResult;
import com.cyrenix.project_base.notify.NotifyUtil;
import com.cyrenix.project_base.utils.SPUtils;
import com.cyrenix.project_base.witget.VerifyCodeView;
import com.evbelia.duowu.R;
import com.evbelia.duowu.TestBackend;
import com.evbelia.duowu.ui.activity.selfinfo.AuthOpenAcountTipsActivity;
import com.evbelia.duowu.ui.activity.selfinfo.NameAuthenticationActivity;
import com.evbelia.duowu.ui.activity.selfinfo.NameHaveAuthenticationActivity;
import com.evbelia.duowu.ui.activity.set.FeedbackActivity;
import com.evbelia.duowu.ui.activity.wallet.BindBankActivity2;
import com.evbelia.duowu.ui.activity.wallet.BindBankCodeActivity;
import com.evbelia.duowu.ui.activity.wallet.CashoutShowActivity;
import com.evbelia.duowu.ui.activity.wallet.ChangePayPwdActivity;
import com.evbelia.duowu.ui.activity.wallet.SetPayPwdActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The screens that need HTTP but no IM, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpScreensTest {
    /**
     * Set only by tests that start their own server; JUnit 4 makes a new instance for each test,
     * so it starts null every time.
     */
    private BackendServer own;

    @After
    public void stopOwn() {
        // Stays null for tests on the shared server, which must keep running for later tests.
        if (own != null) own.stop();
    }

    private static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /**
     * Filling the code view's field in one go is what moves these password screens to their next
     * step; no confirm button is pressed.
     */
    private static void pwd(Activity a, String p) {
        ((VerifyCodeView) a.findViewById(R.id.verify_code_view)).getEdit().setText(p);
    }

    private static String desc(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_desc)).getText().toString();
    }

    /**
     * Waits, up to the helper's timeout, until exactly this text is the latest toast, because
     * server answers arrive asynchronously.
     */
    private static boolean toast(String s) throws InterruptedException {
        return TestBackend.idleUntil(() -> s.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedbackIsSentAndEmptyTextRefused() throws Exception {
        TestBackend.server();
        TestBackend.login("13800000001", "a123456");
        FeedbackActivity a = open(FeedbackActivity.class);
        // With nothing typed, the refusal shows at once without any waiting, so it is checked
        // directly.
        a.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入您对多物的意见与反馈", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_content)).setText("   ");
        a.findViewById(R.id.tv_confirm).performClick();
        assertTrue(toast("反馈内容不能为空"));
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.et_content)).setText("转账页面加载慢");
        // The counter reads typed characters against a limit of 150: seven Chinese characters show
        // as 7/150.
        assertEquals("7/150", ((TextView) a.findViewById(R.id.tv_count)).getText().toString());
        a.findViewById(R.id.tv_confirm).performClick();
        assertTrue(TestBackend.idleUntil(a::isFinishing));
        assertEquals("提交成功,请耐心等待我们处理", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payPasswordIsSetThenChanged() throws Exception {
        own = TestBackend.fresh();
        TestBackend.login("13800000002", "b123456");
        SetPayPwdActivity s = open(SetPayPwdActivity.class);
        pwd(s, "123456");
        // The first entry only moves the screen to the confirm step, which changes the prompt in
        // tv_desc.
        assertEquals("请再次确认支付密码", desc(s));
        pwd(s, "654321");
        // A mismatched confirmation sends the screen back to its first prompt, so two more entries
        // are needed below.
        assertEquals("两次输入不一致,请重新设置", ShadowToast.getTextOfLatestToast());
        assertEquals("请输入支付密码", desc(s));
        pwd(s, "123456");
        pwd(s, "123456");
        assertTrue(TestBackend.idleUntil(s::isFinishing));
        // After the server accepts, the stored user is marked as having a pay password.
        assertTrue(AppClient.getYxuser().isSetPayPwd());

        ChangePayPwdActivity c = open(ChangePayPwdActivity.class);
        pwd(c, "000000");
        // A wrong current password is refused, and the screen stays on its first prompt.
        assertTrue(toast("支付密码错误"));
        assertEquals("请输入支付密码", desc(c));
        pwd(c, "123456");
        // The correct current password leads to the new-password prompt, but only once the answer
        // arrives.
        assertTrue(TestBackend.idleUntil(() -> "请输入新支付密码".equals(desc(c))));
        pwd(c, "111111");
        assertEquals("请再次确认新支付密码", desc(c));
        pwd(c, "222222");
        assertEquals("两次输入不一致,请重新设置", ShadowToast.getTextOfLatestToast());
        pwd(c, "111111");
        pwd(c, "111111");
        assertTrue(TestBackend.idleUntil(c::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // the server now takes the new password
        ChangePayPwdActivity again = open(ChangePayPwdActivity.class);
        pwd(again, "111111");
        assertTrue(TestBackend.idleUntil(() -> "请输入新支付密码".equals(desc(again))));
    }

    @Test
    public void realNameCheckPassesAndMalformedIdIsRefused() throws Exception {
        own = TestBackend.fresh();
        TestBackend.login("13800000002", "b123456");
        NameAuthenticationActivity a = open(NameAuthenticationActivity.class);
        ((EditText) a.findViewById(R.id.et_name)).setText("李四");
        ((EditText) a.findViewById(R.id.et_phone)).setText("13800000002");
        EditText id = a.findViewById(R.id.et_id_number);
        // This 16-digit number is refused even though the button is enabled, so the number is
        // checked when the button is tapped.
        id.setText("1101051949123100");
        assertTrue(a.findViewById(R.id.btn_pay).isEnabled());
        a.findViewById(R.id.btn_pay).performClick();
        assertEquals("请填写有效的身份证哦", ShadowToast.getTextOfLatestToast());
        // An always-true condition drains the looper exactly once, flushing whatever the refused
        // tap posted before the next try.
        TestBackend.idleUntil(() -> true);
        // Eighteen characters with a trailing X are accepted.
        id.setText("11010519491231002X");
        a.findViewById(R.id.btn_pay).performClick();
        assertTrue(TestBackend.idleUntil(a::isFinishing));
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Success also marks the locally stored user as authenticated.
        assertEquals(1, AppClient.getYxuser().getIs_auth());
        // the stored name shows on the "have authenticated" screen
        RealNameAuthResult[] info = new RealNameAuthResult[1];
        RealNameAuthRequest req = new RealNameAuthRequest();
        // The user id is sent as a string, built by appending an empty string.
        req.yxuserid = AppClient.getYxuser().getId() + "";
        HttpClient.getInstance().getRealnameInfo(req, new HttpCallBack<RealNameAuthResult>() {
            @Override
            public void onSuccess(RealNameAuthResult r, int id) {
                info[0] = r;
            }
        });
        assertTrue(TestBackend.idleUntil(() -> info[0] != null));
        // The server's result object goes in as the extra, so the name shown is the one the server
        // stored, not the text typed into the form.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NameHaveAuthenticationActivity.class).putExtra("result", info[0]);
        NameHaveAuthenticationActivity h = Robolectric.buildActivity(NameHaveAuthenticationActivity.class, i).setup().get();
        assertEquals("李四", ((TextView) h.findViewById(R.id.et_name)).getText().toString());
    }

    @Test
    public void tipsLeadToRealNameOrOpenTheAccount() throws Exception {
        own = TestBackend.fresh();
        TestBackend.login("13800000003", "c123456"); // real-name checked, no account opened
        AuthOpenAcountTipsActivity auth = open(AuthOpenAcountTipsActivity.class);
        // Without an isAuth extra, the action button starts the real-name screen.
        auth.findViewById(R.id.tv_action).performClick();
        assertEquals(NameAuthenticationActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
        // isAuth set to false switches the screen to its open-account form, whose button label is
        // checked next.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AuthOpenAcountTipsActivity.class).putExtra("isAuth", false);
        AuthOpenAcountTipsActivity a = Robolectric.buildActivity(AuthOpenAcountTipsActivity.class, i).setup().get();
        assertEquals("立即开户", ((TextView) a.findViewById(R.id.tv_action)).getText().toString());
        a.findViewById(R.id.tv_action).performClick();
        assertTrue(TestBackend.idleUntil(a::isFinishing));
        assertEquals("开户成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppClient.getYxuser().getIsOpenAccount());
        // the server opened it too: a bank card is accepted and its code screen opens
        BindBankActivity2 bind = open(BindBankActivity2.class);
        ((EditText) bind.findViewById(R.id.et_card)).setText("6228480011223344556");
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13900000009");
        // The code screen starts only after the server answers, so the next line waits for a
        // started activity to appear.
        bind.findViewById(R.id.tv_next).performClick();
        // Peeking leaves the intent recorded, so getNextStartedActivity on the next line still
        // finds it.
        assertTrue(TestBackend.idleUntil(() -> shadowOf(bind).peekNextStartedActivity() != null));
        assertEquals(BindBankCodeActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cashOutNotesShowTheServerFees() throws Exception {
        TestBackend.server();
        TestBackend.login("13800000001", "a123456");
        AppConfigInfo[] config = new AppConfigInfo[1];
        HttpClient.getInstance().getAppConfig(new HttpCallBack<AppConfigInfo>() {
            @Override
            public void onSuccess(AppConfigInfo r, int id) {
                config[0] = r;
            }
        });
        assertTrue(TestBackend.idleUntil(() -> config[0] != null));
        // The config is stored under app_config before the cash-out screen opens, so the screen
        // can find it there.
        SPUtils.setObjectToShare("app_config", config[0]);
        NotifyUtil.getInstance().notifyUI(10005);
        CashoutShowActivity a = open(CashoutShowActivity.class);
        // The expected fee line uses the server's numbers: 0.6 percent plus 1 yuan per withdrawal.
        assertEquals("手续费：0.6%+1元/笔", ((TextView) a.findViewById(R.id.tv_desc1)).getText().toString());
        assertEquals("金额限制:单笔最高5000元，单日最多提现3次，单日总金额不超过10000元",
                ((TextView) a.findViewById(R.id.tv_desc6)).getText().toString());
    }
}

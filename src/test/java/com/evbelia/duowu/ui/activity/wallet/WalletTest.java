/*
 * Drives the wallet screens under Robolectric against the local backend server. setUp logs in the
 * seeded user 13800000001 and keeps that user's record from the server. It then fetches the app
 * config and stores it before any screen opens. Each test then opens an activity directly, or
 * follows the Intent the previous screen started, and types into fields and clicks. It waits on
 * the looper until views, toasts or that record show the expected result. The helpers share one
 * rule: every wait goes through `until`, so a condition that never comes true fails at the wait
 * itself.
 */
package com.evbelia.duowu.ui.activity.wallet;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.bean.AppConfigInfo;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.utils.AESUtils;
import com.cyrenix.project_base.utils.SPUtils;
import com.cyrenix.project_base.witget.VerifyCodeView;
import com.evbelia.duowu.R;
import com.evbelia.duowu.TestBackend;
import com.evbelia.duowu.ui.activity.selfinfo.ThreeAccountBindActivity;
import com.evbelia.duowu.witget.PayBankBottomDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The wallets on the backend stand-in, as 张三 (pay password 888888, balances 500 / 300, one ICBC card). */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * The server for one test; tearDown stops it, so each test builds its own in setUp.
     */
    private BackendServer s;
    /**
     * The object held in the server's own user list (find returns the list element), so reads
     * after an action see what the handlers wrote, such as yun_balance.
     */
    private JSONObject me;

    @Before
    public void setUp() throws Exception {
        s = TestBackend.fresh();
        TestBackend.login("13800000001", "a123456");
        me = s.find("phone", "13800000001");
        // A one-element array lets the anonymous callback set a flag that the lambda at the wait
        // can read, since captured locals must be effectively final.
        boolean[] done = {false};
        HttpClient.getInstance().getAppConfig(new HttpCallBack<AppConfigInfo>() {
            @Override
            public void onSuccess(AppConfigInfo info, int id) {
                // Stored in shared preferences under "app_config" before any test builds a screen.
                SPUtils.setObjectToShare("app_config", info);
                done[0] = true;
            }
        });
        // Holds setUp until onSuccess has run; without it a test could open screens before the
        // config is stored.
        until(() -> done[0]);
    }

    @After
    public void tearDown() {
        s.stop();
    }

    private static void until(BooleanSupplier b) throws InterruptedException {
        // Asserts on idleUntil's result, so a timeout fails right here instead of at a later, less
        // telling assertion.
        assertTrue(TestBackend.idleUntil(b));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * setText fires the field's TextWatchers at once, which is how the cash-out cap and fee
     * preview below update without any further step.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static <T extends Activity> T open(Class<T> cls, Intent i) {
        // With a null Intent a plain launch Intent for cls is built; setup() takes the activity
        // through create, start and resume, so its views are ready on return.
        return Robolectric.buildActivity(cls, i == null ? new Intent(RuntimeEnvironment.getApplication(), cls) : i).setup().get();
    }

    /** The screen that from started next (waits for it), opened. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) throws InterruptedException {
        // The start can follow an asynchronous server answer, so wait first; peek leaves the
        // Intent queued, and the get on the next line consumes it.
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        // Fails here if the screen started something other than cls.
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return open(cls, i);
    }

    private static View row(RecyclerView rv, int pos) {
        // A RecyclerView creates no row views until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition gives null. The height is capped at 1920, so only rows
        // that fit get a holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static void clickDialog() throws InterruptedException {
        // Waits until the newest alert dialog is actually showing, because it may appear only
        // after a server answer; then it presses the positive button.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void bankCardTopUpRaisesMultiWalletAfterTheSmsCode() throws Exception {
        MyWalletActivity2 w = open(MyWalletActivity2.class, null);
        w.findViewById(R.id.rl_invest).performClick();
        InvestMoneyActivity2 inv = next(w, InvestMoneyActivity2.class);
        type(inv, R.id.et_money, "100");
        inv.findViewById(R.id.tv_confirm).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof PayBankBottomDialog);
        PayBankBottomDialog d = (PayBankBottomDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, d.mData.size()); // the ICBC card and "添加银行卡"
        row(d.findViewById(R.id.rv), 0).performClick();
        PayBankCodeActivity code = next(inv, PayBankCodeActivity.class);
        // A wrong code is tried first: the server must refuse it, and the multi-wallet balance
        // must stay at the seeded 300.
        type(code, R.id.et_verify_code, "000000");
        code.findViewById(R.id.tv_confirm).performClick();
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(300, me.getDouble("yun_balance"), 0.001);
        // Reads the code the server stored for this phone, which is the only value its checkCode
        // accepts.
        type(code, R.id.et_verify_code, s.lastVerifyCode("13800000001"));
        code.findViewById(R.id.tv_confirm).performClick();
        PayResultActivity r = next(code, PayResultActivity.class);
        until(() -> "支付成功".equals(text(r, R.id.tv_result_desc)));
        // Worked number: the seeded 300 plus the 100 typed above gives 400.
        assertEquals(400, me.getDouble("yun_balance"), 0.001);
        // idleFor advances the looper clock, so posts delayed by up to 3 seconds run before the
        // next check.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3)); // the wallet asked again on 30001
        until(() -> "400".equals(text(w, R.id.tv_money)));
    }

    @Test
    public void cashOutToCardLowersBalanceAndShowsInBills() throws Exception {
        // The balance reaches the screen only through this extra, so the cap below is 300 whatever
        // the server holds.
        CashOutActivity2 c = open(CashOutActivity2.class, new Intent(RuntimeEnvironment.getApplication(), CashOutActivity2.class).putExtra("balance", 300d));
        type(c, R.id.et_money, "500");
        assertEquals("300.0", text(c, R.id.et_money)); // over the balance: capped to it
        c.findViewById(R.id.ll_out).performClick();
        // Kept as pick because receiveResult finds the original request by this same Intent.
        Intent pick = shadowOf(c).getNextStartedActivity();
        ChooseOutAccoutActivity2 ch = open(ChooseOutAccoutActivity2.class, pick);
        RecyclerView rv = ch.findViewById(R.id.rv);
        until(() -> rv.getAdapter().getItemCount() == 1);
        row(rv, 0).performClick();
        // Hands the chooser's result back to the cash-out screen, as if the chooser had returned
        // it.
        shadowOf(c).receiveResult(pick, Activity.RESULT_OK, shadowOf(ch).getResultIntent());
        assertEquals("中国工商银行(3445)", text(c, R.id.tv_choose));
        type(c, R.id.et_money, "100");
        // Worked number: 0.6% of 100 is 0.60, plus the fixed 2 gives a fee of 2.60, and 100 − 2.60
        // = 97.40; the bill at the end shows the same 2.60.
        assertEquals("97.40", text(c, R.id.et_get_money)); // fee 2 + 0.6%
        c.findViewById(R.id.tv_confirm).performClick();
        ((VerifyCodeView) ShadowDialog.getLatestDialog().findViewById(R.id.vcv_pwd)).getEdit().setText("888888");
        // The pay password was typed into the dialog's code box on the previous line; ll_result
        // becomes visible only after the server's answer.
        until(() -> c.findViewById(R.id.ll_result).getVisibility() == View.VISIBLE);
        // 300 − 100 = 200: the full amount is debited, not the 97.40 paid out.
        assertEquals(200, me.getDouble("yun_balance"), 0.001);

        // The bill list opened with the type extra "2" must hold exactly one item, this
        // withdrawal.
        MyBillListActivity b = open(MyBillListActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyBillListActivity.class).putExtra("type", "2"));
        RecyclerView bills = b.findViewById(R.id.rv);
        until(() -> bills.getAdapter().getItemCount() == 1);
        View bill = row(bills, 0);
        // The bill shows the whole sum taken, −100.00, with the fee only in the description.
        assertEquals("-100.00元", ((TextView) bill.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("提现到中国工商银行(3445)(手续费2.60元)", ((TextView) bill.findViewById(R.id.tv_type)).getText().toString());
    }

    @Test
    public void bankCardBoundWithItsCodeThenUnbound() throws Exception {
        ActivityController<UserBankCards2Activity> uc = Robolectric.buildActivity(UserBankCards2Activity.class).setup();
        RecyclerView rv = uc.get().findViewById(R.id.rv);
        // Two rows to start: the seeded card and the add-card row clicked next.
        until(() -> rv.getAdapter().getItemCount() == 2);
        row(rv, 1).performClick(); // 添加银行卡
        BindBankActivity2 bind = next(uc.get(), BindBankActivity2.class);
        type(bind, R.id.et_card, "6228480011223344556");
        // A phone other than the user's; the code is read back for 13900000009, so the server
        // keyed the code on the number typed here.
        type(bind, R.id.et_phone, "13900000009");
        bind.findViewById(R.id.tv_next).performClick();
        BindBankCodeActivity code = next(bind, BindBankCodeActivity.class);
        assertNotNull(code.ll_phone);
        type(code, R.id.et_verify_code, s.lastVerifyCode("13900000009"));
        code.findViewById(R.id.tv_confirm).performClick();
        until(code::isFinishing);
        // Pausing and resuming the list screen makes it load the cards again, so the count can go
        // from 2 to 3.
        uc.pause().resume();
        until(() -> rv.getAdapter().getItemCount() == 3);
        View card = row(rv, 1);
        // The new card lands at position 1, named by its bank and the last four digits, 4556, of
        // the number typed above.
        assertEquals("中国农业银行（4556）", ((TextView) card.findViewById(R.id.txt_name)).getText().toString());
        card.performClick();
        // Confirming the unbind in the alert takes the list back to 2 rows.
        clickDialog();
        until(() -> rv.getAdapter().getItemCount() == 2);
    }

    @Test
    public void alipayTopUpEndsUnpaid() throws Exception {
        MyWalletActivity w = open(MyWalletActivity.class, null);
        // Waits for the seeded balance of 500 to load before starting the top-up.
        until(() -> "500".equals(text(w, R.id.tv_money)));
        w.findViewById(R.id.rl_invest).performClick();
        InvestMoneyActivity inv = next(w, InvestMoneyActivity.class);
        type(inv, R.id.et_money, "50");
        inv.findViewById(R.id.tv_confirm).performClick();
        // Under test the order is never paid, so the screen must stay open and the balance must
        // stay at 500.
        until(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(inv.isFinishing());
        assertEquals(500, me.getDouble("balance"), 0.001);
    }

    @Test
    public void forgottenPayPasswordResetWithTheLoggedCode() throws Exception {
        ForgetPayPwdActivity f = open(ForgetPayPwdActivity.class, null);
        f.findViewById(R.id.tv_get_code).performClick();
        // Waits until the server has stored a code for the phone, since the request runs in the
        // background.
        until(() -> s.lastVerifyCode("13800000001") != null);
        type(f, R.id.et_code, s.lastVerifyCode("13800000001"));
        type(f, R.id.et_pwd, "135790");
        type(f, R.id.et_pwd2, "135790");
        f.findViewById(R.id.tv_confirm).performClick();
        until(f::isFinishing);
        // The server keeps md5(pay password + salt), the same form its constructor gives the
        // seeded passwords, so the expected value is recomputed that way.
        assertEquals(AESUtils.md5("135790" + me.getString("salt")), me.getString("paypwd"));
    }

    @Test
    public void thirdPartyAccountsUnbound() throws Exception {
        ActivityController<ThreeAccountBindActivity> tc = Robolectric.buildActivity(ThreeAccountBindActivity.class).setup();
        ThreeAccountBindActivity t = tc.get();
        // Before unbinding, the Alipay row shows the name with the masked phone.
        assertEquals("张三(138****0001)", text(t, R.id.tv_ali));
        t.findViewById(R.id.ll_ali).performClick();
        ConfirmPayPwdActivity p = next(t, ConfirmPayPwdActivity.class);
        VerifyCodeView v = p.findViewById(R.id.verify_code_view);
        v.getEdit().setText("888888");
        v.getEdit().setText("888888");
        // The pay-password screen finishes once the server accepts 888888.
        until(p::isFinishing);
        assertEquals(0, me.getInt("isBindingAli"));
        // Pausing and resuming makes the screen read the binding state again, so the row text
        // changes.
        tc.pause().resume();
        assertEquals("未绑定", text(t, R.id.tv_ali));
        t.findViewById(R.id.ll_wx).performClick();
        // WeChat unbinding goes through a confirmation alert instead of the pay password.
        clickDialog();
        until(() -> "未绑定".equals(text(t, R.id.tv_wx)));
        // Unbinding empties the openid on the server record.
        assertEquals("", me.getString("wx_openid"));
    }
}

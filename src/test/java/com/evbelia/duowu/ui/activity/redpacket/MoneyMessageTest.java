/*
 * Exercises money messages end to end. A user logs in to a fresh backend and the IM test server,
 * opens a chat, taps a chat action to reach the transfer or red packet screen and pays with a pay
 * password. Then another user logs in in the same process, opens the resulting message and
 * receives it. Balances are read straight from the backend's records, so assertions check server
 * state rather than what the screens show. chat, action and open each start an activity that next
 * takes off the application's queue and builds, so the helpers must be called in the order the
 * screens are started.
 */
package com.evbelia.duowu.ui.activity.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.bean.AppConfigInfo;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.notify.NotifyUtil;
import com.cyrenix.project_base.utils.SPUtils;
import com.cyrenix.project_base.witget.VerifyCodeView;
import com.evbelia.duowu.R;
import com.evbelia.duowu.TestBackend;
import com.evbelia.duowu.uikit.session.SessionHelper;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nim.uikit.api.model.extension.YixinHelperAttachment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** Transfers and red packets sent from the chats' actions, shown in the chats and received from there. */
@RunWith(RobolectricTestRunner.class)
public class MoneyMessageTest {
    /**
     * The tests log in with phones ending 01, 02 and 03 and check balances under these ids, so
     * each phone must map to A, B and C in that order.
     */
    private static final String A = "yx10001", B = "yx10002", C = "yx10003";
    /**
     * A new server per test, built in start and stopped in stop, so balances changed by one test
     * do not carry over.
     */
    private BackendServer s;

    @Before
    public void start() throws Exception {
        s = TestBackend.fresh();
        for (String acc : new String[]{B, C}) { // the receivers are authenticated and have opened accounts
            s.find("accid", acc).put("is_auth", 1).put("isOpenAccount", 1);
        }
    }

    @After
    public void stop() {
        s.stop();
    }

    private double balance(String acc) {
        // Reads the balance field of the account's record on the server, not the value a screen
        // shows.
        return s.find("accid", acc).optDouble("balance");
    }

    private double yun(String acc) {
        // A separate field from balance: in these tests transfers and p2p red packets move
        // yun_balance, while the group red packet moves balance.
        return s.find("accid", acc).optDouble("yun_balance");
    }

    /** Logs in to the backend and the IM server and loads the app config, as login and the main screen do. */
    private void login(String phone, String pwd) throws Exception {
        String acc = TestBackend.login(phone, pwd).getYxuser().getAccid();
        // The IM login uses the token stored in the server's record for that account.
        NIMClient.getService(AuthService.class).login(new LoginInfo(acc, s.find("accid", acc).getString("token")));
        boolean[] done = {false};
        HttpClient.getInstance().getAppConfig(new HttpCallBack<AppConfigInfo>() {
            @Override
            public void onSuccess(AppConfigInfo config, int id) {
                SPUtils.setObjectToShare("app_config", config);
                NotifyUtil.getInstance().notifyUI(10005);
                done[0] = true;
            }
        });
        // The config reply arrives asynchronously; the done flag lets idleUntil wait until the
        // config has been saved and the UI notified.
        TestBackend.idleUntil(() -> done[0]);
        // Runs only after the config has been saved.
        SessionHelper.updateP2pCustomization();
    }

    private static void idle() {
        // Runs every task now due on the main looper, so clicks that post work take effect before
        // the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity last started, created and shown. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next() throws Exception {
        // Reads starts recorded on the application, which also catches sessions started with the
        // application context. If nothing was started, i is null and this throws.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        T a = Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
        idle();
        return a;
    }

    private static Activity chat(String id, boolean team) throws Exception {
        if (team) NimUIKit.startTeamSession(RuntimeEnvironment.getApplication(), id);
        else NimUIKit.startP2PSession(RuntimeEnvironment.getApplication(), id);
        return next();
    }

    /** Taps the chat action with this title. */
    private static void action(Activity chat, String title) {
        ViewGroup bar = chat.findViewById(R.id.nim_actions);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Matches by button text and clicks every match; every child of the bar is cast to
            // Button.
            if (((Button) bar.getChildAt(i)).getText().toString().equals(title)) bar.getChildAt(i).performClick();
        }
        idle();
    }

    /** The transfer or red packet screen started by a chat action, once it has the balance. */
    private static <T extends Activity> T transferScreen() throws Exception {
        T t = next();
        // The screen's private balance field is read by reflection. The screen counts as ready
        // once it is above zero, so a payer with no balance only ends the wait when idleUntil
        // gives up.
        java.lang.reflect.Field balance = t.getClass().getDeclaredField("balance");
        balance.setAccessible(true);
        TestBackend.idleUntil(() -> {
            try {
                return balance.getDouble(t) > 0;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return t;
    }

    /** The chat's message list, laid out. */
    private static RecyclerView list(Activity chat) {
        RecyclerView rv = chat.findViewById(R.id.nim_msg_list);
        // Measuring and laying out at a fixed 1080 by 4000 size makes the RecyclerView create its
        // rows; without a layout it has no children to search.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        // Depth-first, so the texts of buttons and edit fields, which are TextViews too, are
        // collected along with plain labels.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    /** The amount view of the last money message shown in a chat. */
    private static TextView lastMoney(Activity chat) {
        RecyclerView rv = list(chat);
        TextView found = null;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i).findViewById(R.id.bri_send);
            // Later matches overwrite earlier ones, so the last laid-out row that holds a bri_send
            // bubble wins; null means no money message is shown.
            if (v != null) found = v.findViewById(R.id.tv_money);
        }
        return found;
    }

    /** Amount typed, send tapped, pay password entered in the pay dialog. */
    private static void pay(View root, String money, int send) {
        ((EditText) root.findViewById(R.id.et_money)).setText(money);
        // No tap follows the password, so in these tests filling the code view is what submits the
        // payment.
        root.findViewById(send).performClick();
        ((VerifyCodeView) ShadowDialog.getLatestDialog().findViewById(R.id.vcv_pwd)).getEdit().setText("888888");
    }

    /** Opens the last money message of a chat: the detail screen, once its status has loaded. */
    private static TransferMoneyDetailActivity open(Activity chat) throws Exception {
        // Clears earlier alerts so the wait below only stops on an alert raised by opening this
        // message.
        ShadowAlertDialog.reset();
        ((View) lastMoney(chat).getParent().getParent()).performClick();
        TransferMoneyDetailActivity d = next();
        // Waits until the detail has loaded its send time, or an alert appears, as it does when
        // the packet is meant for another member.
        TestBackend.idleUntil(() -> !((TextView) d.findViewById(R.id.tv_send_time)).getText().toString().isEmpty() || ShadowAlertDialog.getLatestAlertDialog() != null);
        return d;
    }

    private static String status(Activity detail) {
        return ((TextView) detail.findViewById(R.id.tv_status_desc)).getText().toString();
    }

    private static void receive(TransferMoneyDetailActivity d) throws Exception {
        ShadowToast.reset();
        String before = status(d);
        d.findViewById(R.id.tv_receive_money).performClick();
        // Waits for either a toast or a change of status, so it returns both when the receipt is
        // accepted and when it is refused.
        TestBackend.idleUntil(() -> ShadowToast.getLatestToast() != null || !status(d).equals(before));
    }

    @Test
    public void p2pTransferShowsInBothChatsAndIsReceivedOnce() throws Exception {
        login("13800000001", "a123456");
        Activity chatA = chat(B, false);
        action(chatA, "转账");
        P2pTransferMonetActivity transfer = transferScreen();
        EditText et = transfer.findViewById(R.id.et_money);
        et.setText("5");
        et.getText().insert(0, "."); // a dot put before the digit: 0.5 is asked
        transfer.findViewById(R.id.tv_transfer).performClick();
        // The pay dialog shows the amount with two decimals; it is dismissed without paying, so
        // nothing is debited.
        assertEquals("¥ 0.50", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_money)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // Pays 12.5 out of 300, leaving 287.5 in yun_balance.
        pay(transfer.getWindow().getDecorView(), "12.5", R.id.tv_transfer);
        TestBackend.idleUntil(transfer::isFinishing);
        assertEquals(287.5, yun(A), 0.001);
        // The bubble shows the amount as typed, 12.5, not with two decimals as the dialog does.
        assertEquals("¥ 12.5", lastMoney(chat(B, false)).getText().toString());
        // a balance gone meanwhile: the backend refuses and nothing moves
        action(chatA, "转账");
        transfer = transferScreen();
        // Lowers the server balance after the screen has read its own, so the screen lets the
        // payment through and the backend refuses it.
        s.find("accid", A).put("yun_balance", 5.0);
        pay(transfer.getWindow().getDecorView(), "10", R.id.tv_transfer);
        TestBackend.idleUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(transfer.isFinishing());
        assertEquals(5.0, yun(A), 0.001);

        login("13800000002", "b123456");
        Activity chatB = chat(A, false);
        assertEquals("¥ 12.5", lastMoney(chatB).getText().toString());
        TransferMoneyDetailActivity detail = open(chatB);
        // The receiver first sees the transfer as pending, then as received after the tap.
        assertEquals("待您收款", status(detail));
        receive(detail);
        assertEquals("您已收款", status(detail));
        assertEquals(12.5, yun(B), 0.001);
        chatB = chat(A, false);
        // Reopening the chat must show the received state in the bubble's tv_desc, next to the
        // amount.
        assertEquals("您已收款", ((TextView) ((View) lastMoney(chatB).getParent()).findViewById(R.id.tv_desc)).getText().toString());
        List<String> shown = new ArrayList<>();
        texts(list(chatB), shown);
        assertTrue(shown.toString(), shown.contains("转账已接收"));
        detail = open(chatB);
        receive(detail); // a second receipt is refused
        assertEquals("转账收取失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading is gone
        // The refused second receipt leaves both balances as they were: 12.5 for B and 5.0 for A.
        assertEquals(12.5, yun(B), 0.001);
        assertEquals(5.0, yun(A), 0.001);
    }

    @Test
    public void p2pRedPacketFromTheChatIsReceivedByThePeer() throws Exception {
        login("13800000001", "a123456");
        action(chat(B, false), "红包");
        P2pRedPacketActivity2 red = transferScreen();
        ((EditText) red.findViewById(R.id.et_money)).setText("201");
        red.findViewById(R.id.tv_confirm).performClick();
        // An amount of 201 is above the per-packet limit, so the screen only shows a toast.
        TestBackend.idleUntil(() -> "单个红包最高200.0元".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) red.findViewById(R.id.et_money)).setText("5");
        ((EditText) red.findViewById(R.id.et_money)).getText().insert(0, ".");
        // The preview field must show 0.50 for the amount that reads as .5.
        assertEquals("¥ 0.50", ((TextView) red.findViewById(R.id.tv_money)).getText().toString());
        ((EditText) red.findViewById(R.id.et_money)).setText("8.8");
        red.findViewById(R.id.tv_confirm).performClick();
        ((VerifyCodeView) ShadowDialog.getLatestDialog().findViewById(R.id.vcv_pwd)).getEdit().setText("000000");
        assertTrue(TestBackend.idleUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()))); // the server's message
        assertFalse(red.isFinishing());
        assertEquals(300, yun(A), 0.001);
        pay(red.getWindow().getDecorView(), "8.8", R.id.tv_confirm);
        TestBackend.idleUntil(red::isFinishing);
        // The correct password debits 8.8, so 300 becomes 291.2.
        assertEquals(291.2, yun(A), 0.001);

        login("13800000002", "b123456");
        Activity chatB = chat(A, false);
        // For a red packet, tv_money holds the greeting instead of the amount.
        assertEquals("恭喜发财，大吉大利", lastMoney(chatB).getText().toString()); // the hint when no text is typed
        receive(open(chatB));
        assertEquals(8.8, yun(B), 0.001);
    }

    @Test
    public void transferToAnAccountWithoutUserInfoOpens() throws Exception {
        login("13800000001", "a123456");
        action(chat("yx19999", false), "转账"); // a peer the IM server has no user info for
        P2pTransferMonetActivity transfer = transferScreen();
        // A peer with no user info still opens the screen, and the name is left empty.
        assertEquals("", ((TextView) transfer.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void teamTransferToOneMemberIsReceivedByThatMemberOnly() throws Exception {
        // A team of A, B and C is made on the IM server before anyone logs in.
        String tid = ImServer.get().createTeam(A, "群", null, Arrays.asList(B, C));
        login("13800000001", "a123456");
        action(chat(tid, true), "转账");
        // In a team, the transfer action first asks for the recipient with an alert list.
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        ((ShadowAlertDialog) shadowOf(pick)).clickOnItem(0); // B, the first other member
        P2pTransferMonetActivity transfer = transferScreen();
        pay(transfer.getWindow().getDecorView(), "20", R.id.tv_transfer);
        TestBackend.idleUntil(transfer::isFinishing);
        // 300 minus 20 leaves 280 in A's yun_balance.
        assertEquals(280, yun(A), 0.001);

        login("13800000003", "c123456");
        TransferMoneyDetailActivity detail = open(chat(tid, true));
        // C opening the message gets an alert saying only the chosen member may receive it.
        assertEquals("该红包仅限指定成员领取", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        receive(detail);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // C's attempt moves no money, and the loading dialog is closed afterwards.
        assertEquals(0, yun(C), 0.001);
        login("13800000002", "b123456");
        detail = open(chat(tid, true));
        receive(detail);
        assertEquals("您已收款", status(detail));
        assertEquals(20, yun(B), 0.001);
    }

    @Test
    public void sharePacketFromGroupRedPacketDebitsTheSenderAndShowsInTheTeamChat() throws Exception {
        String tid = ImServer.get().createTeam(A, "群", null, Arrays.asList(B, C));
        login("13800000001", "a123456");
        action(chat(tid, true), "红包");
        GroupRedPacketActivity red = next();
        // The group form appears asynchronously, so the test waits until et_count can be found.
        TestBackend.idleUntil(() -> red.findViewById(R.id.et_count) != null);
        // All fields are looked up under the parent of et_count, the form the confirm tap belongs
        // to.
        View form = (View) red.findViewById(R.id.et_count).getParent();
        EditText money = form.findViewById(R.id.et_money), count = form.findViewById(R.id.et_count);
        money.setText("30");
        count.setText("2");
        money.setText(""); // cleared amount, then cleared count: each is asked for again
        form.findViewById(R.id.tv_confirm).performClick();
        // Checked without waiting: the empty amount is rejected before any request is made.
        assertEquals("请输入红包金额", ShadowToast.getTextOfLatestToast());
        money.setText("30");
        count.setText("");
        form.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入红包个数", ShadowToast.getTextOfLatestToast());
        ((EditText) red.findViewById(R.id.et_count)).setText("2");
        // pay sets the amount to 30 again and taps confirm on the same form.
        pay((View) red.findViewById(R.id.et_count).getParent(), "30", R.id.tv_confirm);
        TestBackend.idleUntil(red::isFinishing);
        // The group packet is paid from balance, not yun_balance: 500 minus 30 leaves 470.
        assertEquals(470, balance(A), 0.001);
        assertEquals("恭喜发财，大吉大利", lastMoney(chat(tid, true)).getText().toString());
        // split in two: each member receives a share from the team chat, then none is left
        double b0 = balance(B), c0 = balance(C);
        for (String[] u : new String[][]{{"13800000002", "b123456"}, {"13800000003", "c123456"}}) {
            login(u[0], u[1]);
            receive(open(chat(tid, true)));
        }
        assertTrue(balance(B) > b0 && balance(C) > c0);
        // Both shares are positive and together add up to exactly the 30 paid.
        assertEquals(b0 + c0 + 30, balance(B) + balance(C), 0.001);
        login("13800000001", "a123456");
        receive(open(chat(tid, true)));
        // Once both shares are taken, the sender's own attempt gets the no-more-shares toast and
        // A's balance stays at 470.
        assertEquals("红包已领完", ShadowToast.getTextOfLatestToast());
        assertEquals(470, balance(A), 0.001);
    }

    @Test
    public void helperMessagesRenderThroughTheirHolders() throws Exception {
        login("13800000001", "a123456");
        String body = new JSONObject().put("title", "收款到账").put("time", "12:00").put("money", "12.50")
                .put("titleary", new JSONArray().put("付款方")).put("contentary", new JSONArray().put("李四")).toString();
        // The body is sent from C to A through the IM server as a custom message, nested as a
        // string under data.msgBody.
        ImServer.get().deliver(C, SessionTypeEnum.P2P, A, new JSONObject().put("type", 16).put("data", new JSONObject().put("msgBody", body)).toString());
        YixinHelperAttachment notice = new YixinHelperAttachment(); // as MainActivity saves a broadcast
        notice.setTitle("系统通知");
        notice.setContent("欢迎使用");
        // The notice is inserted locally under C's session, so it shows in the same chat as the
        // delivered message.
        NIMClient.getService(MsgService.class).insertLocalMessage(MessageBuilder.createCustomMessage(C, SessionTypeEnum.P2P, notice), C);
        List<String> shown = new ArrayList<>();
        texts(list(chat(C, false)), shown);
        // Each field of both messages must show as text in the chat, which checks that both
        // message holders render them; a failure prints every text found.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("收款到账", "12.50", "付款方", "李四", "系统通知", "欢迎使用")));
    }
}

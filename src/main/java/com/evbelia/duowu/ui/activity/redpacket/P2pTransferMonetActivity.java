/*
 * Screen for transferring money to one account, either in a one-to-one chat or, when a "teamId"
 * extra is present, inside a group. initdata reads the extras, fetches the receiver's name and
 * avatar asynchronously, asks for the wallet balance and opens the keyboard on the amount field,
 * whose watcher keeps money current. The keyboard's Done key and the transfer button both run
 * actionDown, which needs a pay password before sendRed checks the amount and balance and opens a
 * password dialog. completeListener then picks sendP2pRed or sendGroupTrans by whether teamId is
 * set. The presenter's callbacks store the balance, show tips, hide loading and close the screen
 * on success.
 */
package com.evbelia.duowu.ui.activity.redpacket;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.evbelia.duowu.R;
import com.evbelia.duowu.contract.P2pRedpacketContract2;
import com.evbelia.duowu.presenter.P2pRedpacketPresenter2;
import com.evbelia.duowu.ui.activity.wallet.InvestMoneyActivity2;
import com.evbelia.duowu.ui.activity.wallet.SetPayPwdActivity;
import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.http.bean.YxUserInfo;
import com.cyrenix.project_base.utils.AppConfig;
import com.cyrenix.project_base.utils.DialogUtils;
import com.cyrenix.project_base.utils.GlideUtil;
import com.cyrenix.project_base.utils.SoftKeyboardUtils;
import com.cyrenix.project_base.utils.TitleModule;
import com.cyrenix.project_base.witget.InputPwdDialog;
import com.cyrenix.project_base.witget.VerifyCodeView;

public class P2pTransferMonetActivity extends BaseActivity implements P2pRedpacketContract2.View {
    private EditText etMoney;
    private ImageView ivHead;
    private TextView tvName;
    private TextView tvTransfer;

    private P2pRedpacketPresenter2 presenter;

    /**
     * Parsed amount from etMoney; it is 0 while the field is empty.
     */
    private double money;
    /**
     * Balance stored by handleBalance; it stays 0 until the presenter answers, so earlier attempts
     * lead to the top-up dialog.
     */
    private double balance;
    private String receiveId;
    /**
     * Group id; it is null after the one-argument start, which makes completeListener call
     * sendP2pRed.
     */
    private String teamId;
    private TitleModule titlemodule;
    private YxUserInfo.YxuserBean yxuser;
    private InputPwdDialog dialog;

    /**
     * One-to-one transfer; no teamId extra is put, so getStringExtra later returns null.
     */
    public static void start(Context context, String accid) {
        Intent intent = new Intent();
        intent.setClass(context, P2pTransferMonetActivity.class);
        intent.putExtra("accid", accid);
        context.startActivity(intent);
    }

    /**
     * Group transfer: tid goes into the teamId extra, which makes completeListener call
     * sendGroupTrans.
     */
    public static void start(Context context, String tid, String accid) {
        Intent intent = new Intent();
        intent.setClass(context, P2pTransferMonetActivity.class);
        intent.putExtra("accid", accid);
        intent.putExtra("teamId", tid);
        context.startActivity(intent);
    }

    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("转账");
        titlemodule.setActionLeftIcon(R.drawable.icon_back_white);
        titlemodule.setLeftEvent(view -> finish());
    }

    @Override
    public void initView() {
        presenter = new P2pRedpacketPresenter2(this);
        etMoney = findViewById(R.id.et_money);
        ivHead = findViewById(R.id.iv_head);
        tvName = findViewById(R.id.tv_name);
        tvTransfer = findViewById(R.id.tv_transfer);
        initdata();
    }

    private void initdata() {
        receiveId = getIntent().getStringExtra("accid");
        teamId = getIntent().getStringExtra("teamId");
        yxuser = AppClient.getYxuser();

        if (yxuser == null || TextUtils.isEmpty(receiveId)) {
            showTip("数据异常");
            finish();
        }
        // Name and avatar are filled in when the lookup returns; a null result leaves both views
        // as laid out.
        NimUIKit.getUserInfoProvider().getUserInfoAsync(receiveId, (success, result, code) -> {
            if (result != null) {
                tvName.setText(result.getName());
                GlideUtil.loadCircleImage(this, result.getAvatar(), ivHead);
            }
        });

        presenter.reqBalance();
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                if (value.contains(".")) {
                    int dotPos = value.indexOf(".");
                    // A leading dot gets a "0" put before it; the insert calls this again.
                    if (dotPos <= 0) {
                        s.insert(0, "0");
                        return;
                    }
                    // Counts digits after the dot. For "0.129", dotPos is 1 and pointLength 3, so
                    // index 4 is deleted and the text becomes "0.12". The delete reruns this
                    // watcher, which then finds two decimals and stops trimming.
                    int pointLength = value.length() - dotPos - 1;
                    if (pointLength > 2) {
                        int start = dotPos + 3;
                        int end = dotPos + 4;
                        s.delete(start, end);
                    }
                }
                // Reads s rather than value because the delete above may have shortened it.
                if (!TextUtils.isEmpty(s.toString())) {
                    money = Double.parseDouble(s.toString());
                } else {
                    money = 0;
                }
            }
        });

        // Done is the action key so that the listener below can treat it the same as the transfer
        // button.
        etMoney.setImeOptions(EditorInfo.IME_ACTION_DONE);
        SoftKeyboardUtils.showKeyboard(etMoney);
        etMoney.setOnEditorActionListener((v, actionId, event) -> {
            // 点击输入法的键盘后,隐藏输入法,发送请求
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                SoftKeyboardUtils.hideShowKeyboard(etMoney);
                actionDown();
                // Returning true consumes the Done action, so the IME does not handle it any
                // further.
                return true;
            }
            return false;
        });
        tvTransfer.setOnClickListener(view -> actionDown());
    }

    /**
     * 下一步
     */
    public void actionDown() {
        // Without a pay password nothing is sent; the dialog only offers a way to
        // SetPayPwdActivity.
        if (AppClient.getYxuser().isSetPayPwd()) {
            sendRed();
        } else {
            DialogUtils.goSetPayDialog(getSupportFragmentManager(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SetPayPwdActivity.start(P2pTransferMonetActivity.this);
                }
            });
        }
    }

    /**
     * 密码输入完成时的回调
     */
    private VerifyCodeView.InputCompleteListener completeListener = new VerifyCodeView.InputCompleteListener() {
        @Override
        public void inputComplete() {
            if (dialog != null) {
                dialog.dismiss();
            }
            // The loading view stays up until the presenter calls complete.
            showLoading();
            // Only teamId decides which call is made. Either way the message is "¥ " plus the
            // double as Java prints it, so 12.5 gives "¥ 12.5".
            if (TextUtils.isEmpty(teamId)) {
                //单聊
                presenter.sendP2pRed(money, receiveId, "¥ " + money, dialog.getPwd());
            } else {
                //群聊
                presenter.sendGroupTrans(money, receiveId, teamId, "¥ " + money, dialog.getPwd());
            }

        }

        @Override
        public void invalidContent() {

        }

    };

    private void sendRed() {
        // Checks run in this order and the first failure shows a tip and stops: zero, below
        // redFeeMin, above redFeeMax, then more than the balance.
        if (money == 0) {
            showTip("请输入转账金额");
            return;
        }

        if (money < AppConfig.redFeeMin()) {
            showTip("单次转账不低于" + AppConfig.redFeeMin() + "元");
            return;
        }
        if (money > AppConfig.redFeeMax()) {
            showTip("单次转账最高" + AppConfig.redFeeMax() + "元");
            return;
        }

        // With too little balance the dialog offers InvestMoneyActivity2, passing the current
        // balance, and nothing is sent.
        if (balance < money) {
            DialogUtils.goYunInvestDialog(getSupportFragmentManager(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InvestMoneyActivity2.start(P2pTransferMonetActivity.this, balance);
                }
            });
            return;
        }
        dialog = DialogUtils.showInputPwdDialog(this, money);
        // Labels the shared password dialog as a transfer rather than a red packet.
        dialog.setDesc("转账");
        dialog.show();
        dialog.setInputCompleteListener(completeListener);
    }

    @Override
    public void handleBalance(double balance) {
        // Called after reqBalance; sendRed compares money with this value.
        this.balance = balance;
    }

    @Override
    public void handleP2pRed() {
        // Success closes the screen for both the one-to-one and the group call.
        finish();
    }

    @Override
    public void tip(String msg) {
        // Presenter messages are shown to the user as tips.
        showTip(msg);
    }

    @Override
    public void complete() {
        // Hides the loading view that inputComplete shows.
        dismissLoading();
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_p2p_transfer_money;
    }
}

/*
 * Screen for sending a one-to-one red packet to the account whose id arrives in the "accid" extra.
 * initView creates the presenter, binds the views and calls initdata. initdata asks the presenter
 * for the wallet balance and adds a watcher that keeps money and its ¥ preview in step with the
 * amount field. Tapping confirm first requires a pay password; sendRed then checks the amount
 * against the configured limits and the balance before opening a password dialog. Once the
 * password is typed, completeListener passes amount, receiver, message and password to the
 * presenter, whose callbacks store the balance, hide the loading view and close the screen on
 * success.
 */
package com.evbelia.duowu.ui.activity.redpacket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evbelia.duowu.R;
import com.evbelia.duowu.contract.P2pRedpacketContract2;
import com.evbelia.duowu.presenter.P2pRedpacketPresenter2;
import com.evbelia.duowu.ui.activity.wallet.InvestMoneyActivity2;
import com.evbelia.duowu.ui.activity.wallet.SetPayPwdActivity;
import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.http.bean.YxUserInfo;
import com.cyrenix.project_base.utils.AppConfig;
import com.cyrenix.project_base.utils.BigDecimalUtils;
import com.cyrenix.project_base.utils.DialogUtils;
import com.cyrenix.project_base.utils.SystemBarTintManager;
import com.cyrenix.project_base.utils.TitleModule;
import com.cyrenix.project_base.witget.InputPwdDialog;
import com.cyrenix.project_base.witget.VerifyCodeView;

/**
 * The presenter reports back through the P2pRedpacketContract2.View methods below, and the confirm
 * button's clicks arrive in onClick.
 */
public class P2pRedPacketActivity2 extends BaseActivity implements P2pRedpacketContract2.View, View.OnClickListener {
    private EditText etMoney, etContent;
    private TextView tvMoney, tvMember, tvConfirm;

    private P2pRedpacketPresenter2 presenter;

    /**
     * Parsed amount from etMoney, kept current by the text watcher; it is 0 while the field is
     * empty.
     */
    private double money;
    /**
     * Balance stored by handleBalance; it stays 0 until the presenter answers, so until then any
     * amount leads to the top-up dialog.
     */
    private double balance;
    private String receiveId;
    /**
     * Message sent with the packet; sendRed fills it just before opening the password dialog.
     */
    private String content;
    private TitleModule titlemodule;
    private YxUserInfo.YxuserBean yxuser;
    /**
     * sendRed creates a new dialog on each attempt, and completeListener reads the typed password
     * from it.
     */
    private InputPwdDialog dialog;

    /**
     * accid is the receiver's account id; initdata shows a tip and finishes the screen when it is
     * empty.
     */
    public static void start(Context context, String accid) {
        Intent intent = new Intent();
        intent.setClass(context, P2pRedPacketActivity2.class);
        intent.putExtra("accid", accid);
        context.startActivity(intent);
    }

    @Override
    protected void setStatusBarColor() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.changStatusIconCollor(P2pRedPacketActivity2.this, true);

        // KitKat has no status bar colour API, so a tint view paints the bar; Lollipop and later
        // set the window colour directly, and older versions keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // 激活状态栏
            tintManager.setStatusBarTintEnabled(true);
            //使用drawable
            tintManager.setStatusBarTintResource(R.color.color_grey_eaeaea);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#eaeaea"));
        }
    }

    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setMainBackgroud(R.color.color_grey_eaeaea);
        titlemodule.setActionTitle("云红包");
        titlemodule.setActionLeftIcon(R.drawable.icon_back);
        titlemodule.setActionTitleColor(Color.BLACK);
        titlemodule.setLeftEvent(view -> finish());
    }

    @Override
    public void initView() {
        presenter = new P2pRedpacketPresenter2(this);
        etMoney = findViewById(R.id.et_money);
        etContent = findViewById(R.id.et_content);
        tvMoney = findViewById(R.id.tv_money);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
        initdata();
    }

    private void initdata() {
        receiveId = getIntent().getStringExtra("accid");
        yxuser = AppClient.getYxuser();

        if (yxuser == null || TextUtils.isEmpty(receiveId)) {
            showTip("数据异常");
            finish();
        }
        // The balance comes back later through handleBalance, not as a return value.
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
                    // A leading dot, such as ".5", gets a "0" put before it. The insert calls
                    // afterTextChanged again, which parses "0.5".
                    if (dotPos <= 0) {
                        s.insert(0, "0");
                        return;
                    }
                    // Counts digits after the dot. For "12.345", dotPos is 2 and pointLength 3, so
                    // index 5 is deleted and the text becomes "12.34". The delete runs this
                    // watcher again, so a longer paste loses one digit per pass until two remain.
                    int pointLength = value.length() - dotPos - 1;
                    if (pointLength > 2) {
                        int start = dotPos + 3;
                        int end = dotPos + 4;
                        s.delete(start, end);
                    }
                }
                // Reads s rather than value because the delete above may have shortened it; a lone
                // "." has become "0.", which parses as 0.
                if (TextUtils.isEmpty(s.toString())) {
                    money = 0;
                    tvMoney.setVisibility(View.INVISIBLE);
                } else {
                    // The preview is the same amount passed through BigDecimalUtils.format.
                    money = Double.parseDouble(s.toString());
                    tvMoney.setVisibility(View.VISIBLE);
                    tvMoney.setText("¥ " + BigDecimalUtils.format(money));
                }
            }
        });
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
            // money and content are the values sendRed checked and set before this dialog opened.
            presenter.sendP2pRed(money, receiveId, content, dialog.getPwd());
        }

        @Override
        public void invalidContent() {

        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Without a pay password nothing is sent; the dialog only offers a way to
                // SetPayPwdActivity.
                if (AppClient.getYxuser().isSetPayPwd()) {
                    sendRed();
                } else {
                    DialogUtils.goSetPayDialog(getSupportFragmentManager(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SetPayPwdActivity.start(P2pRedPacketActivity2.this);
                        }
                    });
                }
                break;
        }
    }

    private void sendRed() {
        // Checks run in this order and the first failure shows a tip and stops: zero, below
        // redFeeMin, above redFeeMax, then more than the balance.
        if (money == 0) {
            showTip("请输入红包金额");
            return;
        }

        if (money < AppConfig.redFeeMin()) {
            showTip("单个红包不低于" + AppConfig.redFeeMin() + "元");
            return;
        }
        if (money > AppConfig.redFeeMax()) {
            showTip("单个红包最高" + AppConfig.redFeeMax() + "元");
            return;
        }

        // With too little balance the dialog offers InvestMoneyActivity2, passing the current
        // balance, and no packet is sent.
        if (balance < money) {
            DialogUtils.goYunInvestDialog(getSupportFragmentManager(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InvestMoneyActivity2.start(P2pRedPacketActivity2.this, balance);
                }
            });
            return;
        }
        // An empty message falls back to the field's hint text.
        content = TextUtils.isEmpty(etContent.getText().toString()) ? etContent.getHint().toString() : etContent.getText().toString();
        dialog = DialogUtils.showInputPwdDialog(this, money);
        dialog.show();
        dialog.setInputCompleteListener(completeListener);
    }

    @Override
    public void tip(String msg) {

    }

    @Override
    public void handleBalance(double balance) {
        // Called after reqBalance; sendRed compares money with this value.
        this.balance = balance;
    }

    @Override
    public void handleP2pRed() {
        // Success closes the screen.
        finish();
    }

    @Override
    public void complete() {
        // Hides the loading view that inputComplete shows.
        dismissLoading();
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_p2p_redpacket;
    }
}

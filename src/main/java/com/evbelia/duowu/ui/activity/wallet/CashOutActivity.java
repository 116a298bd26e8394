/*
 * Lets the user withdraw wallet change to a bound account. start passes the balance in, and
 * initView wires the views plus a TextWatcher that keeps the amount to two decimals and within the
 * balance, showing the net after a base fee plus a rate. onResume and onActivityResult refresh the
 * shown account. Confirm runs goPay's checks and opens a password dialog; its completion listener
 * sends the amount and password to CashoutPresenter, and the handleAliout and complete callbacks
 * show the result panel and hide the loading. money and getMoney are shared by the watcher, goPay
 * and the listener.
 */
package com.evbelia.duowu.ui.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbelia.duowu.R;
import com.evbelia.duowu.contract.CashoutContract;
import com.evbelia.duowu.presenter.CashoutPresenter;
import com.evbelia.duowu.ui.activity.selfinfo.ThreeAccountBindActivity;
import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.notify.NotifyUtil;
import com.cyrenix.project_base.utils.AppConfig;
import com.cyrenix.project_base.utils.BigDecimalUtils;
import com.cyrenix.project_base.utils.DialogUtils;
import com.cyrenix.project_base.utils.TitleModule;
import com.cyrenix.project_base.witget.InputPwdDialog;
import com.cyrenix.project_base.witget.VerifyCodeView;

import java.util.Locale;

/**
 * 提现
 */

public class CashOutActivity extends BaseActivity implements CashoutContract.View, View.OnClickListener {

    private LinearLayout llOut;
    private LinearLayout llMain;
    private EditText etMoney;
    private TextView tvBalance;
    private TextView tvAll;
    private EditText etGetMoney;
    private TextView tvRateDesc;
    private TextView tvConfirm;
    private LinearLayout llResult;
    private ImageView ivResult;
    private ImageView ivAli;
    private TextView tvResultDesc;
    private TextView tvResultDesc2;
    private TextView tvMoney;
    private TextView tvSure;
    private TextView tvDesc;
    private TextView tvChoose;
    private TitleModule titlemodule;
    private InputPwdDialog dialog;
    private CashoutPresenter presenter;
    /**
     * Read once from the launch intent and 0 when the extra is missing; it caps the entered
     * amount, and a zero value makes the fill-all button do nothing.
     */
    private double balance;//钱包余额
    /**
     * Amount to withdraw, last set by the watcher (clamped to balance) or by goPay; the password
     * listener sends this value.
     */
    private double money;
    /**
     * Net after fees as last computed by the watcher; small amounts make it negative, and goPay
     * then stops.
     */
    private double getMoney;

    public static void start(Context context, double balance) {
        Intent intent = new Intent();
        intent.setClass(context, CashOutActivity.class);
        intent.putExtra("balance", balance);//钱包余额
        context.startActivity(intent);
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_cash_out;
    }

    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("零钱提现");
        titlemodule.setLeftEvent(view -> finish());
        titlemodule.setActionRightText("解绑");
        // Unbinding happens on another screen, and onResume re-reads the binding state when the
        // user comes back.
        titlemodule.setRightEvent(view -> ThreeAccountBindActivity.start(CashOutActivity.this));
    }

    @Override
    public void initView() {
        presenter = new CashoutPresenter(this);
        llMain = findViewById(R.id.ll_main);
        llOut = findViewById(R.id.ll_out);
        etMoney = findViewById(R.id.et_money);
        tvBalance = findViewById(R.id.tv_balance);
        tvAll = findViewById(R.id.tv_all);
        etGetMoney = findViewById(R.id.et_get_money);
        tvRateDesc = findViewById(R.id.tv_rate_desc);
        tvConfirm = findViewById(R.id.tv_confirm);
        llResult = findViewById(R.id.ll_result);
        ivResult = findViewById(R.id.iv_result);
        ivAli = findViewById(R.id.iv_ali);
        tvResultDesc = findViewById(R.id.tv_result_desc);
        tvResultDesc2 = findViewById(R.id.tv_result_desc2);
        tvMoney = findViewById(R.id.tv_money);
        tvSure = findViewById(R.id.tv_sure);
        tvDesc = findViewById(R.id.tv_desc);
        tvChoose = findViewById(R.id.tv_choose);
        llMain.setVisibility(View.VISIBLE);
        llResult.setVisibility(View.GONE);
        balance = getIntent().getDoubleExtra("balance", 0.00);
        tvBalance.setText("零钱余额: ¥" + BigDecimalUtils.format(balance));
        tvConfirm.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        llOut.setOnClickListener(this);
        tvDesc.setOnClickListener(this);
        tvAll.setOnClickListener(this);
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "1.234" gives posDot 1 and three decimals, so the character at
                // index 4 is deleted, leaving "1.23"; that edit fires this watcher again before
                // the rest of this call runs.
                String temp = s.toString();
                if (temp.contains(".")) {
                    int posDot = temp.indexOf(".");
                    // Input starting with "." gets a "0" put before it; the insert runs this
                    // watcher again, which computes money and the net field.
                    if (posDot <= 0) { s.insert(0, "0"); return; }
                    if (temp.length() - posDot - 1 > 2) {
                        //删除多余输入的字（不会显示出来）
                        s.delete(posDot + 3, posDot + 4);
                    }
                }
                // Reads the field again rather than temp, because the edits above may have changed
                // the text.
                if (!TextUtils.isEmpty(etMoney.getText().toString())) {
                    money = Double.parseDouble(etMoney.getText().toString());
                    // Setting the clamped text re-enters this watcher, which now finds money equal
                    // to balance and computes the net; the cursor is then moved to the end.
                    if (money > balance) {
                        money = balance;
                        etMoney.setText(String.valueOf(money));
                        etMoney.setSelection(String.valueOf(money).length());
                    }
                    // For example, with a base tax of 2 and a rate of 0.01, an amount of 100 gives
                    // rateFee 1, fee 3 and a net of 97.00; a negative net is shown as "0" but
                    // stays negative in getMoney.
                    double rateFee = BigDecimalUtils.multiply(money, AppConfig.aliRate());
                    double fee = BigDecimalUtils.add(AppConfig.aliBaseTax(), rateFee);
                    getMoney = BigDecimalUtils.subtract(money, fee);
                    etGetMoney.setText(getMoney < 0 ? "0" : String.format(Locale.getDefault(), "%.2f", getMoney));
                } else {
                    etGetMoney.setText("");
                }
            }
        });

        // The rate is multiplied by 100 to show it as a percent, and %% prints a literal percent
        // sign, so a rate of 0.01 shows as 1.
        String rateStr = String.format(Locale.getDefault(), "提现手续费%s元+%s%%，预计10分钟内到账", BigDecimalUtils.doubleTrans(AppConfig.aliBaseTax()),
                BigDecimalUtils.doubleTrans(BigDecimalUtils.multiply(AppConfig.aliRate(), 100d)));
        tvRateDesc.setText(rateStr);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a bind or unbind done elsewhere shows up. The
        // icon appears only when the user is bound and AppConfig enables this cash-out, with the
        // nickname in brackets if there is one.
        boolean isAli = AppClient.getYxuser().getIsBindingAli() == 1;
        String nick = AppClient.getYxuser().getAlinickname();
        if (isAli && AppConfig.isOpenAliCashOut()) {
            ivAli.setVisibility(View.VISIBLE);
            tvChoose.setText(TextUtils.isEmpty(nick) ? "" : "(" + nick + ")");
        } else {
            ivAli.setVisibility(View.GONE);
            tvChoose.setText("选择到账用户");
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tv_confirm){
            // Without a pay password the user is offered a dialog that leads to setting one, and
            // goPay does not run.
            if(AppClient.getYxuser().isSetPayPwd()){
                goPay();
            }else{
                DialogUtils.goSetPayDialog(getSupportFragmentManager(), view1 -> SetPayPwdActivity.start(CashOutActivity.this));
            }
        }else if(view.getId() == R.id.tv_sure){
            //发送全局刷新数据
            NotifyUtil.getInstance().notifyUI(30001);
            finish();
        }else if(view.getId() == R.id.ll_out){
            //选择支付宝
            ChooseOutAccoutActivity.start(CashOutActivity.this);
        }else if(view.getId() == R.id.tv_desc){
            CashoutShowActivity.start(CashOutActivity.this);
        }else if(view.getId() == R.id.tv_all){
            // Filling the field triggers the watcher, which clamps and computes the net; a zero
            // balance leaves the field as it is.
            if (balance != 0) {
                etMoney.setText(String.valueOf(balance));
                etMoney.setSelection(String.valueOf(balance).length());
            }
        }
    }

    /**
     * Checks run in order: cash-out enabled and an account bound, amount entered, within min and
     * max, net not negative.
     * The last check stops with no tip.
     */
    private void goPay() {
        if (!AppConfig.isOpenAliCashOut() || AppClient.getYxuser().getIsBindingAli() != 1) {
            showTip("请选择到账用户");
            return;
        }
        if (TextUtils.isEmpty(etMoney.getText().toString())) {
            showTip("请输入提现金额");
            return;
        }
        money = Double.parseDouble(etMoney.getText().toString());
        // Min and max from AppConfig are checked against the entered amount, not the net after
        // fees.
        if (money < AppConfig.cashOutMin()) {
            showTip("每次最低提现金额" + AppConfig.cashOutMin() + "元");
            return;
        }
        if (money > AppConfig.cashOutMax()) {
            showTip("每次最高提现金额" + AppConfig.cashOutMax() + "元");
            return;
        }
        if (getMoney < 0) { return;}
        // The listener is set after show; it reads dialog and money once the password is complete.
        dialog = DialogUtils.showInputPwdDialog(CashOutActivity.this, money);
        dialog.setDesc("");
        dialog.show();
        dialog.setInputCompleteListener(completeListener);
    }

    private VerifyCodeView.InputCompleteListener completeListener = new VerifyCodeView.InputCompleteListener() {
        @Override
        public void inputComplete() {
            if (dialog != null) {
                dialog.dismiss();
            }
            // The loading shown here stays until complete is called; money and the dialog's
            // password are sent together.
            showLoading();
            presenter.reqAliout(money, dialog.getPwd());
        }

        @Override
        public void invalidContent() {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful CHOOSE_ACCOUNT result with a non-empty aliname updates the display;
        // goPay still checks the user's binding flag, not this result.
        if (resultCode != RESULT_OK) return;
        if (requestCode == ChooseOutAccoutActivity.CHOOSE_ACCOUNT && data != null) {
            if (!TextUtils.isEmpty(data.getStringExtra("aliname"))) {
                ivAli.setVisibility(View.VISIBLE);
                tvChoose.setText("(" + data.getStringExtra("aliname") + ")");
            }
        }
    }

    @Override
    public void handleAliout() {
        showPayView();
    }

    private void showPayView() {
        // Swaps the input panel for the result panel; the success texts are fixed and do not
        // include the amount.
        llMain.setVisibility(View.GONE);
        llResult.setVisibility(View.VISIBLE);
        ivResult.setBackgroundResource(R.drawable.icon_pay_success);
        tvResultDesc.setText("提现申请已提交");
        tvMoney.setText("提现申请成功,预计10分钟到账");
    }

    @Override
    public void complete() {
        // Hides the loading shown in inputComplete before the request.
        dismissLoading();
    }
}

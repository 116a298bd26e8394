/*
 * Withdraws from the multi-wallet balance to a chosen bank card. The launch intent carries the
 * balance, and a TextWatcher keeps the amount to two decimals and within the balance, showing the
 * net after AppConfig.cardBaseTax plus cardRate. Choosing an account returns a name, card id and
 * bank name through onActivityResult; the stored mCardId gates goPay and is sent with the amount
 * and password to CashoutPresenter2. The handleAliout and complete callbacks then show the result
 * panel and hide the loading.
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
import com.evbelia.duowu.contract.CashoutContract2;
import com.evbelia.duowu.presenter.CashoutPresenter2;
import com.evbelia.duowu.utils.AndroidUtils;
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
 * 多钱包提现
 */

public class CashOutActivity2 extends BaseActivity implements CashoutContract2.View, View.OnClickListener {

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
    private ImageView iv_ali;
    private TextView tvResultDesc;
    private TextView tvResultDesc2;
    private TextView tvMoney;
    private TextView tvSure;
    private TextView tvDesc;
    private TextView tvChoose;
    private TitleModule titlemodule;
    private InputPwdDialog dialog;
    private CashoutPresenter2 presenter;
    /**
     * From the launch intent and 0 if absent; it caps the entered amount, and a zero value makes
     * fill-all do nothing.
     */
    private double balance;//钱包余额
    /**
     * Amount to withdraw, set by the watcher (clamped to balance) or by goPay, and sent by the
     * password listener.
     */
    private double money;
    /**
     * Net after card fees from the watcher; a negative value makes goPay stop.
     */
    private double getMoney;
    /**
     * Null until onActivityResult receives a chosen account; goPay stops while it is empty, and it
     * is sent with the request.
     */
    private String mCardId;

    public static void start(Context context, double balance) {
        Intent intent = new Intent();
        intent.setClass(context, CashOutActivity2.class);
        intent.putExtra("balance", balance);//钱包余额
        context.startActivity(intent);
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_cash_out2;
    }

    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("多钱包提现");
        titlemodule.setLeftEvent(view -> finish());
    }

    @Override
    public void initView() {
        presenter = new CashoutPresenter2(this);
        iv_ali = findViewById(R.id.iv_ali);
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
        tvResultDesc = findViewById(R.id.tv_result_desc);
        tvResultDesc2 = findViewById(R.id.tv_result_desc2);
        tvMoney = findViewById(R.id.tv_money);
        tvSure = findViewById(R.id.tv_sure);
        tvDesc = findViewById(R.id.tv_desc);
        tvChoose = findViewById(R.id.tv_choose);
        llMain.setVisibility(View.VISIBLE);
        llResult.setVisibility(View.GONE);
        balance = getIntent().getDoubleExtra("balance", 0.00);
        tvBalance.setText("多钱包余额: ¥" + BigDecimalUtils.format(balance));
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
                // Example: "5.678" has its dot at index 1 and three decimals, so index 4 is
                // deleted to give "5.67", which fires this watcher again.
                String temp = s.toString();
                if (temp.contains(".")) {
                    int posDot = temp.indexOf(".");
                    // Input starting with "." gets a "0" put before it; the insert runs this
                    // watcher again, which recomputes money and the net field.
                    if (posDot <= 0) { s.insert(0, "0"); return; }
                    if (temp.length() - posDot - 1 > 2) {
                        //删除多余输入的字（不会显示出来）
                        s.delete(posDot + 3, posDot + 4);
                    }
                }
                // Reads the field again because the edits above may have changed it since temp was
                // taken.
                if (!TextUtils.isEmpty(etMoney.getText().toString())) {
                    money = Double.parseDouble(etMoney.getText().toString());
                    // The clamped setText re-enters this watcher with money equal to balance, so
                    // the net is computed there too.
                    if (money > balance) {
                        money = balance;
                        etMoney.setText(String.valueOf(money));
                        etMoney.setSelection(String.valueOf(money).length());
                    }
                    // For example, a base tax of 1 and a rate of 0.02 turn 50 into rateFee 1, fee
                    // 2 and a net of 48.00; a negative net shows as "0" but stays negative in
                    // getMoney.
                    double rateFee = BigDecimalUtils.multiply(money, AppConfig.cardRate());
                    double fee = BigDecimalUtils.add(AppConfig.cardBaseTax(), rateFee);
                    getMoney = BigDecimalUtils.subtract(money, fee);
                    etGetMoney.setText(getMoney < 0 ? "0" : String.format(Locale.getDefault(), "%.2f", getMoney));
                } else {
                    etGetMoney.setText("");
                }
            }
        });

        // The rate times 100 is shown as a percent, and %% prints the percent sign.
        String rateStr = String.format(Locale.getDefault(), "提现手续费%s元+%s%%，通常情况下即时到账", BigDecimalUtils.doubleTrans(AppConfig.cardBaseTax()),
                BigDecimalUtils.doubleTrans(BigDecimalUtils.multiply(AppConfig.cardRate(), 100d)));
        tvRateDesc.setText(rateStr);
        // Only a successful account choice in onActivityResult replaces this prompt.
        tvChoose.setText("选择到账用户");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_confirm) {
            // Without a pay password the user is offered a dialog leading to setting one, and
            // goPay does not run.
            if (AppClient.getYxuser().isSetPayPwd()) {
                goPay();
            } else {
                DialogUtils.goSetPayDialog(getSupportFragmentManager(), view1 -> SetPayPwdActivity.start(CashOutActivity2.this));
            }
        } else if (view.getId() == R.id.tv_sure) {
            //发送全局刷新数据
            NotifyUtil.getInstance().notifyUI(30001);
            finish();
        } else if (view.getId() == R.id.ll_out) {
            //选择到账账户
            ChooseOutAccoutActivity2.start(CashOutActivity2.this);
        } else if (view.getId() == R.id.tv_desc) {
            CashoutShowActivity.start(CashOutActivity2.this);
        } else if (view.getId() == R.id.tv_all) {
            // Filling the field triggers the watcher, which computes the net; a zero balance
            // leaves the field unchanged.
            if (balance != 0) {
                etMoney.setText(String.valueOf(balance));
                etMoney.setSelection(String.valueOf(balance).length());
            }
        }
    }

    private void goPay() {
        // The only account check here is that a card id was chosen during this screen's life.
        if (TextUtils.isEmpty(mCardId)) {
            showTip("请选择到账用户");
            return;
        }
        if (TextUtils.isEmpty(etMoney.getText().toString())) {
            showTip("请输入提现金额");
            return;
        }
        money = Double.parseDouble(etMoney.getText().toString());
        // Limits come from AppConfig and apply to the entered amount, not the net.
        if (money < AppConfig.cashOutMin()) {
            showTip("每次最低提现金额" + AppConfig.cashOutMin() + "元");
            return;
        }
        if (money > AppConfig.cashOutMax()) {
            showTip("每次最高提现金额" + AppConfig.cashOutMax() + "元");
            return;
        }
        if (getMoney < 0) { return;}
        // The listener, set after show, reads dialog, money and mCardId when the password is
        // complete.
        dialog = DialogUtils.showInputPwdDialog(CashOutActivity2.this, money);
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
            // Loading stays until complete is called; the card id goes with the amount and
            // password.
            showLoading();
            presenter.reqAliout(money, dialog.getPwd(), mCardId);
        }

        @Override
        public void invalidContent() {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        // Only a successful CHOOSE_ACCOUNT result with a non-empty aliname is used; it sets the
        // shown name, mCardId and the bank icon.
        if (requestCode == ChooseOutAccoutActivity2.CHOOSE_ACCOUNT && data != null) {
            if (!TextUtils.isEmpty(data.getStringExtra("aliname"))) {
                tvChoose.setText(data.getStringExtra("aliname"));
                mCardId = data.getStringExtra("cardId");
                String bankName = data.getStringExtra("bankName");
                // When AndroidUtils.getBankIcon returns 0 for the bank name, the generic card
                // drawable is used instead.
                int drawableId = AndroidUtils.getBankIcon(bankName) == 0 ? R.drawable.ic_bank_card : AndroidUtils.getBankIcon(bankName);
                iv_ali.setImageResource(drawableId);
            }
        }
    }

    @Override
    public void handleAliout() {
        showPayView();
    }

    private void showPayView() {
        // Swaps the input panel for the result panel with fixed success texts.
        llMain.setVisibility(View.GONE);
        llResult.setVisibility(View.VISIBLE);
        ivResult.setBackgroundResource(R.drawable.icon_pay_success);
        tvResultDesc.setText("提现申请已提交");
        tvMoney.setText("提现申请成功,预计10分钟到账");
    }

    @Override
    public void complete() {
        // Hides the loading shown in inputComplete.
        dismissLoading();
    }
}

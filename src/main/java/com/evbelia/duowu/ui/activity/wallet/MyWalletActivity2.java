/*
 * Shows the wallet balance and sends taps on its rows to the top-up, withdraw, bill list, bank
 * card and pay-password screens. initView wires the click targets and asks the presenter for the
 * balance. The presenter answers through handleBalance, which keeps the amount for later screens
 * and animates the whole and fractional parts in two separate text views. updateBalance asks for
 * the balance again, complete hides the loading indicator, and onDestroy releases the presenter.
 */
package com.evbelia.duowu.ui.activity.wallet;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbelia.duowu.R;
import com.evbelia.duowu.contract.WalletContract2;
import com.evbelia.duowu.presenter.WalletPresenter2;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.utils.BigDecimalUtils;
import com.cyrenix.project_base.utils.TitleModule;

/**
 * 我的钱包界面
 */
public class MyWalletActivity2 extends BaseActivity implements View.OnClickListener, WalletContract2.View{

    private TitleModule titlemodule;
    private TextView tvMoney, tvMoney2;
    private RelativeLayout rlInvest, rlCashOut;
    private LinearLayout llBill, llBank, llChange, llForget;
    private WalletPresenter2 presenter;

    /**
     * endYuan and endMao hold the whole and fractional parts last parsed from the formatted
     * balance, and they are the targets of the count-up animation.
     */
    private int startYuan, endYuan;
    private int startMao, endMao;
    /**
     * Last balance received from the presenter, passed to the top-up and cash-out screens; it
     * stays 0 until handleBalance first runs.
     */
    private double balance;

    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("多钱包");
        titlemodule.setLeftEvent(v -> finish());
    }

    @Override
    public void initView() {
        presenter = new WalletPresenter2(this);
        tvMoney = findViewById(R.id.tv_money);
        tvMoney2 = findViewById(R.id.tv_money_2);
        rlInvest = findViewById(R.id.rl_invest);
        rlCashOut = findViewById(R.id.rl_cash_out);
        llBill = findViewById(R.id.ll_bill);
        llBank = findViewById(R.id.ll_bank);
        llChange = findViewById(R.id.ll_change);
        llForget = findViewById(R.id.ll_forget);

        rlInvest.setOnClickListener(this);
        rlCashOut.setOnClickListener(this);
        llBill.setOnClickListener(this);
        llBank.setOnClickListener(this);
        llChange.setOnClickListener(this);
        llForget.setOnClickListener(this);

        // The balance is requested only after the views are bound, because handleBalance writes
        // into tvMoney and tvMoney2.
        presenter.reqBalance();
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_my_wallet2;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_invest) {
            // The top-up and cash-out screens both get the cached balance, so a tap before the
            // first response passes 0.
            InvestMoneyActivity2.start(this, balance);
        } else if (v.getId() == R.id.rl_cash_out) {
            CashOutActivity2.start(this, balance);
        } else if (v.getId() == R.id.ll_bill) {
            MyBillListActivity.start(this, "2");
        } else if (v.getId() == R.id.ll_bank) {
            UserBankCards2Activity.startAction(this);
        } else if (v.getId() == R.id.ll_change) {
            ChangePayPwdActivity.start(this);
        } else if (v.getId() == R.id.ll_forget) {
            ForgetPayPwdActivity.start(this);
        }
    }

    @Override
    public void handleBalance(double balance) {
        this.balance = balance;
        // The formatted string is split on a literal dot (escaped because split takes a regex); if
        // the format yields "1234.56", arr[0] is "1234" and arr[1] is "56", which animate from 0
        // to 1234 and from 0 to 56.
        String formatted = BigDecimalUtils.format(balance);
        String[] arr = formatted.split("\\.");
        if (!TextUtils.isEmpty(arr[0])) {
            endYuan = Integer.parseInt(arr[0]);
            // A zero part is written directly instead of running an animation from 0 to 0.
            if (endYuan == 0) {
                tvMoney.setText("0");
            } else {
                startAni(0, endYuan, false);
            }
        }
        if (!TextUtils.isEmpty(arr[1])) {
            endMao = Integer.parseInt(arr[1]);
            if (endMao == 0) {
                // A zero fraction shows "00", keeping the two-digit width that startAni's padding
                // gives other values.
                tvMoney2.setText("00");
            } else {
                startAni(0, endMao, true);
            }
        }
    }

    @Override
    public void updateBalance() {
        presenter.reqBalance();
    }

    @Override
    public void complete() {
        dismissLoading();
    }

    /**
     * Counts an int from start to end on tvMoney, or on tvMoney2 when isFraction is set; the
     * decelerate interpolator makes the count slow down as it nears the final value.
     */
    private void startAni(int start, int end, boolean isFraction) {
        ValueAnimator anim = new ValueAnimator();
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation.getAnimatedValue() instanceof Integer) {
                    int value = (int) animation.getAnimatedValue();
                    if (isFraction) {
                        // Single digits are zero-padded, so 5 shows as "05".
                        tvMoney2.setText(value < 10 ? "0" + value : String.valueOf(value));
                    } else {
                        tvMoney.setText(String.valueOf(value));
                    }
                }
            }
        });
        // Duration depends on the span: 0 to 1234 runs for 1000 ms, while 0 to 8 runs for 200 ms.
        int time = (end - start) > 10 ? 1000 : 200;
        anim.setDuration(time);
        anim.setIntValues(start, end);
        anim.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is created in initView, and the null check covers a destroy that happens
        // before that.
        if (presenter != null) presenter.recycle();
    }
}

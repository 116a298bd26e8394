/*
 * Tops up the balance through Alipay, with the current balance passed in for display only. A valid
 * amount is checked against the Alipay switch and the single-payment limit from AppConfig. The
 * server then returns a trade number and an order string, and the Alipay SDK pays that order. Once
 * Alipay answers, the server is asked for the trade's status before PayResultActivity opens with
 * the amount and trade number.
 */
package com.evbelia.duowu.ui.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.bean.PayStatusResult;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.utils.AlipayUtil;
import com.cyrenix.project_base.utils.AppConfig;
import com.cyrenix.project_base.utils.BigDecimalUtils;
import com.cyrenix.project_base.utils.TitleModule;
import com.evbelia.duowu.R;

import org.json.JSONObject;

import okhttp3.Call;

/**
 * 零钱充值 through Alipay: pay/alipayprecharge gives the order, Alipay pays it, and
 * pay/checkPrechargeStatus tells whether it was paid.
 */
public class InvestMoneyActivity extends BaseActivity {

    public static void start(Context context, double balance) {
        Intent intent = new Intent(context, InvestMoneyActivity.class);
        intent.putExtra("balance", balance);
        context.startActivity(intent);
    }

    @Override
    protected void initTitle() {
        TitleModule titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle(getTitleText());
        titlemodule.setLeftEvent(v -> finish());
    }

    /**
     * Protected, so a subclass can supply its own title without changing initTitle.
     */
    protected String getTitleText() {
        return "零钱充值";
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_invest_money;
    }

    @Override
    public void initView() {
        // Defaults to 0 when the extra is missing, so the label shows a formatted zero.
        double balance = getIntent().getDoubleExtra("balance", 0.00);
        ((TextView) findViewById(R.id.tv_balance)).setText("当前余额: ¥" + BigDecimalUtils.format(balance));
        EditText etMoney = findViewById(R.id.et_money);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            String amount = etMoney.getText().toString().trim();
            // Accepts digits with at most two decimals, such as 10, 10.5 or 10.55, but not .5 or
            // 10.555. The regex runs first, so parseDouble only sees matching strings; values such
            // as 0 or 0.00 are then rejected as not positive.
            if (!amount.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(amount) <= 0) {
                showTip("请输入正确的充值金额");
                return;
            }
            invest(Double.parseDouble(amount));
        });
    }

    /**
     * Receives an amount that has already passed the format and positivity check in initView.
     */
    protected void invest(double money) {
        if (!AppConfig.isOpenAliInvest()) {
            showTip("支付宝充值暂未开放");
            return;
        }
        // The limit is read from AppConfig on each call, and an amount equal to it is allowed.
        if (money > AppConfig.getAli_recharge_max()) {
            showTip("单笔最高充值" + AppConfig.getAli_recharge_max() + "元");
            return;
        }
        showLoading();
        HttpClient.getInstance().reqAlipayInfo(money, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String response, int id) {
                dismissLoading();
                try {
                    JSONObject json = new JSONObject(response);
                    String tradeno = json.getString("tradeno");
                    // tradeno is captured here so the status check after payment refers to the
                    // same trade.
                    AlipayUtil.getInstance().pay(InvestMoneyActivity.this, json.getString("orderInfo"), true,
                            result -> checkPay(BigDecimalUtils.format(money), tradeno));
                } catch (Exception e) {
                    // Reached when the response is not JSON or lacks tradeno or orderInfo; no
                    // payment is started then.
                    showTip("订单数据异常");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                dismissLoading();
            }
        });
    }

    /** Whatever Alipay answered, the server tells whether the order was paid. */
    private void checkPay(String money, String tradeno) {
        showLoading();
        HttpClient.getInstance().reqPayStatus(tradeno, new HttpCallBack<PayStatusResult>() {
            @Override
            public void onSuccess(PayStatusResult result, int id) {
                dismissLoading();
                // The returned status is not read here. PayResultActivity receives the formatted
                // amount and trade number, and this screen closes.
                PayResultActivity.start(InvestMoneyActivity.this, money, tradeno);
                finish();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                dismissLoading();
            }
        });
    }
}

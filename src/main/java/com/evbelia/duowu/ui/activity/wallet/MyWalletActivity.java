/*
 * Shows the ordinary wallet's balance split into whole and fractional parts, and routes to top-up,
 * cash-out, bills and the pay-password screens. The balance is fetched on open and again whenever
 * notify 30001 fires. The cached balance field is what top-up and cash-out receive, so they see
 * the last value fetched. The listener is registered in initView and removed in onDestroy using
 * the same instance.
 */
package com.evbelia.duowu.ui.activity.wallet;

import android.view.View;

import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.notify.INotifyCallBack;
import com.cyrenix.project_base.notify.NotifyUtil;
import com.cyrenix.project_base.utils.BigDecimalUtils;
import com.cyrenix.project_base.utils.TitleModule;
import com.evbelia.duowu.R;

import org.json.JSONObject;

import android.widget.TextView;

/**
 * 我的零钱: the ordinary wallet's balance (pay/showBalance), top-up, cash-out, bills and the pay password.
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvMoney, tvMoney2;
    /**
     * Last parsed balance; stays 0 until the first reply and keeps its old value if a reply fails
     * to parse.
     */
    private double balance;
    /**
     * Kept in a field so onDestroy can unregister the very instance that initView registered.
     */
    private final INotifyCallBack refresh = obj -> reqBalance();

    @Override
    protected void initTitle() {
        TitleModule titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("零钱");
        titlemodule.setLeftEvent(v -> finish());
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_my_wallet2;
    }

    @Override
    public void initView() {
        tvMoney = findViewById(R.id.tv_money);
        tvMoney2 = findViewById(R.id.tv_money_2);
        for (int id : new int[]{R.id.rl_invest, R.id.rl_cash_out, R.id.ll_bill, R.id.ll_change, R.id.ll_forget}) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.ll_bank).setVisibility(View.GONE);
        NotifyUtil.getInstance().registNotifier(30001, refresh);
        reqBalance();
    }

    private void reqBalance() {
        HttpClient.getInstance().getBalance(new HttpCallBack<String>() {
            @Override
            public void onSuccess(String response, int id) {
                try {
                    balance = new JSONObject(response).optDouble("balance", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Splits the formatted amount at the point, e.g. "12.50" gives "12" and "50"; with
                // no fraction part the second view shows "00".
                String[] arr = BigDecimalUtils.format(balance).split("\\.");
                tvMoney.setText(arr[0]);
                tvMoney2.setText(arr.length > 1 ? arr[1] : "00");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_invest) {
            InvestMoneyActivity.start(this, balance);
        } else if (v.getId() == R.id.rl_cash_out) {
            CashOutActivity.start(this, balance);
        } else if (v.getId() == R.id.ll_bill) {
            // Type "1" selects the ordinary wallet's bills in MyBillListActivity.
            MyBillListActivity.start(this, "1");
        } else if (v.getId() == R.id.ll_change) {
            ChangePayPwdActivity.start(this);
        } else if (v.getId() == R.id.ll_forget) {
            ForgetPayPwdActivity.start(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotifyUtil.getInstance().unRegistNotifier(30001, refresh);
    }
}

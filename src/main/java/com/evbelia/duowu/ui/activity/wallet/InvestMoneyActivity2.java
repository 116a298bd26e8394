/*
 * Tops up the multi wallet with a bound bank card, reusing InvestMoneyActivity's screen and
 * overriding only its title and invest step. invest checks the bank-pay switch and the single
 * top-up limit, loads the user's cards and shows them in a bottom dialog with an extra add-card
 * row at the end. Picking a card calls createRecharge, whose prePayBank reply passes the recharge
 * id and phone to PayBankCodeActivity for the SMS step, and this screen then finishes.
 */
package com.evbelia.duowu.ui.activity.wallet;

import android.content.Context;
import android.content.Intent;

import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.http.request.BankRequest;
import com.cyrenix.project_base.http.request.NewBornPayOrderRequest;
import com.cyrenix.project_base.http.request.NewBornPayOrderResult;
import com.cyrenix.project_base.utils.AppConfig;
import com.cyrenix.project_base.utils.BigDecimalUtils;
import com.evbelia.duowu.adpter.bean.BankBean;
import com.evbelia.duowu.witget.PayBankBottomDialog;

import java.util.List;

import okhttp3.Call;

/**
 * 多钱包充值 by bank card: pick a bound card in PayBankBottomDialog, xsWallet/createRecharge sends
 * the SMS code, PayBankCodeActivity confirms it.
 */
public class InvestMoneyActivity2 extends InvestMoneyActivity {
    /**
     * Created on the first successful card load and reused after that; initData and a new click
     * listener refresh it on each load.
     */
    private PayBankBottomDialog dialog;

    public static void start(Context context, double balance) {
        Intent intent = new Intent(context, InvestMoneyActivity2.class);
        intent.putExtra("balance", balance);
        context.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return "多钱包充值";
    }

    @Override
    protected void invest(double money) {
        if (!AppConfig.isOpenBankPay()) {
            showTip("银行卡充值暂未开放");
            return;
        }
        // The limit is checked against the raw double before formatting, so an amount equal to the
        // limit still goes through.
        if (money > AppConfig.getCard_recharge_max()) {
            showTip("单笔最高充值" + AppConfig.getCard_recharge_max() + "元");
            return;
        }
        // The formatted string is what the dialog shows and what createRecharge sends, so both see
        // the same amount.
        String amount = BigDecimalUtils.format(money);
        BankRequest request = new BankRequest();
        request.yxuserid = AppClient.getYxuser().getId() + "";
        showLoading();
        HttpClient.getInstance().getBankList(request, new HttpCallBack<List<BankBean>>() {
            @Override
            public void onSuccess(List<BankBean> cards, int id) {
                dismissLoading();
                // Mode "1" marks a real card and "0" the trailing add-card row; the click listener
                // below branches on it.
                for (BankBean card : cards) card.mode = "1";
                BankBean add = new BankBean();
                add.mode = "0";
                cards.add(add);
                if (dialog == null) dialog = new PayBankBottomDialog(InvestMoneyActivity2.this);
                dialog.initData(amount, cards);
                // Set again on every load; it reads dialog.mData rather than cards, so the
                // position maps to the list the dialog shows, add-card row included.
                dialog.paymentModeAdapter.setOnItemClickListener((adapter, view, position) -> {
                    BankBean card = dialog.mData.get(position);
                    dialog.dismiss();
                    if ("0".equals(card.getMode())) {
                        BindBankActivity2.start(InvestMoneyActivity2.this);
                    } else {
                        createRecharge(amount, card.getId() + "");
                    }
                });
                dialog.show();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                dismissLoading();
            }
        });
    }

    private void createRecharge(String money, String cardId) {
        NewBornPayOrderRequest request = new NewBornPayOrderRequest();
        request.yxuserid = AppClient.getYxuser().getId() + "";
        request.money = money;
        request.busitype = "1";
        request.phonetype = "1";
        request.bankcardid = cardId;
        // A per-request value: the current time in milliseconds followed by a six-digit random
        // number from 100000 to 999999. For example, random 0.5 gives (4.5 + 1) * 100000 = 550000,
        // which is appended to the timestamp.
        request.variate = System.currentTimeMillis() + String.valueOf((int) ((Math.random() * 9 + 1) * 100000));
        showLoading();
        HttpClient.getInstance().prePayBank(request, new HttpCallBack<NewBornPayOrderResult>() {
            @Override
            public void onSuccess(NewBornPayOrderResult result, int id) {
                dismissLoading();
                PayBankCodeActivity.start(InvestMoneyActivity2.this, money, cardId, result.rechargeid, result.phone);
                // Closing here means going back from the code screen skips this one.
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

/*
 * Withdraws from the multi wallet to the bank card named by cardId through
 * HttpClient.bankWithDraw. Both outcomes end the view's waiting with complete(); handleAliout is
 * called on success only.
 */
package com.evbelia.duowu.presenter;

import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.evbelia.duowu.contract.CashoutContract2;

import okhttp3.Call;

/**
 * 多钱包提现 presenter: xsWallet/applyWithdraw (type 3, bank card), signed with the pay password.
 */
public class CashoutPresenter2 implements CashoutContract2.Presenter {
    private final CashoutContract2.View view;

    public CashoutPresenter2(CashoutContract2.View view) {
        this.view = view;
    }

    @Override
    public void reqAliout(double money, String pwd, String cardId) {
        // The callback works like the change-wallet cash-out: complete then handleAliout on
        // success, base handling then complete on failure.
        HttpClient.getInstance().bankWithDraw(money, pwd, cardId, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String response, int id) {
                view.complete();
                view.handleAliout();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                view.complete();
            }
        });
    }
}

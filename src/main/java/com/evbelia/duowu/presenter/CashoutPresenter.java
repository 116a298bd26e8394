/*
 * Sends a cash-out from the change wallet to the bound Alipay account through HttpClient.applyOut
 * and reports to the view. Both outcomes end the view's waiting with complete(); only success
 * calls handleAliout.
 */
package com.evbelia.duowu.presenter;

import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.evbelia.duowu.contract.CashoutContract;

import okhttp3.Call;

/**
 * 零钱提现 presenter: withdraw/applyWithdraw (type 1, Alipay), signed with the pay password.
 */
public class CashoutPresenter implements CashoutContract.Presenter {
    private final CashoutContract.View view;

    public CashoutPresenter(CashoutContract.View view) {
        this.view = view;
    }

    @Override
    public void reqAliout(double money, String pwd) {
        HttpClient.getInstance().applyOut(money, pwd, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String response, int id) {
                // complete comes before handleAliout, so the view stops its progress before it
                // acts on the result.
                view.complete();
                view.handleAliout();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The base error handling runs first, then the view is released from waiting.
                super.onError(call, e, id);
                view.complete();
            }
        });
    }
}

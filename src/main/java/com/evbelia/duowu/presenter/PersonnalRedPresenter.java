/*
 * Sends an exclusive red packet through HttpClient and reports the outcome to the view. One
 * callback serves both endpoints, and view.isYun() picks the cloud-wallet request or the plain
 * one. On either outcome view.complete() is called, and handlePersonnalRed() is added only on
 * success.
 */
package com.evbelia.duowu.presenter;

import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.evbelia.duowu.contract.PersonnalRedContract;

import okhttp3.Call;

/**
 * 专属红包 presenter: sendPersonnalRed, or sendPersonnalYunRed for the cloud wallet.
 */
public class PersonnalRedPresenter implements PersonnalRedContract.Presenter {
    private final PersonnalRedContract.View view;

    public PersonnalRedPresenter(PersonnalRedContract.View view) {
        this.view = view;
    }

    @Override
    public void sendPersonnalRed(double money, String accid, String note, String tid, String pwd) {
        // The response body is never read: a success alone triggers handlePersonnalRed, and
        // complete() runs first so the view can leave its loading state before acting.
        HttpCallBack<String> cb = new HttpCallBack<String>() {
            @Override
            public void onSuccess(String response, int id) {
                view.complete();
                view.handlePersonnalRed();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // super.onError keeps HttpCallBack's own error handling; complete() then ends
                // loading without any success call.
                super.onError(call, e, id);
                view.complete();
            }
        };
        if (view.isYun()) {
            HttpClient.getInstance().sendPersonnalYunRed(money, accid, note, tid, pwd, cb);
        } else {
            HttpClient.getInstance().sendPersonnalRed(money, accid, note, tid, pwd, cb);
        }
    }
}

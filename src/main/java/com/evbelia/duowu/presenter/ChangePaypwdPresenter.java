/*
 * Checks the current pay password and changes it through HttpClient. verifyPayPwd reports both
 * outcomes through handleVerifyResult, with a flag and the response or exception message, and
 * never calls complete. changePaypwd ends the waiting with complete() and passes the server
 * response to handleResult on success only.
 */
package com.evbelia.duowu.presenter;

import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.evbelia.duowu.contract.ChangePaypwdContract;

import okhttp3.Call;

/**
 * 修改支付密码 presenter: verifyPayPwd / changePayPwd through HttpClient.
 */
public class ChangePaypwdPresenter implements ChangePaypwdContract.Presenter {
    private final ChangePaypwdContract.View view;

    public ChangePaypwdPresenter(ChangePaypwdContract.View view) {
        this.view = view;
    }

    @Override
    public void verifyPayPwd(String pwd) {
        HttpClient.getInstance().verifyPayPwd(pwd, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String response, int id) {
                view.handleVerifyResult(true, response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // After the base handling the view still gets false, with the exception's message,
                // which may be null.
                view.handleVerifyResult(false, e.getMessage());
            }
        });
    }

    @Override
    public void changePaypwd(String oldPwd, String newPwd) {
        HttpClient.getInstance().changePayPwd(oldPwd, newPwd, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String response, int id) {
                view.complete();
                view.handleResult(response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // On failure handleResult is not called; the view only leaves its waiting state.
                view.complete();
            }
        });
    }
}

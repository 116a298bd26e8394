/*
 * Checks the old login password, then sets a new one, through HttpClient. Each request ends with
 * complete(), and success then calls handleCheckPwd or handleChangePwd without reading the
 * response body. Errors are left to the base callback before the view is released.
 */
package com.evbelia.duowu.presenter;

import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.evbelia.duowu.contract.ChangePwdContract;

import okhttp3.Call;

/**
 * 修改登入密码 presenter: checkPwd / changePwd through HttpClient.
 */
public class ChangePwdPresenter implements ChangePwdContract.Presenter {
    private final ChangePwdContract.View view;

    public ChangePwdPresenter(ChangePwdContract.View view) {
        this.view = view;
    }

    @Override
    public void checkPwd(String oldPwd) {
        HttpClient.getInstance().checkPwd(oldPwd, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String response, int id) {
                view.complete();
                view.handleCheckPwd();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                view.complete();
            }
        });
    }

    @Override
    public void changePwd(String oldPwd, String newPwd) {
        // Both passwords go with the change request, so the request itself does not rely on
        // checkPwd having run in this presenter.
        HttpClient.getInstance().changePwd(oldPwd, newPwd, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String response, int id) {
                view.complete();
                view.handleChangePwd();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                view.complete();
            }
        });
    }
}

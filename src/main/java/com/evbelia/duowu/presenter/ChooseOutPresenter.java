/*
 * Binds an Alipay account for cash-out in two requests. aliAuth gets the authorisation string the
 * view passes to Alipay, and aliBind sends back the auth code Alipay returns and yields the Alipay
 * nickname. The view is held until recycle() clears it; any answer after that gets only the base
 * error handling.
 */
package com.evbelia.duowu.presenter;

import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.evbelia.duowu.contract.ChooseOutContract;

import org.json.JSONObject;

import okhttp3.Call;

/**
 * 选择提现到账账户 presenter: withdraw/getaliAuthorizeSign, then withdraw/alibinding with the
 * auth code Alipay returned.
 */
public class ChooseOutPresenter implements ChooseOutContract.Presenter {
    /**
     * Not final because recycle() sets it to null; each callback checks it before use.
     */
    private ChooseOutContract.View view;

    public ChooseOutPresenter(ChooseOutContract.View view) {
        this.view = view;
    }

    @Override
    public void reqAliAuth() {
        HttpClient.getInstance().aliAuth(new HttpCallBack<String>() {
            @Override
            public void onSuccess(String response, int id) {
                if (view == null) return;
                view.complete();
                view.handleAliAuth(response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (view != null) view.complete();
            }
        });
    }

    @Override
    public void reqAliBind(String authCode) {
        HttpClient.getInstance().aliBind(authCode, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String response, int id) {
                if (view == null) return;
                view.complete();
                String name = "";
                try {
                    // optString gives "" when alinickname is missing. A body that is not JSON is
                    // logged and "" is passed too, so handleAliBind runs after every successful
                    // bind while the view is held.
                    name = new JSONObject(response).optString("alinickname");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                view.handleAliBind(name);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (view != null) view.complete();
            }
        });
    }

    @Override
    public void recycle() {
        // Call when the view goes away so that late answers do not reach it.
        view = null;
    }
}

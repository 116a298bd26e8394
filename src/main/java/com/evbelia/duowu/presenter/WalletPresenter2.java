/*
 * Loads the cloud wallet balance for the view and asks the view to refresh whenever NotifyUtil
 * fires notification 30001. The constructor registers the listener, and recycle() removes it and
 * drops the view, so recycle() must be called when the view goes away. After that, pending HTTP
 * callbacks and notifications see a null view and do nothing.
 */
package com.evbelia.duowu.presenter;

import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.notify.INotifyCallBack;
import com.cyrenix.project_base.notify.NotifyUtil;
import com.evbelia.duowu.contract.WalletContract2;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * 多钱包 presenter: xsWallet/showBalance, and a new balance after each top-up or cash-out (30001).
 */
public class WalletPresenter2 implements WalletContract2.Presenter {
    private WalletContract2.View view;
    /**
     * Held in a field so the very same instance can be unregistered in recycle().
     */
    private final INotifyCallBack refresh = obj -> {
        if (view != null) view.updateBalance();
    };

    public WalletPresenter2(WalletContract2.View view) {
        this.view = view;
        NotifyUtil.getInstance().registNotifier(30001, refresh);
    }

    @Override
    public void reqBalance() {
        HttpClient.getInstance().getYunBalance(new HttpCallBack<String>() {
            @Override
            public void onSuccess(String response, int id) {
                if (view == null) return;
                view.complete();
                try {
                    // A missing balance key yields 0; only a body that is not JSON throws, and by
                    // then complete() has already run.
                    view.handleBalance(new JSONObject(response).optDouble("balance", 0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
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
        NotifyUtil.getInstance().unRegistNotifier(30001, refresh);
        view = null;
    }
}

/*
 * Reads the cloud-wallet balance and sends a one-to-one packet or transfer, or a transfer to a
 * team member, through the cloud-wallet HttpClient calls. Both send paths share the sent callback,
 * so the view sees the same thing: complete() then handleP2pRed() on success, base handling then
 * complete() on failure.
 */
package com.evbelia.duowu.presenter;

import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.evbelia.duowu.contract.P2pRedpacketContract2;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * 云红包 / 转账 presenter: getYunBalance, sendYunP2pRed and (to a team member) sendPersonnalYunRed.
 */
public class P2pRedpacketPresenter2 implements P2pRedpacketContract2.Presenter {
    private final P2pRedpacketContract2.View view;

    public P2pRedpacketPresenter2(P2pRedpacketContract2.View view) {
        this.view = view;
    }

    @Override
    public void reqBalance() {
        HttpClient.getInstance().getYunBalance(new HttpCallBack<String>() {
            @Override
            public void onSuccess(String response, int id) {
                try {
                    // A missing or non-numeric balance gives 0, and a body that is not JSON shows
                    // the tip. Failed requests get only the base handling, since onError is not
                    // overridden here.
                    view.handleBalance(new JSONObject(response).optDouble("balance", 0));
                } catch (JSONException e) {
                    view.tip("余额获取失败");
                }
            }
        });
    }

    @Override
    public void sendP2pRed(double money, String accid, String note, String pwd) {
        HttpClient.getInstance().sendYunP2pRed(money, accid, note, pwd, sent);
    }

    @Override
    public void sendGroupTrans(double money, String accid, String teamId, String note, String pwd) {
        // A transfer to a team member goes through the personal cloud-packet endpoint, with the
        // team id.
        HttpClient.getInstance().sendPersonnalYunRed(money, accid, note, teamId, pwd, sent);
    }

    /**
     * One instance serves every send. Field initialisers run in the constructor, so it exists
     * before either send method can pass it.
     */
    private final HttpCallBack<String> sent = new HttpCallBack<String>() {
        @Override
        public void onSuccess(String response, int id) {
            view.complete();
            view.handleP2pRed();
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            super.onError(call, e, id);
            view.complete();
        }
    };
}

/*
 * Sends a share packet split among count team members. It uses the cloud-wallet endpoint when the
 * view's isYun() is true and the normal one otherwise. One callback serves both: complete() then
 * handleShareRed() on success, base handling then complete() on failure.
 */
package com.evbelia.duowu.presenter;

import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.evbelia.duowu.contract.GroupShareRedContract;

import okhttp3.Call;

/**
 * 普照红包 presenter: sendShareRed, or sendShareYunRed for the cloud wallet.
 */
public class GroupShareRedPresenter implements GroupShareRedContract.Presenter {
    private final GroupShareRedContract.View view;

    public GroupShareRedPresenter(GroupShareRedContract.View view) {
        this.view = view;
    }

    @Override
    public void sendShareRed(double money, int count, String note, String tid, String pwd) {
        HttpCallBack<String> cb = new HttpCallBack<String>() {
            @Override
            public void onSuccess(String response, int id) {
                view.complete();
                view.handleShareRed();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                view.complete();
            }
        };
        // isYun defaults to false in the contract, so only views that override it reach
        // sendShareYunRed.
        if (view.isYun()) {
            HttpClient.getInstance().sendShareYunRed(money, count, note, tid, pwd, cb);
        } else {
            HttpClient.getInstance().sendShareRed(money, count, note, tid, pwd, cb);
        }
    }
}

/*
 * Sends the phone contacts to the server through HttpClient.phoneContacts and hands the returned
 * list of account ids to the view. The view gets complete() on both success and error, and
 * handleAccids only on success, after complete().
 */
package com.evbelia.duowu.presenter;

import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.bean.PhoneContact;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.evbelia.duowu.contract.PhoneContactsContract;

import java.util.List;

import okhttp3.Call;

/**
 * 手机通讯录 presenter: phoneContacts (friend/searchAccidsToPhone).
 */
public class PhoneContactsPresenter implements PhoneContactsContract.Presenter {
    private final PhoneContactsContract.View view;

    public PhoneContactsPresenter(PhoneContactsContract.View view) {
        this.view = view;
    }

    @Override
    public void reqAccids(List<PhoneContact> contacts) {
        HttpClient.getInstance().phoneContacts(contacts, new HttpCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> response, int id) {
                view.complete();
                view.handleAccids(response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // No handleAccids call happens on failure, so the view keeps whatever list it
                // already showed.
                super.onError(call, e, id);
                view.complete();
            }
        });
    }
}

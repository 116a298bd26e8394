/*
 * Creates a team from a name, icon, member list and message through HttpClient.createGroup and
 * hands the new team id to the view. recycle() drops the view, after which answers get only the
 * base error handling.
 */
package com.evbelia.duowu.presenter;

import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.evbelia.duowu.contract.MessageRecentContract;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 消息页 presenter: createGroup (team/create) answers the new team's id.
 */
public class MessagerecentPresenter implements MessageRecentContract.Presenter {
    private MessageRecentContract.View view;

    public MessagerecentPresenter(MessageRecentContract.View view) {
        this.view = view;
    }

    @Override
    public void reqCreateGroup(String name, String icon, ArrayList<String> members, String msg) {
        HttpClient.getInstance().createGroup(name, icon, members, msg, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String response, int id) {
                if (view == null) {
                    return;
                }
                view.complete();
                try {
                    // getString throws when tid is missing, just as a body that is not JSON does.
                    // Either error goes to onError with a null call, so the base handling runs as
                    // for a failed request.
                    view.handleCreateGroup(new JSONObject(response).getString("tid"));
                } catch (JSONException e) {
                    onError(null, e, id);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (view != null) {
                    view.complete();
                }
            }
        });
    }

    @Override
    public void recycle() {
        view = null;
    }
}

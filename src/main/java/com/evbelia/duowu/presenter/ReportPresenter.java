/*
 * Files a report against a team or a person, with attached files, and tells the view whether it
 * worked. The response is decoded here instead of through HttpCallBack: its cer, data and sign
 * fields are decrypted with AESUtils, and the decrypted JSON must carry code 200. view.complete()
 * and then handleResult(...) are called once on every path.
 */
package com.evbelia.duowu.presenter;

import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.utils.AESUtils;
import com.evbelia.duowu.contract.ReportContract;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import java.io.File;
import java.util.List;

import okhttp3.Call;

/**
 * 举报 presenter: reportGroup / reportPerson (multipart); the answer is the usual envelope.
 */
public class ReportPresenter implements ReportContract.Presenter {
    private final ReportContract.View view;

    public ReportPresenter(ReportContract.View view) {
        this.view = view;
    }

    @Override
    public void report(boolean isGroup, int type, String content, String who, List<File> files) {
        StringCallback callback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                view.complete();
                view.handleResult(false);
            }

            @Override
            public void onResponse(String response, int id) {
                // A non-JSON body or a failed decryption lands in the catch and counts as failure;
                // a missing code also fails, because optInt gives 0, which is not 200.
                boolean ok;
                try {
                    JSONObject json = new JSONObject(response);
                    String plain = AESUtils.decryptTradeInfo(json.optString("cer"), json.optString("data"), json.optString("sign"), "AES_KEY_PLACEHOLDER");
                    ok = new JSONObject(plain).optInt("code") == 200;
                } catch (Exception e) {
                    ok = false;
                }
                view.complete();
                view.handleResult(ok);
            }
        };
        // The same callback serves both endpoints; only the request differs by isGroup.
        if (isGroup) {
            HttpClient.getInstance().reportGroup(type, content, who, files, callback);
        } else {
            HttpClient.getInstance().reportPerson(type, content, who, files, callback);
        }
    }
}

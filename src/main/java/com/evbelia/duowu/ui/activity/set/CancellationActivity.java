/*
 * Lets the user start account deletion from a single confirm button. A tap either goes straight to
 * the authenticated cancellation screen or first asks the server for real-name info. A non-null
 * result marks the cached user as authenticated and continues the same way. A non-200 reply with
 * code 40000 instead calls unsubscribe, which requests deletion and hands the returned phone
 * number to the code-entry screen. Both network paths read the user id from AppClient, so a
 * logged-in user must exist.
 */
package com.evbelia.duowu.ui.activity.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evbelia.duowu.R;
import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.NewBaseActivity;
import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.bean.YxUserInfo;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.http.callback.NO200Exception;
import com.cyrenix.project_base.http.request.RealAuthRequest;
import com.cyrenix.project_base.http.request.RealNameAuthRequest;
import com.cyrenix.project_base.http.result.RealAuthResult;
import com.cyrenix.project_base.http.result.RealNameAuthResult;
import com.cyrenix.project_base.utils.AppConfig;
import com.cyrenix.project_base.utils.SPUtils;
import com.cyrenix.project_base.utils.TitleModule;

import okhttp3.Call;

/**
 * 注销
 */
public class CancellationActivity extends NewBaseActivity implements View.OnClickListener {

    private TitleModule titlemodule;
    private TextView tvCofirm;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CancellationActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cancellation;
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            // When the cached config already reports authentication, no network call is made.
            if (AppConfig.isAuth()) {

                AuthenticationCancellActivity.start(this);
            } else {
                YxUserInfo.YxuserBean user = AppClient.getYxuser();
                RealNameAuthRequest request = new RealNameAuthRequest();
                // The numeric user id is sent as a string, e.g. 123 becomes "123".
                request.yxuserid = user.getId() + "";
                HttpClient.getInstance().getRealnameInfo(request, new HttpCallBack<RealNameAuthResult>() {
                    @Override
                    public void onSuccess(RealNameAuthResult result, int tag) {
                        // A null result skips both the local update and the navigation, leaving
                        // the user on this screen.
                        if (result != null) {
                            //更新本地用户认证信息
                            YxUserInfo yxUserInfo = AppClient.getYxUserInfo();
                            yxUserInfo.getYxuser().setIs_auth(1);
                            // Writes the modified user object back to shared preferences under
                            // "yx_user_info", so the authenticated flag outlives this screen.
                            SPUtils.setObjectToShare("yx_user_info", yxUserInfo);
                            AuthenticationCancellActivity.start(mContext);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int tag) {
                        // Non-200 replies with any code other than 40000 are dropped without
                        // calling super, so no default error handling runs for them; every other
                        // exception goes to the base callback.
                        if (e instanceof NO200Exception) {
                            if (40000 == ((NO200Exception) e).getCode()) {
                                unsubscribe();
                            }
                        } else {
                            super.onError(call, e, tag);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void initViews() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("账号注销");
        titlemodule.setLeftEvent(e -> finish());
        tvCofirm = findViewById(R.id.tv_confirm);
        tvCofirm.setOnClickListener(this);
    }

    /**
     * 注销账号
     */
    private void unsubscribe() {

        // The loading shown here is dismissed in both the success and the error callback.
        showLoading();
        YxUserInfo.YxuserBean user = AppClient.getYxuser();
        RealAuthRequest realAuthRequest = new RealAuthRequest();
        realAuthRequest.yxuserid = user.getId() + "";
        HttpClient.getInstance().unsubscribe(realAuthRequest, new HttpCallBack<RealAuthResult>() {
            @Override
            public void onSuccess(RealAuthResult result, int tag) {
                dismissLoading();
                // Passes the phone from the server result plus two empty strings, then closes this
                // screen so back does not return to it.
                CancellCodeActivity.start(CancellationActivity.this, result.phone, "", "");
                finish();
            }

            @Override
            public void onError(Call call, Exception e, int tag) {
                super.onError(call, e, tag);
                dismissLoading();
            }
        });

    }
}

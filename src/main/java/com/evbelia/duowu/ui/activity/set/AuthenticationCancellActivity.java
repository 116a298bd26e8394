/*
 * Serves as the identity check before a real-name user's account is cancelled. On opening, it
 * fetches the stored real-name record and shows its name and ID number as a hint. Confirm sends
 * the typed name and ID number with the user id. If the server accepts them and returns a result,
 * the code screen opens with the returned phone and the typed values, and this screen closes.
 */
package com.evbelia.duowu.ui.activity.set;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.http.request.RealAuthRequest;
import com.cyrenix.project_base.http.request.RealNameAuthRequest;
import com.cyrenix.project_base.http.result.RealAuthResult;
import com.cyrenix.project_base.http.result.RealNameAuthResult;
import com.cyrenix.project_base.utils.TitleModule;
import com.evbelia.duowu.R;

import okhttp3.Call;

/**
 * 账号注销 of a real-name user: the name and ID number of the real-name record confirm the
 * request (user/unsubscribe), which sends the cancel code.
 */
public class AuthenticationCancellActivity extends BaseActivity {
    private EditText etName, etIdcard;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AuthenticationCancellActivity.class));
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_authentication_cancell;
    }

    @Override
    protected void initTitle() {
        TitleModule titleModule = new TitleModule(findViewById(R.id.title_container));
        titleModule.setActionTitle("身份验证");
        titleModule.setLeftEvent(v -> finish());
    }

    @Override
    public void initView() {
        etName = findViewById(R.id.et_name);
        etIdcard = findViewById(R.id.et_idcard);
        TextView tvInfo = findViewById(R.id.tv_info);
        RealNameAuthRequest request = new RealNameAuthRequest();
        request.yxuserid = AppClient.getYxuser().getId() + "";
        HttpClient.getInstance().getRealnameInfo(request, new HttpCallBack<RealNameAuthResult>() {
            @Override
            public void onSuccess(RealNameAuthResult result, int id) {
                if (result != null) {
                    // A null result leaves the hint as laid out; this fetch shows no loading
                    // indicator.
                    tvInfo.setText(String.format("实名信息: %s %s", result.realname, result.idcard));
                }
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(v -> confirm());
    }

    private void confirm() {
        RealAuthRequest request = new RealAuthRequest();
        request.yxuserid = AppClient.getYxuser().getId() + "";
        request.realname = etName.getText().toString().trim();
        request.idcard = etIdcard.getText().toString().trim();
        // Both fields are trimmed first, so input made only of spaces counts as empty and no
        // request is sent.
        if (TextUtils.isEmpty(request.realname) || TextUtils.isEmpty(request.idcard)) {
            showTip("请输入实名认证的姓名和身份证号");
            return;
        }
        showLoading();
        HttpClient.getInstance().unsubscribe(request, new HttpCallBack<RealAuthResult>() {
            @Override
            public void onSuccess(RealAuthResult result, int id) {
                dismissLoading();
                // A null result dismisses the loading indicator but keeps this screen open with no
                // message.
                if (result != null) {
                    // The typed name and ID number are passed on because the final confirmation
                    // request sends them again together with the code.
                    CancellCodeActivity.start(AuthenticationCancellActivity.this, result.phone, request.realname, request.idcard);
                    finish();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Without this, the loading indicator shown before the request would stay up after
                // a failure.
                dismissLoading();
            }
        });
    }
}

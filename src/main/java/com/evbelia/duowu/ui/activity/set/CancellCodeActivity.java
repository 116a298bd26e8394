/*
 * Handles the last step of account cancellation: the user types the code sent to the phone passed
 * in. The request carries the user id, that phone, the code, and the real-name values received in
 * the intent. On success, LogoutHelper ends the session, the login screen opens and this screen
 * closes. On failure only the loading indicator is hidden.
 */
package com.evbelia.duowu.ui.activity.set;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.http.request.RealAuthRequest;
import com.cyrenix.project_base.utils.TitleModule;
import com.evbelia.duowu.R;
import com.evbelia.duowu.ui.activity.login.LoginActivity;
import com.evbelia.duowu.utils.LogoutHelper;

import okhttp3.Call;

/**
 * 账号注销, last step: the code sent to the phone confirms it (user/confirmUnsubscribe); the
 * session ends and the login screen opens.
 */
public class CancellCodeActivity extends BaseActivity {
    private EditText etCode;

    /** realname / idcard: what AuthenticationCancellActivity confirmed ("" for a user without real name). */
    public static void start(Context context, String phone, String realname, String idcard) {
        context.startActivity(new Intent(context, CancellCodeActivity.class)
                .putExtra("phone", phone).putExtra("realname", realname).putExtra("idcard", idcard));
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_cancell_code;
    }

    @Override
    protected void initTitle() {
        TitleModule titleModule = new TitleModule(findViewById(R.id.title_container));
        titleModule.setActionTitle("账号注销");
        titleModule.setLeftEvent(v -> finish());
    }

    @Override
    public void initView() {
        String phone = getIntent().getStringExtra("phone");
        etCode = findViewById(R.id.et_code);
        TextView tvPhone = findViewById(R.id.tv_phone);
        // Masks the middle digits only when the phone has at least eleven characters; for example,
        // 12345678901 becomes 123****8901. A shorter or null value leaves the label as laid out.
        if (phone != null && phone.length() >= 11) {
            tvPhone.setText(String.format("验证码已发送至 %s****%s", phone.substring(0, 3), phone.substring(7)));
        }
        findViewById(R.id.tv_confirm).setOnClickListener(v -> confirm(phone));
    }

    private void confirm(String phone) {
        RealAuthRequest request = new RealAuthRequest();
        request.yxuserid = AppClient.getYxuser().getId() + "";
        request.phone = phone;
        // Read from the intent at confirm time; they are null if the starter passed none.
        request.realname = getIntent().getStringExtra("realname");
        request.idcard = getIntent().getStringExtra("idcard");
        request.message = etCode.getText().toString().trim();
        // The code is only checked for being non-empty here; its format is left to the server.
        if (TextUtils.isEmpty(request.message)) {
            showTip("请输入验证码");
            return;
        }
        showLoading();
        HttpClient.getInstance().confirmUnsubscribe(request, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String s, int id) {
                dismissLoading();
                showTip("账号已注销");
                // Logout runs before the login screen starts, so that screen opens without the old
                // session.
                LogoutHelper.logout(CancellCodeActivity.this);
                LoginActivity.start(CancellCodeActivity.this, false, "");
                finish();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                dismissLoading();
            }
        });
    }
}

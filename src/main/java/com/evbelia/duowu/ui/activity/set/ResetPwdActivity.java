/*
 * Resets the login password with an SMS code, reachable from the login screen or from inside the
 * app. One click handler serves both buttons. It validates the phone first, then either requests a
 * code or checks the form and runs two requests in sequence: the code check, then the reset. The
 * step helper chains them so the loading indicator stays up across both calls and is hidden on the
 * first failure. When the screen was not opened from login, success also ends the session and
 * opens the login screen.
 */
package com.evbelia.duowu.ui.activity.set;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.bean.VerifyCodeType;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.utils.RegexUtils;
import com.cyrenix.project_base.utils.TitleModule;
import com.evbelia.duowu.R;
import com.evbelia.duowu.ui.activity.login.LoginActivity;
import com.evbelia.duowu.utils.LogoutHelper;

import okhttp3.Call;

/**
 * 重置登入密码: an SMS code to the phone, checked, then the new password set.
 */
public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText etPhone, etCode, etPwd, etConfirm;
    private boolean fromLogin;

    /** fromLogin: opened from the login screen; otherwise the session ends after the reset. */
    public static void start(Context context, boolean fromLogin) {
        context.startActivity(new Intent(context, ResetPwdActivity.class).putExtra("from_login", fromLogin));
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected void initTitle() {
        TitleModule titleModule = new TitleModule(findViewById(R.id.title_container));
        titleModule.setActionTitle("重置登入密码");
        titleModule.setLeftEvent(v -> finish());
    }

    @Override
    public void initView() {
        // A missing extra defaults to true, so a start without the flag behaves as if opened from
        // login and keeps the session.
        fromLogin = getIntent().getBooleanExtra("from_login", true);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etPwd = findViewById(R.id.et_pwd);
        etConfirm = findViewById(R.id.et_confirm_pwd);
        findViewById(R.id.tv_get_code).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        // Inside the app the phone is filled in from the cached user; the null check skips this
        // when no user is cached.
        if (!fromLogin && AppClient.getYxuser() != null) {
            etPhone.setText(AppClient.getYxuser().getPhone());
        }
    }

    @Override
    public void onClick(View v) {
        String phone = etPhone.getText().toString().trim();
        // Checked for both buttons, so neither a code request nor a reset is sent with an invalid
        // number.
        if (!RegexUtils.isMobileSimple(phone)) {
            showTip("请输入正确的手机号");
        } else if (v.getId() == R.id.tv_get_code) {
            HttpClient.getInstance().getVerifyCode(phone, VerifyCodeType.RESET_PWD, new HttpCallBack<String>() {
                @Override
                public void onSuccess(String result, int id) {
                    showTip("验证码已发送");
                }
            });
        } else {
            // The password is not trimmed, so spaces count toward the six-character minimum and
            // must match the confirmation exactly.
            String code = etCode.getText().toString().trim(), pwd = etPwd.getText().toString();
            if (TextUtils.isEmpty(code)) {
                showTip("请输入验证码");
            } else if (pwd.length() < 6) {
                showTip("密码至少六位!");
            } else if (!pwd.equals(etConfirm.getText().toString())) {
                showTip("两次输入不一致");
            } else {
                showLoading();
                // resetPwd runs only after checkVerifyCode succeeds, and both calls receive the
                // same code.
                HttpClient.getInstance().checkVerifyCode(phone, code, VerifyCodeType.RESET_PWD, step(() ->
                        HttpClient.getInstance().resetPwd(phone, code, pwd, step(() -> {
                            dismissLoading();
                            showTip("密码重置成功,请登入");
                            if (!fromLogin) {
                                LogoutHelper.logout(this);
                                LoginActivity.start(this, false, "");
                            }
                            // In the fromLogin case nothing else is started, so finishing falls
                            // back to the previous screen.
                            finish();
                        }))));
            }
        }
    }

    /** A call whose success runs next; a failure shows the server's msg. */
    private HttpCallBack<String> step(Runnable next) {
        return new HttpCallBack<String>() {
            @Override
            public void onSuccess(String result, int id) {
                next.run();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                dismissLoading();
            }
        };
    }
}

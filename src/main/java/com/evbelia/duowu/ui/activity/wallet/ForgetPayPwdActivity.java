/*
 * Resets the pay password with an SMS code sent to the cached user's phone. Requesting a code
 * starts a sixty-second countdown on the button. Confirming checks the code length, the six-digit
 * password and its repetition, then sends the code and password. On success the cached user is
 * marked as having a pay password, the info is saved to shared preferences and the screen closes.
 */
package com.evbelia.duowu.ui.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.bean.VerifyCodeType;
import com.cyrenix.project_base.http.bean.YxUserInfo;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.utils.SPUtils;
import com.cyrenix.project_base.utils.TitleModule;
import com.evbelia.duowu.R;

import okhttp3.Call;

/**
 * 忘记支付密码: a code sent to the account's phone, then user/forgetPayPwd sets the new pay password.
 */
public class ForgetPayPwdActivity extends BaseActivity {
    private EditText etCode, etPwd, etPwd2;
    private TextView tvGetCode;
    private String phone;

    private final CountDownTimer timer = new CountDownTimer(60030, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvGetCode.setClickable(false);
            tvGetCode.setText(String.format("%ds", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            tvGetCode.setClickable(true);
            tvGetCode.setText("重新获取");
        }
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, ForgetPayPwdActivity.class));
    }

    @Override
    protected void initTitle() {
        TitleModule titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("忘记支付密码");
        titlemodule.setLeftEvent(v -> finish());
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_forget_pay_pwd;
    }

    @Override
    public void initView() {
        // The phone comes from the cached user and serves both the label and the code request.
        // Eleven-digit numbers are masked in the middle, so 12345678901 shows as 123****8901; a
        // value that does not match the pattern is shown unchanged.
        phone = AppClient.getYxuser().getPhone();
        ((TextView) findViewById(R.id.tv_phone)).setText("验证码将发送至" + phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        etCode = findViewById(R.id.et_code);
        etPwd = findViewById(R.id.et_pwd);
        etPwd2 = findViewById(R.id.et_pwd2);
        tvGetCode = findViewById(R.id.tv_get_code);
        tvGetCode.setOnClickListener(v -> {
            // The countdown starts before the request returns, so the button stays locked even if
            // sending fails.
            timer.start();
            HttpClient.getInstance().getVerifyCode(phone, VerifyCodeType.FORGET_PAY_PWD, new HttpCallBack<String>() {
                @Override
                public void onSuccess(String response, int id) {
                    showTip("验证码已发送");
                }
            });
        });
        findViewById(R.id.tv_confirm).setOnClickListener(v -> confirm());
    }

    private void confirm() {
        String code = etCode.getText().toString().trim(), pwd = etPwd.getText().toString();
        // Checked first: any code not exactly six characters long stops here, before the password
        // is examined.
        if (code.length() != 6) {
            showTip("请输入正确的验证码");
            return;
        }
        // Only exactly six digits pass; 12345a and 1234567 are both rejected.
        if (!pwd.matches("\\d{6}")) {
            showTip("请输入6位数字支付密码");
            return;
        }
        // The repeat field is compared untrimmed, like the password itself.
        if (!pwd.equals(etPwd2.getText().toString())) {
            showTip("两次输入不一致,请重新设置");
            return;
        }
        showLoading();
        HttpClient.getInstance().forgetPayPwd(code, pwd, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String response, int id) {
                YxUserInfo info = AppClient.getYxUserInfo();
                // Sets the flag on the info returned by AppClient and persists it under
                // yx_user_info.
                info.getYxuser().setIsSetPayPwd(true);
                SPUtils.setObjectToShare("yx_user_info", info);
                dismissLoading();
                showTip("支付密码已重置");
                finish();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                dismissLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so no tick touches the button after the screen is destroyed.
        timer.cancel();
    }
}

/*
 * Sets the payment password in two rounds of entry in a code input view. The first complete entry
 * is kept in payPwd and the field is cleared for confirmation. The second entry goes to setPay,
 * which compares the two and, if they match, sends the password to the server. On success it marks
 * the cached user as having a pay password, saves that user to shared preferences and closes the
 * screen. A mismatch or a network error calls reset so the flow starts over.
 */
package com.evbelia.duowu.ui.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.evbelia.duowu.R;
import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.bean.YxUserInfo;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.utils.SPUtils;
import com.cyrenix.project_base.utils.TitleModule;
import com.cyrenix.project_base.witget.VerifyCodeView;

import okhttp3.Call;

/**
 * 设置支付密码界面
 */
public class SetPayPwdActivity extends BaseActivity {

    private TitleModule titlemodule;
    private TextView tvDesc;
    private VerifyCodeView verifyCodeView;
    /**
     * First entry of the password; while it is empty, inputComplete treats the next full input as
     * the first entry.
     */
    private String payPwd;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SetPayPwdActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("设置支付密码");
        titlemodule.setLeftEvent(v -> finish());
    }

    @Override
    public void initView() {
        tvDesc = findViewById(R.id.tv_desc);
        verifyCodeView = findViewById(R.id.verify_code_view);

        verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // For example, a first entry of 123456 is stored; a second 123456 then goes to
                // setPay, while 654321 there triggers reset.
                if (TextUtils.isEmpty(payPwd)) {
                    payPwd = verifyCodeView.getEditContent();
                    verifyCodeView.getEdit().setText("");
                    tvDesc.setText("请再次确认支付密码");
                } else {
                    setPay(verifyCodeView.getEditContent());
                }
            }

            @Override
            public void invalidContent() {
            }
        });
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_set_pay_pwd;
    }

    /**
     * Clearing payPwd makes the next completed input count as a first entry again.
     */
    public void reset(){
        payPwd = "";
        tvDesc.setText("请输入支付密码");
        verifyCodeView.getEdit().setText("");
    }

    /**
     * 设置支付密码
     */
    public void setPay(final String newPwd) {
        if (!newPwd.equals(payPwd)) {
            reset();
            showTip("两次输入不一致,请重新设置");
            return;
        }

        showLoading();
        // payPwd is sent here; the check above has already made sure it equals newPwd.
        HttpClient.getInstance().setPaypwd(payPwd, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String result, int id) {
                YxUserInfo yxUseInfo = AppClient.getYxUserInfo();
                if (yxUseInfo != null) {
                    YxUserInfo.YxuserBean userModel = yxUseInfo.getYxuser();
                    if (userModel != null) {
                        // The cached user info is changed and saved again under "yx_user_info", so
                        // the stored copy records that a pay password now exists.
                        userModel.setIsSetPayPwd(true);
                        SPUtils.setObjectToShare("yx_user_info", yxUseInfo);
                    }
                }
                dismissLoading();
                showTip("设置成功");
                finish();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                dismissLoading();
                // After a server error both entries must be typed again.
                reset();
            }
        });
    }
}

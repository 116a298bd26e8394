/*
 * Changes the pay password in three consecutive entries on one code-input widget: the current
 * password, the new password, and a confirmation of the new password. The presenter checks the
 * current password and then reports back through handleVerifyResult. It performs the change and
 * reports through handleResult, and it ends each request with complete. Two fields record which
 * stage is active, and each stage clears the input for the next entry.
 */
package com.evbelia.duowu.ui.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.evbelia.duowu.R;
import com.evbelia.duowu.contract.ChangePaypwdContract;
import com.evbelia.duowu.presenter.ChangePaypwdPresenter;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.utils.TitleModule;
import com.cyrenix.project_base.witget.VerifyCodeView;

/**
 * @Description :本文件描述: 修改支付密码
 */
public class ChangePayPwdActivity extends BaseActivity implements ChangePaypwdContract.View{

    private TitleModule titlemodule;

    private ChangePaypwdPresenter presenter;
    private TextView tvDesc;
    private VerifyCodeView verifyCodeView;
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ChangePayPwdActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("修改支付密码");
        titlemodule.setLeftEvent(v -> {
            finish();
        });
    }
    /**
     * Empty oldPaypwd means the user is still entering the current password. Empty newPaypwd means
     * the user is entering the new password. When both are set, the next entry is the
     * confirmation.
     */
    private String oldPaypwd,newPaypwd;
    @Override
    public void initView() {
        presenter = new ChangePaypwdPresenter(this);
        tvDesc = findViewById(R.id.tv_desc);
        verifyCodeView = findViewById(R.id.verify_code_view);

        verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                if (TextUtils.isEmpty(oldPaypwd)){
                    oldPaypwd = verifyCodeView.getEditContent();
                    // The flow waits here until handleVerifyResult reports the check. That result
                    // either moves on to the new-password prompt or clears oldPaypwd.
                    presenter.verifyPayPwd(oldPaypwd);
                } else if (TextUtils.isEmpty(newPaypwd)){
                    newPaypwd = verifyCodeView.getEditContent();
                    tvDesc.setText("请再次确认新支付密码");
                    verifyCodeView.getEdit().setText("");
                } else {
                    // On a mismatch, only newPaypwd is cleared, so the verified current password
                    // is kept and the user re-enters just the new one.
                    if (verifyCodeView.getEditContent().equals(newPaypwd)) {
                        showLoading();
                        presenter.changePaypwd(oldPaypwd, verifyCodeView.getEditContent());
                    } else {
                        showTip("两次输入不一致,请重新设置");
                        newPaypwd = "";
                        verifyCodeView.getEdit().setText("");
                        tvDesc.setText("请输入新支付密码");
                    }
                }
            }
            @Override
            public void invalidContent() {
            }
        });
    }

    @Override
    public void handleResult(String response) {
        showTip("修改成功");
        finish();
    }

    @Override
    public void handleVerifyResult(boolean isOk, String msg) {
        if(isOk){
            verifyCodeView.getEdit().setText("");
            tvDesc.setText("请输入新支付密码");
        }else {
            oldPaypwd = "";
            tvDesc.setText("请输入支付密码");
            verifyCodeView.getEdit().setText("");
        }
    }

    @Override
    public void complete() {
        // Hides the loading dialog that was shown before the change request.
        dismissLoading();
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_change_pay_pwd;
    }
}

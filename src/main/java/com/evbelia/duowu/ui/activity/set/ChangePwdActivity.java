/*
 * Changes the login password in two stages on one screen. The first confirm tap sends the entered
 * old password to ChangePwdPresenter for checking. Once handleCheckPwd is called, the old-password
 * field is hidden, the new and confirm fields appear and isFirst flips, so the next tap validates
 * the new password and calls changePwd with the saved oldPwd. A successful change logs the user
 * out and opens the login screen. complete dismisses the loading dialog shown before either
 * request.
 */
package com.evbelia.duowu.ui.activity.set;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.evbelia.duowu.R;
import com.evbelia.duowu.contract.ChangePwdContract;
import com.evbelia.duowu.presenter.ChangePwdPresenter;
import com.evbelia.duowu.ui.activity.login.LoginActivity;
import com.evbelia.duowu.utils.LogoutHelper;
import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.utils.TitleModule;

/**
 * 修改登入密码
 */
public class ChangePwdActivity extends BaseActivity implements ChangePwdContract.View, View.OnClickListener {

    private TitleModule titlemodule;
    private TextInputLayout tilOldPwd;
    private TextInputLayout tilNewPwd;
    private TextInputLayout tilConfirmPwd;
    private EditText etPhone;
    private EditText etOld;
    private EditText etNew;
    private EditText etConfirm;
    //是否处于输入原密码阶段
    private boolean isFirst = true;
    private TextView tvCofirm;
    private TextView tvForget;
    private ChangePwdPresenter presenter;
    /**
     * Captured in checkFirst and reused in the second stage after the old-password field has been
     * hidden.
     */
    private String oldPwd;

    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("修改登入密码");
        titlemodule.setLeftEvent(e -> finish());
    }

    @Override
    public void initView() {
        presenter = new ChangePwdPresenter(this);
        tilOldPwd = findViewById(R.id.til_old_pwd);
        tilNewPwd = findViewById(R.id.til_new_pwd);
        tilConfirmPwd = findViewById(R.id.til_confirm_pwd);
        etPhone = findViewById(R.id.et_phone);
        etOld = findViewById(R.id.et_old_pwd);
        etNew = findViewById(R.id.et_new_pwd);
        etConfirm = findViewById(R.id.et_confirm_pwd);
        tvCofirm = findViewById(R.id.tv_confirm);
        tvForget = findViewById(R.id.tv_forget);

        tvCofirm.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        //默认不展示
        tvForget.setVisibility(View.GONE);
        tilNewPwd.setVisibility(View.GONE);
        tilConfirmPwd.setVisibility(View.GONE);

        if (AppClient.getYxuser() != null) {
            String phone = AppClient.getYxuser().getPhone();
            // Masks the middle of the phone number: "13812345678" becomes "138****5678". The field
            // is then disabled so it cannot be edited.
            etPhone.setText(String.format("%s****%s", phone.substring(0, 3), phone.substring(7)));
            etPhone.setEnabled(false);
        }

    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            if (isFirst) {
                checkFirst();
            } else {
                changePwd();
            }
        } else if (id == R.id.tv_forget) {
            //忘记密码
            ResetPwdActivity.start(this, false);
            // This screen closes after opening the reset screen, so back does not return here.
            finish();
        }
    }

    private void changePwd() {
        String password = etNew.getText().toString();
        // Rejects anything shorter than six characters, e.g. "12345"; an empty entry has length 0
        // and is rejected by this check as well.
        if (password.length() < 6) {
            showTip("密码至少六位!");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showTip("请输入新密码");
            return;
        }
        String confirm = etConfirm.getText().toString();
        if (TextUtils.isEmpty(confirm)) {
            showTip("请确认新密码");
            return;
        }

        // The two entries must match exactly, character for character, before any request is sent.
        if (!password.equals(confirm)) {
            showTip("两次输入不一致");
            return;
        }
        showLoading();
        presenter.changePwd(oldPwd, password);
    }


    private void checkFirst() {
        oldPwd = etOld.getText().toString();
        if (TextUtils.isEmpty(oldPwd)) {
            showTip("请输入之前的密码");
            return;
        }
        // The loading is dismissed by complete, not by this method.
        showLoading();
        //校验原密码
        presenter.checkPwd(oldPwd);
    }

    @Override
    public void handleCheckPwd() {
        //验证原密码成功
        tilOldPwd.setVisibility(View.GONE);
        tilNewPwd.setVisibility(View.VISIBLE);
        tilConfirmPwd.setVisibility(View.VISIBLE);
        isFirst = false;
        tvCofirm.setText("确定");
    }

    @Override
    public void handleChangePwd() {
        //修改密码成功，重新登入
        showTip("修改成功,请重新登入");
        // Logs out before opening the login screen with false and an empty string, then closes
        // this screen.
        LogoutHelper.logout(this);
        LoginActivity.start(this, false, "");
        finish();
    }

    @Override
    public void complete() {
        dismissLoading();

    }
}

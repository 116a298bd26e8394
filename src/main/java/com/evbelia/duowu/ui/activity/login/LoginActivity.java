/*
 * Logs the user in by account and password, with a fallback that checks a new device by SMS code,
 * then opens MainActivity in a fresh task. ChangeAccountPresenter makes the requests and calls
 * back handleLogin, changeDevice or complete. When the screen is opened plainly with a stored user
 * and no kick-out message, initView logs that user in to IM at once. When it is opened for a
 * result, the back icon is shown and no automatic login happens.
 */
package com.evbelia.duowu.ui.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.bean.VerifyCodeType;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.utils.TitleModule;
import com.evbelia.duowu.R;
import com.evbelia.duowu.contract.ChangeAccountContract;
import com.evbelia.duowu.presenter.ChangeAccountPresenter;
import com.evbelia.duowu.ui.activity.MainActivity;
import com.evbelia.duowu.ui.activity.set.ResetPwdActivity;

/**
 * 登入 (the launcher): phone or 多物号 and password; a stored user logs in to IM at once.
 */
public class LoginActivity extends BaseActivity implements ChangeAccountContract.View, View.OnClickListener {
    private EditText etAccount, etPwd, etCode;
    private View llCode;
    private ChangeAccountPresenter presenter;
    private boolean forResult;

    /**
     * Same as the three-argument form, with no message.
     */
    public static void start(Context context, boolean forResult) {
        start(context, forResult, null);
    }

    /**
     * forResult: opened over a running session (添加账号, kick-out): answers request 10001 with
     * RESULT_OK once logged in. Otherwise it starts a new task. msg (kick-out reason) is shown on opening.
     */
    public static void start(Context context, boolean forResult, String msg) {
        Intent intent = new Intent(context, LoginActivity.class).putExtra("for_result", forResult).putExtra("msg", msg);
        // A non-Activity context cannot wait for a result, so it falls back to the new-task launch
        // even when forResult is true.
        if (forResult && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 10001);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initTitle() {
        // Read here and used again in initView to decide whether to log in automatically.
        forResult = getIntent().getBooleanExtra("for_result", false);
        TitleModule titleModule = new TitleModule(findViewById(R.id.title_container));
        titleModule.setActionTitle("登入");
        titleModule.showActionLeftIcon(forResult);
        titleModule.setLeftEvent(v -> finish());
    }

    @Override
    public void initView() {
        presenter = new ChangeAccountPresenter(this);
        etAccount = findViewById(R.id.et_account);
        etPwd = findViewById(R.id.et_pwd);
        etCode = findViewById(R.id.et_code);
        llCode = findViewById(R.id.ll_code);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
        findViewById(R.id.tv_get_code).setOnClickListener(this);
        String msg = getIntent().getStringExtra("msg");
        // A kick-out message comes first: the dialog is shown and the stored user is not logged in
        // again automatically.
        if (!TextUtils.isEmpty(msg)) {
            new AlertDialog.Builder(this).setTitle("下线通知").setMessage(msg).setPositiveButton("确定", null).show();
        } else if (!forResult && AppClient.getYxuser() != null) {
            showLoading();
            presenter.imLogin(AppClient.getYxuser());
        }
    }

    @Override
    public void onClick(View v) {
        String account = etAccount.getText().toString().trim();
        int id = v.getId();
        // Forgot-password needs no account, so it is checked before the empty-account test.
        if (id == R.id.tv_forget) {
            ResetPwdActivity.start(this, true);
        } else if (TextUtils.isEmpty(account)) {
            showTip("请输入手机号或多物号");
        } else if (id == R.id.tv_get_code) {
            // The code is requested for the device-change flow, to fill the code row that
            // changeDevice() reveals.
            HttpClient.getInstance().getVerifyCode(account, VerifyCodeType.CHANGE_DEVICE, new HttpCallBack<String>() {
                @Override
                public void onSuccess(String result, int tag) {
                    showTip("验证码已发送");
                }
            });
        } else if (id == R.id.tv_login) {
            String pwd = etPwd.getText().toString();
            if (TextUtils.isEmpty(pwd)) {
                showTip("请输入密码");
                return;
            }
            showLoading();
            // A visible code row means the server already asked for device verification, so the
            // login goes through reqChangeDevice with the code; otherwise it is a normal login.
            if (llCode.getVisibility() == View.VISIBLE) {
                presenter.reqChangeDevice(account, etCode.getText().toString().trim(), pwd);
            } else {
                presenter.reqLogin(account, pwd, true);
            }
        }
    }

    @Override
    public void handleLogin(boolean isDefault) {
        // RESULT_OK answers a caller that opened this screen for a result; the new-task launch
        // then clears every screen, that caller included.
        setResult(RESULT_OK);
        startActivity(new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    @Override
    public void changeDevice() {
        // Once shown, the row stays visible, so every later login tap takes the device-change
        // path.
        llCode.setVisibility(View.VISIBLE);
        showTip("该账号已在其它设备登入,请用短信验证码验证本设备");
    }

    @Override
    public void complete() {
        dismissLoading();
    }
}

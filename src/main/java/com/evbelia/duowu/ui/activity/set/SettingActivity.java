/*
 * Provides the settings menu, wiring six rows to their targets: the notification, general and
 * password screens, account switching, account cancellation, and logout. A single click handler
 * dispatches on the view id. Logout ends the session through LogoutHelper, opens the login screen
 * and closes this one.
 */
package com.evbelia.duowu.ui.activity.set;

import android.content.Intent;
import android.view.View;

import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.utils.TitleModule;
import com.evbelia.duowu.R;
import com.evbelia.duowu.ui.activity.login.LoginActivity;
import com.evbelia.duowu.utils.LogoutHelper;

/**
 * 设置: notifications, general, login password, switch account, cancel the account, log out.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int initLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initTitle() {
        TitleModule titleModule = new TitleModule(findViewById(R.id.title_container));
        titleModule.setActionTitle("设置");
        titleModule.setLeftEvent(v -> finish());
    }

    @Override
    public void initView() {
        // Each of these ids gets the same listener, so a new row must be added both here and as a
        // branch in onClick.
        for (int id : new int[]{R.id.ll_notify, R.id.ll_common, R.id.ll_change_pwd, R.id.ll_change_account, R.id.ll_cancellation, R.id.tv_logout}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_notify) {
            startActivity(new Intent(this, NewMsgNotifyActivity.class));
        } else if (id == R.id.ll_common) {
            startActivity(new Intent(this, CommonActivity.class));
        } else if (id == R.id.ll_change_pwd) {
            startActivity(new Intent(this, ChangePwdActivity.class));
        } else if (id == R.id.ll_change_account) {
            ChangeAccountActivity.start(this);
        } else if (id == R.id.ll_cancellation) {
            CancellationActivity.start(this);
        } else if (id == R.id.tv_logout) {
            // The session is cleared before the login screen starts, and finish removes settings
            // from the stack.
            LogoutHelper.logout(this);
            LoginActivity.start(this, false, "");
            finish();
        }
    }
}

/*
 * Shows three switches for message notification, ring and vibration, sets them from
 * UserPreferences in initView, and writes each change both to the stored preferences and to
 * NIMClient. Ring and vibrate changes go through the stored StatusBarNotificationConfig, which is
 * read, edited, saved and then pushed to the client. The notify switch instead turns notifications
 * on or off as a whole through setToggleNotification.
 */
package com.evbelia.duowu.ui.activity.set;

import android.view.View;

import com.netease.nim.uikit.common.ui.widget.SwitchButton;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.evbelia.duowu.R;
import com.evbelia.duowu.utils.UserPreferences;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.utils.TitleModule;

/**
 * 新消息通知
 */
public class NewMsgNotifyActivity extends BaseActivity implements SwitchButton.OnChangedListener {

    private TitleModule titlemodule;


    private SwitchButton sbNotify, sbSound, sbShock;
    /**
     * These three fields hold only the values loaded at start-up and are not updated when a switch
     * changes.
     */
    private boolean notificationToggle;
    private boolean vibrateToggle;
    private boolean ringToggle;

    @Override
    public int initLayoutId() {
        return R.layout.activity_new_msg_notify;
    }

    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("新消息通知");
        titlemodule.setLeftEvent(v -> finish());
    }

    @Override
    public void initView() {
        sbNotify = findViewById(R.id.sb_notify);
        sbSound = findViewById(R.id.sb_sound);
        sbShock = findViewById(R.id.sb_shock);

        sbNotify.setOnChangedListener(this);
        sbSound.setOnChangedListener(this);
        sbShock.setOnChangedListener(this);


        notificationToggle = UserPreferences.getNotificationToggle();
        ringToggle = UserPreferences.getRingToggle();
        vibrateToggle = UserPreferences.getVibrateToggle();


        sbNotify.setCheck(notificationToggle);
        sbSound.setCheck(ringToggle);
        sbShock.setCheck(vibrateToggle);


    }

    @Override
    public void OnChanged(View v, boolean checkState) {
        // Each branch saves the new state to the matching UserPreferences toggle, so the switches
        // start in the same positions next time.
        if (v.getId() == R.id.sb_notify){
            setToggleNotification(checkState);
        }else if (v.getId() == R.id.sb_sound){
            // The config is read, edited and saved back, so the vibrate setting is kept when ring
            // changes; the shock branch does the same for ring.
            StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
            config.ring = checkState;
            UserPreferences.setStatusConfig(config);
            // 更新配置
            NIMClient.updateStatusBarNotificationConfig(config);
            UserPreferences.setRingToggle(checkState);
        }else if (v.getId() == R.id.sb_shock){
            StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
            config.vibrate = checkState;
            UserPreferences.setStatusConfig(config);
            // 更新配置
            NIMClient.updateStatusBarNotificationConfig(config);
            UserPreferences.setVibrateToggle(checkState);
        }

    }

    /**
     * 设置消息提醒
     */
    private void setToggleNotification(final boolean checkState) {
        // The preference is saved before the client call, so if toggleNotification throws, the
        // stored value still matches the switch and the exception is only logged.
        try {
            setNotificationToggle(checkState);
            NIMClient.toggleNotification(checkState);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setNotificationToggle(boolean on) {
        UserPreferences.setNotificationToggle(on);
    }

}

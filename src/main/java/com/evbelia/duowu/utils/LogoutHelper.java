package com.evbelia.duowu.utils;

import android.content.Context;

import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.utils.SPUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

/**
 * 退出登入: IM logout and the stored user cleared (the saved accounts of LoginUserDao stay for
 * switching). Callers open the login screen themselves when they need it.
 */
public class LogoutHelper {

    public static void logout(Context context) {
        NIMClient.getService(AuthService.class).logout();
        SPUtils.setObjectToShare("yx_user_info", null);
        SPUtils.putParam("account", "");
        SPUtils.putParam("token", "");
        AppClient.setAccount(null);
    }
}

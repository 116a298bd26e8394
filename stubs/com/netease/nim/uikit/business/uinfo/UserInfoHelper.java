// Stand-in for the NetEase IM UI kit's UserInfoHelper: a user's shown name (friend remark, else
// nickname, else account).
package com.netease.nim.uikit.business.uinfo;

import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class UserInfoHelper {

    public static String getUserDisplayName(String account) {
        String alias = NimUIKit.getContactProvider().getAlias(account);
        if (!TextUtils.isEmpty(alias)) {
            return alias;
        }
        NimUserInfo info = NimUIKit.getUserInfoProvider().getUserInfo(account);
        return info != null && !TextUtils.isEmpty(info.getName()) ? info.getName() : account;
    }

    /** selfName for the logged-in account, else the shown name. */
    public static String getUserDisplayNameEx(String account, String selfName) {
        return account != null && account.equals(NimUIKit.getAccount()) ? selfName : getUserDisplayName(account);
    }
}

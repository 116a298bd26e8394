/*
 * Logs a user in with a password, a saved password md5, a WeChat openid or an SMS code on a new
 * device, then finishes the IM login. Each server request uses a LoginCallBack that stores the
 * returned user in preferences and AppClient. The callback then replaces the account's saved row
 * with the credential that worked and calls imLogin. The view gets complete() whenever an attempt
 * ends, handleLogin(true) after a successful IM login, and changeDevice() on server code 10012. A
 * refused IM login logs out and shows the code.
 */
package com.evbelia.duowu.presenter;

import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.dao.LoginUserDao;
import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.bean.LoginUserInfo;
import com.cyrenix.project_base.http.bean.YxUserInfo;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.http.callback.NO200Exception;
import com.cyrenix.project_base.utils.AESUtils;
import com.cyrenix.project_base.utils.SPUtils;
import com.cyrenix.project_base.utils.ToastUtils;
import com.evbelia.duowu.contract.ChangeAccountContract;
import com.evbelia.duowu.utils.LogoutHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import okhttp3.Call;

/**
 * 登入 presenter (LoginActivity, ChangeAccountActivity): user/login, user/wxLogin or
 * user/ValidateMsgToLogin, then the user kept under "yx_user_info", a LoginUserDao row and the IM login.
 */
public class ChangeAccountPresenter implements ChangeAccountContract.Presenter {
    /** The server's answer to a login from a device other than the account's own. */
    public static final int CODE_NEW_DEVICE = 10012;
    private final ChangeAccountContract.View view;

    public ChangeAccountPresenter(ChangeAccountContract.View view) {
        this.view = view;
    }

    @Override
    public void reqLogin(String account, String pwd, boolean firstLogin) {
        // The row keeps the md5 of the plain password, which lets reqLoginMd5 log in again later
        // without the plain text.
        HttpClient.getInstance().login(account, pwd, firstLogin, new LoginCallBack(AESUtils.md5(pwd), false));
    }

    @Override
    public void reqLoginMd5(String account, String pwdMd5, boolean firstLogin) {
        HttpClient.getInstance().loginMd5(account, pwdMd5, firstLogin, new LoginCallBack(pwdMd5, false));
    }

    @Override
    public void reqWxLogin(String wxOpenid, boolean firstLogin) {
        // For WeChat the openid is stored in place of a password, with the wx flag set on the row.
        HttpClient.getInstance().reqWxLogin(wxOpenid, firstLogin, new LoginCallBack(wxOpenid, true));
    }

    @Override
    public void reqChangeDevice(String phone, String code, String pwd) {
        // Only phone and code go to the server; pwd is needed so the saved row keeps its md5 after
        // this login.
        HttpClient.getInstance().changeDeviceLogin(phone, code, new LoginCallBack(AESUtils.md5(pwd), false));
    }

    /** IM login with the user's accid and token; a refused one clears the stored user. */
    public void imLogin(YxUserInfo.YxuserBean user) {
        // The account is set before the IM call, so AppClient already names this user while the IM
        // login is pending.
        AppClient.setAccount(user.getAccid());
        NIMClient.getService(AuthService.class).login(new LoginInfo(user.getAccid(), user.getToken()))
                .setCallback(new RequestCallbackWrapper<LoginInfo>() {
                    @Override
                    public void onResult(int code, LoginInfo result, Throwable exception) {
                        // complete runs for both outcomes, before the success call or the logout.
                        view.complete();
                        if (code == ResponseCode.RES_SUCCESS) {
                            view.handleLogin(true);
                        } else {
                            // A refused IM login undoes the server login through LogoutHelper, and
                            // the numeric IM code is appended to the message.
                            LogoutHelper.logout(AppClient.getAppContext());
                            ToastUtils.showMessage("登入失败,错误码:" + code);
                        }
                    }
                });
    }

    private class LoginCallBack extends HttpCallBack<YxUserInfo> {
        /** What the account row keeps: the md5 of the password, or the WeChat openid. */
        private final String pwd;
        /**
         * True when pwd holds a WeChat openid rather than a password md5.
         */
        private final boolean wx;

        LoginCallBack(String pwd, boolean wx) {
            this.pwd = pwd;
            this.wx = wx;
        }

        @Override
        public void onSuccess(YxUserInfo info, int id) {
            // An answer without a user ends the wait quietly: nothing is stored and the view gets
            // no login result.
            if (info == null || info.getYxuser() == null) {
                view.complete();
                return;
            }
            YxUserInfo.YxuserBean user = info.getYxuser();
            // The whole answer goes under yx_user_info and the account and token under their own
            // keys, all before the IM login starts.
            SPUtils.setObjectToShare("yx_user_info", info);
            SPUtils.putParam("account", user.getAccid());
            SPUtils.putParam("token", user.getToken());
            AppClient.setAccount(user.getAccid());
            LoginUserInfo row = new LoginUserInfo();
            row.setAccid(user.getAccid());
            row.setPhone(user.getPhone());
            row.setPassword(pwd);
            row.setWxLogin(wx);
            // insert keeps an existing row as it is: replace it so the password saved is the one that worked
            LoginUserDao.getInstance().deleteByAcc(user.getAccid());
            LoginUserDao.getInstance().insert(row);
            imLogin(user);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            view.complete();
            // Only a NO200Exception with code 10012 sends the view to the SMS confirmation and
            // skips the base handling; any other failure goes to the base class.
            if (e instanceof NO200Exception && ((NO200Exception) e).getCode() == CODE_NEW_DEVICE) {
                view.changeDevice();
            } else {
                super.onError(call, e, id);
            }
        }
    }
}

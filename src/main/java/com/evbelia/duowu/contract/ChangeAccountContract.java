package com.evbelia.duowu.contract;

/**
 * 登入 / 切换账号: log in with a password (or a WeChat openid, or an SMS code on a new device),
 * keep the user and the account row, then log in to IM.
 */
public interface ChangeAccountContract {

    interface View {
        /** Logged in to the server and to IM. */
        void handleLogin(boolean isDefault);

        /** The server wants the new device confirmed with an SMS code. */
        void changeDevice();

        void complete();
    }

    interface Presenter {
        void reqLogin(String account, String pwd, boolean firstLogin);

        /** A saved account (LoginUserDao), which keeps the md5 of its password. */
        void reqLoginMd5(String account, String pwdMd5, boolean firstLogin);

        void reqWxLogin(String wxOpenid, boolean firstLogin);

        void reqChangeDevice(String phone, String code, String pwd);
    }
}

package com.evbelia.duowu.contract;

/**
 * 修改支付密码: check the old pay password, then set the new one.
 */
public interface ChangePaypwdContract {

    interface View {
        void handleResult(String response);

        void handleVerifyResult(boolean isOk, String msg);

        void complete();
    }

    interface Presenter {
        void verifyPayPwd(String pwd);

        void changePaypwd(String oldPwd, String newPwd);
    }
}

package com.evbelia.duowu.contract;

/**
 * 修改登入密码: check the old login password, then set the new one.
 */
public interface ChangePwdContract {

    interface View {
        void handleCheckPwd();

        void handleChangePwd();

        void complete();
    }

    interface Presenter {
        void checkPwd(String oldPwd);

        void changePwd(String oldPwd, String newPwd);
    }
}

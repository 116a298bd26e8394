/*
 * Alipay binding in two steps: get an auth string for the view, then bind with the returned code
 * and get back the Alipay nickname.
 */
package com.evbelia.duowu.contract;

/**
 * 选择提现到账账户: Alipay authorisation and binding.
 */
public interface ChooseOutContract {

    interface View {
        void handleAliAuth(String authInfo);

        void handleAliBind(String aliname);

        void complete();
    }

    interface Presenter {
        void reqAliAuth();

        void reqAliBind(String authCode);

        void recycle();
    }
}

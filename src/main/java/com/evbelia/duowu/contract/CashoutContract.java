package com.evbelia.duowu.contract;

/**
 * 零钱提现 to the bound Alipay account.
 */
public interface CashoutContract {

    interface View {
        void handleAliout();

        void complete();
    }

    interface Presenter {
        void reqAliout(double money, String pwd);
    }
}

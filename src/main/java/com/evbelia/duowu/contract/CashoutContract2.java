package com.evbelia.duowu.contract;

/**
 * 多钱包提现 to a bound bank card.
 */
public interface CashoutContract2 {

    interface View {
        void handleAliout();

        void complete();
    }

    interface Presenter {
        void reqAliout(double money, String pwd, String cardId);
    }
}

package com.evbelia.duowu.contract;

/**
 * 多钱包: the balance of the multi (xsWallet) wallet.
 */
public interface WalletContract2 {

    interface View {
        void handleBalance(double balance);

        /** A top-up or cash-out finished elsewhere (notify 30001): ask the balance again. */
        void updateBalance();

        void complete();
    }

    interface Presenter {
        void reqBalance();

        void recycle();
    }
}

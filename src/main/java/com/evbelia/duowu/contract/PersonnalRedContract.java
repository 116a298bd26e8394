package com.evbelia.duowu.contract;

/**
 * 专属红包: a team packet only the chosen member can receive.
 */
public interface PersonnalRedContract {

    interface View {
        void handleBalance(double balance);

        void handlePersonnalRed();

        void complete();

        /** True for the cloud-wallet form (xsWallet endpoints). */
        default boolean isYun() {
            return false;
        }
    }

    interface Presenter {
        void sendPersonnalRed(double money, String accid, String note, String tid, String pwd);
    }
}

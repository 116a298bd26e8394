package com.evbelia.duowu.contract;

/**
 * 普照红包: a packet shared out among count members of a team.
 */
public interface GroupShareRedContract {

    interface View {
        void handleBalance(double balance);

        void handleShareRed();

        void complete();

        /** True for the cloud-wallet form (xsWallet endpoints). */
        default boolean isYun() {
            return false;
        }
    }

    interface Presenter {
        void sendShareRed(double money, int count, String note, String tid, String pwd);
    }
}

package com.evbelia.duowu.contract;

/**
 * 云红包 / 转账: the cloud-wallet balance, a one-to-one packet or transfer, a transfer to a team member.
 */
public interface P2pRedpacketContract2 {

    interface View {
        void tip(String msg);

        void handleBalance(double balance);

        void handleP2pRed();

        void complete();
    }

    interface Presenter {
        void reqBalance();

        void sendP2pRed(double money, String accid, String note, String pwd);

        void sendGroupTrans(double money, String accid, String teamId, String note, String pwd);
    }
}

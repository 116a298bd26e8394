package com.evbelia.duowu.ui.activity.redpacket;

/**
 * 专属云红包: the exclusive team packet paid from the cloud wallet (xsWallet endpoints).
 */
public class PersonalRedFragment2 extends PersonalRedFragment {

    public static PersonalRedFragment2 getInstance(String tid, double balance) {
        PersonalRedFragment2 fragment = new PersonalRedFragment2();
        fragment.setTid(tid);
        fragment.setBalance(balance);
        return fragment;
    }

    @Override
    public boolean isYun() {
        return true;
    }
}

package com.evbelia.duowu.ui.activity.redpacket;

/**
 * 普照云红包: the shared team packet paid from the cloud wallet (xsWallet endpoints).
 */
public class GroupShareRedFragment2 extends GroupShareRedFragment {

    public static GroupShareRedFragment2 getInstance(String tid, double balance) {
        GroupShareRedFragment2 fragment = new GroupShareRedFragment2();
        fragment.setTid(tid);
        fragment.setBalance(balance);
        return fragment;
    }

    @Override
    public boolean isYun() {
        return true;
    }
}

package com.evbelia.duowu.adpter.bean;

/**
 * A transfer's detail from the status answers (resultData): amount, team total, sent and received times.
 */
public class P2pRedDetail {
    private double money;
    private double totalfee;
    private String createtime;
    private String endtime;

    public double getMoney() {
        return money;
    }

    public double getTotalfee() {
        return totalfee;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getEndtime() {
        return endtime;
    }
}

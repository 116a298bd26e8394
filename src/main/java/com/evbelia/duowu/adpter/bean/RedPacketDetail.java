/*
 * Serializable data holder for one red packet: counts and amounts for totals and received
 * portions, several loosely typed fields, and a list of per-receiver entries. Each field has a
 * plain getter and setter with no checks, and the nested entry type is what RedReceiveAdapter
 * binds, one row per entry.
 */
package com.evbelia.duowu.adpter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A whole instance serializes only when the list implementation and whatever is stored in the
 * Object fields are serializable too.
 */
public class RedPacketDetail implements Serializable {

    /**
     * rate is an int here but an Object in the nested entry, so the two are not interchangeable
     * without conversion.
     */
    private int rate;
    /**
     * Amounts are doubles, so sums of money may carry binary rounding; RedReceiveAdapter formats
     * per-entry money through MathUtil.parseMoney rather than printing the raw value.
     */
    private double receivefee;
    private String faccid;
    private int totalnum;
    private double totalfee;
    private int receivenum;
    /**
     * tradeno, tid and note are declared Object, so callers must check or cast their runtime type
     * before use.
     */
    private Object tradeno;
    private Object tid;
    private Object note;
    /**
     * Stays null until setYxuserredpackagelist is called, so readers should check before
     * iterating.
     */
    private List<YxuserredpackagelistBean> yxuserredpackagelist;

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public double getReceivefee() {
        return receivefee;
    }

    public void setReceivefee(double receivefee) {
        this.receivefee = receivefee;
    }

    public String getFaccid() {
        return faccid;
    }

    public void setFaccid(String faccid) {
        this.faccid = faccid;
    }

    public int getTotalnum() {
        return totalnum;
    }

    public void setTotalnum(int totalnum) {
        this.totalnum = totalnum;
    }

    public double getTotalfee() {
        return totalfee;
    }

    public int getReceivenum() {
        return receivenum;
    }

    public void setReceivenum(int receivenum) {
        this.receivenum = receivenum;
    }

    public void setTotalfee(double totalfee) {
        this.totalfee = totalfee;
    }

    public Object getTradeno() {
        return tradeno;
    }

    public void setTradeno(Object tradeno) {
        this.tradeno = tradeno;
    }

    public Object getTid() {
        return tid;
    }

    public void setTid(Object tid) {
        this.tid = tid;
    }

    public Object getNote() {
        return note;
    }

    public void setNote(Object note) {
        this.note = note;
    }

    public List<YxuserredpackagelistBean> getYxuserredpackagelist() {
        return yxuserredpackagelist;
    }

    public void setYxuserredpackagelist(List<YxuserredpackagelistBean> yxuserredpackagelist) {
        this.yxuserredpackagelist = yxuserredpackagelist;
    }

    /**
     * One receiver entry; RedReceiveAdapter shows ticon as a circular avatar, tname as the name,
     * endtime as the time and money in yuan, and compares taccid with the best id.
     */
    public static class YxuserredpackagelistBean implements Serializable {

        private String faccid;
        private String taccid;
        /**
         * tid is a String here, while the outer tid is an Object.
         */
        private String tid;
        private String ticon;
        private String tname;
        private String endtime;
        private double money;
        /**
         * rate, content and note are Object-typed, like the outer loose fields.
         */
        private Object rate;
        private Object content;
        private String expiretime;
        private Object note;

        public String getFaccid() {
            return faccid;
        }

        public void setFaccid(String faccid) {
            this.faccid = faccid;
        }

        public String getTaccid() {
            return taccid;
        }

        public void setTaccid(String taccid) {
            this.taccid = taccid;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getTicon() {
            return ticon;
        }

        public void setTicon(String ticon) {
            this.ticon = ticon;
        }

        public String getTname() {
            return tname;
        }

        public void setTname(String tname) {
            this.tname = tname;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public Object getRate() {
            return rate;
        }

        public void setRate(Object rate) {
            this.rate = rate;
        }

        public Object getContent() {
            return content;
        }

        public void setContent(Object content) {
            this.content = content;
        }

        public String getExpiretime() {
            return expiretime;
        }

        public void setExpiretime(String expiretime) {
            this.expiretime = expiretime;
        }

        public Object getNote() {
            return note;
        }

        public void setNote(Object note) {
            this.note = note;
        }
    }
}

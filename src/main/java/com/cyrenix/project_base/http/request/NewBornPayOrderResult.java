package com.cyrenix.project_base.http.request;

/**
 * resultData of createRecharge (rechargeid, tradeno, the card's phone) / confirmRecharge (tradeno).
 */
public class NewBornPayOrderResult {
    public String tradeno;
    public String rechargeid;
    public String phone;
}

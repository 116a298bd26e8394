/*
 * Recharge order form fields, all strings, so the caller formats the money before sending.
 */
package com.cyrenix.project_base.http.request;

/**
 * 银行卡充值下单请求, sent through UrlUtils.getParam.
 */
public class NewBornPayOrderRequest {
    public String yxuserid;
    public String money;
    public String busitype;
    public String phonetype;
    public String bankcardid;
    public String variate;
}

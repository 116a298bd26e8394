/*
 * Pairs createRecharge's rechargeid with the SMS code to confirm that recharge.
 */
package com.cyrenix.project_base.http.request;

/**
 * 银行卡充值短信确认请求, sent through UrlUtils.getParam.
 */
public class NewBornPayOrderVerifyRequest {
    public String yxuserid;
    public String rechargeid;
    public String smsCode;
}

package com.cyrenix.project_base.http.request;

/**
 * 云钱包绑定银行卡请求 (createBankCard: cardno, phone; confirmBankCard: bindid, smsCode), sent through UrlUtils.getParam.
 */
public class NewBornPayBindCardRequest {
    public String yxuserid;
    public String cardno;
    public String phone;
    public String bindid;
    public String smsCode;
}

package com.cyrenix.project_base.http.request;

/**
 * 我的银行卡列表请求, sent through UrlUtils.getParam.
 */
public class BankRequest {
    public String yxuserid;
}

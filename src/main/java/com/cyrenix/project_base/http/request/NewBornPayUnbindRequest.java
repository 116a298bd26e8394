package com.cyrenix.project_base.http.request;

/**
 * 解绑银行卡请求, sent through UrlUtils.getParam.
 */
public class NewBornPayUnbindRequest {
    public String yxuserid;
    public String cardid;
}

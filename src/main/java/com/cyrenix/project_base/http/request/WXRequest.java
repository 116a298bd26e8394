package com.cyrenix.project_base.http.request;

/**
 * 解绑微信请求, sent through UrlUtils.getParam.
 */
public class WXRequest {
    public String yxuserid;
}

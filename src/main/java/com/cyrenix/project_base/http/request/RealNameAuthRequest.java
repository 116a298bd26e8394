package com.cyrenix.project_base.http.request;

/**
 * 查询实名信息请求, sent through UrlUtils.getParam.
 */
public class RealNameAuthRequest {
    public String yxuserid;
}

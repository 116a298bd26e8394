package com.cyrenix.project_base.http.request;

/**
 * 实名认证 / 注销账号请求, sent through UrlUtils.getParam (public String fields only).
 */
public class RealAuthRequest {
    public String yxuserid;
    public String realname;
    public String idcard;
    public String phone;
    /** The SMS code confirming an account cancellation (confirmUnsubscribe). */
    public String message;
}

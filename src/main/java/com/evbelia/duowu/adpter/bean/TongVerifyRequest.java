package com.evbelia.duowu.adpter.bean;

/**
 * Public strings phone, verificationcodetype, yx_username, yx_usertoken and yxuserid, with no
 * behaviour.
 */
public class TongVerifyRequest {

    public String phone;
    public String verificationcodetype;
    public String yx_username;
    public String yx_usertoken;
    public String yxuserid;
}

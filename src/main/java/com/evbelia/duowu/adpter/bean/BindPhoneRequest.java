/*
 * Public strings phone, verificationcode, yx_username, yx_usertoken and yxuserid, with no
 * behaviour.
 */
package com.evbelia.duowu.adpter.bean;

public class BindPhoneRequest {

    public  String phone;
    public  String verificationcode;
    public  String yx_username;
    public  String yx_usertoken;
    public  String yxuserid;

}

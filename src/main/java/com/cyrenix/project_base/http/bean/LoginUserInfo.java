package com.cyrenix.project_base.http.bean;

/**
 * An account saved on this device for switching accounts (LoginUserDao). password keeps the md5 of
 * the login password (the form the login sends), or the WeChat openid of a WeChat login.
 */
public class LoginUserInfo {
    private String accid;
    private String phone;
    private String password;
    private boolean wxLogin;

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isWxLogin() {
        return wxLogin;
    }

    public void setWxLogin(boolean wxLogin) {
        this.wxLogin = wxLogin;
    }
}

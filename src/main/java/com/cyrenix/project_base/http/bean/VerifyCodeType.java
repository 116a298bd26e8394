package com.cyrenix.project_base.http.bean;

/**
 * 短信验证码业务类型 (busitype); changeDeviceLogin sends 5 for a new device itself.
 */
public enum VerifyCodeType {
    RESET_PWD(2),
    FORGET_PAY_PWD(3),
    CHANGE_DEVICE(5);

    private final int value;

    VerifyCodeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

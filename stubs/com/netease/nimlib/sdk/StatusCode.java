/* Stand-in for the NetEase IM SDK (NIM): written from the app's calls; backed by com.netease.nimlib.ImServer. */
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN(1, "未登录"), NET_BROKEN(2, "网络连接已断开"), CONNECTING(3, "正在连接服务器"), LOGINING(4, "正在登录"),
    LOGINED(6, "已成功登录"), KICKOUT(7, "被踢下线"), KICK_BY_OTHER_CLIENT(8, "被其他端踢下线"),
    PWD_ERROR(10, "用户名或密码错误"), DATA_UPGRADE(12, "数据库需要迁移");

    private final int value;
    private final String desc;

    StatusCode(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    /** The states a client leaves only through a new login. */
    public boolean wontAutoLogin() {
        return this == KICKOUT || this == KICK_BY_OTHER_CLIENT || this == PWD_ERROR || this == DATA_UPGRADE;
    }
}

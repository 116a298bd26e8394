package com.cyrenix.project_base.http.bean;

/**
 * resultData of user/getAppVersion: flag 1 = a newer version, isFocus 1 = forced update.
 */
public class CheckUpdate {
    private int flag;
    private int isFocus;
    private String description;
    private String url;

    public int getFlag() {
        return flag;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}

package com.cyrenix.project_base.http.bean;

/**
 * resultData of the recharge status query; status 1 means the order is paid.
 */
public class PayStatusResult {
    private int status;

    public int getStatus() {
        return status;
    }
}

package com.cyrenix.project_base.http.request;

/**
 * resultData of createRecharge / confirmRecharge.
 */
public class NewBornPayOrderResult {
    public String tradeno;
}

package com.cyrenix.project_base.http.bean;

/**
 * resultData of the recharge status query; callers only need it to arrive.
 */
public class PayStatusResult {
}

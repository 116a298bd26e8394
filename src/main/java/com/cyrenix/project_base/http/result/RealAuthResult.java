package com.cyrenix.project_base.http.result;

/**
 * resultData of user/unsubscribe: the phone the cancel code goes to.
 */
public class RealAuthResult {
    public String phone;
}

package com.cyrenix.project_base.http.result;

import java.io.Serializable;

/**
 * resultData of user/realnameInfo; passed to NameHaveAuthenticationActivity as an extra.
 */
public class RealNameAuthResult implements Serializable {
    public String realname;
    public String idcard;
}

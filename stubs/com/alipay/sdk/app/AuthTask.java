// Stand-in for AuthTask of the Alipay SDK (com.alipay.sdk.app). The authorisation is done by the
// Alipay app, a host that isn't here, so every request is answered as cancelled by the user.
// Written from its caller (AlipayUtil): AuthTask(Activity), authV2(String, boolean).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    /** Blocking call (run it off the main thread): resultStatus, memo and result of the auth. */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "6001");
        answer.put("memo", "用户取消");
        answer.put("result", "");
        return answer;
    }
}

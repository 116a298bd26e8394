// Stand-in for PayTask of the Alipay SDK (com.alipay.sdk.app). The payment is made in the Alipay
// app, a host that isn't here, so every order is answered as cancelled by the user (unpaid).
// Written from its caller (AlipayUtil): PayTask(Activity), payV2(String, boolean).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Blocking call (run it off the main thread): resultStatus, memo and result of the payment. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "6001");
        answer.put("memo", "用户中途取消");
        answer.put("result", "");
        return answer;
    }
}

package com.cyrenix.project_base.utils;

import android.app.Activity;

import com.alipay.sdk.app.AuthTask;

import java.util.Map;

/**
 * Alipay authorisation through the Alipay SDK: the SDK's call blocks, so it runs on a worker thread
 * and its answer is handed to the callback on the main thread.
 */
public class AlipayUtil {
    private static final AlipayUtil instance = new AlipayUtil();

    public static AlipayUtil getInstance() {
        return instance;
    }

    public interface AlipayCallBack {
        void callBack(PayResult result);
    }

    /** The SDK's answer; its "result" field ("" when not authorised). */
    public static class PayResult {
        private final String result;

        PayResult(Map<String, String> map) {
            result = map.get("result") == null ? "" : map.get("result");
        }

        public String getResult() {
            return result;
        }
    }

    /**
     * Starts an auth with authInfo (signed by the server); isShowLoading is the Alipay page's
     * loading flag.
     */
    public void out(Activity activity, String authInfo, boolean isShowLoading, AlipayCallBack callBack) {
        new Thread(() -> {
            Map<String, String> answer = new AuthTask(activity).authV2(authInfo, isShowLoading);
            HandlerUtil.getMainHandler().post(() -> callBack.callBack(new PayResult(answer)));
        }).start();
    }
}

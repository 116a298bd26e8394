package com.cyrenix.project_base.utils;

import android.app.Activity;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;

import java.util.Map;
import java.util.function.Supplier;

/**
 * Alipay authorisation and payment through the Alipay SDK: the SDK's calls block, so each runs on a
 * worker thread and its answer is handed to the callback on the main thread.
 */
public class AlipayUtil {
    private static final AlipayUtil instance = new AlipayUtil();

    public static AlipayUtil getInstance() {
        return instance;
    }

    public interface AlipayCallBack {
        void callBack(PayResult result);
    }

    /** The SDK's answer; its "result" field ("" when not authorised or not paid). */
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
        answer(() -> new AuthTask(activity).authV2(authInfo, isShowLoading), callBack);
    }

    /** Pays orderInfo (the server's payment order) through the SDK's payment call. */
    public void pay(Activity activity, String orderInfo, boolean isShowLoading, AlipayCallBack callBack) {
        answer(() -> new PayTask(activity).payV2(orderInfo, isShowLoading), callBack);
    }

    private void answer(Supplier<Map<String, String>> sdkCall, AlipayCallBack callBack) {
        new Thread(() -> {
            Map<String, String> answer = sdkCall.get();
            HandlerUtil.getMainHandler().post(() -> callBack.callBack(new PayResult(answer)));
        }).start();
    }
}

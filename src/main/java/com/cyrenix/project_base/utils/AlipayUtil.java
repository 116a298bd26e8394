package com.cyrenix.project_base.utils;

import android.app.Activity;

/**
 * Alipay authorisation. The Alipay app (the host of this sign-in) is not here, so this is a plain
 * stand-in: every request is answered as cancelled by the user (an empty result), on the
 * main thread.
 */
public class AlipayUtil {
    private static final AlipayUtil instance = new AlipayUtil();

    public static AlipayUtil getInstance() {
        return instance;
    }

    public interface AlipayCallBack {
        void callBack(PayResult result);
    }

    public static class PayResult {
        private final String result;

        PayResult(String result) {
            this.result = result;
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
        HandlerUtil.getMainHandler().post(() -> callBack.callBack(new PayResult("")));
    }
}

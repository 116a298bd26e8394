package com.evbelia.duowu.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.cyrenix.project_base.http.bean.JsPayBean;
import com.cyrenix.project_base.notify.NotifyUtil;
import com.google.gson.Gson;

/**
 * 商城页面的 js 接口 (window.myjs): each call is passed on as a notify that ShoppingFragment handles
 * on the main thread: 11111 account id, 11112 pay an order, 11113 share, 11114 customer service.
 */
public class JsAndroidMethod {
    /** activity: the page's host (the calls go through NotifyUtil, not to it). */
    public JsAndroidMethod(Activity activity) {
    }

    /** The page asks for the account id; callStr is the js function that receives it. */
    @JavascriptInterface
    public void getUserId(String callStr) {
        NotifyUtil.getInstance().notifyUI(11111, callStr);
    }

    /** json: {"payorder_no", "total_fee" (fen), "callStr"}. */
    @JavascriptInterface
    public void pay(String json) {
        NotifyUtil.getInstance().notifyUI(11112, new Gson().fromJson(json, JsPayBean.class));
    }

    @JavascriptInterface
    public void share(String content) {
        NotifyUtil.getInstance().notifyUI(11113, content);
    }

    @JavascriptInterface
    public void contactService() {
        NotifyUtil.getInstance().notifyUI(11114);
    }
}

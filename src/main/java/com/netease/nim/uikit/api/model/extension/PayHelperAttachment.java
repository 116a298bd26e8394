/*
 * Turns a custom message attachment's JSON into a PayHelperInfo: parseData maps the whole object
 * onto that bean, then parses its escaped msgBody text into a nested Content that callers read
 * through getPayHelperInfo.
 */
package com.netease.nim.uikit.api.model.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.netease.nim.uikit.api.model.extension.bean.PayHelperInfo;

/**
 * 支付助手
 */
public class PayHelperAttachment extends CustomAttachment {

    private Gson gson;
    private PayHelperInfo payHelperInfo;

    public PayHelperAttachment() {
        super(CustomAttachmentType.PayHelper);
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data == null) {
            return;
        }
        payHelperInfo = JSONObject.parseObject(data.toJSONString(), PayHelperInfo.class);
        if(payHelperInfo != null && !TextUtils.isEmpty(payHelperInfo.getMsgBody())){
            // The regex matches a single backslash, so escaped text such as {\"a\":1} becomes
            // {"a":1} before fastjson parses it; Content is left unset when msgBody is empty.
            String str = payHelperInfo.getMsgBody().replaceAll("\\\\", "");
            PayHelperInfo.Content contentBean = JSONObject.parseObject(str, PayHelperInfo.Content.class);
            payHelperInfo.setContent(contentBean);
        }
    }

    @Override
    protected JSONObject packData() {
        return new JSONObject();
    }

    public PayHelperInfo getPayHelperInfo() {
        return payHelperInfo;
    }

    public void setPayHelperInfo(PayHelperInfo payHelperInfo) {
        this.payHelperInfo = payHelperInfo;
    }

}

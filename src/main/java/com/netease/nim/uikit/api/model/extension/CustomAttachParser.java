/*
 * Turns the message JSON envelope into the matching custom attachment and back. parse reads the
 * integer type, creates one of four attachment classes and lets that object read its own data
 * object. packData builds the same envelope when an attachment is serialised. An unknown type or a
 * runtime failure while parsing, such as malformed JSON, yields null instead of throwing.
 */
package com.netease.nim.uikit.api.model.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * Reads {"type":N,"data":{...}} into the attachment class of type N; an unknown type or bad JSON
 * gives null.
 */
public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment;
        try {
            JSONObject object = JSONObject.parseObject(json);
            // getIntValue gives 0 when the type key is absent, which matches no case and falls to
            // default; a null parse result throws here and is caught below.
            switch (object.getIntValue(KEY_TYPE)) {
                case CustomAttachmentType.TransferMoney:
                    attachment = new TransferMoneyAttachment();
                    break;
                case CustomAttachmentType.RedPacket:
                    attachment = new RedPacketAttachment2();
                    break;
                case CustomAttachmentType.PayHelper:
                    attachment = new PayHelperAttachment();
                    break;
                case CustomAttachmentType.YixinHelper:
                    attachment = new YixinHelperAttachment();
                    break;
                default:
                    return null;
            }
            // A missing data key passes null to parseData, so each subclass must cope with a null
            // object.
            attachment.parseData(object.getJSONObject(KEY_DATA));
        } catch (RuntimeException e) {
            return null;
        }
        return attachment;
    }

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        // With null data the key is left out, giving for example {"type":17} rather than an
        // explicit null data field.
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}

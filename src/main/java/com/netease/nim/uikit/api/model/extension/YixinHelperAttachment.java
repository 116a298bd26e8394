/*
 * Holds the three string fields of a helper notice under type YixinHelper. parseData fills them
 * from the data object and packData writes them back under the same three keys, so a
 * pack-then-parse round trip keeps all three values.
 */
package com.netease.nim.uikit.api.model.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 系统助手通知: title, time and content of a broadcast saved as a local message.
 */
public class YixinHelperAttachment extends CustomAttachment {

    private static final String KEY_TITLE = "title";
    private static final String KEY_TIME = "time";
    private static final String KEY_CONTENT = "content";

    private String title;
    private String time;
    private String content;

    public YixinHelperAttachment() {
        super(CustomAttachmentType.YixinHelper);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A null data object leaves all three fields as they were instead of throwing.
        if (data == null) {
            return;
        }
        // getString gives null for a missing key and the string form of a non-string value, so a
        // numeric time is still kept as text.
        title = data.getString(KEY_TITLE);
        time = data.getString(KEY_TIME);
        content = data.getString(KEY_CONTENT);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_TITLE, title);
        data.put(KEY_TIME, time);
        data.put(KEY_CONTENT, content);
        return data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

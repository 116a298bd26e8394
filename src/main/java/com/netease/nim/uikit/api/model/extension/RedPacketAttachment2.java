/*
 * Carries a red-packet custom attachment. parseData copies five string fields from the incoming
 * JSON, two of them under keys whose names differ from the fields: "specified" goes to receiveId
 * and "red_info" to redInfo. packData writes back only content and title, so the other three
 * values come from parseData or their setters.
 */
package com.netease.nim.uikit.api.model.extension;

import com.alibaba.fastjson.JSONObject;

public class RedPacketAttachment2 extends CustomAttachment {

    private static final String KEY_CONTENT = "content";
    private static final String KEY_TITLE = "title";

    private static final String RED_INFO = "red_info";
    private static final String SPECIFIED = "specified";
    private static final String KEY_STATUS = "status";

    private String receiveId;
    private String redInfo;
    private String content;
    private String title;
    private String status;

    public RedPacketAttachment2() {
        super(CustomAttachmentType.RedPacket);
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data == null) {
            return;
        }
        // getString returns null for a missing key, so any field absent from the payload ends up
        // null here.
        receiveId = data.getString(SPECIFIED);
        redInfo = data.getString(RED_INFO);
        content = data.getString(KEY_CONTENT);
        title = data.getString(KEY_TITLE);
        status = data.getString(KEY_STATUS);
    }

    /**
     * A packed object holds only "content" and "title"; receiveId, redInfo and status are not
     * included.
     */
    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_CONTENT, content);
        data.put(KEY_TITLE, title);
        return data;
    }

    public String getRpContent() {
        return content;
    }

    public String getRpTitle() {
        return title;
    }

    public void setRpContent(String content) {
        this.content = content;
    }

    public void setRpTitle(String title) {
        this.title = title;
    }

    public String getRedInfo() {
        return redInfo;
    }

    public void setRedInfo(String redInfo) {
        this.redInfo = redInfo;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}

package com.netease.nim.uikit.api.model.extension;

/**
 * Type numbers of the app's custom attachments, the "type" of {"type":N,"data":{...}}.
 */
public interface CustomAttachmentType {
    int TransferMoney = 6;
    int RedPacket = 11;
    int PayHelper = 16;
    int YixinHelper = 17;
}

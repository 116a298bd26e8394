package com.evbelia.duowu.uikit.redpacket;

import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * The chat a money message was opened in: its sender, session and the chat's proxy.
 * MsgViewHolderTransferMoney builds one on a click and reads nothing from it, so nothing is kept.
 */
public class NIMOpenRpCallback {

    public NIMOpenRpCallback(String sendAccount, String sessionId, SessionTypeEnum sessionType, ModuleProxy proxy) {
    }
}

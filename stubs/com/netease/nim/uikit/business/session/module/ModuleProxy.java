// Stand-in for the NetEase IM UI kit's ModuleProxy: what the chat screen does for its parts.
package com.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ModuleProxy {

    /** Sends the message into this chat and shows it. */
    boolean sendMessage(IMMessage message);
}

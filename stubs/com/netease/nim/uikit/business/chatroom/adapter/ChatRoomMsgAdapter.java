// Stand-in for the NetEase IM UI kit's ChatRoomMsgAdapter (chat rooms are not used by the app; the
// view holders only test for this type).
package com.netease.nim.uikit.business.chatroom.adapter;

import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class ChatRoomMsgAdapter extends MsgAdapter {

    public ChatRoomMsgAdapter(List<IMMessage> data, Container container) {
        super(data, container);
    }
}

/*
 * Renders one IM system message (a friend request or notice, a team invite, an application, or a
 * rejection) as a name, a content line and a status label. refresh looks up the sender's display
 * name and, for messages that are not friend messages, the team by target id. It then builds the
 * text from the message type and any add-friend event, and labels the status. Taps on the row go
 * to the listener set with setListener.
 */
package com.evbelia.duowu.adpter.holder;

import android.widget.TextView;

import com.evbelia.duowu.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.adapter.TViewHolder;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * One friend request / team notice: who, what, and whether it was answered; a tap goes to the listener.
 */
public class SystemMessageViewHolder extends TViewHolder {

    /**
     * Receives the message of the row that was tapped.
     */
    public interface SystemMessageListener {
        void onItemClick(SystemMessage message);
    }

    private SystemMessageListener listener;
    private TextView tvName, tvContent, tvStatus;

    public void setListener(SystemMessageListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getResId() {
        return R.layout.item_system_message;
    }

    @Override
    protected void inflate() {
        tvName = findView(R.id.tv_name);
        tvContent = findView(R.id.tv_content);
        tvStatus = findView(R.id.tv_status);
    }

    @Override
    protected void refresh(Object item) {
        SystemMessage msg = (SystemMessage) item;
        tvName.setText(UserInfoHelper.getUserDisplayName(msg.getFromAccount()));
        // Only messages that are not AddFriend are read as team messages; a team not found by the
        // provider gives null, and its name is then left out of the text.
        Team team = msg.getType() == SystemMessageType.AddFriend ? null : NimUIKit.getTeamProvider().getTeamById(msg.getTargetId());
        // A friend notice reads as its event; only a request waits for an answer.
        AddFriendNotify.Event event = msg.getAttachObject() instanceof AddFriendNotify ? ((AddFriendNotify) msg.getAttachObject()).getEvent() : null;
        boolean needsNoAnswer = event != null && event != AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST;
        String what;
        switch (msg.getType()) {
            case AddFriend:
                // The add-friend text follows the event: agree, reject and direct add each have
                // their own words. Anything else, including a verify request or a missing
                // attachment, reads as a request.
                what = event == AddFriendNotify.Event.RECV_AGREE_ADD_FRIEND ? "通过了你的好友请求"
                        : event == AddFriendNotify.Event.RECV_REJECT_ADD_FRIEND ? "拒绝了你的好友请求"
                        : event == AddFriendNotify.Event.RECV_ADD_FRIEND_DIRECT ? "已添加你为好友" : "请求添加你为好友";
                break;
            case TeamInvite: case SuperTeamInvite: what = "邀请你加入群 "; break;
            case ApplyJoinTeam: case SuperTeamApply: what = "申请加入群 "; break;
            case RejectTeamApply: what = "拒绝了你的入群申请 "; break;
            // Every message type not listed above falls to the declined-invite text.
            default: what = "拒绝了入群邀请 "; break;
        }
        // For example, a TeamInvite for team "Work" with content "hi" shows "邀请你加入群 Work" and "hi"
        // on a second line; a null content adds no second line.
        tvContent.setText(what + (team == null ? "" : team.getName()) + (msg.getContent() == null ? "" : "\n" + msg.getContent()));
        SystemMessageStatus status = msg.getStatus();
        // A settled status wins over the event. passed, declined and expired show their label.
        // Otherwise a notice that needs no answer shows nothing, and a request still waiting shows
        // "查看".
        tvStatus.setText(status == SystemMessageStatus.passed ? "已同意" : status == SystemMessageStatus.declined ? "已拒绝"
                : status == SystemMessageStatus.expired ? "已过期" : needsNoAnswer ? "" : "查看");
        // The listener is set again on each refresh and holds this message, so a recycled view
        // reports the message it now shows; the listener field is read at click time.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(msg);
            }
        });
    }
}

/*
 * Sets up the chat UI: registers the custom attachment parser and the view holders of three
 * attachment types, and hooks notify 100003 so a transfer-received tip is sent into the chat. It
 * also builds the extra actions of P2P and team chats. Those actions depend on AppConfig switches,
 * so updateP2pCustomization can be run again to rebuild both customizations when the switches
 * change.
 */
package com.evbelia.duowu.uikit.session;

import android.app.Activity;
import android.app.AlertDialog;

import com.cyrenix.project_base.notify.INotifyCallBack;
import com.cyrenix.project_base.notify.NotifyUtil;
import com.cyrenix.project_base.utils.AppConfig;
import com.evbelia.duowu.R;
import com.evbelia.duowu.ui.activity.redpacket.GroupRedPacketActivity;
import com.evbelia.duowu.ui.activity.redpacket.GroupRedPacketActivity2;
import com.evbelia.duowu.ui.activity.redpacket.P2pRedPacketActivity2;
import com.evbelia.duowu.ui.activity.redpacket.P2pTransferMonetActivity;
import com.evbelia.duowu.uikit.session.viewholder.MsgViewHolderTransferMoney;
import com.evbelia.duowu.uikit.session.viewholder.PayHelperHolder;
import com.evbelia.duowu.uikit.session.viewholder.YixinHelperHolder;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.extension.CustomAttachParser;
import com.netease.nim.uikit.api.model.extension.PayHelperAttachment;
import com.netease.nim.uikit.api.model.extension.RedPacketAttachment2;
import com.netease.nim.uikit.api.model.extension.YixinHelperAttachment;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Chat set-up: the custom attachments with their view holders, and the money actions of P2P and
 * team chats as the app config's switches allow.
 */
public class SessionHelper {

    /** The tip the detail screen hands over once a transfer is received ("转账已接收") goes into the chat. */
    private static final INotifyCallBack receivedTip = tip -> NIMClient.getService(MsgService.class).sendMessage((IMMessage) tip, false);

    public static void init() {
        // Gives the SDK the parser for custom attachments, so messages can carry the attachment
        // types the holders below are registered for.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        NimUIKit.registerMsgItemViewHolder(RedPacketAttachment2.class, MsgViewHolderTransferMoney.class);
        NimUIKit.registerMsgItemViewHolder(PayHelperAttachment.class, PayHelperHolder.class);
        NimUIKit.registerMsgItemViewHolder(YixinHelperAttachment.class, YixinHelperHolder.class);
        // Removing the same static callback before adding it keeps a repeated init from
        // registering it a second time.
        NotifyUtil.getInstance().unRegistNotifier(100003, receivedTip);
        NotifyUtil.getInstance().registNotifier(100003, receivedTip);
        // Builds the first set of chat actions from the switches as they are now.
        updateP2pCustomization();
    }

    /** Rebuilds the chats' actions from the switches (after the app config is loaded again). */
    public static void updateP2pCustomization() {
        // A new customization each time, so an action whose switch is turned off disappears
        // instead of lingering.
        SessionCustomization p2p = new SessionCustomization();
        // One switch controls both P2P actions, so red packet and transfer appear together or not
        // at all.
        if (AppConfig.isOpenYunP2pRed()) {
            p2p.actions.add(action(R.drawable.bg_redpacket_red, "红包", a -> P2pRedPacketActivity2.start(a.getActivity(), a.getAccount())));
            p2p.actions.add(action(R.drawable.bg_redpacket_gold, "转账", a -> P2pTransferMonetActivity.start(a.getActivity(), a.getAccount())));
        }
        NimUIKit.setCommonP2PSessionCustomization(p2p);
        SessionCustomization team = new SessionCustomization();
        // Two separate switches give team chats the plain red packet, the cloud red packet with
        // transfer, both, or neither; with both on, the team panel shows three actions.
        if (AppConfig.isOpenGroupRed()) {
            team.actions.add(action(R.drawable.bg_redpacket_red, "红包", a -> GroupRedPacketActivity.start(a.getActivity(), a.getAccount())));
        }
        if (AppConfig.isOpenYunGroupRed()) {
            team.actions.add(action(R.drawable.bg_redpacket_red, "云红包", a -> GroupRedPacketActivity2.start(a.getActivity(), a.getAccount())));
            team.actions.add(action(R.drawable.bg_redpacket_gold, "转账", SessionHelper::transferToMember));
        }
        NimUIKit.setCommonTeamSessionCustomization(team);
    }

    /**
     * Wraps a click handler in a BaseAction and hands it the action itself, whose activity and
     * account (the P2P peer or the team id) tell the handler which chat it is in.
     */
    private static BaseAction action(int icon, String title, Consumer<BaseAction> click) {
        return new BaseAction(icon, title) {
            @Override
            public void onClick() {
                click.accept(this);
            }
        };
    }

    /** Picks one other member of the team, then opens the transfer to that member. */
    private static void transferToMember(BaseAction action) {
        Activity activity = action.getActivity();
        String tid = action.getAccount();
        // The member list arrives in a callback; a null list is treated as empty, which gives a
        // picker with no rows.
        NimUIKit.getTeamProvider().fetchTeamMemberList(tid, (success, members, code) -> {
            List<String> accounts = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (TeamMember m : members == null ? new ArrayList<TeamMember>() : members) {
                // Leaves out the current user so no one can pick themselves.
                if (!m.getAccount().equals(NimUIKit.getAccount())) {
                    accounts.add(m.getAccount());
                    names.add(TeamHelper.getTeamMemberDisplayNameYou(tid, m.getAccount()));
                }
            }
            // accounts and names are filled together, so the name tapped at index i belongs to the
            // account at i; the transfer opens with the team id and that account.
            new AlertDialog.Builder(activity).setTitle("选择转账成员").setItems(names.toArray(new String[0]),
                    (d, i) -> P2pTransferMonetActivity.start(activity, tid, accounts.get(i))).show();
        });
    }
}

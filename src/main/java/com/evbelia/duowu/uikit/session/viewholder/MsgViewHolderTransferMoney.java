/*
 * Renders a transfer-money chat message and opens its detail screen on tap. bindContentView casts
 * the message attachment, works out whether the logged-in account sent it, shows the amount, and
 * picks the caption and opacity from the locally stored status for the message's uuid. onItemClick
 * reads the isSelf and attachment fields that bindContentView sets, so a bind must come before a
 * click. A receiver must pass the real-name check and then the account-opening check before
 * startRedDetail launches the detail activity, while the sender goes straight through.
 */
package com.evbelia.duowu.uikit.session.viewholder;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.api.model.extension.RedPacketAttachment2;
import com.netease.nim.uikit.business.chatroom.adapter.ChatRoomMsgAdapter;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.evbelia.duowu.R;
import com.evbelia.duowu.ui.activity.redpacket.TransferMoneyDetailActivity;
import com.evbelia.duowu.ui.activity.selfinfo.AuthOpenAcountTipsActivity;
import com.evbelia.duowu.uikit.DemoCache;
import com.evbelia.duowu.uikit.redpacket.NIMOpenRpCallback;
import com.cyrenix.project_base.dao.RedPacketStatusDao;
import com.cyrenix.project_base.http.bean.RedPacketStatus;
import com.cyrenix.project_base.utils.AppConfig;

public class MsgViewHolderTransferMoney extends MsgViewHolderBase {

    /**
     * Set on each bind and read again by startRedDetail for the amount and the extra red-packet
     * info.
     */
    private RedPacketAttachment2 attachment;

    private NIMOpenRpCallback cb;

    private TextView tvDesc;
    private TextView tvMoney;
    private LinearLayout sendView;
    /**
     * Overwritten by every bind with the stored status; the UNRECEIVE2 start value is only what it
     * holds before the first bind.
     */
    private RedPacketStatus packetStatus = RedPacketStatus.UNRECEIVE2;
    /**
     * True when the logged-in account sent the message; it picks the caption wording and lets a
     * click skip the auth checks.
     */
    private boolean isSelf;

    public MsgViewHolderTransferMoney(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int rightBackground() {
        return R.color.transparent;
    }

    @Override
    protected int leftBackground() {
        return R.color.transparent;
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    public void inflateContentView() {
        tvDesc = findViewById(R.id.tv_desc);
        tvMoney = findViewById(R.id.tv_money);

        sendView = findViewById(R.id.bri_send);
    }

    private String getDisplayName(String teamId, String account) {
        return UserInfoHelper.getUserDisplayNameEx(account, "你");
    }

    @Override
    public void bindContentView() {
        attachment = (RedPacketAttachment2) message.getAttachment();
        isSelf = message.getFromAccount().equals(DemoCache.getAccount());
        tvMoney.setText(attachment.getRpContent());
        // The status comes from the local store keyed by the message uuid, not from the
        // attachment, so the card shows whatever was last saved for this transfer.
        packetStatus = RedPacketStatusDao.getInstance().queryStatus(message.getUuid());
        switch (packetStatus) {
            // Completed states, NONE included, dim the card to 0.6 alpha; the sender reads that
            // the transfer was accepted, the receiver that the money was collected.
            case NONE:
            case RECEIVE:
            case RECEIVE2:
                sendView.setAlpha(0.6f);
                tvDesc.setText(isSelf ? "转账已被接受" : "您已收款");
                break;
            // Pending states restore full opacity, which a recycled view may have lost, and say
            // who started the transfer.
            case UNRECEIVE:
            case UNRECEIVE2:
                sendView.setAlpha(1f);
                tvDesc.setText(isSelf ? "您发起了一笔转账" : "对方发起一笔转账");
                break;
            // Expired states dim the card; the sender is told the money was returned, the receiver
            // that the transfer expired.
            case EXPIRE:
            case EXPIRE2:
                sendView.setAlpha(0.6f);
                tvDesc.setText(isSelf ? "转账已退回" : "转账已过期");
                break;
            // Any other status leaves alpha and caption as the recycled view last had them.
            default:
                break;
        }
    }

    @Override
    public void onItemClick() {
        // The proxy comes from whichever of the two adapter types hosts this holder; with any
        // other adapter it stays null and is passed on as null.
        ModuleProxy proxy = null;
        if (this.adapter instanceof MsgAdapter) {
            proxy = ((MsgAdapter) this.adapter).getContainer().proxy;
        } else if (this.adapter instanceof ChatRoomMsgAdapter) {
            proxy = ((ChatRoomMsgAdapter) this.adapter).getContainer().proxy;
        }
        cb = new NIMOpenRpCallback(message.getFromAccount(), message.getSessionId(),
                message.getSessionType(), proxy);
        // 收款方需先完成实名认证和开户才能查看转账详情
        if (!isSelf) {
            // Real-name auth is checked first, so a user lacking both steps is sent to the tips
            // screen in auth mode (true) before account-opening mode (false).
            if (!AppConfig.isAuth()) {
                AuthOpenAcountTipsActivity.start(context, true);
                return;
            }
            if (!AppConfig.isOpenAccount()) {
                AuthOpenAcountTipsActivity.start(context, false);
                return;
            }
        }
        startRedDetail();
    }

    private void startRedDetail() {
        // The last argument is the session id only for team sessions; one-to-one and other session
        // types pass an empty string.
        TransferMoneyDetailActivity.start(context, message.getFromAccount(), attachment.getRpContent(), attachment.getRedInfo(), message.getUuid(), message.getSessionType() == SessionTypeEnum.Team ? message.getSessionId() : "");
    }

    @Override
    public int getContentResId() {
        return R.layout.item_transfer_money;
    }
}

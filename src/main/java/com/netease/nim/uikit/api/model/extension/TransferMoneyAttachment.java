/*
 * Carries a money-transfer attachment made of a sender account, a receiver account and a done
 * flag. obtain builds one locally because the setters are private, and packData and parseData move
 * the same three keys to and from JSON. The name getters pick a team-member or user display name
 * by session type. belongTo tells whether a given account took part in the transfer.
 */
package com.netease.nim.uikit.api.model.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class TransferMoneyAttachment extends CustomAttachment {

    private static final String KEY_SEND = "sendPacketId";
    private static final String KEY_OPEN = "openPacketId";
    private static final String KEY_DONE = "isGetDone";

    private String sendAccount;
    private String openAccount;
    private boolean isGetDone;

    public TransferMoneyAttachment() {
        super(CustomAttachmentType.TransferMoney);
    }

    /**
     * Shows "自己" only when the current account is both sender and opener; in every other case the
     * sender's display name is looked up through getDisplayName.
     */
    public String getSendNickName(SessionTypeEnum type, String targetId) {
        return (NimUIKit.getAccount().equals(sendAccount) && NimUIKit.getAccount().equals(openAccount))
                ? "自己" : getDisplayName(type, targetId, sendAccount);
    }

    public String getOpenNickName(SessionTypeEnum type, String targetId) {
        return getDisplayName(type, targetId, openAccount);
    }

    /**
     * Fixed text; the session type and targetId are ignored.
     */
    public String getTransferDesc(SessionTypeEnum type, String targetId) {
        return "转账已接收";
    }

    /**
     * All three accounts must be non-null before they are compared. For example, with sender "a"
     * and opener "b", the account "b" gives true and "c" gives false. A null openAccount gives
     * false for any account.
     */
    public boolean belongTo(String account) {
        return (openAccount != null && sendAccount != null && account != null) && (openAccount.equals(account) || sendAccount.equals(account));
    }

    /**
     * Team sessions look the name up with targetId, and P2P goes through UserInfoHelper with "你".
     * Any other session type gives an empty string.
     */
    private String getDisplayName(SessionTypeEnum type, String targetId, String account) {
        if (type == SessionTypeEnum.Team) {
            return TeamHelper.getTeamMemberDisplayNameYou(targetId, account);
        } else if (type == SessionTypeEnum.P2P) {
            return UserInfoHelper.getUserDisplayNameEx(account, "你");
        } else {
            return "";
        }
    }

    public String getSendAccount() {
        return sendAccount;
    }

    private void setSendAccount(String sendAccount) {
        this.sendAccount = sendAccount;
    }

    public String getOpenAccount() {
        return openAccount;
    }

    private void setOpenAccount(String openAccount) {
        this.openAccount = openAccount;
    }

    public boolean isRpGetDone() {
        return isGetDone;
    }

    private void setIsGetDone(boolean isGetDone) {
        this.isGetDone = isGetDone;
    }

    @Override
    protected void parseData(JSONObject data) {
        // The JSON keys are sendPacketId, openPacketId and isGetDone, and they map onto the
        // account fields and the flag.
        sendAccount = data.getString(KEY_SEND);
        openAccount = data.getString(KEY_OPEN);
        isGetDone = data.getBoolean(KEY_DONE);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_SEND, sendAccount);
        data.put(KEY_OPEN, openAccount);
        data.put(KEY_DONE, isGetDone);
        return data;
    }

    /**
     * Builds a local attachment. This factory is the only way outside code can set the three
     * values, because the setters are private.
     */
    public static TransferMoneyAttachment obtain(String sendAccount, String openAccount, boolean isGetDone) {
        TransferMoneyAttachment attachment = new TransferMoneyAttachment();
        attachment.setSendAccount(sendAccount);
        attachment.setOpenAccount(openAccount);
        attachment.setIsGetDone(isGetDone);
        return attachment;
    }

}

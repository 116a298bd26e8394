/*
 * Turns a list of account ids into contact rows: the avatar and display name come from the IM user
 * info, and the add button shows only for accounts that are not yet friends. Taps on add go to the
 * adapter's child-click listener.
 */
package com.evbelia.duowu.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrenix.project_base.utils.GlideUtil;
import com.evbelia.duowu.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

/**
 * One row per account: avatar and shown name; "添加" (child click) for accounts that are not friends.
 */
public class ContactAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ContactAdapter(List<String> data) {
        super(R.layout.item_contact, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String accid) {
        NimUserInfo info = NimUIKit.getUserInfoProvider().getUserInfo(accid);
        // The image is loaded on every bind, the default avatar when there is no user info or the
        // avatar URL is null or empty, so a recycled row does not keep the previous account's
        // picture.
        GlideUtil.loadCircleImage(mContext, info == null || info.getAvatar() == null || info.getAvatar().isEmpty()
                ? R.drawable.nim_avatar_default : info.getAvatar(), helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_name, UserInfoHelper.getUserDisplayName(accid));
        // Friendship is checked against the IM friend list on every bind; the click listener is
        // added even when the button is hidden.
        helper.setVisible(R.id.tv_add, !NIMClient.getService(FriendService.class).isMyFriend(accid));
        helper.addOnClickListener(R.id.tv_add);
    }
}

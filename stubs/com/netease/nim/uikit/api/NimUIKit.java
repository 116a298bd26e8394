// Stand-in for the NetEase IM UI kit's NimUIKit: the current account, user/contact/team lookups on
// the IM SDK stand-in, the contact selector, the chat screens with their message view holders and
// session actions.
package com.netease.nim.uikit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.session.activity.MessageActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NimUIKit {

    private static Context context;
    private static final UserInfoProvider userInfoProvider = new UserInfoProvider();
    private static final ContactProvider contactProvider = new ContactProvider();
    private static final TeamProvider teamProvider = new TeamProvider();
    private static final Map<Class<?>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();
    private static SessionCustomization p2pCustomization;
    private static SessionCustomization teamCustomization;

    /**
     * This stub keeps only the context. The real init also takes the kit options and the app's own
     * user-info and contact providers, and this stub's getters always return the fixed providers
     * above.
     */
    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** The account logged in to the IM SDK, null before a login. */
    public static String getAccount() {
        // This stub reads the account straight from the SDK, while the real NimUIKit returns the
        // account that the app passed to NimUIKit.setAccount.
        return NIMClient.getCurrentAccount();
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static ContactProvider getContactProvider() {
        return contactProvider;
    }

    public static TeamProvider getTeamProvider() {
        return teamProvider;
    }

    public static void startContactSelector(Context context, ContactSelectActivity.Option option, int requestCode) {
        ((Activity) context).startActivityForResult(ContactSelectActivity.intent(context, option), requestCode);
    }

    public static void startContactSelector(Fragment fragment, ContactSelectActivity.Option option, int requestCode) {
        fragment.startActivityForResult(ContactSelectActivity.intent(fragment.requireContext(), option), requestCode);
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    /** The holder registered for the attachment's class (or a superclass), null if none. */
    public static Class<? extends MsgViewHolderBase> getMsgItemViewHolder(MsgAttachment attachment) {
        for (Class<?> c = attachment == null ? null : attachment.getClass(); c != null; c = c.getSuperclass()) {
            if (viewHolders.containsKey(c)) {
                return viewHolders.get(c);
            }
        }
        return null;
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        p2pCustomization = customization;
    }

    public static void setCommonTeamSessionCustomization(SessionCustomization customization) {
        teamCustomization = customization;
    }

    public static SessionCustomization getSessionCustomization(SessionTypeEnum type) {
        return type == SessionTypeEnum.Team ? teamCustomization : p2pCustomization;
    }

    public static void startP2PSession(Context context, String account) {
        MessageActivity.start(context, account, SessionTypeEnum.P2P);
    }

    public static void startTeamSession(Context context, String tid) {
        MessageActivity.start(context, tid, SessionTypeEnum.Team);
    }

    public static class UserInfoProvider {

        public NimUserInfo getUserInfo(String account) {
            return NIMClient.getService(UserService.class).getUserInfo(account);
        }

        public void getUserInfoAsync(String account, SimpleCallback<NimUserInfo> callback) {
            NIMClient.getService(UserService.class).fetchUserInfo(Collections.singletonList(account))
                    .setCallback(new Answer<List<NimUserInfo>>(list -> callback.onResult(list != null && !list.isEmpty(),
                            list == null || list.isEmpty() ? null : list.get(0), list == null || list.isEmpty() ? 404 : 200), callback));
        }

        public void getUserInfoAsync(List<String> accounts, SimpleCallback<List<NimUserInfo>> callback) {
            NIMClient.getService(UserService.class).fetchUserInfo(accounts)
                    .setCallback(new Answer<List<NimUserInfo>>(list -> callback.onResult(true, list, 200), callback));
        }
    }

    public static class ContactProvider {

        /** The remark given to a friend, null if none or not a friend. */
        public String getAlias(String account) {
            Friend friend = NIMClient.getService(FriendService.class).getFriendByAccount(account);
            return friend == null ? null : friend.getAlias();
        }
    }

    public static class TeamProvider {

        public Team getTeamById(String tid) {
            return NIMClient.getService(TeamService.class).queryTeamBlock(tid);
        }

        public void fetchTeamMemberList(String tid, SimpleCallback<List<TeamMember>> callback) {
            NIMClient.getService(TeamService.class).queryMemberList(tid)
                    .setCallback(new Answer<List<TeamMember>>(list -> callback.onResult(true, list, 200), callback));
        }
    }

    /** Hands an SDK answer on to a SimpleCallback: failures as (false, null, code), exceptions as code 1000. */
    private static class Answer<T> implements RequestCallback<T> {
        private final java.util.function.Consumer<T> success;
        private final SimpleCallback<?> callback;

        Answer(java.util.function.Consumer<T> success, SimpleCallback<?> callback) {
            this.success = success;
            this.callback = callback;
        }

        @Override
        public void onSuccess(T result) {
            success.accept(result);
        }

        @Override
        public void onFailed(int code) {
            callback.onResult(false, null, code);
        }

        @Override
        public void onException(Throwable exception) {
            callback.onResult(false, null, 1000);
        }
    }
}

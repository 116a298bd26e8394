/*
 * Shows the sender of one system notification and lets the user accept or refuse it. The
 * SystemMessage arrives serialized in the intent. initView looks up the views, loads the sender's
 * profile into them asynchronously, and binds both buttons to the same message. Both buttons go
 * through onSystemNotificationDeal, which picks the NIM call by message type and attaches one
 * callback. On success the message is marked passed or declined, both in the local store and on
 * the object, and the screen closes. On a failure other than a timeout it is marked expired and
 * the screen closes.
 */
package com.evbelia.duowu.ui.activity.add;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.superteam.SuperTeamService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.evbelia.duowu.R;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.utils.GlideUtil;
import com.cyrenix.project_base.utils.TitleModule;
import com.cyrenix.project_base.utils.YLog;

public class NewFriendMsgActivity extends BaseActivity {

    public static void start(Context context, SystemMessage systemMessage) {
        Intent intent = new Intent();
        intent.setClass(context, NewFriendMsgActivity.class);
        intent.putExtra("system_message", systemMessage);
        context.startActivity(intent);
    }

    private TitleModule titlemodule;

    private ImageView ivHead;
    private TextView  tvName;
    private TextView tvYxNum;
    private TextView tvLocation;
    private TextView tvSource;
    private TextView tvAccept;
    private TextView tvRefuse;

    private SystemMessage systemMessage;
    private String        accid;
    private NimUserInfo   userInfo;


    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("详细资料");
        titlemodule.setLeftEvent(v -> finish());
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_new_friend_msg;
    }

    @Override
    public void initView() {
        // A missing extra closes the screen before any view or service is touched.
        systemMessage = (SystemMessage) getIntent().getSerializableExtra("system_message");
        if (systemMessage == null) {
            showTip("消息异常!");
            finish();
            return;
        }
        accid = systemMessage.getFromAccount();
        ivHead = findViewById(R.id.iv_head);
        tvName = findViewById(R.id.tv_name);
        tvYxNum = findViewById(R.id.tv_yx_num);
        tvLocation = findViewById(R.id.tv_location);
        tvSource = findViewById(R.id.tv_source);
        tvAccept = findViewById(R.id.tv_accept);
        tvRefuse = findViewById(R.id.tv_refuse);
        // The profile may be cached, and then the provider calls back at once: updateInfo writes
        // to the views looked up above, so those lookups come first.
        NimUIKit.getUserInfoProvider().getUserInfoAsync(accid, new SimpleCallback<NimUserInfo>() {
            @Override
            public void onResult(boolean success, NimUserInfo param, int code) {
                YLog.e("zkw", "" + success);
                if (success) {
                    if (param != null) {
                        updateInfo(param);
                    } else {
                        showTip("用户不存在");
                    }
                } else {
                    // Failure codes map to tips: a timeout shows the network string, code 10001
                    // shows the "request in progress" tip, and anything else shows the raw code.
                    if (code == ResponseCode.RES_ETIMEOUT) {
                        showTip(R.string.network_is_not_available);
                    } else if (code == ResponseCode.RES_EXCEPTION) {
                        showTip("on exception");
                    } else if (code == 10001) {
                        showTip("正在请求中,请勿重复操作");
                    } else {
                        showTip("on failed:" + code);
                    }
                }
            }
        });

        // Both handlers use the message read in initView, so accept and refuse always act on the
        // same notification.
        tvAccept.setOnClickListener(v -> onAgree(systemMessage));
        tvRefuse.setOnClickListener(v -> onReject(systemMessage));
    }

    /**
     * Stores the profile and fills the views. A gender icon is drawn right of the name only for a
     * known gender; MALE gets the man icon and any other known value the woman icon. The "yxh" and
     * "location" extension values fall back to "未知" when empty.
     */
    private void updateInfo(NimUserInfo userInfo) {
        this.userInfo = userInfo;
        tvName.setText(userInfo.getName());
        if (this.userInfo.getGenderEnum() != GenderEnum.UNKNOWN) {
            tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(this.userInfo.getGenderEnum() == GenderEnum.MALE ? R.drawable.icon_man : R.drawable.icon_women), null);
        }

        String yxNum = (String) this.userInfo.getExtensionMap().get("yxh");
        String location = (String) this.userInfo.getExtensionMap().get("location");

        tvYxNum.setText("多物号：" + (TextUtils.isEmpty(yxNum) ? "未知" : yxNum));
        tvLocation.setText("地区：" + (TextUtils.isEmpty(location) ? "未知" : location));

        GlideUtil.loadCircleImage(this, this.userInfo.getAvatar(), ivHead);
    }

    public void onAgree(SystemMessage message) {
        onSystemNotificationDeal(message, true);
    }

    public void onReject(SystemMessage message) {
        onSystemNotificationDeal(message, false);
    }

    /**
     * Chooses the call from the message type and the pass flag. For team and super-team cases,
     * targetId is the team and fromAccount the other party, and decline or reject sends an empty
     * reason. For example, AddFriend with pass false calls ackAddFriendRequest(fromAccount,
     * false). A type not listed leaves future null, so nothing is sent and the screen stays open.
     */
    private void onSystemNotificationDeal(SystemMessage message, boolean pass) {
        RequestCallback<Void> callback = new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                onProcessSuccess(pass, message);
            }

            @Override
            public void onFailed(int code) {
                onProcessFailed(code, message);
            }

            @Override
            public void onException(Throwable exception) {
                // An exception only shows a tip; the message status is not changed.
                showTip("on exception");
            }
        };

        // Stays null unless a case below assigns it, which is what the check after the switch
        // relies on.
        InvocationFuture<Void> future = null;

        // 拒绝或接受好友请求
        TeamService       teamService = NIMClient.getService(TeamService.class);
        SuperTeamService superTeamService = NIMClient.getService(SuperTeamService.class);
        String targetId = message.getTargetId(); // 群id 好友账号
        String fromAccount = message.getFromAccount(); // 请求发起方id
        switch (message.getType()) {
            case TeamInvite:
                if (pass) {
                    // 接受入群邀请
                    future = teamService.acceptInvite(targetId, fromAccount);
                } else {
                    // 拒绝加群邀请
                    future = teamService.declineInvite(targetId, fromAccount, "");
                }
                break;
            case ApplyJoinTeam:
                if (pass) {
                    // 接受入群申请
                    future = teamService.passApply(targetId, fromAccount);
                } else {
                    // 拒绝加群申请
                    future = teamService.rejectApply(targetId, fromAccount, "");
                }
                break;
            case SuperTeamInvite:
                if (pass) {
                    // 接受入群邀请
                    future = superTeamService.acceptInvite(targetId, fromAccount);
                } else {
                    // 拒绝加群邀请
                    future = superTeamService.declineInvite(targetId, fromAccount, "");
                }
                break;
            case SuperTeamApply:
                if (pass) {
                    // 接受入群申请
                    future = superTeamService.passApply(targetId, fromAccount);
                } else {
                    // 拒绝加群申请
                    future = superTeamService.rejectApply(targetId, fromAccount, "");
                }
                break;
            case AddFriend:
                future = NIMClient.getService(FriendService.class).ackAddFriendRequest(fromAccount, pass);
                break;
            default:
                break;
        }

        if (future != null) {
            future.setCallback(callback);
        }
    }


    private void onProcessSuccess(final boolean agree, SystemMessage message) {
        // The greeting is sent only when accepting a friend request, and before the status update.
        if (agree && message.getType() == SystemMessageType.AddFriend) {
            // The greeting is sent only on accepting a friend request, before the status is updated.
            sendMessages(message);
        }

        // Accepting maps to passed and refusing to declined. The status is written to the SDK
        // store by message id and to this object, so both agree.
        SystemMessageStatus status = agree ? SystemMessageStatus.passed
                : SystemMessageStatus.declined;

        NIMClient.getService(SystemMessageService.class).setSystemMessageStatus(message.getMessageId(), status);
        message.setStatus(status);
        showTip("已添加");
        finish();
    }

    /**
     * Every failure toasts the code. A timeout returns early with the status untouched so the user
     * can try again; any other code marks the message expired and closes.
     */
    private void onProcessFailed(int code, SystemMessage message) {
        ToastHelper.showToastLong(this, "failed, error code=" + code);
        if (code == ResponseCode.RES_ETIMEOUT) {
            return;
        }

        final SystemMessageStatus msgStatus = SystemMessageStatus.expired;
        SystemMessageService      service   = NIMClient.getService(SystemMessageService.class);
        service.setSystemMessageStatus(message.getMessageId(), msgStatus);
        message.setStatus(msgStatus);
        showTip("已拒绝");
        finish();
    }


    // 向对方发送通过申请的消息
    private void sendMessages(SystemMessage message) {
        // A P2P text message addressed to the requester's account.
        IMMessage msg = MessageBuilder.createTextMessage(message.getFromAccount(), SessionTypeEnum.P2P, "我已通过你的好友申请，快来聊天吧");
        NIMClient.getService(MsgService.class).sendMessage(msg, false);
    }


}

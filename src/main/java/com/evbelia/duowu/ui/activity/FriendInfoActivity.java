/*
 * Shows one friend's profile, chosen by the accid extra, and offers remark editing, chat, report
 * and delete. initView wires the buttons and asks the UIKit user info provider to fetch the
 * profile. show() then reads the cached profile and fills the views. It runs again when the remark
 * editor returns result code 10001, so the shown name picks up the new remark. Deleting closes the
 * screen only when the IM server answers with success.
 */
package com.evbelia.duowu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.utils.GlideUtil;
import com.cyrenix.project_base.utils.TitleModule;
import com.evbelia.duowu.R;
import com.evbelia.duowu.ui.activity.add.FriendNoteActivity;
import com.evbelia.duowu.ui.activity.set.ReportActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * 详细资料 of a friend: shown name (remark first), nickname, number, region; remark, chat, report, delete.
 */
public class FriendInfoActivity extends BaseActivity {
    /**
     * Request code for FriendNoteActivity; onActivityResult also requires that screen's result
     * code 10001.
     */
    private static final int REQ_NOTE = 10001;
    private String accid;

    public static void start(Context context, String accid) {
        context.startActivity(new Intent(context, FriendInfoActivity.class).putExtra("accid", accid));
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_friend_info;
    }

    @Override
    protected void initTitle() {
        TitleModule titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("详细资料");
        titlemodule.setLeftEvent(v -> finish());
    }

    @Override
    public void initView() {
        accid = getIntent().getStringExtra("accid");
        findViewById(R.id.ll_remark).setOnClickListener(v -> FriendNoteActivity.start(this, accid, REQ_NOTE));
        findViewById(R.id.tv_chat).setOnClickListener(v -> NimUIKit.startP2PSession(this, accid));
        findViewById(R.id.tv_report).setOnClickListener(v -> ReportActivity.start(this, accid, false));
        findViewById(R.id.tv_delete).setOnClickListener(v -> NIMClient.getService(FriendService.class).deleteFriend(accid)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        // The tip is shown either way, but only a successful delete closes the
                        // screen.
                        showTip(code == ResponseCode.RES_SUCCESS ? "已删除" : "删除失败");
                        if (code == ResponseCode.RES_SUCCESS) {
                            finish();
                        }
                    }
                }));
        // The callback ignores its arguments and re-reads the cache in show(), which returns early
        // if the profile is still missing.
        NimUIKit.getUserInfoProvider().getUserInfoAsync(accid, (success, info, code) -> show());
    }

    private void show() {
        NimUserInfo info = NimUIKit.getUserInfoProvider().getUserInfo(accid);
        // isFinishing stops the async callback from touching views after the user has left.
        if (info == null || isFinishing()) {
            return;
        }
        GlideUtil.loadCircleImage(this, TextUtils.isEmpty(info.getAvatar()) ? R.drawable.nim_avatar_default : info.getAvatar(),
                findViewById(R.id.iv_head));
        ((TextView) findViewById(R.id.tv_name)).setText(UserInfoHelper.getUserDisplayName(accid));
        ((TextView) findViewById(R.id.tv_nick)).setText("昵称：" + info.getName());
        // Both extension values are optional: a missing yxh shows 未知 and a missing location leaves
        // the text after the label empty.
        Object yxh = info.getExtensionMap().get("yxh"), location = info.getExtensionMap().get("location");
        ((TextView) findViewById(R.id.tv_yx_num)).setText("多物号：" + (yxh == null ? "未知" : yxh));
        ((TextView) findViewById(R.id.tv_loc)).setText("地区：" + (location == null ? "" : location));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_NOTE && resultCode == 10001) {
            show();
        }
    }
}

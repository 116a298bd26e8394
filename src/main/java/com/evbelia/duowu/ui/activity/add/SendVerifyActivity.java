/*
 * Lets the user send a friend-verification request to a searched account, with an editable
 * greeting. start packs the user info, account id and optional group name into the intent, and
 * initView reads them back and prefills the greeting, naming the group when one is given. The
 * title bar's right action passes the current text to doAddFriend, which calls the NIM
 * FriendService and opens MainActivity on success.
 */
package com.evbelia.duowu.ui.activity.add;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.EditText;

import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.evbelia.duowu.R;
import com.evbelia.duowu.ui.activity.MainActivity;
import com.evbelia.duowu.uikit.DemoCache;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.utils.TitleModule;

public class SendVerifyActivity extends BaseActivity {

    private NimUserInfo userInfo;
    private String accid;
    private TitleModule titlemodule;
    private EditText etMsg;
    private String teamName;


    /**
     * The context need not be an Activity, since startActivity is called on it directly; the extra
     * keys must match the ones read back in initView.
     */
    public static void start(Context context, NimUserInfo userInfo, String accid, String teamName) {
        Intent intent = new Intent();
        intent.setClass(context, SendVerifyActivity.class);
        intent.putExtra("search_userinfo", userInfo);
        intent.putExtra("search_accid", accid);
        intent.putExtra("teamName", teamName);
        context.startActivity(intent);
    }

    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.initActionMode(true, false, true, true, false);
        titlemodule.setActionTitle("验证申请");
        titlemodule.setActionRightText("发送",Color.parseColor("#ff00bf6d"));
        titlemodule.setLeftEvent(v -> finish());
        // The text is read when the button is tapped, not when the listener is set, so etMsg only
        // has to exist by the first click.
        titlemodule.setRightEvent(v -> doAddFriend(etMsg.getText().toString()));
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        userInfo = (NimUserInfo) intent.getSerializableExtra("search_userinfo");
        accid = intent.getStringExtra("search_accid");
        teamName = intent.getStringExtra("teamName");
        etMsg = findViewById(R.id.et_msg);
        // A null or empty teamName gives the plain greeting; otherwise the group name is put into
        // the text.
        if (TextUtils.isEmpty(teamName)) {
            etMsg.setText("我是" + UserInfoHelper.getUserDisplayName(DemoCache.getAccount()));
        } else {
            etMsg.setText("我是群聊    " + teamName + "   里的" + UserInfoHelper.getUserDisplayName(DemoCache.getAccount()));
        }
        // Puts the cursor after the prefilled greeting so the user can go on typing.
        etMsg.setSelection(etMsg.getText().length());
    }


    private void doAddFriend(String msg) {
        showLoading();
        final VerifyType verifyType = VerifyType.VERIFY_REQUEST; // 发起好友验证请求
        AddFriendData data = new AddFriendData(accid, verifyType);
        // An empty message keeps the two-argument constructor, so the request is sent without a
        // message.
        if (!TextUtils.isEmpty(msg)) {
            data = new AddFriendData(accid, verifyType, msg);
        }
        NIMClient.getService(FriendService.class).addFriend(data).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                dismissLoading();
                showTip("添加好友请求发送成功");
                startActivity(new Intent(SendVerifyActivity.this, MainActivity.class));
            }

            @Override
            public void onFailed(int code) {
                dismissLoading();
                // A timeout gets a network hint; any other code is shown raw in the tip.
                if (code == ResponseCode.RES_ETIMEOUT) {
                    showTip("网络连接失败，请检查你的网络设置");
                } else {
                    showTip("on failed:" + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                // Only the loading indicator is cleared here; no tip is shown for an exception.
                dismissLoading();
            }
        });
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_send_verify;
    }
}

/*
 * Edits the alias the user keeps for one friend. start passes the account id as an extra and needs
 * an Activity context, since it casts for startActivityForResult. initView pre-fills the box with
 * the current alias from the contact provider, or shows a hint. The title's right action trims the
 * input, rejects an empty value and sends an ALIAS field update. The callback returns the new text
 * to the caller on success, and keeps the screen open on failure.
 */
package com.evbelia.duowu.ui.activity.add;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.EditText;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.evbelia.duowu.R;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.utils.TitleModule;

import java.util.HashMap;
import java.util.Map;

public class FriendNoteActivity extends BaseActivity {

    private static final String EXTRA_KEY = "EXTRA_KEY";

    /**
     * Passing a non-Activity context throws ClassCastException at the cast.
     */
    public final static void start(Context context,String accid, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, FriendNoteActivity.class);
        intent.putExtra(EXTRA_KEY,accid);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    private TitleModule   titlemodule;
    private String        content;
    private String accid;
    private EditText etNote;
    private NimUserInfo userInfo;

    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.initActionMode(true, false, true, true, false);
        titlemodule.setActionTitle("设置备注");
        titlemodule.setActionRightText("确定", Color.parseColor("#ff00bf6d"));
        titlemodule.setLeftEvent(v -> finish());
        titlemodule.setRightEvent(v -> {
            // Kept in a field because the callback reads it after the update finishes, to return
            // it to the caller.
            content = etNote.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastHelper.showToast(this, "昵称不能为空");
                return;
            }

            Map<FriendFieldEnum, Object> fields = new HashMap<>();
            fields.put(FriendFieldEnum.ALIAS, content);
            // 修改对方的备注名
            NIMClient.getService(FriendService.class).updateFriendFields(accid, fields).setCallback(callback);
        });

    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_friend_note;
    }

    @Override
    public void initView() {
        accid = getIntent().getStringExtra(EXTRA_KEY);
        etNote = findViewById(R.id.et_remark);
        // Reads the stored alias for the account from the intent; when it is empty, the field
        // stays blank with a hint.
        String alias  = NimUIKit.getContactProvider().getAlias(accid);
        if(!TextUtils.isEmpty(alias)){
            etNote.setText(alias);
        }else{
            etNote.setHint("请输入备注名...");
        }
    }
    /**
     * On RES_SUCCESS, returns the trimmed alias under "nick" with result code 10001 and closes. On
     * any other code it only shows a toast, so the user can edit and retry.
     */
    RequestCallbackWrapper callback = new RequestCallbackWrapper() {
        @Override
        public void onResult(int code, Object result, Throwable exception) {
            DialogMaker.dismissProgressDialog();
            if (code == ResponseCode.RES_SUCCESS) {
                ToastHelper.showToast(FriendNoteActivity.this, "设置成功");
                Intent intent = new Intent();
                intent.putExtra("nick",content);
                setResult(10001,intent);
                finish();
            } else {
                ToastHelper.showToast(FriendNoteActivity.this, "设置失败");
            }
        }
    };
}

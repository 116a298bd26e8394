/*
 * Collects a new group name and hands it back to the calling activity rather than saving it
 * anywhere. The current name arrives under INFO_NAME and prefills the box. Confirming trims the
 * text, rejects an empty result with a toast, and otherwise returns it as the "name" extra with
 * RESULT_OK.
 */
package com.evbelia.duowu.ui.activity.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.common.ToastHelper;
import com.evbelia.duowu.R;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.utils.TitleModule;

public class ChangeGroupNameActivity extends BaseActivity{

    private static final String INFO_NAME = "info_name";
    private EditText etNote;
    private String info,content;
    private TextView tvDesc;
    private TitleModule titlemodule;

    /**
     * The context must be an Activity because of the cast; requestCode is chosen by the caller to
     * match the result in its onActivityResult.
     */
    public static final void start(Context context, String info,int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, ChangeGroupNameActivity.class);
        intent.putExtra(INFO_NAME, info);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.initActionMode(true, false, true, true, false);
        titlemodule.setActionTitle("设置群聊名称");
        titlemodule.setActionRightText("确定",Color.parseColor("#ff00bf6d"));
        titlemodule.setLeftEvent(v -> finish());
        titlemodule.setRightEvent(v -> {
            // For example, "  Team  " is returned as "Team", while a name of only spaces trims to
            // empty and is rejected, which leaves the screen open.
            content = etNote.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastHelper.showToast(this, "不能为空");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("name", content);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }

    @Override
    public void initView() {
        info = getIntent().getStringExtra(INFO_NAME);
        etNote = findViewById(R.id.et_remark);
        tvDesc = findViewById(R.id.tv_desc);
        tvDesc.setText("设置群聊名称");
        // With a null or empty name the box stays blank; otherwise the cursor is put after the
        // prefilled name.
        if(!TextUtils.isEmpty(info)){
            etNote.setText(info);
            etNote.setSelection(info.length());
        }
    }

    @Override
    public int initLayoutId() {
        // The layout is shared with the friend-note screen, which is why initView sets the
        // description text itself.
        return R.layout.activity_friend_note;
    }
}

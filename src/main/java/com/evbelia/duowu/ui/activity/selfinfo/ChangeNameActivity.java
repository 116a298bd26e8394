/*
 * Edits a nickname and hands it back to the caller as an activity result. start() passes the
 * current name in, and initView prefills the field with the cursor at the end. The confirm button
 * returns the trimmed text under "name" with result code 10001. Empty input only shows a toast and
 * keeps the screen open.
 */
package com.evbelia.duowu.ui.activity.selfinfo;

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

public class ChangeNameActivity extends BaseActivity {
    private static final String INFO_NAME = "info_name";
    private TitleModule titlemodule;
    private EditText etNote;
    private String info, content;
    private TextView tvDesc;

    /**
     * The context is cast to Activity because startActivityForResult is used; requestCode comes
     * back in the caller's onActivityResult.
     */
    public static final void start(Context context, String name, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, ChangeNameActivity.class);
        intent.putExtra(INFO_NAME, name);
        ((Activity) context).startActivityForResult(intent, requestCode);

    }
    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.initActionMode(true, false, true, true, false);
        titlemodule.setActionTitle("设置昵称");
        titlemodule.setActionRightText("确定", Color.parseColor("#ff00bf6d"));
        titlemodule.setLeftEvent(v -> {
            finish();
        });
        titlemodule.setRightEvent(v -> {
            // The text is trimmed first, so input made only of spaces counts as empty and is
            // rejected.
            content = etNote.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastHelper.showToast(this, "昵称不能为空");
            } else {
                Intent intent = new Intent();
                intent.putExtra("name", content);
                // The caller must match 10001, not RESULT_OK, to pick up the name.
                setResult(10001, intent);
                finish();
            }

        });
    }

    @Override
    public void initView() {
        info = getIntent().getStringExtra(INFO_NAME);
        etNote = findViewById(R.id.et_remark);
        tvDesc = findViewById(R.id.tv_desc);
        // The layout's label text is set here to the nickname caption.
        tvDesc.setText("设置昵称");
        etNote.setText(info);
        // Puts the cursor after the prefilled name, so typing appends to it.
        etNote.setSelection(info.length());
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_friend_note;
    }
}

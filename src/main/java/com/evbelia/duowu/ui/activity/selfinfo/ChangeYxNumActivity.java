/*
 * Edits the user's account number string and returns it to the caller. start() passes the current
 * value, and initView prefills the field with the cursor at the end. Confirm checks the trimmed
 * text and returns it under "yx_no" with result code 10001. A failed check only shows a toast and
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

public class ChangeYxNumActivity extends BaseActivity {
    private static final String INFO_NAME = "info_name";
    private TitleModule titlemodule;
    private EditText etNote;
    private String info, content;
    private TextView tvDesc;

    /**
     * The context is cast to Activity for startActivityForResult; requestCode comes back to the
     * caller with the result.
     */
    public static final void start(Context context, String yxNo, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, ChangeYxNumActivity.class);
        intent.putExtra(INFO_NAME, yxNo);
        ((Activity) context).startActivityForResult(intent, requestCode);

    }
    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.initActionMode(true, false, true, true, false);
        titlemodule.setActionTitle("设置多物号");
        titlemodule.setActionRightText("确定", Color.parseColor("#ff00bf6d"));
        titlemodule.setLeftEvent(v -> {
            finish();
        });
        titlemodule.setRightEvent(v -> {
            // The text is trimmed first, so surrounding spaces neither count toward the length nor
            // reach the caller.
            content = etNote.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastHelper.showToast(this, "多物号不能为空");
            } else {
                // Length is counted in chars after trimming: "12345" is rejected and "123456" is
                // accepted; there is no upper bound or character check here.
                if(content.length()<6){
                    ToastHelper.showToast(this, "至少六位");
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("yx_no", content);
                    // The caller must match result code 10001 to read yx_no.
                    setResult(10001, intent);
                    finish();
                }

            }

        });
    }

    @Override
    public void initView() {
        info = getIntent().getStringExtra(INFO_NAME);
        etNote = findViewById(R.id.et_remark);
        tvDesc = findViewById(R.id.tv_desc);
        etNote.setText(info);
        // Puts the cursor after the prefilled value.
        etNote.setSelection(info.length());
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_change_yx_num;
    }
}

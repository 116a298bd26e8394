/*
 * Gathers general settings: links to the business-cooperation and font-size screens, plus clearing
 * the external cache and the chat history. The cache size is measured once in initView and reused
 * both as the label text and as the size shown in the clear-cache dialog.
 */
package com.evbelia.duowu.ui.activity.set;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.evbelia.duowu.R;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.utils.DataCleanManager;
import com.cyrenix.project_base.utils.DialogUtils;
import com.cyrenix.project_base.utils.TitleModule;

/**
 * 通用
 */
public class CommonActivity extends BaseActivity implements View.OnClickListener {

    private TitleModule titlemodule;
    private LinearLayout llCooperation;
    private LinearLayout llTvSize;
    private LinearLayout llClear;
    private LinearLayout llClearMsg;
    private TextView tvCache;
    /**
     * Formatted size of the external cache directory; it stays null if measuring throws.
     */
    private String formatSize;

    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("通用");
        titlemodule.setLeftEvent(e -> finish());
    }

    @Override
    public void initView() {
        llCooperation = findViewById(R.id.ll_cooperation);
        llTvSize = findViewById(R.id.ll_tv_size);
        llClear = findViewById(R.id.ll_clear);
        llClearMsg = findViewById(R.id.ll_clear_msg);
        tvCache = findViewById(R.id.tv_cache);
        llCooperation.setOnClickListener(this);
        llTvSize.setOnClickListener(this);
        llClear.setOnClickListener(this);
        llClearMsg.setOnClickListener(this);

        // Any failure while measuring the folder is only logged, leaving tvCache with its layout
        // text.
        try {
            formatSize = DataCleanManager.getFormatSize(DataCleanManager.getFolderSize(getExternalCacheDir()));
            tvCache.setText(formatSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_cooperation) {
            startActivity(new Intent(this, CooperationActivity.class));
        } else if (id == R.id.ll_tv_size) {
            startActivity(new Intent(this, FontSizeActivity.class));
        } else if (id == R.id.ll_clear) {//清除缓存
            // The cache is cleared only in the dialog's confirm callback; the displayed size is
            // not recomputed afterwards.
            DialogUtils.showClearCashe(getSupportFragmentManager(), formatSize, v12 -> DataCleanManager.cleanExternalCache(CommonActivity.this));
        } else if (id == R.id.ll_clear_msg) {//清除聊天记录
            DialogUtils.showClearAllMsg(getSupportFragmentManager(), v1 -> {
                // Clears the NIM SDK message database and reports success as soon as the call
                // returns.
                NIMClient.getService(MsgService.class).clearMsgDatabase(true);
                showTip("清除成功");
            });
        }
    }
}

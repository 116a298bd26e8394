/*
 * Shows a team's announcement read-only and lets the user unlock it, edit it and push the new text
 * to the team service. The launcher passes the team id and current text, and initView decides from
 * that text whether the screen is in empty mode. The right title button then drives a small state
 * machine: in empty mode it opens the creation screen and closes this one; otherwise the first tap
 * unlocks the field and relabels the button, and the next tap saves. A successful save closes the
 * screen, while a failure only shows a toast and keeps the edits.
 */
package com.evbelia.duowu.ui.activity.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.evbelia.duowu.R;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.utils.TitleModule;

public class ChangeIntroduceActivity extends BaseActivity {

    private EditText etIntroduce;
    private TitleModule titlemodule;
    private ImageView ivEmpty;
    private TextView tvEmpty;
    private String teamId;
    private String introduce;
    private static final int REQUEST_CODE_MEMBER_LIST = 40000;

    /**
     * True when the announcement passed in was null or empty; it is set once in initView and never
     * rechecked.
     */
    private boolean isEmpty;
    /**
     * Set by the unlock tap, so every later right-button tap saves instead of unlocking again.
     */
    private boolean isFinish;

    /**
     * The context must be an Activity, since it is cast in order to start this screen for a result
     * under REQUEST_CODE_MEMBER_LIST.
     */
    public static void start(Context context, String teamId, String introduce) {
        Intent intent = new Intent();
        intent.setClass(context, ChangeIntroduceActivity.class);
        intent.putExtra("teamId", teamId);
        intent.putExtra("introduce", introduce);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE_MEMBER_LIST);
    }

    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.initActionMode(true, false, true, true, false);
        titlemodule.setActionTitle("群公告");
        titlemodule.setLeftEvent(v -> finish());
        titlemodule.setRightEvent(v -> {
            // Checked first, so once editing is unlocked each tap saves; in empty mode the field
            // is hidden and this flag is never set.
            if (isFinish) {
                saveIntroduce();
            } else if (isEmpty) {
                AddIntroduceActivity.start(this, teamId, teamId);
                finish();
            } else {
                isFinish = true;
                titlemodule.setActionRightText("完成", Color.parseColor("#ff00bf6d"));
                etIntroduce.setEnabled(true);
                etIntroduce.requestFocus();
            }
        });
    }

    @Override
    public void initView() {
        etIntroduce = findViewById(R.id.et_remark);
        ivEmpty = findViewById(R.id.iv_empty);
        tvEmpty = findViewById(R.id.tv_empty);

        teamId = getIntent().getStringExtra("teamId");
        introduce = getIntent().getStringExtra("introduce");
        isEmpty = TextUtils.isEmpty(introduce);

        // The field stays disabled until the unlock tap, so the announcement cannot be typed into
        // before the user chooses to edit.
        etIntroduce.setEnabled(false);
        etIntroduce.setBackgroundResource(R.drawable.bg_999999_stroke);
        if (!isEmpty) {
            etIntroduce.setText(introduce);
            etIntroduce.setSelection(etIntroduce.length());
        }
        ivEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        tvEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        etIntroduce.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        // This uses titlemodule, so initTitle must already have run; the button reads "创建" in
        // empty mode and "编辑" otherwise.
        titlemodule.setActionRightText(isEmpty ? "创建" : "编辑", Color.parseColor("#ff00bf6d"));
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_change_introduce;
    }

    public void saveIntroduce() {
        NIMClient.getService(TeamService.class).updateTeam(teamId, TeamFieldEnum.Announcement, etIntroduce.getText().toString()).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                ToastHelper.showToast(ChangeIntroduceActivity.this, R.string.update_success);
                finish();
            }

            @Override
            public void onFailed(int code) {
                // A no-permission response gets its own message; any other code is formatted into
                // the update_failed string.
                if (code == ResponseCode.RES_TEAM_ENACCESS) {
                    ToastHelper.showToast(ChangeIntroduceActivity.this, R.string.no_permission);
                } else {
                    ToastHelper.showToast(ChangeIntroduceActivity.this, String.format(getString(R.string.update_failed), code));
                }
            }

            @Override
            public void onException(Throwable exception) {
                // Exceptions carry no server code, so RES_EXCEPTION is shown in its place.
                ToastHelper.showToast(ChangeIntroduceActivity.this, String.format(getString(R.string.update_failed), ResponseCode.RES_EXCEPTION));
            }
        });
    }
}

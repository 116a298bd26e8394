/*
 * Edits a team's announcement and saves it straight to the NIM server. start opens the screen for
 * a result with the team id and current announcement, and initView reads the extras and styles the
 * input box. The title bar's right action calls saveIntroduce, which pushes the box's text as the
 * Announcement field and closes the screen only on success.
 */
package com.evbelia.duowu.ui.activity.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;

import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.evbelia.duowu.R;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.utils.TitleModule;

public class AddIntroduceActivity extends BaseActivity{

    private TitleModule titlemodule;
    private String introduce;
    private String teamId;
    private EditText etIntroduce;
    /**
     * Passed to startActivityForResult, so the caller's onActivityResult can tell this screen's
     * result apart by this value.
     */
    private static final int REQUEST_CODE_MEMBER_LIST = 40000;

    /**
     * The context is cast to Activity, so calling this from a non-Activity context throws a
     * ClassCastException.
     */
    public static void start(final Context context, final String teamId,final String introduce) {
        Intent intent = new Intent();
        intent.setClass(context, AddIntroduceActivity.class);
        intent.putExtra("teamId", teamId);
        intent.putExtra("introduce", introduce);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE_MEMBER_LIST);
    }

    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.initActionMode(true, false, true, true, false);
        titlemodule.setActionRightText("完成",Color.parseColor("#ff00bf6d"));
        titlemodule.setActionTitle("创建群公告");
        titlemodule.setLeftEvent(v -> finish());
        titlemodule.setRightEvent(v -> saveIntroduce());
    }

    @Override
    public void initView() {
        etIntroduce = findViewById(R.id.et_remark);
        teamId = getIntent().getStringExtra("teamId");
        introduce = getIntent().getStringExtra("introduce");
        etIntroduce.setBackgroundResource(R.drawable.bg_999999_stroke);

    }

    /**
     * 更新群公告
     */
    public void saveIntroduce(){
        // The whole text is sent untrimmed, even when it is empty; teamId comes from the intent
        // and is not checked here.
        NIMClient.getService(TeamService.class).updateTeam(teamId, TeamFieldEnum.Announcement, etIntroduce.getText().toString())
                .setCallback(new RequestCallback<Void>() {

                    @Override
                    public void onSuccess(Void param) {
                        ToastHelper.showToast(AddIntroduceActivity.this, R.string.update_success);
                        finish();
                    }

                    @Override
                    public void onFailed(int code) {
                        // A missing team permission gets its own message; any other code is
                        // formatted into the update_failed string.
                        if (code == ResponseCode.RES_TEAM_ENACCESS) {
                            ToastHelper.showToast(AddIntroduceActivity.this, R.string.no_permission);
                        } else {
                            ToastHelper.showToast(AddIntroduceActivity.this, String.format(getString(R.string.update_failed), code));
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // An exception reuses the failure message with RES_EXCEPTION as the code;
                        // on failure or exception the screen stays open so the user can try again.
                        ToastHelper.showToast(AddIntroduceActivity.this, String.format(getString(R.string.update_failed), ResponseCode.RES_EXCEPTION));
                    }
                });
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_change_introduce;
    }
}

/*
 * Manages a team's administrators by loading its members into three account lists and using them
 * to limit and filter the contact selector. A click on the add or remove row opens the selector
 * under its own request code, and onActivityResult sends the chosen accounts to addManagers or
 * removeManagers. Each successful change reloads the members so the lists match the server again.
 * The lists are shared state filled asynchronously, so a click made before the fetch returns sees
 * them empty.
 */
package com.evbelia.duowu.ui.activity.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.business.contact.core.item.ContactIdFilter;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.evbelia.duowu.R;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.utils.TitleModule;

import java.util.ArrayList;
import java.util.List;

public class DealGroupManagerActivity extends BaseActivity implements View.OnClickListener {

    private TitleModule titlemodule;
    private String teamId;
    private RelativeLayout llAdd;
    private LinearLayout llRemove;
    /**
     * Every fetched account, whatever its member type.
     */
    private List<String> allMembers = new ArrayList<>();
    /**
     * The owner plus every manager, so its size is the managers count plus one.
     */
    private List<String> managers = new ArrayList<>();
    /**
     * The owner plus every normal member; members of any other type appear only in allMembers.
     */
    private List<String> noManagers = new ArrayList<>();

    public static void start(Context context, String teamId) {
        Intent intent = new Intent();
        intent.setClass(context, DealGroupManagerActivity.class);
        intent.putExtra("team_id", teamId);
        context.startActivity(intent);
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_group_manager_deal;
    }

    @Override
    public void initView() {
        teamId = getIntent().getStringExtra("team_id");
        llAdd = findViewById(R.id.ll_add);
        llRemove = findViewById(R.id.ll_remove);
        llAdd.setOnClickListener(this);
        llRemove.setOnClickListener(this);

        requestMembers();
    }

    private void requestMembers() {
        // The lists are emptied before the asynchronous fetch, so they stay empty if the fetch
        // fails or returns no members.
        allMembers.clear();
        noManagers.clear();
        managers.clear();
        NimUIKit.getTeamProvider().fetchTeamMemberList(teamId, new SimpleCallback<List<TeamMember>>() {
            @Override
            public void onResult(boolean success, List<TeamMember> result, int code) {
                if (success && result != null && !result.isEmpty()) {
                    for (TeamMember m : result) {
                        allMembers.add(m.getAccount());
                        // The owner goes into both managers and noManagers, so it is part of the
                        // filter list for both the add and the remove selector.
                        if (m.getType() == TeamMemberType.Owner) {
                            noManagers.add(m.getAccount());
                            managers.add(m.getAccount());
                        }
                        if (m.getType() == TeamMemberType.Manager) {
                            managers.add(m.getAccount());
                        }
                        if (m.getType() == TeamMemberType.Normal) {
                            noManagers.add(m.getAccount());
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("群管理员");
        titlemodule.setLeftEvent(v -> finish());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add:
                // Six entries means the owner plus five managers, which is the limit the tip
                // names.
                if (managers.size() >= 6) {
                    showTip("已经有5个管理员了哦");
                    return;
                }
                // This fires when every member is already counted in managers; with empty lists,
                // before the fetch finishes or after it fails, 0 >= 0 also lands here.
                if (managers.size() >= allMembers.size()) {
                    showTip("没有可以设置的人员了");
                    return;
                }
                ContactSelectActivity.Option addOption = TeamHelper.getGroupSelectOption(teamId);
                // Remaining slots out of six: the owner plus two managers gives size 3, so up to 3
                // more may be picked.
                addOption.maxSelectNum = 6 - managers.size();
                addOption.title = "添加管理员";
                addOption.itemFilter = new ContactIdFilter(managers);
                NimUIKit.startContactSelector(this, addOption, REQUEST_ADD_MANAGER);

                break;

            case R.id.ll_remove:
                // the owner is always in managers, so size 1 means no managers yet
                if (managers.size() == 1) {
                    showTip("还没设置管理员哦");
                    return;
                }
                final ContactSelectActivity.Option removeOption = TeamHelper.getGroupSelectOption(teamId);
                // The pick limit is the whole managers list size, and the filter is built from
                // noManagers.
                removeOption.maxSelectNum = managers.size();
                removeOption.itemFilter = new ContactIdFilter(noManagers);
                removeOption.title = "移除管理员";
                NimUIKit.startContactSelector(this, removeOption, REQUEST_REMOVE_MANAGER);

                break;

            default:
                break;
        }
    }

    /**
     * These two codes tell onActivityResult which selector returned.
     */
    private static final int REQUEST_ADD_MANAGER = 101;
    private static final int REQUEST_REMOVE_MANAGER = 102;



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled selections return before the intent data is read.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_ADD_MANAGER: {

                    // The selector returns accounts under "RESULT_DATA"; a null or empty list
                    // triggers no request.
                    ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
                    if (selected != null && !selected.isEmpty()) {
                        addManagers(selected);
                    }
                }
                break;
            case REQUEST_REMOVE_MANAGER: {
                ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
                if (selected != null && !selected.isEmpty())
                    removeManagers(selected);
            }
                break;
        }
    }

    private void addManagers(ArrayList<String> reQuestMembers) {
        // The progress dialog stays up until one of the three callback branches dismisses it.
        DialogMaker.showProgressDialog(this, getString(R.string.empty));
        NIMClient.getService(TeamService.class).addManagers(teamId, reQuestMembers).setCallback(new RequestCallback<List<TeamMember>>() {
            @Override
            public void onSuccess(List<TeamMember> member) {
                DialogMaker.dismissProgressDialog();
                ToastHelper.showToastLong(DealGroupManagerActivity.this, R.string.update_success);
                // Refetching rebuilds all three lists, so the next click's limits and filters
                // reflect the change.
                requestMembers();
            }

            @Override
            public void onFailed(int code) {
                DialogMaker.dismissProgressDialog();
                ToastHelper.showToastLong(DealGroupManagerActivity.this, String.format(getString(R.string.update_failed), code));
            }

            @Override
            public void onException(Throwable exception) {
                // An exception only closes the dialog; no message is shown, unlike onFailed.
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    private void removeManagers(ArrayList<String> reQuestMembers) {
        DialogMaker.showProgressDialog(this, getString(R.string.empty));
        // Same flow as addManagers: a blocking dialog, a toast on success or failure, and a member
        // reload on success.
        NIMClient.getService(TeamService.class).removeManagers(teamId, reQuestMembers).setCallback(new RequestCallback<List<TeamMember>>() {
            @Override
            public void onSuccess(List<TeamMember> member) {
                DialogMaker.dismissProgressDialog();
                ToastHelper.showToastLong(DealGroupManagerActivity.this, R.string.update_success);
                requestMembers();
            }

            @Override
            public void onFailed(int code) {
                DialogMaker.dismissProgressDialog();
                ToastHelper.showToastLong(DealGroupManagerActivity.this, String.format(getString(R.string.update_failed), code));
            }

            @Override
            public void onException(Throwable exception) {
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

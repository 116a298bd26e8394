// Stand-in for the NetEase IM UI kit's team info screen. Its rows open the app's group screens by
// class name with the extras they read: 群聊名称 (ChangeGroupNameActivity; the answered name is
// saved to the team), 群公告 (ChangeIntroduceActivity), 群管理员 (DealGroupManagerActivity),
// 群二维码 (Group2CodeActivity), 邀请成员 (ContactSelectActivity with the friends not in the team; the
// picked accounts are invited with TeamService.addMembers), 投诉 (ReportActivity).
package com.netease.nim.uikit.business.team.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.contact.core.item.ContactIdFilter;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamInfoActivity extends Activity {

    private static final String EXTRA_TID = "tid";
    private static final String GROUP = "com.evbelia.duowu.ui.activity.group.";
    private static final int REQ_NAME = 1;
    private static final int REQ_INVITE = 2;

    private String tid;
    private Team team;

    public static void start(Context context, String tid) {
        context.startActivity(new Intent(context, TeamInfoActivity.class).putExtra(EXTRA_TID, tid));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_list_screen);
        ((TextView) findViewById(R.id.nim_title)).setText("群资料");
        tid = getIntent().getStringExtra(EXTRA_TID);
        ((ListView) findViewById(R.id.nim_list)).setOnItemClickListener((p, v, pos, id) -> {
            if (team == null) {
                return;
            }
            switch (pos) {
                case 0:
                    startActivityForResult(open(GROUP + "ChangeGroupNameActivity").putExtra("info_name", team.getName()), REQ_NAME);
                    break;
                case 1:
                    startActivity(open(GROUP + "ChangeIntroduceActivity").putExtra("teamId", tid).putExtra("introduce", team.getAnnouncement()));
                    break;
                case 2:
                    startActivity(open(GROUP + "DealGroupManagerActivity").putExtra("team_id", tid));
                    break;
                case 3:
                    startActivity(open(GROUP + "Group2CodeActivity").putExtra("team", team));
                    break;
                case 4:
                    NimUIKit.getTeamProvider().fetchTeamMemberList(tid, (success, members, code) -> {
                        if (!success) {
                            return;
                        }
                        List<String> in = new ArrayList<>();
                        for (TeamMember m : members) {
                            in.add(m.getAccount());
                        }
                        ContactSelectActivity.Option option = new ContactSelectActivity.Option();
                        option.itemFilter = new ContactIdFilter(in);
                        NimUIKit.startContactSelector(this, option, REQ_INVITE);
                    });
                    break;
                default:
                    startActivity(open("com.evbelia.duowu.ui.activity.set.ReportActivity").putExtra("who", tid).putExtra("isGroup", true));
                    break;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        team = NimUIKit.getTeamProvider().getTeamById(tid);
        if (team == null) {
            return;
        }
        String[][] rows = {{"群聊名称", team.getName()},
                {"群公告", TextUtils.isEmpty(team.getAnnouncement()) ? "未设置" : team.getAnnouncement()},
                {"群管理员", ""}, {"群二维码", ""}, {"邀请成员", ""}, {"投诉", ""}};
        List<Map<String, String>> data = new ArrayList<>();
        for (String[] row : rows) {
            Map<String, String> m = new HashMap<>();
            m.put("k", row[0]);
            m.put("v", row[1]);
            data.add(m);
        }
        ((ListView) findViewById(R.id.nim_list)).setAdapter(new SimpleAdapter(this, data, android.R.layout.simple_list_item_2,
                new String[]{"k", "v"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQ_INVITE) {
            NIMClient.getService(TeamService.class).addMembers(tid, data.getStringArrayListExtra(ContactSelectActivity.RESULT_DATA))
                    .setCallback(new RequestCallbackWrapper<List<String>>() {
                        @Override
                        public void onResult(int code, List<String> result, Throwable exception) {
                            ToastHelper.showToast(TeamInfoActivity.this, code == 200 ? "邀请已发送" : "邀请失败, code=" + code);
                        }
                    });
            return;
        }
        NIMClient.getService(TeamService.class).updateTeam(tid, TeamFieldEnum.Name, data.getStringExtra("name"))
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        ToastHelper.showToast(TeamInfoActivity.this, code == 200 ? "修改成功" : code == 802 ? "没有权限" : "修改失败, code=" + code);
                        refresh();
                    }
                });
    }

    private Intent open(String className) {
        return new Intent().setClassName(this, className);
    }
}

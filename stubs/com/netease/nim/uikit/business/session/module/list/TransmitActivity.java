// Stand-in for the app's forward screen of the NetEase IM UI kit: lists the recent sessions and
// the friends not among them; a tap sends the given text into that session.
package com.netease.nim.uikit.business.session.module.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.MessageActivity;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

public class TransmitActivity extends Activity {

    private static final String EXTRA_DATA = "data";

    private final List<String> ids = new ArrayList<>();
    private final List<SessionTypeEnum> types = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    public static void start(Context context, String data) {
        MessageActivity.launch(context, new Intent(context, TransmitActivity.class).putExtra(EXTRA_DATA, data));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_list_screen);
        ((TextView) findViewById(R.id.nim_title)).setText("选择");
        String data = getIntent().getStringExtra(EXTRA_DATA);
        ListView list = findViewById(R.id.nim_list);
        list.setOnItemClickListener((p, v, pos, id) -> NIMClient.getService(MsgService.class)
                .sendMessage(MessageBuilder.createTextMessage(ids.get(pos), types.get(pos), data), false)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        ToastHelper.showToast(TransmitActivity.this, code == 200 ? "已发送" : "发送失败");
                        if (code == 200) {
                            finish();
                        }
                    }
                }));
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                if (result != null) {
                    for (RecentContact c : result) {
                        if (c.getSessionType() == SessionTypeEnum.Team) {
                            Team team = NimUIKit.getTeamProvider().getTeamById(c.getContactId());
                            add(c.getContactId(), SessionTypeEnum.Team, team == null ? c.getContactId() : team.getName());
                        } else {
                            add(c.getContactId(), SessionTypeEnum.P2P, UserInfoHelper.getUserDisplayName(c.getContactId()));
                        }
                    }
                }
                for (String friend : NIMClient.getService(FriendService.class).getFriendAccounts()) {
                    add(friend, SessionTypeEnum.P2P, UserInfoHelper.getUserDisplayName(friend));
                }
                list.setAdapter(new ArrayAdapter<>(TransmitActivity.this, android.R.layout.simple_list_item_1, names));
            }
        });
    }

    private void add(String id, SessionTypeEnum type, String name) {
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i).equals(id) && types.get(i) == type) {
                return;
            }
        }
        ids.add(id);
        types.add(type);
        names.add(name);
    }
}

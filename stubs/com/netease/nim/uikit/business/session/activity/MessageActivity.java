// Stand-in for the NetEase IM UI kit's chat screens (P2P and team): the session's messages through
// the registered view holders, a text input with 发送, the session customization's actions as
// buttons, and for a team a 群资料 button opening TeamInfoActivity. Marks the session read while shown.
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nim.uikit.business.team.activity.TeamInfoActivity;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.constant.QueryDirectionEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

/**
 * One screen serves both P2P and team chats here, while the real kit opens separate P2P and team
 * message activities.
 */
public class MessageActivity extends AppCompatActivity implements ModuleProxy {

    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_TYPE = "type";

    private String account;
    private SessionTypeEnum sessionType;
    private final List<IMMessage> items = new ArrayList<>();
    private MsgAdapter adapter;
    private RecyclerView list;

    private final Observer<List<IMMessage>> incoming = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage m : messages) {
                if (account.equals(m.getSessionId()) && m.getSessionType() == sessionType) {
                    load();
                    return;
                }
            }
        }
    };

    public static void start(Context context, String account, SessionTypeEnum type) {
        launch(context, new Intent(context, MessageActivity.class).putExtra(EXTRA_ACCOUNT, account).putExtra(EXTRA_TYPE, type));
    }

    /** Starts intent from context, in a new task when context is no activity. */
    public static void launch(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_message_activity);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        sessionType = (SessionTypeEnum) getIntent().getSerializableExtra(EXTRA_TYPE);
        Container container = new Container(this, account, this);
        list = findViewById(R.id.nim_msg_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MsgAdapter(items, container);
        list.setAdapter(adapter);
        EditText input = findViewById(R.id.nim_input);
        findViewById(R.id.nim_send).setOnClickListener(v -> {
            String text = input.getText().toString();
            if (!TextUtils.isEmpty(text.trim())) {
                sendMessage(MessageBuilder.createTextMessage(account, sessionType, text));
                input.setText("");
            }
        });
        View teamInfo = findViewById(R.id.nim_team_info);
        if (sessionType == SessionTypeEnum.Team) {
            teamInfo.setVisibility(View.VISIBLE);
            teamInfo.setOnClickListener(v -> TeamInfoActivity.start(this, account));
        }
        LinearLayout actions = findViewById(R.id.nim_actions);
        SessionCustomization customization = NimUIKit.getSessionCustomization(sessionType);
        if (customization != null && customization.actions != null) {
            for (BaseAction action : customization.actions) {
                Button button = new Button(this);
                button.setText(action.getTitle());
                button.setOnClickListener(v -> {
                    action.setContainer(container);
                    action.onClick();
                });
                actions.addView(button);
            }
        }
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String title;
        if (sessionType == SessionTypeEnum.Team) {
            Team team = NimUIKit.getTeamProvider().getTeamById(account);
            title = team == null ? account : team.getName();
        } else {
            title = UserInfoHelper.getUserDisplayName(account);
        }
        ((TextView) findViewById(R.id.nim_title)).setText(title);
        load();
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, false);
        super.onDestroy();
    }

    /** Reads the whole session again (new messages also come from other screens and the server). */
    private void load() {
        NIMClient.getService(MsgService.class).clearUnreadCount(account, sessionType);
        // This stub loads up to 1000 messages in one query and reloads the whole session for every
        // incoming message. The real chat screen loads older messages page by page as the list is
        // scrolled up.
        NIMClient.getService(MsgService.class)
                .queryMessageListEx(MessageBuilder.createEmptyMessage(account, sessionType, 0), QueryDirectionEnum.QUERY_OLD, 1000, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        if (result != null && !isDestroyed()) {
                            items.clear();
                            items.addAll(result);
                            adapter.notifyDataSetChanged();
                            list.scrollToPosition(Math.max(0, items.size() - 1));
                        }
                    }
                });
    }

    @Override
    public boolean sendMessage(IMMessage message) {
        items.add(message);
        adapter.notifyItemInserted(items.size() - 1);
        list.scrollToPosition(items.size() - 1);
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                // A failed send only shows a toast here, and the message stays in the list
                // unmarked. The real chat list flags the failed message and lets it be resent.
                if (code != 200) {
                    ToastHelper.showToast(MessageActivity.this, "发送失败, code=" + code);
                }
            }
        });
        return true;
    }
}

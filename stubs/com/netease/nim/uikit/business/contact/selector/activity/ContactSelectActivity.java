// Stand-in for the NetEase IM UI kit's contact selector: lists the friends (or a team's members,
// oneself left out) minus Option.itemFilter, ticks up to Option.maxSelectNum, and on 确定 answers
// RESULT_OK with RESULT_DATA (accounts) and RESULT_NAME (shown names).
package com.netease.nim.uikit.business.contact.selector.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.contact.core.item.ContactItemFilter;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactSelectActivity extends Activity {

    public static final String RESULT_DATA = "RESULT_DATA";
    public static final String RESULT_NAME = "RESULT_NAME";
    private static final String EXTRA_OPTION = "option";

    public enum ContactSelectType { BUDDY, TEAM_MEMBER }

    public static class Option implements Serializable {
        public ContactSelectType type = ContactSelectType.BUDDY;
        public String teamId;
        public String title = "选择联系人";
        public int maxSelectNum = Integer.MAX_VALUE;
        public ContactItemFilter itemFilter;
    }

    private Option option;
    private final ArrayList<String> accounts = new ArrayList<>();
    private final ArrayList<String> names = new ArrayList<>();
    private ListView list;

    public static Intent intent(Context context, Option option) {
        return new Intent(context, ContactSelectActivity.class).putExtra(EXTRA_OPTION, option);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_list_screen);
        option = (Option) getIntent().getSerializableExtra(EXTRA_OPTION);
        ((TextView) findViewById(R.id.nim_title)).setText(option.title);
        list = findViewById(R.id.nim_list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // A tap that goes past maxSelectNum is undone with a toast. The real selector also has a
        // search box, a bar of picked contacts and a minimum count, and this plain list has none
        // of them.
        list.setOnItemClickListener((p, v, pos, id) -> {
            if (list.isItemChecked(pos) && list.getCheckedItemCount() > option.maxSelectNum) {
                list.setItemChecked(pos, false);
                ToastHelper.showToast(this, "最多选择" + option.maxSelectNum + "人");
            }
        });
        View confirm = findViewById(R.id.nim_confirm);
        confirm.setVisibility(View.VISIBLE);
        confirm.setOnClickListener(v -> answer());
        if (option.type == ContactSelectType.TEAM_MEMBER) {
            NimUIKit.getTeamProvider().fetchTeamMemberList(option.teamId, (success, members, code) -> {
                List<String> ids = new ArrayList<>();
                if (members != null) {
                    for (TeamMember m : members) {
                        if (!m.getAccount().equals(NimUIKit.getAccount())) {
                            ids.add(m.getAccount());
                        }
                    }
                }
                show(ids);
            });
        } else {
            show(NIMClient.getService(FriendService.class).getFriendAccounts());
        }
    }

    private void show(List<String> candidates) {
        if (isFinishing()) {
            return;
        }
        for (String account : candidates) {
            if (option.itemFilter == null || !option.itemFilter.filter(account)) {
                accounts.add(account);
                names.add(UserInfoHelper.getUserDisplayName(account));
            }
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
    }

    private void answer() {
        ArrayList<String> pickedAccounts = new ArrayList<>();
        ArrayList<String> pickedNames = new ArrayList<>();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < accounts.size(); i++) {
            if (checked.get(i)) {
                pickedAccounts.add(accounts.get(i));
                pickedNames.add(names.get(i));
            }
        }
        if (pickedAccounts.isEmpty()) {
            ToastHelper.showToast(this, "请至少选择一人");
            return;
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(RESULT_DATA, pickedAccounts)
                .putStringArrayListExtra(RESULT_NAME, pickedNames));
        finish();
    }
}

/*
 * Searches friends by shown name and the user's groups by name as the user types, listing friends
 * first and groups after. ids and names are parallel lists, with names backing the ArrayAdapter
 * directly. friendCount marks where the friends end, so a tapped row below it opens a friend's
 * profile and any row from it on opens that group's chat. An empty query clears the list.
 */
package com.evbelia.duowu.uikit.search;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.utils.TitleModule;
import com.evbelia.duowu.R;
import com.evbelia.duowu.ui.activity.FriendInfoActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索: friends (shown name) and my groups (name) containing the text; a friend opens the profile, a group its chat.
 */
public class GlobalSearchActivity extends BaseActivity {
    /**
     * Friend accounts, then team ids, at the same positions as their entries in names.
     */
    private final List<String> ids = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Number of friend rows at the start of the lists: 2 friends and 1 group give friendCount 2,
     * so rows 0 and 1 are friends and row 2 is the group.
     */
    private int friendCount;

    public static void start(Context context) {
        context.startActivity(new Intent(context, GlobalSearchActivity.class));
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_global_search;
    }

    @Override
    protected void initTitle() {
        TitleModule titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("搜索");
        titlemodule.setLeftEvent(v -> finish());
    }

    @Override
    public void initView() {
        ListView lv = findViewById(R.id.lv);
        // The adapter holds names itself, so search only edits that list and notifies.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener((p, v, pos, id) -> {
            if (pos < friendCount) {
                FriendInfoActivity.start(this, ids.get(pos));
            } else {
                NimUIKit.startTeamSession(this, ids.get(pos));
            }
        });
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            public void afterTextChanged(Editable s) {
                // Trimmed, so a query of only spaces counts as empty.
                search(s.toString().trim());
            }
        });
    }

    private void search(String key) {
        ids.clear();
        names.clear();
        if (!key.isEmpty()) {
            for (String acc : NIMClient.getService(FriendService.class).getFriendAccounts()) {
                // A plain case-sensitive contains match on the name UserInfoHelper shows.
                if (UserInfoHelper.getUserDisplayName(acc).contains(key)) {
                    ids.add(acc);
                    names.add(UserInfoHelper.getUserDisplayName(acc));
                }
            }
            friendCount = ids.size();
            for (Team team : NIMClient.getService(TeamService.class).queryTeamListBlock()) {
                // Groups with no name are skipped; matching groups get a "[群] " prefix to set them
                // apart from friends.
                if (team.getName() != null && team.getName().contains(key)) {
                    ids.add(team.getId());
                    names.add("[群] " + team.getName());
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}

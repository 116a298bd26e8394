// Stand-in for the NetEase IM UI kit's recent-contacts list: the logged-in account's sessions,
// newest first, each with its name, last message and unread count; a tap opens the chat. Kept up
// to date by the SDK's recent-contact observer.
package com.netease.nim.uikit.business.recent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecentContactsFragment extends Fragment {

    private ListView list;
    private final List<RecentContact> contacts = new ArrayList<>();

    private final Observer<List<RecentContact>> changed = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            load();
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nim_list_screen, container, false);
        view.findViewById(R.id.nim_title).setVisibility(View.GONE);
        list = view.findViewById(R.id.nim_list);
        list.setOnItemClickListener((p, v, pos, id) -> {
            RecentContact c = contacts.get(pos);
            if (c.getSessionType() == SessionTypeEnum.Team) {
                NimUIKit.startTeamSession(requireContext(), c.getContactId());
            } else {
                NimUIKit.startP2PSession(requireContext(), c.getContactId());
            }
        });
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(changed, true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(changed, false);
        super.onDestroyView();
    }

    private void load() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                if (result == null || getContext() == null) {
                    return;
                }
                contacts.clear();
                contacts.addAll(result);
                // The list is sorted by time alone. The real recent-contacts list puts sessions
                // tagged to stay on top first and offers delete on long press, and this stub does
                // neither.
                contacts.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
                List<Map<String, String>> rows = new ArrayList<>();
                for (RecentContact c : contacts) {
                    Map<String, String> row = new HashMap<>();
                    String name;
                    if (c.getSessionType() == SessionTypeEnum.Team) {
                        Team team = NimUIKit.getTeamProvider().getTeamById(c.getContactId());
                        name = team == null ? c.getContactId() : team.getName();
                    } else {
                        name = UserInfoHelper.getUserDisplayName(c.getContactId());
                    }
                    row.put("name", c.getUnreadCount() > 0 ? name + " (" + c.getUnreadCount() + ")" : name);
                    row.put("content", TextUtils.isEmpty(c.getContent()) && c.getAttachment() != null ? "[消息]" : c.getContent());
                    rows.add(row);
                }
                list.setAdapter(new SimpleAdapter(getContext(), rows, android.R.layout.simple_list_item_2,
                        new String[]{"name", "content"}, new int[]{android.R.id.text1, android.R.id.text2}));
            }
        });
    }
}

/*
 * Lists stored system messages (friend requests and similar) newest first in a RecyclerView, and a
 * tap on a row opens NewFriendMsgActivity. loadMessages pages through stored messages with a
 * blocking query, skips ids already shown, and asks the provider for any sender profiles it lacks
 * so the rows can redraw when they arrive. A receive observer registered in initView and
 * unregistered in onDestroy puts live messages at the top. onResume clears items, itemIds and
 * loadOffset and reloads from the start. These three fields are the state shared by every path.
 */
package com.evbelia.duowu.ui.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evbelia.duowu.R;
import com.evbelia.duowu.adpter.SystemMessageAdapter;
import com.evbelia.duowu.adpter.holder.SystemMessageViewHolder;
import com.evbelia.duowu.ui.activity.add.NewFriendMsgActivity;
import com.netease.nim.uikit.common.adapter.TAdapterDelegate;
import com.netease.nim.uikit.common.adapter.TViewHolder;
import com.cyrenix.project_base.BaseFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NewFriendFragment extends BaseFragment {
    /**
     * Used both as the size of each stored-message query and as the number of accepted messages
     * that ends one call to loadMessages.
     */
    private static final int LOAD_MESSAGE_COUNT = 10;
    private static final boolean MERGE_ADD_FRIEND_VERIFY = false;
    private SmartRefreshLayout srl;
    private RecyclerView rv;

    @Override
    public int initLayout() {
        return R.layout.fragment_new_friend;
    }

    @Override
    public void initView(View rootView) {
        srl = rootView.findViewById(R.id.srl);
        rv = rootView.findViewById(R.id.rv);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rv.setLayoutManager(linearLayoutManager);
        // The kit's list adapter (rows are TViewHolders) shown through a RecyclerView adapter.
        SystemMessageAdapter adapter = new SystemMessageAdapter(getContext(), items, new TAdapterDelegate() {
            public int getViewTypeCount() { return 1; }
            public Class<? extends TViewHolder> viewHolderAtPosition(int position) { return SystemMessageViewHolder.class; }
            public boolean enabled(int position) { return true; }
        }, message -> NewFriendMsgActivity.start(getContext(), message));
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // A fresh row is built by asking the list adapter for position 0 with no view to
                // reuse. Binding then passes that view back as the reuse view, so the adapter
                // fills it for the real position.
                return new RecyclerView.ViewHolder(adapter.getView(0, null, parent)) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { adapter.getView(position, holder.itemView, rv); }
            // The count is read straight from items, so every change to items needs a
            // notifyDataSetChanged on rv's adapter.
            public int getItemCount() { return items.size(); }
        });
        initData();
    }

    /**
     * Where the next stored-message query starts. It is advanced by loadMessages and also bumped
     * by one for each live message.
     */
    private int loadOffset = 0;
    private List<SystemMessage> items = new ArrayList<SystemMessage>();
    private Set<String> addFriendVerifyRequestAccounts = new HashSet<String>();
    /**
     * Ids already accepted into items. duplicateFilter both checks and records them.
     */
    private Set<Long> itemIds = new HashSet<Long>();

    private void initData() {
        // The stored messages are loaded before the live observer is registered.
        loadMessages();
        registerSystemObserver(true);
    }

    private Observer<SystemMessage> systemMessageObserver = new Observer<SystemMessage>() {
        @Override
        public void onEvent(SystemMessage message) {
            onIncomingMessage(message);
        }
    };

    /**
     * When the filter accepts the message, an earlier AddFriend item from the same sender whose
     * event is a received verify request is dropped, so only the newest request from that sender
     * remains.
     */
    private void onIncomingMessage(SystemMessage message) {
        if (addFriendVerifyFilter(message)) {
            SystemMessage found = null;
            for (SystemMessage item : items) {
                if (item.getFromAccount().equals(message.getFromAccount())
                        && item.getType() == SystemMessageType.AddFriend) {
                    AddFriendNotify attachData = (AddFriendNotify) item.getAttachObject();
                    if (attachData != null) {
                        if (attachData.getEvent() == AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST) {
                            found = item;
                            break;
                        }
                    }
                }
            }

            if (found != null) {
                items.remove(found);
            }
        }

        loadOffset++;
        // Inserted at index 0 to keep the newest message at the top.
        items.add(0, message);
        message.getCustomInfo();
        message.getContent();

        List<String> unknownAccounts = new ArrayList<String>(1);
        unknownAccounts.add(message.getFromAccount());
        // The sender is looked up like any loaded sender, and the row redraws again if the profile
        // has to be fetched.
        collectAndRequestUnknownUserInfo(unknownAccounts);
        rv.getAdapter().notifyDataSetChanged();
    }

    private void loadMessages() {
        boolean loadOver = false;
        List<String> unknownAccounts = new ArrayList<String>(LOAD_MESSAGE_COUNT);
        int count = 0;
        // The query returns its list directly on the calling thread, which here is the UI thread
        // through initView and onResume.
        while (true) {
            List<SystemMessage> loadItems = NIMClient.getService(SystemMessageService.class).querySystemMessagesBlock(loadOffset, LOAD_MESSAGE_COUNT);
            // The offset advances by the whole batch before filtering. When the page fills, the
            // step a few lines below pulls it back to what was actually taken.
            loadOffset += loadItems.size();

            // A short batch means storage is exhausted. The loop still processes this batch before
            // it returns.
            if (loadItems.size() < LOAD_MESSAGE_COUNT) {
                loadOver = true;
            }

            int loadCount = 0;

            for (SystemMessage item : loadItems) {
                if (duplicateFilter(item) || addFriendVerifyFilter(item)) {
                    // 该msg，无效了
                    continue;
                } else {
                    // load successfully
                    items.add(item);
                    loadCount++;
                    // Senders are deduplicated so that each account appears in the profile request
                    // only once.
                    if (!unknownAccounts.contains(item.getFromAccount())) {
                        unknownAccounts.add(item.getFromAccount());
                    }
                    if (++count >= LOAD_MESSAGE_COUNT) {
                        // page is full: move the offset back to the messages taken from this batch
                        loadOffset = loadOffset - loadItems.size() + loadCount;
                        loadOver = true;
                        break;
                    }
                }
            }

            if (loadOver) {
                // Profiles are requested once, after paging ends, in a single batched call.
                collectAndRequestUnknownUserInfo(unknownAccounts);

                return;
            }
        }
    }

    private void registerSystemObserver(boolean register) {
        NIMClient.getService(SystemMessageObserver.class).observeReceiveSystemMsg(systemMessageObserver, register);
    }

    private boolean duplicateFilter(SystemMessage message) {
        // Because this test runs before addFriendVerifyFilter, it records the id even for a
        // message that the second filter then rejects.
        if (itemIds.contains(message.getMessageId())) {
            return true;
        } else {
            itemIds.add(message.getMessageId());
            return false;
        }
    }

    private void collectAndRequestUnknownUserInfo(List<String> accounts) {
        List<String> unknownUserInfoIds = new ArrayList<String>();
        for (String account : accounts) {
            // Only accounts missing from the provider cache are fetched, and if none are missing
            // no request is sent.
            if (NimUIKit.getUserInfoProvider().getUserInfo(account) == null) {
                unknownUserInfoIds.add(account);
            }
        }
        if (!unknownUserInfoIds.isEmpty()) {
            requestUnknownUser(unknownUserInfoIds);
        }
    }

    private void requestUnknownUser(List<String> accounts) {
        NimUIKit.getUserInfoProvider().getUserInfoAsync(accounts, new SimpleCallback<List<NimUserInfo>>() {
            @Override
            public void onResult(boolean success, List<NimUserInfo> result, int code) {
                // All rows are redrawn so names and avatars from the newly cached profiles appear.
                // A failed or empty result changes nothing.
                if (code == ResponseCode.RES_SUCCESS && result != null && rv != null) {
                    rv.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded so requests answered in NewFriendMsgActivity show their new status.
        items.clear();
        // itemIds has to be cleared along with items; otherwise duplicateFilter would reject every
        // reloaded message and the list would stay empty.
        itemIds.clear();
        // Resetting the offset makes the reload start again from the first stored message.
        loadOffset = 0;
        loadMessages();
        rv.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // The observer is unregistered before super.onDestroy(), which stops further calls into
        // onIncomingMessage.
        registerSystemObserver(false);
        super.onDestroy();
    }

    private boolean addFriendVerifyFilter(SystemMessage message) {
        return false;
    }
}

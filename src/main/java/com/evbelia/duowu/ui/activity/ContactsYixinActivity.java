/*
 * Shows the friends list with two entries above it: one swaps the list for a panel holding
 * NewFriendFragment, the other opens the phone contacts screen once the READ_CONTACTS permission
 * is held. The list is refilled from the IM FriendService on every onResume, so friends added or
 * deleted on other screens show up when the user returns. Tapping a row opens that friend's
 * profile by account id.
 */
package com.evbelia.duowu.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.utils.TitleModule;
import com.evbelia.duowu.R;
import com.evbelia.duowu.adpter.ContactAdapter;
import com.evbelia.duowu.ui.activity.add.ContactsActivity;
import com.evbelia.duowu.ui.fragment.NewFriendFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

import java.util.ArrayList;

/**
 * 通讯录: new-friend requests (NewFriendFragment, shown on tap), phone contacts, and the friends list.
 */
public class ContactsYixinActivity extends BaseActivity {
    /**
     * Request code for the permission dialog, matched again in onRequestPermissionsResult.
     */
    private static final int REQ_CONTACTS = 30001;
    private ContactAdapter adapter;
    private View flNew;
    private RecyclerView rv;

    @Override
    public int initLayoutId() {
        return R.layout.activity_contacts_yixin;
    }

    @Override
    protected void initTitle() {
        TitleModule titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("通讯录");
        titlemodule.setLeftEvent(v -> finish());
    }

    @Override
    public void initView() {
        flNew = findViewById(R.id.fl_new);
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContactAdapter(new ArrayList<>());
        rv.setAdapter(adapter);
        // Adapter items are account id strings, passed straight to FriendInfoActivity.
        adapter.setOnItemClickListener((a, v, position) -> FriendInfoActivity.start(this, adapter.getData().get(position)));
        findViewById(R.id.ll_new_friend).setOnClickListener(v -> {
            // Each tap flips the state: a visible panel is hidden and the list returns; otherwise
            // the panel shows and the list hides.
            boolean show = flNew.getVisibility() != View.VISIBLE;
            // The fragment is added only on the first opening; commitNow attaches it before the
            // panel becomes visible.
            if (show && getSupportFragmentManager().findFragmentById(R.id.fl_new) == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.fl_new, new NewFriendFragment()).commitNow();
            }
            flNew.setVisibility(show ? View.VISIBLE : View.GONE);
            rv.setVisibility(show ? View.GONE : View.VISIBLE);
        });
        findViewById(R.id.ll_phone_contacts).setOnClickListener(v -> {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                ContactsActivity.start(this);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQ_CONTACTS);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked because exactly one permission was requested; a
        // denial leaves the user on this screen.
        if (requestCode == REQ_CONTACTS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ContactsActivity.start(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The friend accounts are copied into a new list that the adapter then holds.
        adapter.setNewData(new ArrayList<>(NIMClient.getService(FriendService.class).getFriendAccounts()));
    }
}

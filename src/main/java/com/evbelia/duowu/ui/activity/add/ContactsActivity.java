/*
 * Shows which accounts match the phone's address book and routes taps to the right profile screen.
 * initView reads every device contact, with its numbers and nickname, through the ContentResolver
 * and hands that list to the presenter after showing a loading indicator. The presenter answers
 * through handleAccids with account ids, which replace the adapter's data, and then calls complete
 * to hide the indicator. A row tap opens the friend profile only for existing friends, while a tap
 * on a child view inside a row opens the add-friend profile only for non-friends.
 */
package com.evbelia.duowu.ui.activity.add;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.evbelia.duowu.R;
import com.evbelia.duowu.adpter.ContactAdapter;
import com.evbelia.duowu.contract.PhoneContactsContract;
import com.evbelia.duowu.presenter.PhoneContactsPresenter;
import com.evbelia.duowu.ui.activity.FriendInfoActivity;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.http.bean.PhoneContact;
import com.cyrenix.project_base.utils.TitleModule;
import com.cyrenix.project_base.utils.YLog;

import java.util.ArrayList;
import java.util.List;

public class ContactsActivity extends BaseActivity implements PhoneContactsContract.View, View.OnClickListener {

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ContactsActivity.class);
        context.startActivity(intent);
    }


    private TitleModule titlemodule;

    private RecyclerView rv;

    private ContactAdapter     adapter;
    /**
     * Created in an instance initializer so it is non-null when initView builds the adapter.
     * handleAccids swaps in a new list through setNewData instead of filling this one.
     */
    private List<String>       accids;
    private PhoneContactsPresenter presenter;

    {
        accids = new ArrayList<>();
    }

    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("手机通讯录");
        titlemodule.setLeftEvent(v -> finish());
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_contacts;
    }

    @Override
    public void initView() {
        presenter = new PhoneContactsPresenter(this);
        rv = findViewById(R.id.rv);

        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContactAdapter(accids);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                String accid = (String) adapter.getData().get(position);
                // Checks the account id against the NIM friend list; taps on non-friend rows do
                // nothing here.
                boolean    isMyFriend = NIMClient.getService(FriendService.class).isMyFriend(accid);
                if (isMyFriend) {
                    FriendInfoActivity.start(ContactsActivity.this, accid);
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                String accid = (String) adapter.getData().get(position);
                boolean    isMyFriend = NIMClient.getService(FriendService.class).isMyFriend(accid);
                // The provider may return null when the profile is not available;
                // SearchFriendActivity then shows a tip and closes.
                NimUserInfo userInfo = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(accid);
                if (!isMyFriend) {
                    SearchFriendActivity.start(ContactsActivity.this, userInfo, accid, "通讯录");
                }
            }
        });
        // The indicator goes up before the address book is read, because getAllContacts runs to
        // completion before reqAccids is called; complete() takes it down.
        showLoading();
        presenter.reqAccids(getAllContacts());
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Builds one PhoneContact per address-book entry. The phone loop keeps only the last number,
     * so a contact with two numbers ends up with the second one, and a contact with none keeps its
     * phone unset. The note is set only when a nickname row exists, and again the last row wins.
     */
    public List<PhoneContact> getAllContacts() {
        List<PhoneContact> contacts = new ArrayList<>();
        ContentResolver    cr     = getContentResolver();


        //获取手机联系人
        Cursor contactsCursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        while (contactsCursor.moveToNext()) {
            PhoneContact contact = new PhoneContact();
            //获取联系人ID
            String contactId = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts._ID));
            //获取联系人姓名
            String name = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            contact.setName(name);
            //获取联系人电话号码
            Cursor phoneCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
            // Hyphens and spaces are stripped from each number, so "555-12 34" becomes "5551234".
            while (phoneCursor.moveToNext()) {
                String phone = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                phone = phone.replace("-", "");
                phone = phone.replace(" ", "");
                contact.setPhone(phone);
            }

            //获取联系人昵称作为备注
            String                    nickname ="";
            // Selects only this contact's nickname rows by matching MIMETYPE, with the contact id
            // bound as a selection argument and a projection of _ID and NAME.
            Cursor nicknameCursor = cr.query(ContactsContract.Data.CONTENT_URI, new String[]{ ContactsContract.Data._ID, ContactsContract.CommonDataKinds.Nickname.NAME }, ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE + "'", new String[]{ contactId }, null);
            if (nicknameCursor.moveToFirst()) {
                do {
                    nickname = nicknameCursor.getString(nicknameCursor.getColumnIndex(ContactsContract.CommonDataKinds.Nickname.NAME));
                } while (nicknameCursor.moveToNext());
                contact.setNote(nickname);
            }

            contacts.add(contact);
            // Both per-contact cursors are closed on every pass of the outer loop; the outer
            // cursor is closed once after the loop.
            phoneCursor.close();
            nicknameCursor.close();

        }
        contactsCursor.close();
        YLog.e("ContactsActivity",contacts.toString());
        return contacts;
    }

    @Override
    public void handleAccids(List<String> accidss) {
        // A null list from the presenter leaves the current rows unchanged and only shows a tip.
        if(accidss != null){
            adapter.setNewData(accidss);
        }else{
            showTip("数据异常");
        }
    }

    @Override
    public void complete() {
        dismissLoading();
    }
}

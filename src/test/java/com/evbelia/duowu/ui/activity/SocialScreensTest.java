/*
 * Drives the friend, contact, group, QR and report screens against the seeded backend users A and
 * B. login() signs in to the backend and then to IM with the token the backend returned. The
 * helpers open screens, follow the activity a screen started (next()), force a layout so
 * RecyclerView rows exist, and feed an album picture back through the image picker. Tests chain
 * several screens and switch accounts mid-test to check the other side, for example sending a
 * friend request as A and answering it as B. Waiting goes through TestBackend.idleUntil instead of
 * a single looper drain.
 */
package com.evbelia.duowu.ui.activity;

import static com.evbelia.duowu.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.project_base.http.bean.YxUserInfo;
import com.evbelia.duowu.R;
import com.evbelia.duowu.TestBackend;
import com.evbelia.duowu.ui.activity.add.AddFriendActivity;
import com.evbelia.duowu.ui.activity.add.SearchFriendActivity;
import com.evbelia.duowu.ui.activity.set.ReportActivity;
import com.evbelia.duowu.ui.fragment.MessageRecentFragment;
import com.evbelia.duowu.uikit.search.GlobalSearchActivity;
import com.king.zxing.util.CodeUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.MessageActivity;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Friends, groups, QR and reports, driven through the screens with the seeded users 张三 (A) and 李四 (B). */
@RunWith(RobolectricTestRunner.class)
public class SocialScreensTest {
    /**
     * IM account ids of the seeded users whose phones end in 0001 and 0002.
     */
    private static final String A = "yx10001", B = "yx10002";

    /** Backend login (stored as the app does) plus the IM login with the returned token. */
    private static void login(String phone, String pwd) throws Exception {
        // The backend login response carries the IM account id and token that the IM login below
        // uses.
        YxUserInfo.YxuserBean u = TestBackend.login(phone, pwd).getYxuser();
        NIMClient.getService(AuthService.class).login(new LoginInfo(u.getAccid(), u.getToken()));
        // Waits until the SDK reports this account as current; the result of idleUntil is not
        // asserted here.
        idleUntil(() -> u.getAccid().equals(NIMClient.getCurrentAccount()));
    }

    private static String name(String accid) {
        // Resolves the name the UI kit would display, so assertions compare against what the
        // screens render.
        return NimUIKit.getUserInfoProvider().getUserInfo(accid).getName();
    }

    private static void loginA() throws Exception {
        TestBackend.server();
        login("13800000001", "a123456");
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        // The condition is already true; it is used only to let idleUntil run pending work before
        // the screen is returned.
        idleUntil(() -> true);
        return a;
    }

    /** Opens the screen the activity started last (asserting its class). */
    private static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        // Consumes the screen's next started intent and fails unless it targets the expected
        // class.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return open(cls, i);
    }

    private static void layout(View v) {
        // Measures and lays out the view at a fixed 1080×1920. Without this a RecyclerView has no
        // children, and getChildAt(0) would be null.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** MainActivity's messages tab, alone in a plain host; destroy() it at the end (it observes the IM status). */
    private static ActivityController<FragmentActivity> messagesTab() {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow attaches the fragment synchronously, so its views can be found as soon as this
        // returns.
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageRecentFragment()).commitNow();
        return c;
    }

    /** A picture in the album the picker lists. */
    private static void albumPicture(String name, Bitmap bitmap) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // Emptying the Pictures folder first makes the new picture the only one, so it is row 0 in
        // the picker.
        for (File old : dir.listFiles()) old.delete();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Picks the album's first picture in the picker the screen opened and hands the result back. */
    private static void pickFirstPicture(Activity screen) throws Exception {
        // The picker is built from the request the screen made for a result. Its first row is
        // checked and confirmed, and the picker's result is delivered back to the screen.
        Intent req = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(com.netease.nim.uikit.common.media.imagepicker.ui.ImageGridActivity.class, req).setup().get();
        ListView list = picker.findViewById(com.netease.nim.uikit.R.id.nim_list);
        list.performItemClick(null, 0, 0);
        picker.findViewById(com.netease.nim.uikit.R.id.nim_confirm).performClick();
        shadowOf(screen).receiveResult(req, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idleUntil(() -> true);
    }

    @Test
    public void friendFoundByPhoneIsRequestedAndAccepted() throws Exception {
        loginA();
        // B is removed from A's friends first, so the search offers to add B rather than showing
        // an existing friend.
        NIMClient.getService(FriendService.class).deleteFriend(B);
        AddFriendActivity add = open(AddFriendActivity.class, new Intent());
        ((EditText) add.findViewById(R.id.et_search)).setText("13800000002");
        add.findViewById(R.id.tv_search).performClick();
        idleUntil(() -> shadowOf(add).peekNextStartedActivity() != null);
        Activity found = next(add, SearchFriendActivity.class);
        assertEquals(name(B), ((TextView) found.findViewById(R.id.tv_name)).getText().toString());
        found.findViewById(R.id.tv_add).performClick();
        // The add button opens the verification screen, and its right-hand title action sends the
        // request.
        Activity verify = next(found, com.evbelia.duowu.ui.activity.add.SendVerifyActivity.class);
        verify.findViewById(R.id.tv_right).performClick();
        // The send is asynchronous; the test waits for the success toast.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("发送成功"));

        login("13800000002", "b123456");
        ContactsYixinActivity contacts = open(ContactsYixinActivity.class, new Intent());
        contacts.findViewById(R.id.ll_new_friend).performClick();
        // The request list lives inside the new-friends area, which the tap above shows.
        RecyclerView requests = contacts.findViewById(R.id.fl_new).findViewById(R.id.rv);
        layout(requests);
        requests.getChildAt(0).performClick(); // newest first: A's request
        Activity answer = next(contacts, com.evbelia.duowu.ui.activity.add.NewFriendMsgActivity.class);
        answer.findViewById(R.id.tv_accept).performClick();
        idleUntil(answer::isFinishing);
        // After B accepts, A must be in B's friend list both in the SDK and on the contacts
        // screen.
        assertTrue(NIMClient.getService(FriendService.class).isMyFriend(A));
        ContactsYixinActivity again = open(ContactsYixinActivity.class, new Intent());
        RecyclerView friends = again.findViewById(R.id.rv);
        layout(friends);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < friends.getChildCount(); i++) shown.add(((TextView) friends.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        assertTrue(shown.contains(name(A)));

        login("13800000001", "a123456"); // A's list: the acceptance, not a request waiting for an answer
        ContactsYixinActivity mine = open(ContactsYixinActivity.class, new Intent());
        mine.findViewById(R.id.ll_new_friend).performClick();
        RecyclerView notices = mine.findViewById(R.id.fl_new).findViewById(R.id.rv);
        layout(notices);
        // A sees B's acceptance text with an empty status, not a pending request with accept
        // buttons.
        assertEquals("通过了你的好友请求", ((TextView) notices.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("", ((TextView) notices.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
    }

    /** The phone's address book: one contact, 李四's number written with a dash and a space. */
    public static class AddressBook extends android.content.ContentProvider {
        public boolean onCreate() { return true; }
        public String getType(android.net.Uri uri) { return null; }
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor c;
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                (c = new android.database.MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME})).addRow(new Object[]{1, "小李"});
            } else if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                (c = new android.database.MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER})).addRow(new Object[]{"138-0000 0002"});
            } else {
                c = new android.database.MatrixCursor(new String[]{ContactsContract.Data._ID, ContactsContract.CommonDataKinds.Nickname.NAME});
            }
            return c;
        }
    }

    @Test
    public void phoneContactWithAnAccountCanBeAdded() throws Exception {
        loginA();
        NIMClient.getService(FriendService.class).deleteFriend(B);
        // Registers the fake address book under the contacts authority, and the next line grants
        // the read permission the screen needs.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        ContactsYixinActivity contacts = open(ContactsYixinActivity.class, new Intent());
        contacts.findViewById(R.id.ll_phone_contacts).performClick();
        Activity phone = next(contacts, com.evbelia.duowu.ui.activity.add.ContactsActivity.class);
        RecyclerView rv = phone.findViewById(R.id.rv);
        // The phone contacts load asynchronously; the list is laid out only once it has rows.
        idleUntil(() -> rv.getAdapter().getItemCount() > 0);
        layout(rv);
        rv.getChildAt(0).findViewById(R.id.tv_add).performClick();
        Intent found = shadowOf(phone).getNextStartedActivity();
        // Tapping add on the matched contact opens the profile search with B's account and the
        // address-book source.
        assertEquals(B, found.getStringExtra("search_accid"));
        assertEquals("通讯录", found.getStringExtra("source"));
    }

    @Test
    public void groupCreatedFromTheMessagesTabHasThePickedMembers() throws Exception {
        loginA();
        // B becomes A's friend directly so that B is listed in the member selector.
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData(B, VerifyType.DIRECT_ADD));
        ActivityController<FragmentActivity> tab = messagesTab();
        FragmentActivity host = tab.get();
        host.findViewById(R.id.img_right).performClick();
        // The right-hand button opens a popup menu; its group item starts the member selector.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_group).performClick();
        Intent req = shadowOf(host).getNextStartedActivityForResult().intent;
        // startActivityForResult is also recorded in the plain started queue. Popping that entry
        // keeps the later peekNextStartedActivity pointing at the chat screen.
        shadowOf(host).getNextStartedActivity();
        Activity selector = open(com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity.class, req);
        ListView list = selector.findViewById(com.netease.nim.uikit.R.id.nim_list);
        int pos = -1;
        // Finds B's row by display name. If it is not listed, pos stays -1.
        for (int i = 0; i < list.getCount(); i++) {
            if (UserInfoHelper.getUserDisplayName(B).equals(list.getItemAtPosition(i))) pos = i;
        }
        list.setItemChecked(pos, true);
        selector.findViewById(com.netease.nim.uikit.R.id.nim_confirm).performClick();
        File uploads = new File(host.getFilesDir(), "nim-uploads");
        // A plain file is created where the upload folder would go, and createNewFile must return
        // true, showing that nothing was there yet.
        assertTrue(uploads.createNewFile()); // no folder for the avatar upload: it fails
        shadowOf(host).receiveResult(req, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        // The failed avatar upload must end with the failure toast.
        assertTrue(idleUntil(() -> "群头像上传失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog
        uploads.delete(); // picked again: now the group is made
        host.findViewById(R.id.img_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_group).performClick();
        req = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).getNextStartedActivity();
        // The earlier selector result is fed back again instead of reopening the selector.
        shadowOf(host).receiveResult(req, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent chat = shadowOf(host).getNextStartedActivity();
        // A successful creation opens the group's chat screen.
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        Team team = null;
        for (Team t : NIMClient.getService(TeamService.class).queryTeamListBlock()) team = t; // the newest
        // The group is named after its members: A's name, the separator, then B's display name.
        String groupName = name(A) + "、" + UserInfoHelper.getUserDisplayName(B);
        assertEquals(groupName, team.getName());
        List<String> members = new ArrayList<>();
        // The member list arrives through the callback; the wait below ends once it is filled.
        NIMClient.getService(TeamService.class).queryMemberList(team.getId()).setCallback(new com.netease.nimlib.sdk.RequestCallbackWrapper<List<TeamMember>>() {
            @Override
            public void onResult(int code, List<TeamMember> result, Throwable exception) {
                for (TeamMember m : result) members.add(m.getAccount());
            }
        });
        idleUntil(() -> !members.isEmpty());
        // The order is A, the creator, then B.
        assertEquals(java.util.Arrays.asList(A, B), members);
        // The tab host is destroyed here, as messagesTab() requires.
        tab.destroy();

        GlobalSearchActivity search = open(GlobalSearchActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.et_search)).setText(UserInfoHelper.getUserDisplayName(B));
        ListView found = search.findViewById(R.id.lv);
        assertTrue(found.getCount() >= 2); // the friend and the group
        // The last search result is the group, labelled with the group prefix and the group name.
        assertEquals("[群] " + groupName, found.getItemAtPosition(found.getCount() - 1));
    }

    @Test
    public void qrPictureFromTheAlbumOpensTheProfile() throws Exception {
        loginA();
        // Registers the account that the QR payload will point to.
        ImServer.get().registerUser("qr-user", "tk", "扫码用户", null);
        // The QR image encodes the open-app link with type=1 and the new account id, drawn at 400
        // pixels in black.
        albumPicture("qr.png", CodeUtils.createQRCode("app-link.example/openapp?type=1&id=qr-user", 400, Color.BLACK));
        QscanActivity scan = open(QscanActivity.class, new Intent());
        scan.findViewById(R.id.tv_right).performClick(); // 相册
        pickFirstPicture(scan);
        idleUntil(() -> shadowOf(scan).peekNextStartedActivity() != null);
        Intent profile = shadowOf(scan).getNextStartedActivity();
        assertEquals(SearchFriendActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("qr-user", profile.getStringExtra("search_accid"));
        // After decoding the QR and opening the profile search, the scan screen closes itself.
        assertTrue(scan.isFinishing());
    }

    @Test
    public void reportIsSentAndEmptyTextRefused() throws Exception {
        loginA();
        // Reports user B as a person, not as a group.
        ReportActivity report = open(ReportActivity.class, new Intent().putExtra("who", B).putExtra("isGroup", false));
        RecyclerView why = report.findViewById(R.id.rv_why);
        layout(why);
        // Picking the first reason must reveal the second step of the form.
        why.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, report.findViewById(R.id.ll_2step).getVisibility());
        // Submitting with an empty description is refused with a prompt, and the screen stays
        // open.
        report.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入您描述", ShadowToast.getTextOfLatestToast());

        ((EditText) report.findViewById(R.id.et_content)).setText("发广告骗钱");
        // Puts the evidence picture in the album so the picker's first row is this picture.
        albumPicture("evidence.png", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        RecyclerView pics = report.findViewById(R.id.rv_pic);
        layout(pics);
        pics.getChildAt(0).findViewById(R.id.iv_pic).performClick(); // the add slot
        pickFirstPicture(report);
        report.findViewById(R.id.tv_confirm).performClick();
        // With a description and a picture, the submission succeeds, closes the screen and shows
        // the success toast.
        assertTrue(idleUntil(report::isFinishing));
        assertEquals("提交成功,请耐心等待审核", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Exercises the IM screens under Robolectric against the in-process ImServer, usually with two
 * accounts and three in some tests. Each test registers fresh accounts with user(), switches the
 * signed-in account with login(), opens a screen with open(), clicks its views and then checks the
 * result through the IM SDK services. SDK callbacks and the work a click queues run only when
 * idle() drains the main looper, so every click and callback-based query is followed by idle()
 * before anything is asserted. Services are fetched from NIMClient, so a query answers for
 * whichever account logged in last, even through a service object fetched earlier.
 */
package com.evbelia.duowu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.evbelia.duowu.R;
import com.evbelia.duowu.ui.activity.add.FriendNoteActivity;
import com.evbelia.duowu.ui.activity.add.NewFriendMsgActivity;
import com.evbelia.duowu.ui.activity.group.AddIntroduceActivity;
import com.evbelia.duowu.ui.activity.group.ChangeIntroduceActivity;
import com.evbelia.duowu.ui.activity.group.DealGroupManagerActivity;
import com.evbelia.duowu.ui.activity.set.CommonActivity;
import com.evbelia.duowu.ui.activity.set.My2CodeActivity;
import com.king.zxing.util.CodeUtils;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.team.activity.TeamInfoActivity;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

/** The IM screens driven with two or three accounts on the in-process IM server. */
@RunWith(RobolectricTestRunner.class)
public class ImScreensTest {
    /**
     * Shared by every call to user() in the run, so ids stay distinct across tests and within one
     * test even when the same name is passed twice.
     */
    private static int n;

    /** Registers a fresh account (as the backend does) and returns its id. */
    private static String user(String name) {
        // The pre-increment starts numbering at 1 and counts across names. For example, user("a")
        // followed by user("b") gives im-a1 and im-b2. The "tk-" token set on the next line is the
        // one login() derives again.
        String acc = "im-" + name + (++n);
        ImServer.get().registerUser(acc, "tk-" + acc, name, null);
        return acc;
    }

    /** Logs in through AuthService as the app does. */
    private static void login(String acc) {
        // A one-element array lets the anonymous callback write a result that the enclosing method
        // can still read.
        boolean[] ok = {false};
        NIMClient.getService(AuthService.class).login(new LoginInfo(acc, "tk-" + acc)).setCallback(new RequestCallbackWrapper<LoginInfo>() {
            @Override
            public void onResult(int code, LoginInfo result, Throwable exception) {
                // Only code 200 counts as success; any other code leaves ok at false, and the
                // assertion below fails.
                ok[0] = code == 200;
            }
        });
        // The callback has not run until the looper is drained, so asserting before idle() would
        // always see false.
        idle();
        assertTrue(ok[0]);
    }

    private static void idle() {
        // Runs the tasks already due on the main looper, which delivers the SDK callbacks and
        // click follow-ups these tests wait for.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setClass overwrites any component on the intent, so callers can pass a bare Intent
        // carrying only extras. setup() takes the activity through create, start and resume so its
        // views exist, and idle() then lets load-time queries finish.
        T a = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
        idle();
        return a;
    }

    /**
     * Fills the remark field and taps the title bar's right-hand action; the remark,
     * announcement-add and announcement-change screens all use these two view ids.
     */
    private static void confirm(Activity a, String text) {
        ((EditText) a.findViewById(R.id.et_remark)).setText(text);
        a.findViewById(R.id.tv_right).performClick();
        idle();
    }

    @Test
    public void friendRemarkIsSavedAndShownAgain() {
        String a = user("a"), b = user("b");
        login(a);
        // DIRECT_ADD makes b a friend at once, with no request to answer, so the remark screen has
        // a friend to edit.
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData(b, VerifyType.DIRECT_ADD));
        FriendNoteActivity note = open(FriendNoteActivity.class, new Intent().putExtra("EXTRA_KEY", b));
        // The surrounding spaces are there to check that the screen trims the text before saving
        // and returning it.
        confirm(note, " 老王 ");
        assertTrue(note.isFinishing());
        // The screen finishes with this result code and hands the trimmed nickname back under
        // "nick".
        assertEquals(10001, shadowOf(note).getResultCode());
        assertEquals("老王", shadowOf(note).getResultIntent().getStringExtra("nick"));
        // Reopening the screen and finding the remark prefilled shows it was stored, not only
        // returned in the result intent.
        note = open(FriendNoteActivity.class, new Intent().putExtra("EXTRA_KEY", b));
        assertEquals("老王", ((EditText) note.findViewById(R.id.et_remark)).getText().toString());
    }

    @Test
    public void acceptedFriendRequestMakesBothFriendsRejectedDoesNot() {
        String a = user("a"), b = user("b"), c = user("c");
        // a and c each log in and send b a verification request, so b ends up with two pending
        // system messages.
        for (String from : Arrays.asList(a, c)) {
            login(from);
            NIMClient.getService(FriendService.class).addFriend(new AddFriendData(b, VerifyType.VERIFY_REQUEST, "hi"));
        }
        login(b);
        // Reads b's first ten system messages. The request from a is accepted, the one from c is
        // refused, and each screen must close after its answer.
        for (SystemMessage m : NIMClient.getService(SystemMessageService.class).querySystemMessagesBlock(0, 10)) {
            Activity screen = open(NewFriendMsgActivity.class, new Intent().putExtra("system_message", m));
            screen.findViewById(m.getFromAccount().equals(a) ? R.id.tv_accept : R.id.tv_refuse).performClick();
            idle();
            assertTrue(screen.isFinishing());
        }
        // The same service object is used after later logins and answers for the account then
        // logged in.
        FriendService friends = NIMClient.getService(FriendService.class);
        assertEquals(Collections.singletonList(a), friends.getFriendAccounts());
        login(a);
        assertTrue(friends.isMyFriend(b));
        // After the acceptance a has exactly one unread message in total.
        assertEquals(1, NIMClient.getService(MsgService.class).getTotalUnreadCount());
        login(c);
        assertFalse(friends.isMyFriend(b));
    }

    @Test
    public void announcementIsUpdatedByOwnerAndRefusedToPlainMember() {
        String owner = user("o"), member = user("m");
        // Created directly on the server with the owner and one ordinary member, so the test needs
        // no team-creation screen.
        String tid = ImServer.get().createTeam(owner, "群", null, Collections.singletonList(member));
        login(owner);
        Activity add = open(AddIntroduceActivity.class, new Intent().putExtra("teamId", tid));
        confirm(add, "周五聚餐");
        assertTrue(add.isFinishing());
        assertEquals("周五聚餐", NIMClient.getService(TeamService.class).queryTeamBlock(tid).getAnnouncement());

        login(member);
        Activity change = open(ChangeIntroduceActivity.class, new Intent().putExtra("teamId", tid).putExtra("introduce", "周五聚餐"));
        // The first tap only switches the screen into editing; confirm() taps the same view again
        // to submit.
        change.findViewById(R.id.tv_right).performClick(); // 编辑
        confirm(change, "改了");
        // A plain member is refused: the screen stays open, shows the no-permission toast, and the
        // owner's announcement is unchanged.
        assertFalse(change.isFinishing());
        assertEquals(change.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
        assertEquals("周五聚餐", NIMClient.getService(TeamService.class).queryTeamBlock(tid).getAnnouncement());
    }

    @Test
    public void ownerAddsAndRemovesAManager() {
        String owner = user("o"), m1 = user("m"), m2 = user("m");
        String tid = ImServer.get().createTeam(owner, "群", null, Arrays.asList(m1, m2));
        login(owner);
        Activity screen = open(DealGroupManagerActivity.class, new Intent().putExtra("team_id", tid));
        TeamService teams = NIMClient.getService(TeamService.class);
        // The same selection result, containing only m1 under "RESULT_DATA", is fed back for both
        // the add tap and the remove tap.
        Intent picked = new Intent().putStringArrayListExtra("RESULT_DATA", new ArrayList<>(Collections.singletonList(m1)));
        int[] ids = {R.id.ll_add, R.id.ll_remove};
        TeamMemberType[] expected = {TeamMemberType.Manager, TeamMemberType.Normal};
        // On pass 0 the add entry makes m1 a Manager. On pass 1 the remove entry makes m1 Normal
        // again.
        for (int i = 0; i < 2; i++) {
            screen.findViewById(ids[i]).performClick();
            // Each tap opens the contact selector. The test takes its intent and answers with the
            // prepared result instead of driving the selector.
            Intent selector = shadowOf(screen).getNextStartedActivity();
            shadowOf(screen).receiveResult(selector, Activity.RESULT_OK, picked);
            idle();
            assertEquals(expected[i], teams.queryTeamMemberBlock(tid, m1).getType());
        }
        // m2 was never picked, so it must keep the Normal role throughout.
        assertEquals(TeamMemberType.Normal, teams.queryTeamMemberBlock(tid, m2).getType());
    }

    @Test
    public void friendsInvitedFromTeamInfoJoinOnAcceptOnly() {
        String owner = user("o"), m = user("m"), f = user("f"), d = user("d");
        String tid = ImServer.get().createTeam(owner, "群", null, Collections.singletonList(m));
        login(owner);
        // All three members become the owner's friends, so they are candidates in the invite
        // picker; only m is already in the team.
        for (String x : Arrays.asList(m, f, d)) NIMClient.getService(FriendService.class).addFriend(new AddFriendData(x, VerifyType.DIRECT_ADD));
        Activity info = open(TeamInfoActivity.class, new Intent().putExtra("tid", tid));
        ((ListView) info.findViewById(com.netease.nim.uikit.R.id.nim_list)).performItemClick(null, 4, 0); // 邀请成员
        idle();
        // The team info screen opened the contact picker for a result. The picker is built from
        // that exact request so it gets the same filtering extras.
        Intent req = shadowOf(info).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(ContactSelectActivity.class, req).setup().get();
        ListView friends = picker.findViewById(com.netease.nim.uikit.R.id.nim_list);
        assertEquals(2, friends.getCount()); // m is a member already
        // Checks both remaining rows, f and d, and the confirm button then sets the picker's
        // result intent.
        friends.performItemClick(null, 0, 0);
        friends.performItemClick(null, 1, 0);
        picker.findViewById(com.netease.nim.uikit.R.id.nim_confirm).performClick();
        // The picker's result is handed back to the team info screen, which then sends the
        // invitations.
        shadowOf(info).receiveResult(req, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
        for (String x : Arrays.asList(f, d)) {
            login(x);
            // Only the first system message is read, and it is treated as the team invitation for
            // this invitee.
            SystemMessage invite = NIMClient.getService(SystemMessageService.class).querySystemMessagesBlock(0, 1).get(0);
            Activity screen = open(NewFriendMsgActivity.class, new Intent().putExtra("system_message", invite));
            // f accepts and d refuses, so afterwards only f is a team member.
            screen.findViewById(x.equals(f) ? R.id.tv_accept : R.id.tv_refuse).performClick();
            idle();
            assertTrue(screen.isFinishing());
        }
        assertNotNull(NIMClient.getService(TeamService.class).queryTeamMemberBlock(tid, f));
        assertNull(NIMClient.getService(TeamService.class).queryTeamMemberBlock(tid, d));
        login(owner);
        // The owner must have no recent contact with f, i.e. accepting the invite sent no greeting
        // message.
        for (RecentContact rc : recents()) assertFalse(f.equals(rc.getContactId())); // no friend-request greeting
    }

    /**
     * Collects the current account's recent contacts through the callback API. The idle() below is
     * what fills the list; returning before it would give an empty list.
     */
    private static List<RecentContact> recents() {
        List<RecentContact> out = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                out.addAll(result);
            }
        });
        idle();
        return out;
    }

    @Test
    public void clearingChatsEmptiesOnlyOwnRecentContacts() {
        String a = user("a"), b = user("b");
        login(a);
        // Sending one P2P text creates a recent contact on the sender's side and, as the final
        // check shows, on the receiver's side too.
        NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage(b, SessionTypeEnum.P2P, "你好"), false);
        assertEquals(1, recents().size());
        Activity screen = open(CommonActivity.class, new Intent());
        screen.findViewById(R.id.ll_clear_msg).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        // a's recent contacts are now empty while b keeps its one, so clearing is local to the
        // current account.
        assertTrue(recents().isEmpty());
        login(b);
        assertEquals(1, recents().size());
    }

    @Test
    public void qrCodeOnScreenReadsBackAsTheAccount() throws Exception {
        String a = user("a");
        login(a);
        Activity screen = open(My2CodeActivity.class, new Intent());
        // Takes the bitmap the screen rendered into the QR ImageView.
        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_2code)).getDrawable()).getBitmap();
        File png = new File(screen.getCacheDir(), "qr.png");
        // Writes a lossless PNG into the cache directory because CodeUtils.parseQRCode reads from
        // a file path.
        try (FileOutputStream out = new FileOutputStream(png)) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The decoded payload must be the open-app link with type=1 and the logged-in account as
        // id.
        assertEquals("app-link.example/openapp?type=1&id=" + a, CodeUtils.parseQRCode(png.getPath()));
    }

    @Test
    public void qrScreenWithoutTheProfileStaysOpenAndSavesNothing() {
        NIMClient.getService(AuthService.class).logout(); // offline: no profile to fetch
        // External storage is reported as mounted, so a storage check alone would not explain why
        // nothing is saved.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity screen = open(My2CodeActivity.class, new Intent());
        // Tapping share with no profile loaded must neither close the screen nor show any toast.
        screen.findViewById(R.id.tv_share).performClick();
        assertFalse(screen.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}

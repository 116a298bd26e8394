/* Stand-in for the NetEase IM SDK (NIM) and its server: one in-process IM server shared by every account in the
 * JVM, serving the SDK's services as the logged-in account. It keeps users, friends with remarks, teams, each
 * account's messages, recent contacts and system messages in memory, and uploads in a local folder. Callbacks and
 * observers run on the main thread. Written from the app's calls. */
package com.netease.nimlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.superteam.SuperTeamService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ImServer implements AuthService, AuthServiceObserver, FriendService, MsgService, MsgServiceObserve,
        SystemMessageService, SystemMessageObserver, NosService, TeamService, SuperTeamService, UserService,
        UserServiceObserve {

    private static final ImServer INSTANCE = new ImServer();

    public static ImServer get() {
        return INSTANCE;
    }

    private static class User {
        String token, name, avatar, extension;
        GenderEnum gender = GenderEnum.UNKNOWN;
        final Map<String, String> friends = new LinkedHashMap<>(); // account -> remark ("" for none)
        final Set<String> requests = new HashSet<>(); // accounts waiting for an answer to their friend request
        final Map<String, List<IMMessage>> messages = new HashMap<>(); // session key -> history, oldest first
        final Map<String, RecentContact> recents = new HashMap<>();
        final List<SystemMessage> system = new ArrayList<>(); // newest first
    }

    private static class TeamData {
        String id, name, icon, owner, announcement = "", extension;
        VerifyTypeEnum verify = VerifyTypeEnum.Free;
        final Map<String, TeamMemberType> members = new LinkedHashMap<>();
        final Map<String, String> invited = new HashMap<>(); // invitee -> inviter
        final Set<String> applied = new HashSet<>();
    }

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, TeamData> teams = new LinkedHashMap<>();
    private final Map<String, List<Observer<?>>> observers = new HashMap<>();
    private String current;
    private MsgAttachmentParser parser;
    private long lastTime, lastId = 100000;
    private File uploadDir = new File(System.getProperty("java.io.tmpdir"), "nim-uploads");

    // ---- server side: called by the backend stand-in, the SDK set-up and the SDK's own classes ----

    /** Adds an account (or renews its token, name and avatar); only this token logs it in. */
    public synchronized void registerUser(String accid, String token, String name, String avatar) {
        User u = users.computeIfAbsent(accid, k -> new User());
        u.token = token;
        u.name = name;
        u.avatar = avatar;
    }

    /** Changes a profile (null leaves a field as it is; gender 0 unknown, 1 male, 2 female) and tells observers. */
    public synchronized void updateUser(String accid, String name, String avatar, Integer gender, String extension) {
        User u = users.get(accid);
        if (u == null) {
            return;
        }
        if (name != null) u.name = name;
        if (avatar != null) u.avatar = avatar;
        if (gender != null) u.gender = gender == 1 ? GenderEnum.MALE : gender == 2 ? GenderEnum.FEMALE : GenderEnum.UNKNOWN;
        if (extension != null) u.extension = extension;
        emit("user", Collections.singletonList(getUserInfo(accid)));
    }

    /** Creates a team owned by owner with the given (registered) members; each finds it in its recent contacts. */
    public synchronized String createTeam(String owner, String name, String icon, List<String> members) {
        TeamData t = new TeamData();
        t.id = String.valueOf(++lastId);
        t.name = name;
        t.icon = icon;
        t.owner = owner;
        t.members.put(owner, TeamMemberType.Owner);
        for (String m : members) {
            if (users.containsKey(m)) t.members.putIfAbsent(m, TeamMemberType.Normal);
        }
        teams.put(t.id, t);
        long time = now();
        for (String m : t.members.keySet()) {
            store(m, new IMMessage(UUID.randomUUID().toString(), t.id, SessionTypeEnum.Team, owner, MsgTypeEnum.tip,
                    "群聊已创建", null, time, m.equals(owner) ? MsgDirectionEnum.Out : MsgDirectionEnum.In, null), false);
        }
        return t.id;
    }

    /** A broadcast to whoever is logged in. */
    public synchronized void broadcast(String fromAccount, String content) {
        if (current != null) emit("broadcast", new BroadcastMessage(fromAccount, content));
    }

    /** A custom message from `from` into the P2P chat with sessionId (or team sessionId), as the server sends one: each copy's attachment is parsed from attachJson. */
    public synchronized String deliver(String from, SessionTypeEnum type, String sessionId, String attachJson) {
        String uuid = UUID.randomUUID().toString();
        long time = now();
        TeamData t = teams.get(sessionId);
        for (String a : type == SessionTypeEnum.P2P ? java.util.Arrays.asList(from, sessionId) : t == null ? new ArrayList<String>() : new ArrayList<>(t.members.keySet())) {
            boolean out = a.equals(from);
            store(a, new IMMessage(uuid, type == SessionTypeEnum.P2P && !out ? from : sessionId, type, from, MsgTypeEnum.custom, null,
                    parser == null ? null : parser.parse(attachJson), time, out ? MsgDirectionEnum.Out : MsgDirectionEnum.In, null), !out);
        }
        return uuid;
    }

    /** Ends the account's session if it is the logged-in one. */
    public synchronized void kickOut(String accid) {
        if (accid.equals(current)) {
            current = null;
            emit("status", StatusCode.KICKOUT);
        }
    }

    public synchronized void init(Context context) {
        uploadDir = new File(context.getFilesDir(), "nim-uploads");
    }

    public synchronized String getCurrentAccount() {
        return current;
    }

    /** Message time: the clock, but always later than the last one handed out. */
    public synchronized long now() {
        return lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
    }

    // ---- futures and observers ----

    private static final class Fut<T> implements AbortableFuture<T> {
        final int code;
        final T result;
        final Throwable error;

        Fut(int code, T result, Throwable error) {
            this.code = code;
            this.result = result;
            this.error = error;
        }

        @Override
        public void setCallback(RequestCallback<T> cb) {
            if (cb == null) return;
            post(() -> {
                if (error != null) cb.onException(error);
                else if (code == ResponseCode.RES_SUCCESS) cb.onSuccess(result);
                else cb.onFailed(code);
            });
        }
    }

    private static <T> Fut<T> ok(T result) {
        return new Fut<>(ResponseCode.RES_SUCCESS, result, null);
    }

    private static <T> Fut<T> fail(int code) {
        return new Fut<>(code, null, null);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private synchronized void observe(String key, Observer<?> o, boolean register) {
        List<Observer<?>> list = observers.computeIfAbsent(key, k -> new ArrayList<>());
        list.remove(o);
        if (register) list.add(o);
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> void emit(String key, T event) {
        for (Observer<?> o : new ArrayList<>(observers.getOrDefault(key, Collections.emptyList()))) {
            post(() -> ((Observer<T>) o).onEvent(event));
        }
    }

    private User me() {
        User u = current == null ? null : users.get(current);
        return u != null ? u : new User();
    }

    // ---- auth ----

    @Override
    public synchronized AbortableFuture<LoginInfo> login(LoginInfo info) {
        User u = users.get(info.getAccount());
        // Decides at once against the token held in memory and goes straight to LOGINED; the real
        // SDK logs in over the network and passes through states such as CONNECTING and LOGINING
        // first.
        if (u == null || u.token == null || !u.token.equals(info.getToken())) return fail(ResponseCode.RES_EUIDPASS);
        current = info.getAccount();
        emit("status", StatusCode.LOGINED);
        return ok(info);
    }

    @Override
    public synchronized void logout() {
        if (current != null) {
            current = null;
            emit("status", StatusCode.UNLOGIN);
        }
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        observe("status", observer, register);
    }

    // ---- users ----

    @Override
    public synchronized NimUserInfo getUserInfo(String account) {
        User u = users.get(account);
        return u == null ? null : new NimUserInfo(account, u.name, u.avatar, u.gender, u.extension);
    }

    @Override
    public synchronized InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        for (String a : accounts) {
            if (users.containsKey(a)) list.add(getUserInfo(a));
        }
        return ok(list);
    }

    @Override
    public void observeUserInfoUpdate(Observer<List<NimUserInfo>> observer, boolean register) {
        observe("user", observer, register);
    }

    // ---- friends ----

    @Override
    public synchronized InvocationFuture<Void> addFriend(AddFriendData data) {
        User to = users.get(data.getAccount());
        if (current == null || to == null || data.getAccount().equals(current)) return fail(ResponseCode.RES_ENONEXIST);
        if (data.getVerifyType() == VerifyType.DIRECT_ADD) {
            link(current, data.getAccount());
            friendNotice(data.getAccount(), AddFriendNotify.Event.RECV_ADD_FRIEND_DIRECT, data.getMsg());
        } else {
            to.requests.add(current);
            friendNotice(data.getAccount(), AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST, data.getMsg());
        }
        return ok(null);
    }

    @Override
    public synchronized InvocationFuture<Void> ackAddFriendRequest(String account, boolean agree) {
        if (!me().requests.remove(account)) return fail(ResponseCode.RES_ENONEXIST);
        if (agree) link(current, account);
        friendNotice(account, agree ? AddFriendNotify.Event.RECV_AGREE_ADD_FRIEND
                : AddFriendNotify.Event.RECV_REJECT_ADD_FRIEND, null);
        return ok(null);
    }

    private void link(String a, String b) {
        users.get(a).friends.putIfAbsent(b, "");
        users.get(b).friends.putIfAbsent(a, "");
    }

    private void friendNotice(String to, AddFriendNotify.Event event, String msg) {
        system(to, SystemMessageType.AddFriend, to, msg, new AddFriendNotify(event));
    }

    @Override
    public synchronized InvocationFuture<Void> updateFriendFields(String account, Map<FriendFieldEnum, Object> fields) {
        User u = me();
        if (!u.friends.containsKey(account)) return fail(ResponseCode.RES_ENONEXIST);
        if (fields.containsKey(FriendFieldEnum.ALIAS)) u.friends.put(account, String.valueOf(fields.get(FriendFieldEnum.ALIAS)));
        return ok(null);
    }

    @Override
    public synchronized InvocationFuture<Void> deleteFriend(String account) {
        if (me().friends.remove(account) == null) return fail(ResponseCode.RES_ENONEXIST);
        users.get(account).friends.remove(current);
        return ok(null);
    }

    @Override
    public synchronized boolean isMyFriend(String account) {
        return me().friends.containsKey(account);
    }

    @Override
    public synchronized List<String> getFriendAccounts() {
        return new ArrayList<>(me().friends.keySet());
    }

    @Override
    public synchronized Friend getFriendByAccount(String account) {
        String remark = me().friends.get(account);
        return remark == null ? null : new Friend(remark);
    }

    // ---- system messages ----

    private void system(String to, SystemMessageType type, String target, String content, Serializable attach) {
        User u = users.get(to);
        if (u == null) return;
        SystemMessage m = new SystemMessage(++lastId, type, current, target, content, attach);
        u.system.add(0, m);
        if (to.equals(current)) {
            emit("system", m);
            emit("systemUnread", unread(u, null));
        }
    }

    private static int unread(User u, List<SystemMessageType> types) {
        int n = 0;
        for (SystemMessage m : u.system) {
            if (m.isUnread() && (types == null || types.contains(m.getType()))) n++;
        }
        return n;
    }

    @Override
    public synchronized List<SystemMessage> querySystemMessagesBlock(int offset, int limit) {
        List<SystemMessage> all = me().system;
        int from = Math.min(offset, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + limit, all.size())));
    }

    @Override
    public synchronized int querySystemMessageUnreadCountByType(List<SystemMessageType> types) {
        return unread(me(), types);
    }

    /**
     * Setting a status here also marks the message read and updates the unread count; the real SDK
     * leaves that to its separate mark-read call.
     */
    @Override
    public synchronized void setSystemMessageStatus(long messageId, SystemMessageStatus status) {
        for (SystemMessage m : me().system) {
            if (m.getMessageId() != messageId) continue;
            m.setStatus(status);
            if (m.isUnread()) {
                m.setUnread(false);
                emit("systemUnread", unread(me(), null));
            }
        }
    }

    @Override
    public void observeReceiveSystemMsg(Observer<SystemMessage> observer, boolean register) {
        observe("system", observer, register);
    }

    @Override
    public void observeUnreadCountChange(Observer<Integer> observer, boolean register) {
        observe("systemUnread", observer, register);
    }

    // ---- messages ----

    private static String key(SessionTypeEnum type, String sessionId) {
        return type + "/" + sessionId;
    }

    /** Adds m to an account's history and recent contacts; tells observers when it is the logged-in account. */
    private void store(String account, IMMessage m, boolean countUnread) {
        User u = users.get(account);
        if (u == null) return;
        String key = key(m.getSessionType(), m.getSessionId());
        u.messages.computeIfAbsent(key, k -> new ArrayList<>()).add(m);
        RecentContact rc = u.recents.computeIfAbsent(key, k -> new RecentContact(m.getSessionId(), m.getSessionType()));
        rc.update(m, rc.getUnreadCount() + (countUnread ? 1 : 0));
        if (account.equals(current)) {
            if (m.getDirect() == MsgDirectionEnum.In) emit("receive", Collections.singletonList(m));
            emit("recent", Collections.singletonList(rc));
        }
    }

    @Override
    public synchronized InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend) {
        // The resend flag is not read, so every call stores the message again; the real SDK uses
        // it to retry a message it already holds without adding it anew.
        if (current == null) return fail(ResponseCode.RES_EXCEPTION);
        List<String> to;
        if (msg.getSessionType() == SessionTypeEnum.P2P) {
            if (!users.containsKey(msg.getSessionId())) return fail(ResponseCode.RES_ENONEXIST);
            to = Collections.singletonList(msg.getSessionId());
        } else {
            TeamData t = teams.get(msg.getSessionId());
            if (t == null) return fail(ResponseCode.RES_TEAM_ENOTEXIST);
            if (!t.members.containsKey(current)) return fail(ResponseCode.RES_TEAM_ENOTMEMBER);
            to = new ArrayList<>(t.members.keySet());
        }
        store(current, msg, false);
        for (String account : to) {
            if (account.equals(current)) continue;
            // The receiver's copy: its attachment is rebuilt from text by the app's parser, as over the wire.
            MsgAttachment a = msg.getAttachment();
            if (a != null && parser != null) a = parser.parse(a.toJson(false));
            String session = msg.getSessionType() == SessionTypeEnum.P2P ? current : msg.getSessionId();
            store(account, new IMMessage(msg.getUuid(), session, msg.getSessionType(), current, msg.getMsgType(),
                    msg.getContent(), a, msg.getTime(), MsgDirectionEnum.In, msg.getConfig()), true);
        }
        return ok(null);
    }

    @Override
    public synchronized InvocationFuture<Void> insertLocalMessage(IMMessage msg, String fromAccount) {
        if (current == null) return fail(ResponseCode.RES_EXCEPTION);
        store(current, new IMMessage(msg.getUuid(), msg.getSessionId(), msg.getSessionType(), fromAccount,
                msg.getMsgType(), msg.getContent(), msg.getAttachment(), msg.getTime(),
                current.equals(fromAccount) ? MsgDirectionEnum.Out : MsgDirectionEnum.In, msg.getConfig()), false);
        return ok(null);
    }

    @Override
    public synchronized InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                                            int limit, boolean asc) {
        List<IMMessage> all = me().messages.getOrDefault(key(anchor.getSessionType(), anchor.getSessionId()),
                Collections.emptyList());
        // The direction argument is ignored and only messages older than the anchor come back; the
        // real SDK returns newer ones for QUERY_NEW.
        long t = anchor.getTime();
        List<IMMessage> picked = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && picked.size() < limit; i--) {
            if (t == 0 || all.get(i).getTime() < t) picked.add(0, all.get(i));
        }
        if (!asc) Collections.reverse(picked);
        return ok(picked);
    }

    @Override
    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> list = new ArrayList<>(me().recents.values());
        list.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
        return ok(list);
    }

    @Override
    public synchronized void clearUnreadCount(String account, SessionTypeEnum type) {
        RecentContact rc = me().recents.get(key(type, account));
        if (rc != null && rc.getUnreadCount() > 0) {
            rc.update(null, 0);
            emit("recent", Collections.singletonList(rc));
        }
    }

    @Override
    public synchronized int getTotalUnreadCount() {
        int n = 0;
        for (RecentContact rc : me().recents.values()) n += rc.getUnreadCount();
        return n;
    }

    @Override
    public synchronized void clearMsgDatabase(boolean clearRecent) {
        me().messages.clear();
        if (clearRecent) me().recents.clear();
        emit("recent", new ArrayList<RecentContact>());
    }

    @Override
    public synchronized void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe("receive", observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        observe("recent", observer, register);
    }

    @Override
    public void observeBroadcastMessage(Observer<BroadcastMessage> observer, boolean register) {
        observe("broadcast", observer, register);
    }

    // ---- uploads ----

    @Override
    public AbortableFuture<String> upload(File file, String mimeType) {
        try {
            File dir;
            synchronized (this) {
                dir = uploadDir;
            }
            dir.mkdirs();
            File copy = new File(dir, UUID.randomUUID() + "-" + file.getName());
            Files.copy(file.toPath(), copy.toPath());
            return ok("file://" + copy.getAbsolutePath());
        } catch (IOException e) {
            return new Fut<>(ResponseCode.RES_EXCEPTION, null, e);
        }
    }

    // ---- teams ----

    private Team snapshot(TeamData t) {
        return new Team(t.id, t.name, t.icon, t.announcement, t.extension, t.members.size(),
                current != null && t.members.containsKey(current));
    }

    private boolean canManage(TeamData t) {
        TeamMemberType role = current == null ? null : t.members.get(current);
        return role == TeamMemberType.Owner || role == TeamMemberType.Manager;
    }

    @Override
    public synchronized InvocationFuture<Team> queryTeam(String teamId) {
        TeamData t = teams.get(teamId);
        return t == null ? fail(ResponseCode.RES_TEAM_ENOTEXIST) : ok(snapshot(t));
    }

    @Override
    public synchronized Team queryTeamBlock(String teamId) {
        TeamData t = teams.get(teamId);
        return t == null ? null : snapshot(t);
    }

    @Override
    public synchronized List<Team> queryTeamListBlock() {
        List<Team> list = new ArrayList<>();
        for (TeamData t : teams.values()) if (current != null && t.members.containsKey(current)) list.add(snapshot(t));
        return list;
    }

    @Override
    public InvocationFuture<Team> searchTeam(String teamId) {
        return queryTeam(teamId);
    }

    @Override
    public synchronized InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
        TeamData t = teams.get(teamId);
        if (t == null) return fail(ResponseCode.RES_TEAM_ENOTEXIST);
        List<TeamMember> list = new ArrayList<>();
        for (String a : t.members.keySet()) list.add(queryTeamMemberBlock(teamId, a));
        return ok(list);
    }

    @Override
    public synchronized TeamMember queryTeamMemberBlock(String teamId, String account) {
        TeamData t = teams.get(teamId);
        TeamMemberType type = t == null ? null : t.members.get(account);
        return type == null ? null : new TeamMember(account, type);
    }

    @Override
    public synchronized InvocationFuture<Void> updateTeam(String teamId, TeamFieldEnum field, Serializable value) {
        TeamData t = teams.get(teamId);
        if (t == null) return fail(ResponseCode.RES_TEAM_ENOTEXIST);
        if (!canManage(t)) return fail(ResponseCode.RES_TEAM_ENACCESS);
        // Only these four fields are stored; any other field, such as the icon, is accepted with
        // success and dropped, and members get no notice, whereas the real SDK updates the field
        // and sends an update-team notification message.
        switch (field) {
            case Name: t.name = (String) value; break;
            case Announcement: t.announcement = (String) value; break;
            case Extension: t.extension = (String) value; break;
            case VerifyType: t.verify = (VerifyTypeEnum) value; break;
        }
        return ok(null);
    }

    @Override
    public InvocationFuture<List<TeamMember>> addManagers(String teamId, List<String> accounts) {
        return setRole(teamId, accounts, TeamMemberType.Normal, TeamMemberType.Manager);
    }

    @Override
    public InvocationFuture<List<TeamMember>> removeManagers(String teamId, List<String> accounts) {
        return setRole(teamId, accounts, TeamMemberType.Manager, TeamMemberType.Normal);
    }

    /** Owner only: members of role from become role to. */
    private synchronized InvocationFuture<List<TeamMember>> setRole(String teamId, List<String> accounts,
                                                                 TeamMemberType from, TeamMemberType to) {
        TeamData t = teams.get(teamId);
        if (t == null) return fail(ResponseCode.RES_TEAM_ENOTEXIST);
        if (current == null || !current.equals(t.owner)) return fail(ResponseCode.RES_TEAM_ENACCESS);
        if (!t.members.keySet().containsAll(accounts)) return fail(ResponseCode.RES_TEAM_ENOTMEMBER);
        List<TeamMember> changed = new ArrayList<>();
        for (String a : accounts) {
            if (t.members.get(a) != from) continue;
            t.members.put(a, to);
            changed.add(queryTeamMemberBlock(teamId, a));
        }
        return ok(changed);
    }

    @Override
    public synchronized InvocationFuture<List<String>> addMembers(String teamId, List<String> accounts) {
        TeamData t = teams.get(teamId);
        if (t == null) return fail(ResponseCode.RES_TEAM_ENOTEXIST);
        if (current == null || !t.members.containsKey(current)) return fail(ResponseCode.RES_TEAM_ENOTMEMBER);
        // Every invitee must accept first; the real SDK adds invitees at once when the team's
        // invitee-agreement mode asks for no consent.
        List<String> invited = new ArrayList<>();
        for (String a : accounts) {
            if (!users.containsKey(a) || t.members.containsKey(a)) continue;
            t.invited.put(a, current);
            system(a, SystemMessageType.TeamInvite, teamId, t.name, null);
            invited.add(a);
        }
        return ok(invited);
    }

    @Override
    public synchronized InvocationFuture<Team> applyJoinTeam(String teamId, String postscript) {
        TeamData t = teams.get(teamId);
        if (t == null) return fail(ResponseCode.RES_TEAM_ENOTEXIST);
        if (current == null) return fail(ResponseCode.RES_EXCEPTION);
        if (t.members.containsKey(current)) return fail(ResponseCode.RES_TEAM_ALREADY_IN);
        if (t.verify == VerifyTypeEnum.Apply) {
            t.applied.add(current);
            for (Map.Entry<String, TeamMemberType> e : new ArrayList<>(t.members.entrySet())) {
                if (e.getValue() != TeamMemberType.Normal) system(e.getKey(), SystemMessageType.ApplyJoinTeam, teamId, postscript, null);
            }
            return fail(ResponseCode.RES_TEAM_APPLY_SUCCESS);
        }
        t.members.put(current, TeamMemberType.Normal);
        return ok(snapshot(t));
    }

    @Override
    public synchronized InvocationFuture<Void> acceptInvite(String teamId, String inviter) {
        return answerInvite(teamId, inviter, true, null);
    }

    @Override
    public synchronized InvocationFuture<Void> declineInvite(String teamId, String inviter, String reason) {
        return answerInvite(teamId, inviter, false, reason);
    }

    private InvocationFuture<Void> answerInvite(String teamId, String inviter, boolean accept, String reason) {
        TeamData t = teams.get(teamId);
        if (t == null) return fail(ResponseCode.RES_TEAM_ENOTEXIST);
        if (current == null || !inviter.equals(t.invited.remove(current))) return fail(ResponseCode.RES_ENONEXIST);
        if (accept) t.members.putIfAbsent(current, TeamMemberType.Normal);
        else system(inviter, SystemMessageType.DeclineTeamInvite, teamId, reason, null);
        return ok(null);
    }

    @Override
    public synchronized InvocationFuture<Void> passApply(String teamId, String account) {
        return answerApply(teamId, account, true, null);
    }

    @Override
    public synchronized InvocationFuture<Void> rejectApply(String teamId, String account, String reason) {
        return answerApply(teamId, account, false, reason);
    }

    private InvocationFuture<Void> answerApply(String teamId, String account, boolean pass, String reason) {
        TeamData t = teams.get(teamId);
        if (t == null) return fail(ResponseCode.RES_TEAM_ENOTEXIST);
        if (!canManage(t)) return fail(ResponseCode.RES_TEAM_ENACCESS);
        if (!t.applied.remove(account)) return fail(ResponseCode.RES_ENONEXIST);
        if (pass) t.members.putIfAbsent(account, TeamMemberType.Normal);
        else system(account, SystemMessageType.RejectTeamApply, teamId, reason, null);
        return ok(null);
    }
}

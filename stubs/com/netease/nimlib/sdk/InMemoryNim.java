// Stand-in for the NetEase IM SDK (needs its server and native libraries): the in-memory client and server behind NIMClient.
package com.netease.nimlib.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.InMemoryMessage;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IM client of the stand-in, with the server's part played in the same object: it keeps the
 * login state, every message per session (sent, received or saved), the unread counts and the
 * observers, and answers every service {@link NIMClient#getService} hands out. Nothing is written
 * to disk: {@link NIMClient#init} starts from an empty store, as a fresh install would.
 *
 * <p>Response codes: 200 success, 302 login refused (empty account or token), 408 not logged in,
 * 414 bad argument, 508 withdraw window (two minutes) passed, 1000 exception.
 *
 * <p>Callbacks and observers run on the main looper (posted, never inside the call).
 */
public final class InMemoryNim implements AuthService, MsgService, MsgServiceObserve, UserService {

    public static final int CODE_SUCCESS = 200;
    public static final int CODE_LOGIN_REFUSED = 302;
    public static final int CODE_NOT_LOGGED_IN = 408;
    public static final int CODE_BAD_ARGUMENT = 414;
    public static final int CODE_REVOKE_TOO_LATE = 508;
    public static final int CODE_EXCEPTION = 1000;

    /** A message can be withdrawn this long after it was sent. */
    static final long REVOKE_WINDOW_MS = 2 * 60 * 1000L;

    private static final String NOTIFICATION_CHANNEL = "nim_message";

    private static InMemoryNim instance = new InMemoryNim(null, null);

    private final Context context;
    private final SDKOptions options;
    private Handler mainHandler;

    private StatusCode status = StatusCode.UNLOGIN;
    private String account;
    private boolean notificationOn = true;
    private long lastServerId;

    /** Messages per session ("type|id"), in time order. */
    private final Map<String, List<IMMessage>> sessions = new LinkedHashMap<>();
    private final Map<String, Integer> unreadCounts = new HashMap<>();
    /** Time of the last read receipt this client sent, per session. */
    private final Map<String, Long> receiptsSent = new HashMap<>();
    private final Map<String, String> nicks = new HashMap<>();
    /** Messages that reached the server while this client was logged out: delivered at login. */
    private final List<Object[]> offline = new ArrayList<>();
    private final List<IMMessageFilter> filters = new CopyOnWriteArrayList<>();

    private final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<RecentContact>>> recentObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<CustomNotification>> customObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<MessageReceipt>>> receiptObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<RevokeMsgNotification>> revokeObservers = new CopyOnWriteArrayList<>();

    private InMemoryNim(Context context, SDKOptions options) {
        this.context = context;
        this.options = options;
    }

    private synchronized Handler main() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static InMemoryNim get() {
        return instance;
    }

    static void reset(Context context, SDKOptions options) {
        instance = new InMemoryNim(context.getApplicationContext() != null ? context.getApplicationContext() : context, options);
    }

    // ---- state ----

    public synchronized StatusCode getStatus() {
        return status;
    }

    /** The logged-in account, or null. */
    public synchronized String getAccount() {
        return account;
    }

    synchronized void setNotificationOn(boolean on) {
        notificationOn = on;
    }

    // ---- AuthService ----

    @Override
    public InvocationFuture<LoginInfo> login(final LoginInfo info) {
        final NimFuture<LoginInfo> future = new NimFuture<>();
        synchronized (this) {
            status = StatusCode.LOGINING;
        }
        main().post(new Runnable() {
            @Override
            public void run() {
                if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
                    synchronized (InMemoryNim.this) {
                        status = StatusCode.UNLOGIN;
                        account = null;
                    }
                    future.finish(CODE_LOGIN_REFUSED, null, null);
                    return;
                }
                List<Object[]> waiting;
                synchronized (InMemoryNim.this) {
                    status = StatusCode.LOGINED;
                    account = info.getAccount();
                    waiting = new ArrayList<>(offline);
                    offline.clear();
                }
                future.finish(CODE_SUCCESS, info, null);
                for (Object[] batch : waiting) {
                    deliver((String) batch[0], (IMMessage[]) batch[1]);
                }
            }
        });
        return future;
    }

    @Override
    public synchronized void logout() {
        status = StatusCode.UNLOGIN;
        account = null;
    }

    // ---- MsgService ----

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend) {
        NimFuture<Void> future = new NimFuture<>();
        if (msg == null) {
            return future.finish(CODE_BAD_ARGUMENT, null, null);
        }
        RecentContact contact;
        synchronized (this) {
            if (status != StatusCode.LOGINED) {
                msg.setStatus(MsgStatusEnum.fail);
                store(msg);
                return future.finish(CODE_NOT_LOGGED_IN, null, null);
            }
            msg.setFromAccount(account);
            msg.setDirect(MsgDirectionEnum.Out);
            upload(msg);
            if (msg instanceof InMemoryMessage) {
                ((InMemoryMessage) msg).setServerId(++lastServerId);
            }
            msg.setStatus(MsgStatusEnum.success);
            store(msg);
            contact = contactOf(key(msg.getSessionType(), msg.getSessionId()));
        }
        notifyRecent(contact);
        return future.finish(CODE_SUCCESS, null, null);
    }

    /** The file of an attachment goes to the (local) file store: its url becomes the file's uri. */
    private void upload(IMMessage msg) {
        if (!(msg.getAttachment() instanceof FileAttachment)) {
            return;
        }
        FileAttachment file = (FileAttachment) msg.getAttachment();
        boolean force = msg instanceof InMemoryMessage && ((InMemoryMessage) msg).isForceUploadFile();
        if ((TextUtils.isEmpty(file.getUrl()) || force) && !TextUtils.isEmpty(file.getPath())) {
            file.setUrl(Uri.fromFile(new File(file.getPath())).toString());
        }
        msg.setAttachStatus(AttachStatusEnum.transferred);
    }

    @Override
    public InvocationFuture<Void> revokeMessage(IMMessage msg) {
        NimFuture<Void> future = new NimFuture<>();
        if (msg == null) {
            return future.finish(CODE_BAD_ARGUMENT, null, null);
        }
        RecentContact contact;
        synchronized (this) {
            if (status != StatusCode.LOGINED) {
                return future.finish(CODE_NOT_LOGGED_IN, null, null);
            }
            if (System.currentTimeMillis() - msg.getTime() > REVOKE_WINDOW_MS) {
                return future.finish(CODE_REVOKE_TOO_LATE, null, null);
            }
            String key = key(msg.getSessionType(), msg.getSessionId());
            remove(key, msg.getUuid());
            contact = contactOf(key);
        }
        if (contact != null) {
            notifyRecent(contact);
        }
        return future.finish(CODE_SUCCESS, null, null);
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocalEx(IMMessage msg, boolean notify, long time) {
        NimFuture<Void> future = new NimFuture<>();
        if (msg == null) {
            return future.finish(CODE_BAD_ARGUMENT, null, null);
        }
        RecentContact contact;
        synchronized (this) {
            if (msg instanceof InMemoryMessage) {
                ((InMemoryMessage) msg).setTime(time);
            }
            store(msg);
            contact = contactOf(key(msg.getSessionType(), msg.getSessionId()));
        }
        if (notify) {
            notifyAll(receiveObservers, Collections.singletonList(msg));
        }
        notifyRecent(contact);
        return future.finish(CODE_SUCCESS, null, null);
    }

    @Override
    public InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message) {
        NimFuture<Void> future = new NimFuture<>();
        if (sessionId == null || message == null) {
            return future.finish(CODE_BAD_ARGUMENT, null, null);
        }
        synchronized (this) {
            if (status != StatusCode.LOGINED) {
                return future.finish(CODE_NOT_LOGGED_IN, null, null);
            }
            String key = key(SessionTypeEnum.P2P, sessionId);
            Long previous = receiptsSent.get(key);
            receiptsSent.put(key, Math.max(previous == null ? 0 : previous, message.getTime()));
        }
        return future.finish(CODE_SUCCESS, null, null);
    }

    /** Time up to which this client told the other party of a P2P session it has read (0: never). */
    public synchronized long getReceiptSentTime(String sessionId) {
        Long time = receiptsSent.get(key(SessionTypeEnum.P2P, sessionId));
        return time == null ? 0 : time;
    }

    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean reverse) {
        NimFuture<List<IMMessage>> future = new NimFuture<>();
        if (anchor == null) {
            return future.finish(CODE_BAD_ARGUMENT, null, null);
        }
        List<IMMessage> result;
        synchronized (this) {
            if (status != StatusCode.LOGINED) {
                return future.finish(CODE_NOT_LOGGED_IN, null, null);
            }
            result = walk(anchor, QueryDirectionEnum.QUERY_OLD, 0, limit, null);
        }
        if (reverse) {
            Collections.reverse(result);
        }
        return future.finish(CODE_SUCCESS, result, null);
    }

    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long toTime, int limit,
                                                                  QueryDirectionEnum direction, boolean persist) {
        return pullMessageHistoryExType(anchor, toTime, limit, direction, null);
    }

    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistoryExType(IMMessage anchor, long toTime, int limit,
                                                                      QueryDirectionEnum direction, MsgTypeEnum[] types) {
        NimFuture<List<IMMessage>> future = new NimFuture<>();
        if (anchor == null || direction == null) {
            return future.finish(CODE_BAD_ARGUMENT, null, null);
        }
        synchronized (this) {
            if (status != StatusCode.LOGINED) {
                return future.finish(CODE_NOT_LOGGED_IN, null, null);
            }
            return future.finish(CODE_SUCCESS, walk(anchor, direction, toTime, limit, types), null);
        }
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum type, IMMessage anchor, int limit) {
        NimFuture<List<IMMessage>> future = new NimFuture<>();
        if (type == null) {
            return future.finish(CODE_BAD_ARGUMENT, null, null);
        }
        List<IMMessage> result = new ArrayList<>();
        synchronized (this) {
            long before = anchor == null ? Long.MAX_VALUE : anchor.getTime();
            for (List<IMMessage> list : sessions.values()) {
                for (IMMessage m : list) {
                    if (m.getMsgType() == type && m.getTime() < before) {
                        result.add(m);
                    }
                }
            }
        }
        Collections.sort(result, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return future.finish(CODE_SUCCESS, new ArrayList<>(result.subList(0, Math.max(0, Math.min(limit, result.size())))), null);
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids) {
        NimFuture<List<IMMessage>> future = new NimFuture<>();
        if (uuids == null) {
            return future.finish(CODE_BAD_ARGUMENT, null, null);
        }
        return future.finish(CODE_SUCCESS, queryMessageListByUuidBlock(uuids), null);
    }

    @Override
    public synchronized List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> result = new ArrayList<>();
        if (uuids == null) {
            return result;
        }
        for (String uuid : uuids) {
            IMMessage m = find(uuid);
            if (m != null) {
                result.add(m);
            }
        }
        return result;
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                                int limit, boolean asc) {
        NimFuture<List<IMMessage>> future = new NimFuture<>();
        if (anchor == null || direction == null) {
            return future.finish(CODE_BAD_ARGUMENT, null, null);
        }
        List<IMMessage> result;
        synchronized (this) {
            result = walk(anchor, direction, 0, limit, null);
        }
        Collections.sort(result, (a, b) -> asc ? Long.compare(a.getTime(), b.getTime()) : Long.compare(b.getTime(), a.getTime()));
        return future.finish(CODE_SUCCESS, result, null);
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListExTime(IMMessage anchor, long time,
                                                                    QueryDirectionEnum direction, int limit) {
        NimFuture<List<IMMessage>> future = new NimFuture<>();
        if (anchor == null || direction == null) {
            return future.finish(CODE_BAD_ARGUMENT, null, null);
        }
        synchronized (this) {
            return future.finish(CODE_SUCCESS, walk(anchor, direction, time, limit, null), null);
        }
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return new NimFuture<List<RecentContact>>().finish(CODE_SUCCESS, queryRecentContactsBlock(), null);
    }

    @Override
    public synchronized List<RecentContact> queryRecentContactsBlock() {
        List<RecentContact> result = new ArrayList<>();
        for (String key : sessions.keySet()) {
            RecentContact contact = contactOf(key);
            if (contact != null) {
                result.add(contact);
            }
        }
        Collections.sort(result, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return result;
    }

    @Override
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        RecentContact contact;
        synchronized (this) {
            String key = key(sessionType, account);
            Integer count = unreadCounts.remove(key);
            if (count == null || count == 0) {
                return;
            }
            contact = contactOf(key);
        }
        if (contact != null) {
            notifyRecent(contact);
        }
    }

    @Override
    public void registerIMMessageFilter(IMMessageFilter filter) {
        if (filter != null) {
            filters.add(filter);
        }
    }

    // ---- MsgServiceObserve ----

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        register(receiveObservers, observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        register(recentObservers, observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        register(customObservers, observer, register);
    }

    @Override
    public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
        register(receiptObservers, observer, register);
    }

    @Override
    public void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register) {
        register(revokeObservers, observer, register);
    }

    private static <T> void register(List<Observer<T>> list, Observer<T> observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!list.contains(observer)) {
                list.add(observer);
            }
        } else {
            list.remove(observer);
        }
    }

    // ---- UserService ----

    @Override
    public synchronized NimUserInfo getUserInfo(String account) {
        if (account == null) {
            return null;
        }
        if (nicks.containsKey(account) || account.equals(this.account)) {
            return new NimUserInfo(account, nicks.get(account));
        }
        return null;
    }

    // ---- the server's side (through NIMClient) ----

    /**
     * Messages from {@code fromAccount} reach this client: incoming, or outgoing when it is the
     * logged-in account writing from another device. Kept for the next login while logged out.
     */
    void deliver(String fromAccount, IMMessage... messages) {
        List<IMMessage> kept = new ArrayList<>();
        List<RecentContact> contacts = new ArrayList<>();
        synchronized (this) {
            if (status != StatusCode.LOGINED) {
                offline.add(new Object[]{fromAccount, messages});
                return;
            }
            for (IMMessage m : messages) {
                m.setFromAccount(fromAccount);
                m.setDirect(fromAccount.equals(account) ? MsgDirectionEnum.Out : MsgDirectionEnum.In);
                m.setStatus(MsgStatusEnum.success);
                if (m instanceof InMemoryMessage) {
                    ((InMemoryMessage) m).setServerId(++lastServerId);
                }
                if (ignored(m)) {
                    continue;
                }
                if (m.getFromNick() != null) {
                    nicks.put(fromAccount, m.getFromNick());
                } else if (!nicks.containsKey(fromAccount)) {
                    nicks.put(fromAccount, null);
                }
                String key = key(m.getSessionType(), m.getSessionId());
                store(m);
                if (m.getDirect() == MsgDirectionEnum.In) {
                    Integer count = unreadCounts.get(key);
                    unreadCounts.put(key, count == null ? 1 : count + 1);
                }
                kept.add(m);
            }
            List<String> keys = new ArrayList<>();
            for (IMMessage m : kept) {
                String key = key(m.getSessionType(), m.getSessionId());
                if (!keys.contains(key)) {
                    keys.add(key);
                    contacts.add(contactOf(key));
                }
            }
        }
        if (kept.isEmpty()) {
            return;
        }
        notifyAll(receiveObservers, kept);
        notifyAll(recentObservers, contacts);
        for (IMMessage m : kept) {
            if (m.getDirect() == MsgDirectionEnum.In) {
                showNotification(m);
            }
        }
    }

    private boolean ignored(IMMessage m) {
        for (IMMessageFilter filter : filters) {
            if (filter.shouldIgnore(m)) {
                return true;
            }
        }
        return false;
    }

    /** A custom notification from {@code fromAccount}; it is not kept, so it is lost while logged out. */
    void deliverCustomNotification(String fromAccount, String content) {
        synchronized (this) {
            if (status != StatusCode.LOGINED) {
                return;
            }
        }
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(fromAccount);
        notification.setFromAccount(fromAccount);
        notification.setContent(content);
        notification.setTime(System.currentTimeMillis());
        notifyAll(customObservers, notification);
    }

    /** The message with this uuid is withdrawn by {@code revokeAccount}; false when no such message is held. */
    boolean revokeByPeer(String uuid, String revokeAccount) {
        IMMessage revoked;
        RecentContact contact;
        synchronized (this) {
            revoked = find(uuid);
            if (revoked == null) {
                return false;
            }
            String key = key(revoked.getSessionType(), revoked.getSessionId());
            remove(key, uuid);
            contact = contactOf(key);
        }
        notifyAll(revokeObservers, new RevokeMsgNotification(revoked, revokeAccount));
        if (contact != null) {
            notifyRecent(contact);
        }
        return true;
    }

    /** The other party of a P2P session has read the messages sent to it up to {@code time}. */
    void readByPeer(String sessionId, long time) {
        synchronized (this) {
            List<IMMessage> list = sessions.get(key(SessionTypeEnum.P2P, sessionId));
            if (list != null) {
                for (IMMessage m : list) {
                    if (m.getDirect() == MsgDirectionEnum.Out && m.getTime() <= time && m instanceof InMemoryMessage) {
                        ((InMemoryMessage) m).setRemoteRead(true);
                    }
                }
            }
        }
        notifyAll(receiptObservers, Collections.singletonList(new MessageReceipt(sessionId, time)));
    }

    // ---- store ----

    private static String key(SessionTypeEnum type, String sessionId) {
        return type + "|" + sessionId;
    }

    /** Adds the message in time order (replacing an earlier copy with the same uuid). */
    private void store(IMMessage msg) {
        String key = key(msg.getSessionType(), msg.getSessionId());
        List<IMMessage> list = sessions.get(key);
        if (list == null) {
            list = new ArrayList<>();
            sessions.put(key, list);
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUuid().equals(msg.getUuid())) {
                list.remove(i);
                break;
            }
        }
        int at = list.size();
        while (at > 0 && list.get(at - 1).getTime() > msg.getTime()) {
            at--;
        }
        list.add(at, msg);
    }

    private void remove(String key, String uuid) {
        List<IMMessage> list = sessions.get(key);
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUuid().equals(uuid)) {
                list.remove(i);
                return;
            }
        }
    }

    private IMMessage find(String uuid) {
        for (List<IMMessage> list : sessions.values()) {
            for (IMMessage m : list) {
                if (m.getUuid().equals(uuid)) {
                    return m;
                }
            }
        }
        return null;
    }

    /** The session's entry for the recent-contact list, or null when it holds no message. */
    private RecentContact contactOf(String key) {
        List<IMMessage> list = sessions.get(key);
        if (list == null || list.isEmpty()) {
            return null;
        }
        IMMessage last = list.get(list.size() - 1);
        Integer unread = unreadCounts.get(key);
        return new RecentContact(last.getSessionId(), last.getSessionType(), last, unread == null ? 0 : unread);
    }

    /**
     * Up to {@code limit} messages of the anchor's session on one side of the anchor, in the
     * order met walking away from it, stopping at {@code toTime} (0: no bound).
     */
    private List<IMMessage> walk(IMMessage anchor, QueryDirectionEnum direction, long toTime, int limit,
                                 MsgTypeEnum[] types) {
        List<IMMessage> result = new ArrayList<>();
        List<IMMessage> list = sessions.get(key(anchor.getSessionType(), anchor.getSessionId()));
        if (list == null) {
            return result;
        }
        List<MsgTypeEnum> wanted = types == null || types.length == 0 ? null : Arrays.asList(types);
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUuid().equals(anchor.getUuid())) {
                index = i;
                break;
            }
        }
        boolean old = direction == QueryDirectionEnum.QUERY_OLD;
        if (index < 0) {
            // Not held here: start beside the anchor's time.
            index = old ? list.size() : -1;
            for (int i = 0; i < list.size(); i++) {
                if (old ? list.get(i).getTime() >= anchor.getTime() : list.get(i).getTime() > anchor.getTime()) {
                    index = old ? i : i - 1;
                    break;
                }
            }
        }
        for (int i = old ? index - 1 : index + 1; i >= 0 && i < list.size() && result.size() < limit; i += old ? -1 : 1) {
            IMMessage m = list.get(i);
            if (toTime > 0 && (old ? m.getTime() < toTime : m.getTime() > toTime)) {
                break;
            }
            if (wanted == null || wanted.contains(m.getMsgType())) {
                result.add(m);
            }
        }
        return result;
    }

    // ---- delivery ----

    private void notifyRecent(RecentContact contact) {
        if (contact != null) {
            notifyAll(recentObservers, Collections.singletonList(contact));
        }
    }

    private <T> void notifyAll(List<Observer<T>> observers, final T event) {
        for (final Observer<T> observer : observers) {
            main().post(new Runnable() {
                @Override
                public void run() {
                    // Skipped when the observer was removed before its turn came.
                    if (observers.contains(observer)) {
                        observer.onEvent(event);
                    }
                }
            });
        }
    }

    /** The status-bar notice of an incoming message, while notifications are on. */
    private void showNotification(IMMessage m) {
        synchronized (this) {
            if (!notificationOn || context == null) {
                return;
            }
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL, "IM",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, NOTIFICATION_CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
        String title = !TextUtils.isEmpty(m.getFromNick()) ? m.getFromNick() : m.getFromAccount();
        String text = m.getMsgType() == MsgTypeEnum.text || m.getMsgType() == MsgTypeEnum.tip
                ? m.getContent() : "[" + m.getMsgType() + "]";
        builder.setSmallIcon(icon).setContentTitle(title).setContentText(text).setAutoCancel(true);
        // as the real SDK: the app's notificationEntrance gets the messages the notice stands for
        StatusBarNotificationConfig config = options != null ? options.statusBarNotificationConfig : null;
        Intent launch = config != null && config.notificationEntrance != null
                ? new Intent(context, config.notificationEntrance)
                .putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", new ArrayList<>(Collections.singletonList(m)))
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // one per session, holding that session's latest message
            builder.setContentIntent(PendingIntent.getActivity(context, String.valueOf(m.getSessionId()).hashCode(), launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(m.getSessionId(), 0, builder.build());
    }

    // ---- files ----

    /** {@code <files dir>/nim/<kind>}, made when missing. */
    public static File storageDir(String kind) {
        Context context = instance.context;
        if (context == null) {
            throw new IllegalStateException("NIMClient.init has not been called");
        }
        File dir = new File(context.getFilesDir(), "nim/" + kind);
        dir.mkdirs();
        return dir;
    }

    public static String md5Hex(byte[] data) {
        return hex(digest().digest(data));
    }

    /** The md5 of a file's content, or null when it can't be read. */
    public static String md5Hex(File file) {
        MessageDigest md5 = digest();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md5.update(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return hex(md5.digest());
    }

    private static MessageDigest digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    // ---- futures ----

    /** A call's outcome, handed to the callback on the main looper once both are there. */
    static final class NimFuture<T> implements InvocationFuture<T> {
        private boolean done;
        private int code;
        private T result;
        private Throwable exception;
        private RequestCallback<T> callback;

        synchronized NimFuture<T> finish(int code, T result, Throwable exception) {
            this.done = true;
            this.code = code;
            this.result = result;
            this.exception = exception;
            dispatch();
            return this;
        }

        @Override
        public synchronized void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
            dispatch();
        }

        private void dispatch() {
            if (!done || callback == null) {
                return;
            }
            final RequestCallback<T> target = callback;
            final int code = this.code;
            final T result = this.result;
            final Throwable exception = this.exception;
            callback = null;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (exception != null) {
                        target.onException(exception);
                    } else if (code == CODE_SUCCESS) {
                        target.onSuccess(result);
                    } else {
                        target.onFailed(code);
                    }
                }
            });
        }
    }
}

// Stand-in for the NetEase IM SDK, which needs its server and native libraries: an in-memory IM client.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Entry point of the in-memory IM client ({@link InMemoryNim}): the app's services come from
 * {@link #getService}, the login status from {@link #getStatus}.
 *
 * <p><b>Playing the other party.</b> There is no IM server; the static methods below do what the
 * server would do when someone else acts, so a test (or a demo) can drive the app's chat screens:
 * <ul>
 * <li>{@link #receiveMessage(String, IMMessage...)}: messages arrive from an account. Build them
 * with {@code MessageBuilder} (session id = the sender's account for P2P) or, for other types
 * such as {@code tip}, with {@code new InMemoryMessage(sessionId, type, msgType)}. They are
 * stored, counted unread and passed to the receive and recent-contact observers (kept until the
 * next login while logged out).</li>
 * <li>{@link #receiveCustomNotification(String, String)}: a custom notification (JSON content).</li>
 * <li>{@link #revokeByPeer(String, String)}: the other party withdraws a message.</li>
 * <li>{@link #readByPeer(String, long)}: the other party sends a read receipt.</li>
 * </ul>
 * Observers and callbacks run on the main looper: under Robolectric idle it
 * ({@code ShadowLooper.idleMainLooper()}) to see them.
 */
public class NIMClient {

    /**
     * Starts the client for this app (from Application.onCreate) with an empty store, logged out,
     * or logging in at once with {@code loginInfo} when one is given; a tap on the notice of an
     * incoming message opens {@code options.statusBarNotificationConfig.notificationEntrance}.
     */
    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        InMemoryNim.reset(context, options);
        if (loginInfo != null) {
            InMemoryNim.get().login(loginInfo);
        }
    }

    /** The service of this type: AuthService, MsgService, MsgServiceObserve or UserService. */
    public static <T> T getService(Class<T> clazz) {
        InMemoryNim core = InMemoryNim.get();
        if (clazz.isInstance(core)) {
            return clazz.cast(core);
        }
        throw new IllegalArgumentException("no such IM service: " + clazz.getName());
    }

    public static StatusCode getStatus() {
        return InMemoryNim.get().getStatus();
    }

    /** Turns the status-bar notice of incoming messages on (the default) or off. */
    public static void toggleNotification(boolean on) {
        InMemoryNim.get().setNotificationOn(on);
    }

    // ---- the other party (see the class comment) ----

    /** Messages from {@code fromAccount} reach this client, as one batch. */
    public static void receiveMessage(String fromAccount, IMMessage... messages) {
        InMemoryNim.get().deliver(fromAccount, messages);
    }

    /** A custom notification from {@code fromAccount} (lost while logged out, as it is not kept). */
    public static void receiveCustomNotification(String fromAccount, String content) {
        InMemoryNim.get().deliverCustomNotification(fromAccount, content);
    }

    /** {@code revokeAccount} withdraws the message with this uuid; false when this client holds no such message. */
    public static boolean revokeByPeer(String uuid, String revokeAccount) {
        return InMemoryNim.get().revokeByPeer(uuid, revokeAccount);
    }

    /** The other party of the P2P session {@code sessionId} has read what was sent to it up to {@code time}. */
    public static void readByPeer(String sessionId, long time) {
        InMemoryNim.get().readByPeer(sessionId, time);
    }
}

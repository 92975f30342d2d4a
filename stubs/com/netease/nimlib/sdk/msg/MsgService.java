// Stand-in for the NetEase IM SDK (needs its server and native libraries): sending, withdrawing and querying messages.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;

import java.util.List;

/**
 * Message operations. The stand-in keeps every message in memory (see
 * {@code com.netease.nimlib.sdk.InMemoryNim}); that store is both the local history and the
 * server's ("pull") history. An anchor is a message of the session to start from (left out of the
 * result); results come in the order of the walk from it (QUERY_OLD: newest first, QUERY_NEW:
 * oldest first) unless a method says otherwise. Without a login the calls fail with 408.
 */
public interface MsgService {

    /** Sends (stores) a message as the logged-in account; fails with 408 when not logged in. */
    InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend);

    /** Withdraws a sent message: fails with 508 once it is older than two minutes. */
    InvocationFuture<Void> revokeMessage(IMMessage msg);

    /** Stores a message locally with the given time; with notify the receive observers get it. */
    InvocationFuture<Void> saveMessageToLocalEx(IMMessage msg, boolean notify, long time);

    /** Tells the other party of the session that everything up to this message has been read. */
    InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message);

    /** Up to {@code limit} messages of the anchor's session older than the anchor; reverse: oldest first. */
    InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean reverse);

    /** Up to {@code limit} messages of the anchor's session between the anchor and {@code toTime} (0: no bound). */
    InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long toTime, int limit,
                                                           QueryDirectionEnum direction, boolean persist);

    /** As pullMessageHistoryEx, keeping only the given types (null or empty: all types). */
    InvocationFuture<List<IMMessage>> pullMessageHistoryExType(IMMessage anchor, long toTime, int limit,
                                                               QueryDirectionEnum direction, MsgTypeEnum[] types);

    /** Up to {@code limit} messages of one type older than the anchor (null anchor: from now), in all sessions, newest first. */
    InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum type, IMMessage anchor, int limit);

    InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids);

    List<IMMessage> queryMessageListByUuidBlock(List<String> uuids);

    /** Up to {@code limit} messages of the anchor's session beside the anchor; asc: oldest first, else newest first. */
    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit,
                                                         boolean asc);

    /** Up to {@code limit} messages of the anchor's session between the anchor and {@code time} (0: no bound). */
    InvocationFuture<List<IMMessage>> queryMessageListExTime(IMMessage anchor, long time,
                                                             QueryDirectionEnum direction, int limit);

    /** The sessions, latest first. */
    InvocationFuture<List<RecentContact>> queryRecentContacts();

    List<RecentContact> queryRecentContactsBlock();

    void clearUnreadCount(String account, SessionTypeEnum sessionType);

    void registerIMMessageFilter(IMMessageFilter filter);
}

// Stand-in for the NetEase IM SDK (needs its server and native libraries): registration of the message observers.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.List;

/** Each method adds the observer (register true) or removes it (false). Observers run on the main looper. */
public interface MsgServiceObserve {

    /** Messages received from other accounts. */
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);

    /** Sessions whose latest message or unread count changed. */
    void observeRecentContact(Observer<List<RecentContact>> observer, boolean register);

    void observeCustomNotification(Observer<CustomNotification> observer, boolean register);

    /** Read receipts from the other party. */
    void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register);

    /** Messages the other party withdrew. */
    void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register);
}

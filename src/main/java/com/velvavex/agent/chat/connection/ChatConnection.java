package com.velvavex.agent.chat.connection;

import android.util.Log;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velvavex.agent.ApiConfig;
import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.audio.AudioManager2;
import com.velvavex.agent.chat.model.ChatMessage;
import com.velvavex.agent.service.ImService;

import java.io.File;
import java.util.List;

/**
 * The link of the customer-service chat, carried over the IM client: outgoing chat messages are
 * sent as IM messages to the customer-service account, each confirmed to the listener by an
 * acknowledgement (optType 2, msgId = the local id, data = the IM message id); received IM
 * messages reach the listener as chat messages (optType 1).
 */
public class ChatConnection {

    private static final String TAG = "ChatConnection";

    private static ChatConnection instance;

    private MessageListener listener;

    private boolean connected;

    /** IM account of the customer service: the last one heard from, or set from the history. */
    private String serviceAccount;

    private final Observer<List<IMMessage>> incomingObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage message : messages) {
                if (message.getSessionType() == SessionTypeEnum.P2P) {
                    onReceived(message);
                }
            }
        }
    };

    private ChatConnection() {
    }

    public static synchronized ChatConnection getInstance() {
        if (instance == null) {
            instance = new ChatConnection();
        }
        return instance;
    }

    public void setMessageListener(MessageListener listener) {
        this.listener = listener;
    }

    public String getServiceAccount() {
        return serviceAccount;
    }

    public void setServiceAccount(String serviceAccount) {
        this.serviceAccount = serviceAccount;
    }

    /**
     * Starts listening for chat messages and tells the listener it is connected. When the IM client
     * is not logged in, its login is started first.
     */
    public void connect() {
        if (NIMClient.getStatus() == StatusCode.UNLOGIN) {
            ImService.getInstance(BaseApplication.getAppContext()).ensureImLogin();
        }
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, true);
        connected = true;
        if (listener != null) {
            listener.onConnected();
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, false);
        connected = false;
    }

    /**
     * Sends msg; the acknowledgement reaches the listener once the IM client has sent it. A failed
     * send brings no acknowledgement.
     */
    public void send(final ChatMessage msg) {
        final IMMessage message = toImMessage(msg);
        if (message == null) {
            Log.e(TAG, "nothing to send for " + msg);
            return;
        }
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                ChatMessage ack = new ChatMessage();
                ack.optType = ChatMessage.OPT_ACK;
                ack.msgId = msg.msgId;
                ack.data = message.getUuid().getBytes();
                ack.timestamp = message.getTime();
                deliver(ack);
            }

            @Override
            public void onFailed(int code) {
                Log.e(TAG, "send failed: " + code);
            }

            @Override
            public void onException(Throwable exception) {
                Log.e(TAG, "send failed", exception);
            }
        });
    }

    /**
     * The local copy of an attachment message: its type's folder, the message id and the file's
     * extension.
     */
    public static File localFile(ChatMessage msg) {
        String dir;
        switch (msg.msgType) {
            case 1:
                dir = ApiConfig.IMAGE_DIR;
                break;
            case 2:
                dir = ApiConfig.VOICE_DIR;
                break;
            default:
                dir = ApiConfig.FILE_DIR;
                break;
        }
        String name = msg.fileName == null ? "" : msg.fileName;
        int dot = name.lastIndexOf('.');
        return new File(dir + msg.id + "." + (dot >= 0 ? name.substring(dot + 1) : ""));
    }

    private IMMessage toImMessage(ChatMessage msg) {
        switch (msg.msgType) {
            case 0:
                String text = msg.textOrUrl != null ? msg.textOrUrl : (msg.data == null ? "" : new String(msg.data));
                return MessageBuilder.createTextMessage(serviceAccount, SessionTypeEnum.P2P, text);
            case 1:
                return MessageBuilder.createImageMessage(serviceAccount, SessionTypeEnum.P2P, localFile(msg), msg.fileName);
            case 2:
                File voice = localFile(msg);
                return MessageBuilder.createAudioMessage(serviceAccount, SessionTypeEnum.P2P, voice, AudioManager2.getDuration(voice.getPath()));
            case 3:
                return MessageBuilder.createFileMessage(serviceAccount, SessionTypeEnum.P2P, localFile(msg), msg.fileName);
            default:
                return null;
        }
    }

    private void onReceived(IMMessage message) {
        ChatMessage msg = new ChatMessage();
        msg.optType = ChatMessage.OPT_MESSAGE;
        msg.id = message.getUuid();
        msg.msgId = message.getUuid();
        msg.timestamp = message.getTime();
        msg.outgoing = 0;
        msg.sendStatus = 2;
        msg.remoteUserId = message.getFromAccount();
        msg.esqName = message.getFromNick();
        MsgAttachment attachment = message.getAttachment();
        switch (message.getMsgType()) {
            case text:
                msg.msgType = 0;
                msg.textOrUrl = message.getContent();
                break;
            case image:
                msg.msgType = 1;
                break;
            case audio:
                msg.msgType = 2;
                msg.voiceUnread = 1;
                break;
            case file:
                msg.msgType = 3;
                break;
            default:
                return;
        }
        if (attachment instanceof FileAttachment) {
            FileAttachment file = (FileAttachment) attachment;
            msg.textOrUrl = file.getUrl();
            msg.fileName = file.getDisplayName();
            msg.showFileName = file.getDisplayName();
            msg.fileSize = file.getSize();
        }
        serviceAccount = message.getFromAccount();
        deliver(msg);
    }

    private void deliver(ChatMessage msg) {
        if (listener != null) {
            listener.onMessage(msg);
        }
    }

    /**
     * What the connection reports to the chat screen.
     */
    public interface MessageListener {
        /** The connection is up. */
        void onConnected();

        /** A chat message or an acknowledgement arrived. */
        void onMessage(ChatMessage msg);
    }
}

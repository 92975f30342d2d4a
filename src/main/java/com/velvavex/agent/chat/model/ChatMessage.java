package com.velvavex.agent.chat.model;

import java.io.Serializable;

/**
 * One message of the customer-service chat. Outgoing messages carry a temporary local id (id and
 * msgId) until the server's acknowledgement (optType 2) brings the real id in data.
 */
public class ChatMessage implements Serializable {

    /** optType of a chat message. */
    public static final int OPT_MESSAGE = 1;
    /** optType of the server's acknowledgement of a sent message. */
    public static final int OPT_ACK = 2;

    /** Local id of the entry in the list. */
    public String id;
    /** Message id: the temporary id until acknowledged, then the server's. */
    public String msgId;
    public int optType;
    /** Raw payload: the text of an outgoing text message, the server id in an acknowledgement. */
    public byte[] data;
    public long timestamp;
    /** 0 text, 1 image, 2 voice, 3 file. */
    public int msgType;
    public String fileName;
    public String showFileName;
    public long fileSize;
    /** Text of a text message, URL of an attachment. */
    public String textOrUrl;
    /** 0 failed, 1 sending, 2 sent. */
    public int sendStatus;
    /** 1 sent by this user, 0 received. */
    public int outgoing;
    public int channel;
    public String localUserId;
    public String remoteUserId;
    /** Name of the sender shown in the list. */
    public String esqName;
    public int unread;
    /** 1 while a received voice message has not been played. */
    public int voiceUnread;

    public ChatMessage() {
    }

    public ChatMessage(String esqName, String localUserId, int optType, int channel, long timestamp, String msgId,
                       int msgType, String fileName, String textOrUrl, long fileSize, int unread) {
        this.esqName = esqName;
        this.localUserId = localUserId;
        this.optType = optType;
        this.channel = channel;
        this.timestamp = timestamp;
        this.msgId = msgId;
        this.msgType = msgType;
        this.fileName = fileName;
        this.showFileName = fileName;
        this.textOrUrl = textOrUrl;
        this.fileSize = fileSize;
        this.unread = unread;
    }

    @Override
    public String toString() {
        return "ChatMessage{id=" + id + ", msgId=" + msgId + ", optType=" + optType + ", msgType=" + msgType
                + ", sendStatus=" + sendStatus + ", outgoing=" + outgoing + ", textOrUrl=" + textOrUrl + "}";
    }
}

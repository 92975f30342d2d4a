package com.velvavex.agent.chat.model;

import java.io.Serializable;

/**
 * One message of the chat history the server returns.
 */
public class ChatHistoryItem implements Serializable {

    private String id;
    /** Send time in milliseconds, as text. */
    private String sendTime;
    private int optType;
    /** 0 text, 1 image, 2 voice, 3 file. */
    private int msgType;
    private String fileName;
    private long byteSize;
    private String content;
    private String fromUserId;
    private String toUserId;
    /** Name of the sender. */
    private String name;
    public int channel;

    public String getId() {
        return id;
    }

    public String getSendTime() {
        return sendTime;
    }

    public int getOptType() {
        return optType;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getFileName() {
        return fileName;
    }

    public long getByteSize() {
        return byteSize;
    }

    public String getContent() {
        return content;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public String getName() {
        return name;
    }
}

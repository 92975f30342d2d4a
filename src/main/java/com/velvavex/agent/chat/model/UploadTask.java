package com.velvavex.agent.chat.model;

/**
 * An attachment waiting to be sent: the message it belongs to and its bytes.
 */
public class UploadTask {
    public ChatMessage entity;
    public byte[] bs;
}

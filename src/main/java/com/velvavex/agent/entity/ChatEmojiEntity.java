package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * One emoji of the chat panel: its text code (e.g. "[微笑]") and the drawable name of its picture.
 */
public class ChatEmojiEntity implements Serializable {
    public String character;
    public String faceName;
}

package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * Reminder pushed ten or twenty minutes into a chat (custom types 14 and 15); the chat shows a fixed text for it.
 */
public class TenMsgEntity implements Serializable {
}

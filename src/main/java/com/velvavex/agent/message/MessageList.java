/*
 * Holds one page of ChatMessage4 results together with a flag that says whether more can be
 * loaded.
 */
package com.velvavex.agent.message;

import android.util.Log;

import java.util.List;

public class MessageList {

    private List<ChatMessage4> messages;

    private boolean hasMore;

    public List<ChatMessage4> getMessages() {
        // Logs the list on every call, so frequent reads produce frequent debug lines.
        Log.d("abcdefg", "getMessages: "+messages);
        return messages;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setMessages(List<ChatMessage4> messages) {
        this.messages = messages;
    }
}

package com.velvavex.agent.chat.service;

import com.velvavex.agent.audio.AudioManager2;

/**
 * Work of the chat screen that must not go on once the screen is no longer shown: the voice
 * message being played.
 */
public class ChatService {

    private static final ChatService instance = new ChatService();

    private ChatService() {
    }

    public static ChatService getInstance() {
        return instance;
    }

    /**
     * Stops what the chat left running.
     */
    public void stop() {
        AudioManager2.getInstance().stop();
    }
}

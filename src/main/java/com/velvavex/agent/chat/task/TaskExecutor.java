package com.velvavex.agent.chat.task;

import com.velvavex.agent.util.ThreadPools;

/**
 * Runs the chat's background work (reading and compressing picked files) on the app's thread
 * pool.
 */
public class TaskExecutor {

    private static final TaskExecutor instance = new TaskExecutor();

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        ThreadPools.getExecutor().execute(task);
    }
}

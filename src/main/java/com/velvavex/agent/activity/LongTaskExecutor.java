package com.velvavex.agent.activity;

/**
 * 执行耗时任务者.
 */
public interface LongTaskExecutor {

    /** 开始执行 */
    void execute();

    /** 所有任务是否都已执行完 */
    boolean isCompleted();
}

package com.velvavex.agent.activity;

/**
 * 一项耗时任务, 由 LongTaskQueue 在后台线程上执行.
 */
public abstract class ComputeLongTask {

    /** 执行任务, 在后台线程上调用 */
    public abstract void onExecute();
}

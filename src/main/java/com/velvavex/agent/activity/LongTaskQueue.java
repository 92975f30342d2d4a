package com.velvavex.agent.activity;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 耗时任务队列: 按加入的顺序在一个后台线程上逐个执行, 全部执行完后在主线程通知监听器.
 * 一项任务抛出的异常只记入日志, 不影响其余任务. 后台线程有自己的 Looper, 任务可在其上发出异步请求
 * (线程在通知之后结束, 此后到达的应答不再交付).
 */
public class LongTaskQueue implements LongTaskExecutor {

    private static final String TAG = "LongTaskQueue";

    /** 全部任务执行完的通知 */
    public interface OnLongTaskCompletedListener {
        void onCompleted(LongTaskExecutor executor);
    }

    private final List<ComputeLongTask> tasks = new ArrayList<>();
    private final OnLongTaskCompletedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean completed;

    public LongTaskQueue(OnLongTaskCompletedListener listener) {
        this.listener = listener;
    }

    public synchronized void enqueue(ComputeLongTask task) {
        tasks.add(task);
    }

    @Override
    public void execute() {
        final List<ComputeLongTask> pending;
        synchronized (this) {
            pending = new ArrayList<>(tasks);
            tasks.clear();
        }
        completed = false;
        final HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        new Handler(thread.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ComputeLongTask task : pending) {
                    try {
                        task.onExecute();
                    } catch (RuntimeException e) {
                        Log.e(TAG, "task failed", e);
                    }
                }
                completed = true;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCompleted(LongTaskQueue.this);
                        }
                    }
                });
                thread.quitSafely();
            }
        });
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }
}

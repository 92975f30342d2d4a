/*
 * Hands out one lazily built TaskExecutor per process, with a fixed pool of 2 × CPU cores + 1
 * threads. The underlying ThreadPoolExecutor is not created until the first execute call, so
 * cancel does nothing before then. Cancelling only removes tasks still waiting in the queue.
 */
package com.velvavex.agent.util;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {

    private static TaskExecutor instance = null;
    public static TaskExecutor getExecutor() {
        if (instance == null) {
            synchronized (ThreadPools.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance. With 4 cores the pool gets 9 threads.
                if (instance == null) {
                    // 任务执行
                    int core = Runtime.getRuntime().availableProcessors();
                    int maxPoolSize = 2 * core + 1;
                    instance = new TaskExecutor(maxPoolSize, maxPoolSize, 0);
                }
            }
        }
        return instance;
    }

    public static class TaskExecutor {

        private ThreadPoolExecutor executor;

        private int corePoolSize;
        private int maxPoolSize;
        private long keepAliveTime;

        private TaskExecutor(int coreProolSize, int maxPoolSize, long keepAliveTime) {
            this.corePoolSize = coreProolSize;
            this.maxPoolSize = maxPoolSize;
            this.keepAliveTime = keepAliveTime;
        }

        /**
         * Describe:取消任务
         *
         * @param runnable
         */
        public void cancel(Runnable runnable) {
            if (executor != null) {
                // Running tasks are neither interrupted nor affected; only a queued task that has
                // not started is removed.
                executor.getQueue().remove(runnable);
            }
        }

        /**
         * Describe:执行任务
         *
         * @param runnable
         */
        public void execute(Runnable runnable) {
            if (executor == null) {
                // The deque is unbounded, so tasks beyond the thread count wait in the queue
                // rather than being rejected. With core equal to max, keepAliveTime 0 has no
                // effect.
                executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.SECONDS,
                        new LinkedBlockingDeque<Runnable>(), // 任务队列
                        Executors.defaultThreadFactory(),  // 创建线程的工厂类
                        new ThreadPoolExecutor.AbortPolicy()); // 到达最大线程数后的拒绝执行策略
            }
            executor.execute(runnable);
        }
    }
}

/*
 * Lazily builds one shared executor, runs Runnables on it through execute, and close shuts it down
 * and clears the singleton so the next retrievePool call builds a new pool. The executor sits in a
 * static field that the private constructor assigns.
 */
package com.galmelix.hzx.pesdk.utils;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class LocalThreadPool {

    private static volatile LocalThreadPool INSTANCE;

    private LocalThreadPool(){
        // With 4 CPUs, core is 5 and max is 9; the deque is unbounded, so tasks queue once core
        // threads are busy, and extra threads start only if the queue refuses a task.
        THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
                TimeUnit.SECONDS, new LinkedBlockingDeque<>(), sThreadFactory);
    }

    public static LocalThreadPool retrievePool() {
        if(INSTANCE == null) {
            synchronized (LocalThreadPool.class) {
                // Checking again under the class lock stops racing callers from both constructing,
                // and volatile publishes the finished instance to other threads.
                if (INSTANCE == null) {
                    INSTANCE = new LocalThreadPool();
                }
            }
        }
        return INSTANCE;
    }

    public synchronized void close(){
        synchronized (LocalThreadPool.class) {
            if (THREAD_POOL_EXECUTOR instanceof ThreadPoolExecutor) {
                ((ThreadPoolExecutor) THREAD_POOL_EXECUTOR).shutdown();
            }
            INSTANCE = null;
            THREAD_POOL_EXECUTOR = null;
        }
    }

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT +1;
    private static final int MAXIMUM_POOL_SIZE = 2 * CPU_COUNT +1;
    private static final long KEEP_ALIVE = 10L;

    private static  Executor THREAD_POOL_EXECUTOR;

    /**
     * 线程工厂,创建一个线程的时候会回调
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        /**
         * 线程安全，int值会增长，但是不会重复
         */
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable r) {
            // Names read like "LocalThreadPool#3---42": a pool-wide counter, then the id of the
            // thread whose submission created this one.
            return new Thread(r,"LocalThreadPool#"+mCount.getAndIncrement()+"---"+Thread.currentThread().getId());
        }
    };

    public void execute(Runnable runnable){
        if (runnable != null) {
            //把任务传递给线程池
            THREAD_POOL_EXECUTOR.execute(runnable);
        }
    }
}

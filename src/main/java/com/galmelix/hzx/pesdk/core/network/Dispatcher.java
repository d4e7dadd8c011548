/*
 * Limits how many asynchronous calls run at once, both overall and per host, and tracks
 * synchronous calls only so that they can be cancelled. An async call either starts right away on
 * the executor or waits in the ready deque. When it finishes, it removes itself and triggers
 * promotion of waiting calls, checked in queue order. The deques change only under the
 * Dispatcher's monitor. Sync calls register and unregister but never count toward the async
 * limits.
 */
package com.galmelix.hzx.pesdk.core.network;

import androidx.annotation.NonNull;

import com.galmelix.hzx.pesdk.core.utils.PELog;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Dispatcher {
    private int maxRequests;
    private int maxRequestsPerHost;
    private ExecutorService executorService;

    private final Deque<Call.AsyncCall> readyAsyncCalls = new ArrayDeque<>();
    private final Deque<Call.AsyncCall> runningAsyncCalls = new ArrayDeque<>();
    private final Deque<Call> runningSyncCalls = new ArrayDeque<>();

    public Dispatcher() {
        // Defaults to 64 calls in total and 5 per host.
        this(64, 5);
    }

    public Dispatcher(ExecutorService executorService) {
        this(executorService, 64, 5);
    }

    /**
     * Stores both limits as passed; the executor is made on first use.
     */
    public Dispatcher(int maxRequests, int maxRequestsPerHost) {
        this.maxRequests = maxRequests;
        this.maxRequestsPerHost = maxRequestsPerHost;
    }

    public Dispatcher(ExecutorService executorService, int maxRequests, int maxRequestsPerHost) {
        // Limits are raised to at least 1, and the total to at least the per-host limit: (0, 0)
        // becomes (1, 1) and (2, 5) becomes (5, 5).
        if (maxRequests < 1) {
            maxRequests = 1;
        }
        if (maxRequestsPerHost < 1) {
            maxRequestsPerHost = 1;
        }
        if (maxRequests < maxRequestsPerHost) {
            maxRequests = maxRequestsPerHost;
        }
        this.executorService = executorService;
        this.maxRequests = maxRequests;
        this.maxRequestsPerHost = maxRequestsPerHost;
    }

    /**
     * Reached only from enqueue and from promoteCalls under finished, both of which hold the
     * monitor, so the pool is created once.
     */
    private ExecutorService getExecutorService() {
        if (executorService == null) {
            ThreadFactory threadFactory = new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable runnable) {
                    return new Thread(runnable, "Http Client Thread");
                }
            };
            // Zero core threads, no thread cap and a SynchronousQueue mean each task gets an idle
            // thread or a new one, and idle threads exit after 60 seconds; the dispatcher's own
            // limits are what bound concurrency.
            executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), threadFactory);
        }
        return executorService;
    }

    /**
     * Callers must hold the monitor.
     */
    private void promoteCalls() {
        if (runningAsyncCalls.size() >= maxRequests) {
            return;
        }
        if (readyAsyncCalls.isEmpty()) {
            return;
        }
        for (Iterator<Call.AsyncCall> iterator = readyAsyncCalls.iterator(); iterator.hasNext(); ) {
            Call.AsyncCall asyncCall = iterator.next();
            // A call whose host is at its limit is skipped but stays queued, so a later call for
            // another host can start first: with 5 running for host A, a queued A call waits while
            // a queued B call starts.
            if (getRunningPreHostCount(asyncCall) < maxRequestsPerHost) {
                iterator.remove();
                runningAsyncCalls.add(asyncCall);
                getExecutorService().execute(asyncCall);
            }
            // Checked after each promotion so the running count never goes past maxRequests.
            if (runningAsyncCalls.size() >= maxRequests) {
                return;
            }
        }
    }

    public synchronized void cancelAll() {
        for (Call.AsyncCall asyncCall : readyAsyncCalls) {
            // Queued calls are only marked cancelled here; they are not removed from the ready
            // deque.
            asyncCall.get().cancel();
        }
        for (Call.AsyncCall asyncCall : runningAsyncCalls) {
            asyncCall.get().cancel();
        }
        for (Call call : runningSyncCalls) {
            call.cancel();
        }
    }

    /**
     * 异步接口调用放入异步队列
     */
    public synchronized void enqueue(Call.AsyncCall asyncCall) {
        int runningCallCount = runningAsyncCalls.size();
        int host = getRunningPreHostCount(asyncCall);
        PELog.i("同时有:" + runningCallCount);
        PELog.i("host同时有:" + host);
        // Both limits must have room; otherwise the call waits until a finishing call promotes it.
        if (runningCallCount < maxRequests && host < maxRequestsPerHost) {
            PELog.i("执行异步任务");
            runningAsyncCalls.add(asyncCall);
            getExecutorService().execute(asyncCall);
        } else {
            PELog.i("等待执行");
            readyAsyncCalls.add(asyncCall);
        }
    }

    /**
     * 同步接口调用方法
     */
    synchronized void execute(Call call) {
        runningSyncCalls.add(call);
    }

    /**
     * 异步任务执行完毕调用finished函数
     */
    public void finished(Call.AsyncCall call) {
        synchronized (this) {
            runningAsyncCalls.remove(call);
            promoteCalls();
        }
    }

    /**
     * 同步任务执行完毕调用finished函数
     */
    public synchronized void finished(Call call) {
        runningSyncCalls.remove(call);
    }

    /**
     * 获取正在执行的任务数量
     */
    public int getRunningCallCount() {
        return runningAsyncCalls.size() + runningSyncCalls.size();
    }

    /**
     * 获取每一个Host正在执行的任务数量
     */
    public int getRunningPreHostCount(Call.AsyncCall asyncCall) {
        int result = 0;
        // Hosts are matched by string equality, and only running async calls are counted.
        for (Call.AsyncCall call : runningAsyncCalls) {
            if (call.getHost().equals(asyncCall.getHost())) {
                result++;
            }
        }
        return result;
    }
}

/*
 * A process-wide fixed pool of ten worker threads, created lazily on the first getInstance call
 * through a holder class. Tasks queue when all ten threads are busy. Shutdown is permanent because
 * the singleton is never replaced, so the executor rejects later submits.
 */
package com.fenbetor.ylzpayment.app.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 线程池
 */
public class ThreadPoolUtil {

    private final int THREAD_POOL_SIZE = 10;

    private  ExecutorService mExecutor;

    private ThreadPoolUtil() {
       mExecutor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
    }

    public static ThreadPoolUtil getInstance() {
        return InstanceHolder.instance;
    }

    public Future<?> submit(Runnable r) {
        return mExecutor.submit(r);
    }

    public Future<?> submit(Callable r) {
        return mExecutor.submit(r);
    }

    public void shutdown() {
        mExecutor.shutdown();
    }

    public void shutdownNow() {
        mExecutor.shutdownNow();
    }

    private static class InstanceHolder {
        public static ThreadPoolUtil instance =  new ThreadPoolUtil();
    }

}

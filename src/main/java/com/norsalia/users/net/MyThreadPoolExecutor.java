/*
 * Passes all arguments to ThreadPoolExecutor unchanged, so task order is set by the given
 * workQueue. With a PriorityBlockingQueue, executed AbstractPriorityRunnable tasks are taken in
 * compareTo order.
 */
package com.norsalia.users.net;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池，配合 AbstractPriorityRunnable 使用
 */
public class MyThreadPoolExecutor extends ThreadPoolExecutor {

    public MyThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }
}

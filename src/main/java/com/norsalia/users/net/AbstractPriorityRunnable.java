/*
 * Runnable with a fixed priority, ordered by compareTo, that runs doSth as its body.
 */
package com.norsalia.users.net;

/**
 * 带优先级的任务，优先级高的先执行（用于优先级队列）
 */
public abstract class AbstractPriorityRunnable implements Runnable, Comparable<AbstractPriorityRunnable> {

    private final int priority;

    public AbstractPriorityRunnable(int priority) {
        this.priority = priority;
    }

    @Override
    public int compareTo(AbstractPriorityRunnable another) {
        // The arguments are reversed so higher priority sorts first: for priorities 5 and 1,
        // compare(1, 5) is negative, placing 5 ahead.
        return Integer.compare(another.priority, priority);
    }

    @Override
    public void run() {
        doSth();
    }

    public abstract void doSth();
}

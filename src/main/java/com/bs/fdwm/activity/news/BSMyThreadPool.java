/*
 * Holds one process-wide fixed pool of eight worker threads, created when the class loads. execute
 * queues work on it and shutdown stops new work. isTerminated then waits for queued work to drain.
 */
package com.bs.fdwm.activity.news;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池
 */
public class BSMyThreadPool {


    private static int poolSize = 8;
    private static BSMyThreadPool pool = new BSMyThreadPool();
    private ExecutorService executorService;

    private BSMyThreadPool() {

        executorService = Executors.newFixedThreadPool(poolSize);
    }

    public static BSMyThreadPool getInstance() {
        return pool;
    }

    public void execute(Runnable runnable) {
        executorService.execute(runnable);
    }

    public void shutdown() {
        executorService.shutdown();
    }

    public boolean isTerminated() {
        return isTerminated(1);
    }

    /**
     * Polls every time seconds and returns true only once the executor has terminated, which
     * requires shutdown first. An interrupt is printed and polling goes on.
     */
    public boolean isTerminated(int time) {

        while (!executorService.isTerminated()) {
            try {
                Thread.sleep(time * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public boolean isShutdown() {
        return executorService.isShutdown();
    }

}

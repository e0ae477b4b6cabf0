package com.fendenix.oaid.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolExecutor {
    private static final ThreadPoolExecutor instance = new ThreadPoolExecutor();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static ThreadPoolExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}

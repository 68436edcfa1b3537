/*
 * Holds one fixed pool of four threads for the whole process. getInstance is synchronized, so
 * concurrent first calls still create one instance. At most four tasks run at once, and later
 * tasks wait in the pool's queue.
 */
package com.galrono.firstp2p.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求线程池：请求在这里阻塞等待网络
 */
public class TaskExecutor {

	private static TaskExecutor instance;
	private final ExecutorService pool = Executors.newFixedThreadPool(4);

	public static synchronized TaskExecutor getInstance() {
		if (instance == null) {
			instance = new TaskExecutor();
		}
		return instance;
	}

	public void execute(Runnable task) {
		pool.execute(task);
	}
}

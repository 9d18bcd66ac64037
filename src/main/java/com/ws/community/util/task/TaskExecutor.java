/*
 * One process-wide pool of two threads; further tasks wait in its unbounded queue until a thread
 * frees.
 */
package com.ws.community.util.task;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The background executor of the app's tasks.
 */
public class TaskExecutor {

	private static final ExecutorService executor = Executors.newFixedThreadPool(2);

	public static Executor getExecutor() {
		return executor;
	}
}

/*
 * Runs tasks on a shared cached pool that creates threads on demand and reuses idle ones.
 */
package de.zenlatro.core.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Führt Aufgaben im Hintergrund aus (Daemon-Threads)
 */
public class ZenlatroThreadPoolHelper
{
	private static final ExecutorService m_pool = Executors.newCachedThreadPool(runnable -> {
		Thread thread = new Thread(runnable, "zenlatro-pool");
		// Daemon threads do not keep the JVM running after the last non-daemon thread ends.
		thread.setDaemon(true);
		return thread;
	});

	public static void AddTask(Runnable task)
	{
		m_pool.execute(task);
	}
}

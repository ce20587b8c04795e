/*
 * Stand-in for JNIWrapper's OLE message loop, which no package registry serves: runs the actions
 * handed to it in order, on one thread of its own.
 */
package com.jniwrapper.win32.automation;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class OleMessageLoop {
	private static final ExecutorService loop = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "OleMessageLoop");
		thread.setDaemon(true);
		return thread;
	});

	private OleMessageLoop() {
	}

	public static void addAction(Runnable action) {
		loop.execute(action);
	}
}

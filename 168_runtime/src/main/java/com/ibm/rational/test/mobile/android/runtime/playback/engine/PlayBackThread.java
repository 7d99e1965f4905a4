package com.ibm.rational.test.mobile.android.runtime.playback.engine;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The thread that runs the playback's work in the order that it is queued: requests to the
 * workbench, steps, logs. Each piece runs holding the engine's lock. Once asked to stop, it ends
 * after the work already queued.
 */
public class PlayBackThread extends Thread {

	private final Object lock;
	private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
	private volatile boolean stopRequested = false;

	public PlayBackThread(Context context, Object lock) {
		super("RMoT playback"); //$NON-NLS-1$
		this.lock = lock != null ? lock : new Object();
		setDaemon(true);
	}

	public void enqueuePlayBack(Runnable runnable) {
		queue.add(runnable);
	}

	public void requestStop() {
		stopRequested = true;
		// wakes the thread when nothing is queued
		queue.add(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	@Override
	public void run() {
		while (!stopRequested || !queue.isEmpty()) {
			Runnable next;
			try {
				next = queue.take();
			} catch (InterruptedException e) {
				return;
			}
			synchronized (lock) {
				next.run();
			}
		}
	}
}

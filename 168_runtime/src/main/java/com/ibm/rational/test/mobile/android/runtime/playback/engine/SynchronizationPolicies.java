package com.ibm.rational.test.mobile.android.runtime.playback.engine;

import android.app.Instrumentation;

/**
 * When the playback waits for the application: before a step looks for its object and after its
 * action, until the application's main thread has handled what the step caused; not while an
 * action asks to ignore it (a menu that it opens and reads at once).
 */
public final class SynchronizationPolicies {

	private static boolean ignoreIdle = false;

	private SynchronizationPolicies() {
	}

	/** A playback starts: waits are back on. */
	public static void onStartApplication(Instrumentation instrumentation) {
		ignoreIdle = false;
	}

	public static void ignoreIdleEvents(boolean ignore) {
		ignoreIdle = ignore;
	}

	/** Waits until the main thread has handled everything queued before this call. */
	public static void waitForIdle(Instrumentation instrumentation) {
		if (!ignoreIdle)
			instrumentation.runOnMainSync(new Runnable() {
				@Override
				public void run() {
					// reached once the queue before it is handled
				}
			});
	}
}

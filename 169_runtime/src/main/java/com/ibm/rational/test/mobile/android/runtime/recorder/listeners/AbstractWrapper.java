package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

/**
 * Base of the recorder's wrappers. One user event is recorded at a time: the wrapper that starts
 * it records it, and whatever the application does while handling it (a text set, a click
 * performed from code) is only passed on, not recorded again.
 */
public abstract class AbstractWrapper {

	private static boolean eventInProgress = false;

	/** True when no event is being recorded: this one is then in progress until stopEvent. */
	public static boolean startEvent() {
		if (eventInProgress)
			return false;
		eventInProgress = true;
		return true;
	}

	public static void stopEvent() {
		eventInProgress = false;
	}
}

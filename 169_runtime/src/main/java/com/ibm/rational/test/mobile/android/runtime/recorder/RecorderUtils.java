package com.ibm.rational.test.mobile.android.runtime.recorder;

import android.content.Context;
import android.util.Log;

/**
 * The recorder's traces, in the device's log under the tag RMoT.
 */
public final class RecorderUtils {

	private static final String TAG = "RMoT"; //$NON-NLS-1$

	/** Traces the failures of the clone engine's low-level reflection too (launch flag RMOT_INSTR_LOW_LEVEL_DEBUG). */
	public static boolean lowLevelDebug = System.getProperty("RMOT_INSTR_LOW_LEVEL_DEBUG") != null; //$NON-NLS-1$

	private RecorderUtils() {
	}

	public static void trace(String message) {
		Log.i(TAG, message);
	}

	public static void trace(Context context, String message) {
		trace((context == null ? "" : context.getClass().getSimpleName() + ": ") + message); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static void traceException(Throwable e) {
		Log.w(TAG, e.toString(), e);
	}

	public static void traceException(Context context, Throwable e) {
		Log.w(TAG, (context == null ? "" : context.getClass().getSimpleName() + ": ") + e, e); //$NON-NLS-1$ //$NON-NLS-2$
	}
}

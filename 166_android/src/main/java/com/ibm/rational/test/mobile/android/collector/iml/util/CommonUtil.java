package com.ibm.rational.test.mobile.android.collector.iml.util;

/** What the collectors share: their debug traces' switch, the bytes of a megabyte. */
public final class CommonUtil {

	/** Traces the collectors' samples (launch flag RMOT_INSTR_COLLECTOR_DEBUG). */
	public static final boolean DBG = System.getProperty("RMOT_INSTR_COLLECTOR_DEBUG") != null; //$NON-NLS-1$

	public static final double MB_FACTOR = 1024.0 * 1024.0;

	private CommonUtil() {
	}
}

/*
 * Preference key for a persisted discarded flag, and its default value of false.
 */
package com.ibm.rational.test.lt.recorder.moeb;

public class RecorderConstants {

	/** persisted property */
	public static final String TN_MESSAGING_DISCARDED = "MoebMessageModel.discarded";
	public static final Boolean DEFAULT_TN_MESSAGING_DISCARDED = false;
}

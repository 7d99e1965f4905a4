package com.ibm.rational.test.mobile.android.collector.iml.util;

/** How a collector gives a measure: the last sample's, the mean of the last two, or their difference. */
public enum CMode {
	SNAPSHOT, AVG, DIFF
}

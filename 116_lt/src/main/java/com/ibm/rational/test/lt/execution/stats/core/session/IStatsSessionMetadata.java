package com.ibm.rational.test.lt.execution.stats.core.session;

import com.ibm.rational.test.lt.execution.stats.core.util.IFeatureSet;

/**
 * What a session is made with: the features whose counters it holds, and its test.
 */
public interface IStatsSessionMetadata {
	IFeatureSet getFeatures();

	String getTestName();

	/** ms */
	long getStartTime();
}

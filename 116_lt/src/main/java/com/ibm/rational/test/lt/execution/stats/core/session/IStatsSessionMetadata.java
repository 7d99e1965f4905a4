package com.ibm.rational.test.lt.execution.stats.core.session;

import com.ibm.rational.test.lt.execution.stats.core.util.IFeatureSet;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.override.IOverrideDefinition;

/**
 * What a session is made with: the features whose counters it holds, and its test.
 */
public interface IStatsSessionMetadata {
	IFeatureSet getFeatures();

	String getTestName();

	/** ms */
	long getStartTime();

	/** The type of the test suite that the run executed (a test, a schedule ...), null when unknown. */
	String getTestType();

	/** The counters that the run declared (its performance requirements among them), none: null. */
	IDescriptor<IOverrideDefinition> getOverrideDescriptors();
}

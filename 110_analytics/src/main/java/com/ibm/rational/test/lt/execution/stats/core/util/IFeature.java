package com.ibm.rational.test.lt.execution.stats.core.util;

/**
 * A feature (a product component whose counters a session holds), at a version.
 */
public interface IFeature {
	String getId();

	int getVersion();
}

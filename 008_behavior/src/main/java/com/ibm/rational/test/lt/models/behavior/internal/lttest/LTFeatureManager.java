/*
 * Declares operations to update a test's features and options, as a whole or one at a time, and to
 * ask whether a feature exists or may be added.
 */
package com.ibm.rational.test.lt.models.behavior.internal.lttest;

public interface LTFeatureManager {
	
	public abstract boolean updateFeatures();

	public abstract void update(String op);

	public abstract boolean updateFeature(String feature);

	public abstract boolean updateOption(String option);

	public abstract boolean canAdd(String feature);

	public abstract boolean canAddFeature(String feature);

	public abstract boolean featureExists(String featureName);
}

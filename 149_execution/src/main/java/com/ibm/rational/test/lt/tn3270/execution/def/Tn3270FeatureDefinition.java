/*
 * Holds the identifier string of the TN3270 feature.
 */
package com.ibm.rational.test.lt.tn3270.execution.def;

public class Tn3270FeatureDefinition {
	public static final String FEATURE_TN3270 = "com.ibm.rational.test.lt.feature.tn3270";
}

package com.ibm.rational.test.lt.execution.stats.descriptor.definition;

/**
 * Which label of a wildcard descriptor: of one of its instances, or of them all.
 */
public enum LabelVariant {
	INSTANCE, ALL
}

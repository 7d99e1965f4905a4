package com.ibm.rational.test.lt.execution.stats.store.value;

/**
 * The kind letters of values (Value.getKind) that are not plain numbers or texts.
 */
public final class ValueKind {
	/** The verdict of performance requirements: how many were evaluated, how many passed. */
	public static final char REQUIREMENT_VERDICT = 'V';

	private ValueKind() {
	}
}

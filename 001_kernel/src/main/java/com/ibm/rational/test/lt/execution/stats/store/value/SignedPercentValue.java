package com.ibm.rational.test.lt.execution.stats.store.value;

/** A ratio whose numerator may be negative. */
public class SignedPercentValue extends PercentValue {
	public SignedPercentValue(long numerator, long denominator) {
		super(numerator, denominator);
	}

	@Override
	public char getKind() {
		return 'S';
	}
}

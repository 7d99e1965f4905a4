package com.ibm.rational.test.lt.execution.stats.store.value;

/** A whole value that is never negative, such as a count or a duration. */
public class PositiveLongValue extends LongValue {
	public PositiveLongValue(long value) {
		super(value);
		if (value < 0)
			throw new IllegalArgumentException(Long.toString(value));
	}

	@Override
	public char getKind() {
		return 'P';
	}
}

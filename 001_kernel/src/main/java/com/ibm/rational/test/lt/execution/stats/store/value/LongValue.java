package com.ibm.rational.test.lt.execution.stats.store.value;

/** A signed whole value, such as the change of an increment counter. */
public class LongValue extends Value {
	private final long value;

	public LongValue(long value) {
		this.value = value;
	}

	public long getValue() {
		return value;
	}

	@Override
	public char getKind() {
		return 'L';
	}

	@Override
	public String valueString() {
		return Long.toString(value);
	}
}

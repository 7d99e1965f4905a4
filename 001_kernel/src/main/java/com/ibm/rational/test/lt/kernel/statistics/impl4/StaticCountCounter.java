/*
 * Count counter that also exposes its running total through IRate, and it accepts absolute values
 * as well as increments.
 */
package com.ibm.rational.test.lt.kernel.statistics.impl4;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.runtime.IRuntimeDefinition;
import com.ibm.rational.test.lt.kernel.statistics.IRate;
import com.ibm.rational.test.lt.kernel.statistics.impl.StatType;

public class StaticCountCounter extends CountCounter implements IRate {

	/**
	 * Running sum of every value passed to writeValue; both value() and total() report it.
	 */
	private long currentValue = 0L;

	public StaticCountCounter(String name, CounterContainer parent, IDescriptor<IRuntimeDefinition> descriptor)
			throws PersistenceException {
		super(name, parent, descriptor);
	}

	public static boolean checkCompatible(StatType legacyType) {
		// Accepts legacy type codes 1 through 6 and 8. Every other code, 7 included, is rejected.
		switch (legacyType.intValue()) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 8:
			return true;
		}
		return false;
	}

	@Override
	protected boolean isCompatible(StatType legacyType) {
		return checkCompatible(legacyType);
	}

	/**
	 * For those who require an absolute value.
	 */
	@Override
	public void setValue(long value) {
		// Turns the absolute value into a difference from the running total. With currentValue at
		// 10, setValue(25) calls increment(15); if currentValue later reaches 25, setValue(5)
		// calls increment(-20).
		increment(value - currentValue);
	}

	@Override
	protected void writeValue(long value) {
		// Writes through the parent first, then adds the same amount to currentValue, so the
		// running total follows every value written.
		super.writeValue(value);
		currentValue += value;
	}

	// IRate

	@Override
	public long value() {
		return currentValue;
	}

	@Override
	@Deprecated
	public long total() {
		// Kept only as an alias of value().
		return value();
	}

}

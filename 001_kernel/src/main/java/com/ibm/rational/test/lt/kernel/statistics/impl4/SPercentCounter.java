/*
 * Counter for signed percent statistics: each measurement is written as one SignedPercentValue
 * observation, and the counter reports its type as SPERCENT.
 */
package com.ibm.rational.test.lt.kernel.statistics.impl4;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.CounterType;
import com.ibm.rational.test.lt.execution.stats.descriptor.runtime.IRuntimeDefinition;
import com.ibm.rational.test.lt.execution.stats.store.value.SignedPercentValue;
import com.ibm.rational.test.lt.kernel.statistics.IPercentCounter;
import com.ibm.rational.test.lt.kernel.statistics.impl.StatType;

public class SPercentCounter extends AbstractCounter implements IPercentCounter {

	public SPercentCounter(String name, CounterContainer parent, IDescriptor<IRuntimeDefinition> descriptor)
			throws PersistenceException {
		super(name, parent, descriptor);
	}

	@Override
	protected CounterType getType() {
		return CounterType.SPERCENT;
	}

	/**
	 * Always returns false, so no legacy StatType is accepted as compatible with this counter;
	 * isCompatible forwards here.
	 */
	public static boolean checkCompatible(StatType legacyType) {
		return false;
	}

	@Override
	protected boolean isCompatible(StatType legacyType) {
		return checkCompatible(legacyType);
	}

	@Override
	public void addMeasurement(long numerator, long denominator) {
		// Numerator and denominator are stored unchanged as a pair. No ratio is computed here, so
		// a zero denominator is passed on as it is.
		writeObservation(new SignedPercentValue(numerator, denominator));
	}

}

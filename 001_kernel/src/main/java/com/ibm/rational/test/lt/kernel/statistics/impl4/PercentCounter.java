/*
 * Records percentage observations as pairs of longs and reports the PERCENT counter type. Range
 * logging and storage use the inherited logOutOfRange and writeObservation.
 */
package com.ibm.rational.test.lt.kernel.statistics.impl4;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.CounterType;
import com.ibm.rational.test.lt.execution.stats.descriptor.runtime.IRuntimeDefinition;
import com.ibm.rational.test.lt.execution.stats.store.value.PercentValue;
import com.ibm.rational.test.lt.kernel.statistics.IPercentCounter;
import com.ibm.rational.test.lt.kernel.statistics.impl.StatType;

public class PercentCounter extends AbstractCounter implements IPercentCounter {

	public PercentCounter(String name, CounterContainer parent, IDescriptor<IRuntimeDefinition> definition) throws PersistenceException {
		super(name, parent, definition);
	}
	
	@Override
	protected CounterType getType() {
		return CounterType.PERCENT;
	}
	
	public static boolean checkCompatible(StatType type) {
		return false;
	}
	
	@Override
	protected boolean isCompatible(StatType type) {
		return checkCompatible(type);
	}
	
	@Override
	public void addMeasurement(long improvements, long total) {
		boolean error = false;
		if (improvements < 0) {
			logOutOfRange(improvements);
			error = true;
		}
		if (total < 0) {
			logOutOfRange(total);
			error = true;
		}
		if (!error) {
			writeObservation(new PercentValue(improvements, total));
		}
	}
	
}

package com.ibm.rational.test.lt.kernel.statistics.impl4;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.CounterType;
import com.ibm.rational.test.lt.execution.stats.descriptor.runtime.IRuntimeDefinition;
import com.ibm.rational.test.lt.execution.stats.store.value.PositiveLongValue;
import com.ibm.rational.test.lt.kernel.statistics.ICountCounter;
import com.ibm.rational.test.lt.kernel.statistics.IScalar;
import com.ibm.rational.test.lt.kernel.statistics.IStat;
import com.ibm.rational.test.lt.kernel.statistics.impl.StatType;

/**
 * Implementation of a count counter node.
 *
 */
public class CountCounter extends AbstractCounter implements IScalar, IStat, ICountCounter {
	
	/**
	 * Default constructor
	 * @param name A string value containing the name of this node.
	 * @param parent A counter container node of which this node will be a child.
	 * @param allChildren the descriptor of this node.
	 * @throws PersistenceException if an I/O error occurs writing the description to the store
	 */
	public CountCounter(String name, CounterContainer parent, IDescriptor<IRuntimeDefinition> allChildren) throws PersistenceException{
		super(name, parent, allChildren);
	}
	
	@Override
	protected CounterType getType() {
		return CounterType.COUNT;
	}
	
	/**
	 * Compatibility is decided by the legacy type's int value, so renumbering StatType changes
	 * which types are accepted.
	 */
	public static boolean checkCompatible(StatType legacyType) {
		switch(legacyType.intValue()) {
		case 1:
		case 3:
		case 4:
		case 5:
		case 8:
			return true;
			
		default:
		}	
		return false;
	}

	@Override
	protected boolean isCompatible(StatType legacyType) {
		return checkCompatible(legacyType);
	}

	@Override
	public void increment() {
		// Each increment is a separate observation of 1, not an update to a running total.
		writeValue(1L);
	}

	@Override
	public void increment(long value) {
		// Negative amounts are logged and dropped, so observations stay non-negative.
		if(value < 0) {
			logOutOfRange(value);
		} else {
			writeValue(value);
		}
	}
	
	@Override
	public void decrement() {
		// Decrements are never written. They are logged as the negated amount, so decrement(5)
		// logs -5.
		logOutOfRange(-1L);
	}
	
	@Override
	public void decrement(long value) {
		// Long.MIN_VALUE negates to itself, so it is logged unchanged.
		logOutOfRange(-value);
	}
	
	@Override
	public void setValue(long value) {
		// Count counters cannot be read or set; value() always returns 0.
		logUnsupportedGetSet();
	}

	@Override
	public long value() {
		return logUnsupportedGetSet();
	}
	
	@Override
	public void submitDataPoint(long value) {
		if(value < 0L) {
			logOutOfRange(value);
		} else {
			writeValue(value);
		}
	}
	
	/**
	 * Records a new observation @ currentTime with the given value
	 * @param value the long value of the observation
	 */
	protected void writeValue(long value) {
		writeObservation(new PositiveLongValue(value));
	}

	
}

/*
 * Makes an increment counter accept absolute values by tracking the sum of the deltas it writes.
 * setValue subtracts that sum from the target and passes the difference to increment. The sum only
 * advances in writeValue, after the superclass has written the delta, so value() reports the total
 * written so far.
 */
package com.ibm.rational.test.lt.kernel.statistics.impl4;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.runtime.IRuntimeDefinition;
import com.ibm.rational.test.lt.kernel.statistics.IRate;
import com.ibm.rational.test.lt.kernel.statistics.impl.StatType;

public class StaticIncrementCounter extends IncrementCounter implements IRate {	
	/**
	 * Running sum of every delta passed through writeValue; it starts at zero.
	 */
	private long currentValue = 0 ;	
	public StaticIncrementCounter(String name,CounterContainer stat,IDescriptor<IRuntimeDefinition> descr) throws PersistenceException {
		super( name, stat, descr );
	}  
	/**
	 * Accepts legacy type codes 1 to 6 and 8; any other code returns false.
	 */
	public static boolean checkCompatible(StatType legacyType) {
		switch( legacyType.intValue() )
			{                              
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
	protected boolean isCompatible(StatType legacyType) {return checkCompatible(legacyType);}
	@Override
	public void setValue(long v) { increment(v-currentValue); }	
	@Override
	protected void writeValue(long value) {
		super.writeValue(value);
		currentValue+=value ; 
	}
	@Override
	public long value() { return currentValue ; }
	@Override
	@Deprecated
	public long total() { return value() ; }
}

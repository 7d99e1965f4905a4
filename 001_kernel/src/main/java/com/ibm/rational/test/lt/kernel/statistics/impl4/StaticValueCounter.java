/*
 * Lets a value counter take absolute totals by keeping a running sum of each value written.
 * setValue writes the gap between the target and that sum through writeValue. writeValue records
 * the observation and then adds it to the sum, so value() and total() both return the sum.
 */
package com.ibm.rational.test.lt.kernel.statistics.impl4;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.runtime.IRuntimeDefinition;
import com.ibm.rational.test.lt.kernel.statistics.IRate;
import com.ibm.rational.test.lt.kernel.statistics.impl.StatType;

public class StaticValueCounter extends ValueCounter implements IRate {
	private long currentTotal = 0 ;
	public StaticValueCounter(String name,CounterContainer stat,IDescriptor<IRuntimeDefinition> descr) throws PersistenceException {
		super(name, stat, descr);
	}	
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
			return true ;
		}		
		return false ;
	}
	@Override
	protected boolean isCompatible(StatType legacyType) { return checkCompatible(legacyType); }
	@Override
	public void setValue(long v) { writeValue(v - currentTotal) ; }
	@Override
	protected void writeValue(long value) {
		super.writeValue(value);
		currentTotal+=value ; 
	}
	@Override
	public long value() { return currentTotal ; }
	@Override
	public long total() { return currentTotal ; }
}

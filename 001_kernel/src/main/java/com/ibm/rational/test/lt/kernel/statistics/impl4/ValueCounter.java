/*
 * Counter for non-negative long values, typed CounterType.VALUE. Each write path checks its
 * argument and passes accepted values to writeValue, which records them as PositiveLongValue
 * observations. Negative inputs are logged as out of range and dropped. Reading or setting an
 * absolute value is not supported and is logged instead.
 */
package com.ibm.rational.test.lt.kernel.statistics.impl4;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.CounterType;
import com.ibm.rational.test.lt.execution.stats.descriptor.runtime.IRuntimeDefinition;
import com.ibm.rational.test.lt.execution.stats.store.value.PositiveLongValue;
import com.ibm.rational.test.lt.kernel.statistics.IScalar;
import com.ibm.rational.test.lt.kernel.statistics.IStat;
import com.ibm.rational.test.lt.kernel.statistics.IValueCounter;
import com.ibm.rational.test.lt.kernel.statistics.impl.StatType;

public class ValueCounter extends AbstractCounter implements IStat,IScalar,IValueCounter {
	public ValueCounter(String name,CounterContainer stat,IDescriptor<IRuntimeDefinition> descr) throws PersistenceException {
		super(name, stat, descr) ;	
	}
	@Override protected CounterType getType() { return CounterType.VALUE ; }	
	/**
	 * Accepts legacy type codes 1, 3, 4, 5 and 8; any other code returns false.
	 */
	public static boolean checkCompatible(StatType legacyType) {
		switch( legacyType.intValue() ) 
			{            
			case 1:
			case 3:
			case 4:
			case 5:
			case 8:                                           
				return true ;
			}
		return false ;
	}
	@Override protected boolean isCompatible(StatType legacyType) { return checkCompatible(legacyType); }
	/**
	 * Every value accepted in this class passes through here; StaticValueCounter overrides it to
	 * keep its running sum.
	 */
	protected void writeValue(long value) { writeObservation( new PositiveLongValue(value) ); }
	@Override
	public void addMeasurement(long value) { 
		if(value<0) logOutOfRange(value) ;
		else writeValue(value) ; 	
	}
	@Override
	public void submitDataPoint(long value) { 
		if(value<0) logOutOfRange(value) ;
		else writeValue(value) ; 	
	}
	@Override
	public void increment() { writeValue(1); }
	@Override
	public void increment(long value) { 
		if(value<0) logOutOfRange(value) ;
		else writeValue(value) ;
	}
	@Override
	public void decrement() { logOutOfRange(-1); } // in value context nothing is supported for negative numbers
	@Override
	public void decrement(long value) { 
		// Example: decrement(5) tests -5 < 0 and logs -5; decrement(-3) writes 3.
		if(-value<0) logOutOfRange(-value) ;
		else writeValue(-value) ;
	}
	@Override
	public void setValue(long v) { logUnsupportedGetSet(); }
	@Override
	public long value() { return logUnsupportedGetSet() ; }
}

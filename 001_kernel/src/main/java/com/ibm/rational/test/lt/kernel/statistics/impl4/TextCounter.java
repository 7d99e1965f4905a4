/*
 * Counter for text observations, typed CounterType.TEXT. addMeasurement and setText both wrap the
 * string in a TextValue and write it as an observation, so the two calls behave identically. Only
 * legacy type codes 1 and 7 count as compatible.
 */
package com.ibm.rational.test.lt.kernel.statistics.impl4;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.CounterType;
import com.ibm.rational.test.lt.execution.stats.descriptor.runtime.IRuntimeDefinition;
import com.ibm.rational.test.lt.execution.stats.store.value.TextValue;
import com.ibm.rational.test.lt.kernel.statistics.IText;
import com.ibm.rational.test.lt.kernel.statistics.ITextCounter;
import com.ibm.rational.test.lt.kernel.statistics.impl.StatType;

public class TextCounter extends AbstractCounter implements IText,ITextCounter {
	public TextCounter(String name,CounterContainer stat,IDescriptor<IRuntimeDefinition> descr) throws PersistenceException { 
		super(name, stat, descr) ; 
	}
	@Override protected CounterType getType() { return CounterType.TEXT ; }
	/**
	 * isCompatible delegates here, so the instance check and the static check always agree.
	 */
	public static boolean checkCompatible(StatType legacyType) {
		switch( legacyType.intValue() )
		{            
		case 1:                 
		case 7:                      
			return true ;
		}		
		return false ;
	}
	@Override protected boolean isCompatible(StatType legacyType) { return checkCompatible(legacyType); }
	/**
	 * Each call records a new observation; the counter itself keeps no text.
	 */
	@Override public void addMeasurement(String text) { writeObservation( new TextValue(text) ); }
	@Override public void setText(String text) { writeObservation( new TextValue(text) ); }
}

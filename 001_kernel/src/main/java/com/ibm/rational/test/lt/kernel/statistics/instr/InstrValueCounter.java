/*
 * addMeasurement forwards the value to the wrapped IValueCounter, then passes "addMeasurement" and
 * the value text to the inherited call helper.
 */
package com.ibm.rational.test.lt.kernel.statistics.instr;

import com.ibm.rational.test.lt.kernel.statistics.IValueCounter;

public class InstrValueCounter extends InstrCounterNode implements IValueCounter 
{
	public InstrValueCounter(IValueCounter node, String type, IInstrLog stats) 
	{
		super(node, type, stats);
	}

	public void addMeasurement(long value) 
	{
		((IValueCounter) node).addMeasurement(value);
		// The suffix makes a long literal, so 42 becomes "42L".
		call("addMeasurement", Long.toString(value)+'L');
	}
}

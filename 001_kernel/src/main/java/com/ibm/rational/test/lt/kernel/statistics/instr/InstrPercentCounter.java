/*
 * Wraps a percent counter so measurements reach it and are logged as call lines; addMeasurement(3,
 * 4) prints _2.addMeasurement(3L, 4L); when this wrapper's variable is _2.
 */
package com.ibm.rational.test.lt.kernel.statistics.instr;

import com.ibm.rational.test.lt.kernel.statistics.IPercentCounter;

public class InstrPercentCounter extends InstrCounterNode implements
		IPercentCounter
{

	public InstrPercentCounter(IPercentCounter node, String type, IInstrLog stats)
	{
		super(node, type, stats);
	}

	/**
	 * Forwards first, then logs both values as long literals.
	 */
	public void addMeasurement(long numerator, long denominator)
	{
		((IPercentCounter)node).addMeasurement(numerator, denominator);
		call("addMeasurement", Long.toString(numerator)+"L", Long.toString(denominator)+"L");
	}
}

/*
 * addMeasurement forwards the text to the wrapped ITextCounter, then passes "addMeasurement" and
 * s(text) to the inherited call helper.
 */
package com.ibm.rational.test.lt.kernel.statistics.instr;

import com.ibm.rational.test.lt.kernel.statistics.ITextCounter;

public class InstrTextCounter extends InstrCounterNode implements ITextCounter
{
	public InstrTextCounter(ITextCounter node, String type, IInstrLog stats)
	{
		super(node, type, stats);
	}

	public void addMeasurement(String text)
	{
		((ITextCounter) node).addMeasurement(text);
		call("addMeasurement", s(text));
	}
}

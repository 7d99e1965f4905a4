/*
 * Stat wrapper for averages, ranges and distributions: each data point is forwarded, then logged,
 * e.g. _6.submitDataPoint(40L);.
 */
package com.ibm.rational.test.lt.kernel.statistics.instr;

import com.ibm.rational.test.lt.kernel.statistics.ICounterNode;
import com.ibm.rational.test.lt.kernel.statistics.IStat;

public class InstrStat extends InstrCounterNode implements IStat
{

	public InstrStat(IStat node, String type, IInstrLog stats)
	{
		super((ICounterNode)node, type, stats);
	}

	public void submitDataPoint(long value)
	{
		((IStat)node).submitDataPoint(value);
		call("submitDataPoint", Long.toString(value)+"L");
	}
}

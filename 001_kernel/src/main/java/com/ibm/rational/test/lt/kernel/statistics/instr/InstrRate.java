/*
 * Rate wrapper: data points are forwarded and logged, e.g. _5.submitDataPoint(12L);, while total()
 * only reads the wrapped rate and writes nothing.
 */
package com.ibm.rational.test.lt.kernel.statistics.instr;

import com.ibm.rational.test.lt.kernel.statistics.ICounterNode;
import com.ibm.rational.test.lt.kernel.statistics.IRate;

public class InstrRate extends InstrCounterNode implements IRate
{

	public InstrRate(IRate node, String type, IInstrLog stats)
	{
		super((ICounterNode)node, type, stats);
	}

	public void submitDataPoint(long value)
	{
		((IRate)node).submitDataPoint(value);
		call("submitDataPoint", Long.toString(value)+"L");
	}

	public long total()
	{
		return ((IRate)node).total();
	}
}

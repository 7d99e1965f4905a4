/*
 * Logs increments on a count counter after forwarding them, e.g. increment(5) prints
 * _3.increment(5L); when this wrapper's variable is _3. The wrapped node must be a CountCounter
 * for the casts to succeed.
 */
package com.ibm.rational.test.lt.kernel.statistics.instr;

import com.ibm.rational.test.lt.kernel.statistics.ICountCounter;
import com.ibm.rational.test.lt.kernel.statistics.impl4.CountCounter;

public class InstrCountCounter extends InstrCounterNode implements
		ICountCounter
{

	public InstrCountCounter(ICountCounter node, String type, IInstrLog stats)
	{
		super(node, type, stats);
	}

	public void increment()
	{
		((CountCounter)node).increment();
		call("increment");
	}

	public void increment(long count)
	{
		((CountCounter)node).increment(count);
		call("increment", Long.toString(count)+"L");
	}
}

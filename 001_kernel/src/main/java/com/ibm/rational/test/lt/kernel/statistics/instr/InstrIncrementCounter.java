package com.ibm.rational.test.lt.kernel.statistics.instr;

import com.ibm.rational.test.lt.kernel.statistics.IIncrementCounter;

public class InstrIncrementCounter extends InstrCounterNode implements
		IIncrementCounter
{

	public InstrIncrementCounter(IIncrementCounter node, String type, IInstrLog stats)
	{
		super(node, type, stats);
	}

	/**
	 * The update reaches the wrapped counter before logging, so if it throws no line is written.
	 * Amounts print with the L suffix.
	 */
	public void increment(long increment)
	{
		((IIncrementCounter)node).increment(increment);
		call("increment", Long.toString(increment) + "L");
	}

	public void increment()
	{
		((IIncrementCounter)node).increment();
		call("increment");
	}

	public void decrement(long decrement)
	{
		((IIncrementCounter)node).decrement(decrement);
		call("decrement", Long.toString(decrement) + "L");
	}

	public void decrement()
	{
		((IIncrementCounter)node).decrement();
		call("decrement");
	}
}

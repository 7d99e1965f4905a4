/*
 * Scalar wrapper that forwards each increment, decrement and setValue to the wrapped scalar and
 * then logs it as a call line, amounts as long literals such as setValue(7L).
 */
package com.ibm.rational.test.lt.kernel.statistics.instr;

import com.ibm.rational.test.lt.kernel.statistics.ICounterNode;
import com.ibm.rational.test.lt.kernel.statistics.IScalar;

public class InstrScalar extends InstrCounterNode implements IScalar
{

	public InstrScalar(IScalar node, String type, IInstrLog stats)
	{
		super((ICounterNode)node, type, stats);
	}

	public void increment()
	{
		((IScalar)node).increment();
		call("increment");
	}

	public void increment(long value)
	{
		((IScalar)node).increment(value);
		call("increment", Long.toString(value)+"L");
	}

	public void decrement()
	{
		((IScalar)node).decrement();
		call("decrement");
	}

	public void decrement(long value)
	{
		((IScalar)node).decrement(value);
		call("decrement", Long.toString(value)+"L");
	}

	public void setValue(long v)
	{
		((IScalar)node).setValue(v);
		call("setValue", Long.toString(v)+"L");
	}

	/**
	 * Reads are not logged.
	 */
	public long value()
	{
		return ((IScalar)node).value();
	}
}

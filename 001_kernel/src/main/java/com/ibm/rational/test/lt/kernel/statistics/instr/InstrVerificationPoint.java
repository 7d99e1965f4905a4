/*
 * Each verdict entry point ends in increment(int), which forwards the verdict to the wrapped node
 * and then passes "increment" and the verdict number to the inherited call helper.
 */
package com.ibm.rational.test.lt.kernel.statistics.instr;

import com.ibm.rational.test.lt.kernel.statistics.ICounterNode;
import com.ibm.rational.test.lt.kernel.statistics.IVerificationPoint;
import com.ibm.rational.test.lt.kernel.statistics.IVerificationPointCounter;

import org.eclipse.hyades.test.common.event.VerdictEvent;

public class InstrVerificationPoint extends InstrCounterNode implements IVerificationPoint, IVerificationPointCounter 
{
	public InstrVerificationPoint(IVerificationPoint node, String type, IInstrLog stats) 
	{
		super((ICounterNode) node, type, stats);
	}

	/**
	 * increment casts the node to IVerificationPoint, so a node given here must also implement
	 * that interface before increment is used.
	 */
	public InstrVerificationPoint(IVerificationPointCounter node, String type, IInstrLog stats) 
	{
		super(node, type, stats);
	}

	public void increment(int verdict) 
	{
		((IVerificationPoint) node).increment(verdict);
		call("increment", Integer.toString(verdict));
	}

	public void increment(VerdictEvent verdict) 
	{
		// report and both increment overloads reduce to this int form, so each verdict is
		// forwarded once.
		increment(verdict.getVerdict());
	}

	public void report(VerdictEvent verdict) 
	{
		increment(verdict);
	}
}

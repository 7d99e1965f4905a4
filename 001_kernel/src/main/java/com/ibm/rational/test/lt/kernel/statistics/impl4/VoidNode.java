/*
 * Null-object statistics node that implements every counter and stat interface with no-op updates
 * and zero readings, so callers can keep using a node that has no place in the tree. Child lookups
 * are retried on each call: the node asks its parent for a real folder under its own name and
 * forwards the lookup there if one exists, otherwise it returns a further VoidNode chained to this
 * one.
 */
package com.ibm.rational.test.lt.kernel.statistics.impl4;

import com.ibm.rational.test.lt.kernel.services.stats.IDeclarableCounterPath;
import com.ibm.rational.test.lt.kernel.statistics.ICountCounter;
import com.ibm.rational.test.lt.kernel.statistics.ICounterNode;
import com.ibm.rational.test.lt.kernel.statistics.IIncrementCounter;
import com.ibm.rational.test.lt.kernel.statistics.IPercentCounter;
import com.ibm.rational.test.lt.kernel.statistics.IRate;
import com.ibm.rational.test.lt.kernel.statistics.IScalar;
import com.ibm.rational.test.lt.kernel.statistics.IStatTree;
import com.ibm.rational.test.lt.kernel.statistics.IText;
import com.ibm.rational.test.lt.kernel.statistics.ITextCounter;
import com.ibm.rational.test.lt.kernel.statistics.IValueCounter;
import com.ibm.rational.test.lt.kernel.statistics.IVerificationPoint;
import com.ibm.rational.test.lt.kernel.statistics.IVerificationPointCounter;
import com.ibm.rational.test.lt.kernel.statistics.impl.StatType;

import org.eclipse.hyades.test.common.event.VerdictEvent;

/*
 * Replaces statistics nodes with this if we can't manage to insert them in the tree 
 */
public class VoidNode extends CommonNode implements ICountCounter,
		IIncrementCounter, IValueCounter, ITextCounter, IPercentCounter,
		IVerificationPointCounter, IRate, IScalar, IText, IVerificationPoint
{
	private final CommonNode parent;
	private final String name;

	public VoidNode(CommonNode parent, String name)
	{
		this.parent = parent;
		this.name = name;
	}
	
	/**
	 * Looks up this node's own name as a folder in the parent. When the parent is itself a
	 * VoidNode the lookup climbs that chain, and a VoidNode answer means no real folder exists
	 * yet, reported as null.
	 */
	private CommonNode getFolder()
	{
		CommonNode folder = parent.getNode(name, RuntimeNodeTypes.FOLDER);
		if (folder instanceof VoidNode)
			return null;
		return folder;
	}
	
	/**
	 * Here name is the child's name, shadowing the field. Forwards to the real folder when one
	 * exists; otherwise returns a new VoidNode whose parent is this, so a deeper chain can still
	 * reach a folder added later.
	 */
	protected CommonNode getNode(String name, RuntimeNodeType type)
	{
		CommonNode folder = getFolder();
		return folder!=null ? folder.getNode(name, type) : new VoidNode(this, name);
	}
	
	public ICounterNode getUndeclaredNode(RuntimeAggregationType type,
			String name)
	{
		CommonNode folder = getFolder();
		return folder!=null ? folder.getUndeclaredNode(type, name) : new VoidNode(this, name);
	}

	public void submitDataPoint(long dataPoint)
	{
	}

	public IStatTree getStat(String name, StatType statType)
	{
		CommonNode folder = getFolder();
		return folder!=null ? folder.getStat(name, statType) : new VoidNode(this, name);
	}

	public void setText(String text)
	{
	}

	public void increment()
	{
	}

	public void increment(long increment)
	{
	}

	public void decrement()
	{
	}

	public void decrement(long decrement)
	{
	}

	public void setValue(long v)
	{
	}

	/**
	 * Readings are always zero, since no update is kept.
	 */
	public long value()
	{
		return 0;
	}

	public long total()
	{
		return 0;
	}

	public void increment(int verdict)
	{
	}

	public void increment(VerdictEvent verdict)
	{
	}

	public void report(VerdictEvent verdict)
	{
	}

	public void addMeasurement(long numerator, long denominator)
	{
	}

	public void addMeasurement(String text)
	{
	}

	public void addMeasurement(long value)
	{
	}
	
	public IVerificationPointCounter asVerificationPointCounter()
	{
		return this;
	}

	/**
	 * Hands back a new VoidDeclarableCounterPath rather than a declaration tied to this node.
	 */
	public IDeclarableCounterPath declaration(String... string)
	{
		return new VoidDeclarableCounterPath<>();
	}
}

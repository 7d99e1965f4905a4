package com.ibm.rational.test.lt.kernel.statistics.impl;

import com.ibm.rational.test.lt.kernel.statistics.IRate;

/**
 * A StatTree that is aware of incrementing values, but is not a scalar. Rate is very similar to
 * Scalar, but maintains a total count as well, and doesn't allow incrementing. Only new values can
 * be added, as rates are generated during a run. Rates are emitted over a particular interval
 * specified at runtime.
 */
@Deprecated
public class Rate extends com.ibm.rational.test.lt.kernel.statistics.impl.StatTree implements
		IRate
{
	/**
	 * The running total of all statistics submitted since the last reset
	 */
	protected long total;
	/**
	 * The running sum of the squares of all statistics submitted since last reset
	 */
	protected double sumXsq;

	/**
	 * The number of values that were submitted since the last reset, used to determine if a value
	 * was made
	 */
	private long count;

	/**
	 * The uniquely identifying Id of the rate, which is unique to the StatTree that it is attached
	 * to
	 */
	private String rateId = "unitialized"; //$NON-NLS-1$
	/**
	 * The maker used on the unique Id, since a Rate is identified as a derivative of a StatTree
	 * with an appended id. This marker must be unique to any other StatTree Id derivative
	 */
	private final String rateIdMarker = ".r"; //$NON-NLS-1$

	/**
	 * Creates a new Rate StatTree, defaulting to a {@link com.ibm.rational.test.lt.kernel.statistics.impl.StatType}
	 * of rate and being reset to 0
	 */
	protected Rate()
	{
		// The type is fixed here, but getStat overwrites it with the requested type after
		// construction. For a Rate that is the same value.
		type = StatType.RATE;
		reset();
	}

	public void setXmlId(String id)
	{
		super.setXmlId(id);
		// The counter id is the node id plus ".r", so node "5" observes as "5.r". The marker keeps
		// it apart from the ".v" and ".t" ids that Static and Text derive from the same node id.
		rateId = id + rateIdMarker;
	}

	/**
	 * Reset the total statistics value, the summation of squares, and the count of values submitted
	 * since the last reset. Done synchronously.
	 */
	public synchronized void reset()
	{
		total = 0;
		count = 0;
		sumXsq = 0;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();

		sb.append(super.toString());
		sb.append(" "); //$NON-NLS-1$
		sb.append("total="); //$NON-NLS-1$
		sb.append(total);
		sb.append("count="); //$NON-NLS-1$
		sb.append(count);
		sb.append("sumxsq="); //$NON-NLS-1$
		sb.append(sumXsq);

		return sb.toString();
	}

	/*
	 * see com.ibm.rational.test.lt.kernel.statistics.impl.StatTree#makeDefinition()
	 */
	public synchronized String makeDefinition()
	{
		StringBuffer sb = new StringBuffer();

		if (isDefined)
		{
			// this node has already been defined for performance
			return null;
		}

		// A Rate must have a parent here. getStat sets it before returning the node.
		String parentDef = parent.makeDefinition();
		if (parentDef != null)
		{
			sb.append(parentDef);
		}

		// now define this Rate stat on top of it's parent if it wasn't previously defined
		sb.append(XMLdefinition("Descriptor", xmlId, name, parent.getXmlId(), description)); //$NON-NLS-1$
		// The CounterDescriptor hangs under this node's Descriptor and carries rateId, which
		// observations cite as memberDescriptor.
		sb.append(XMLdefinition("CounterDescriptor", rateId, "Scalar interval", xmlId, "Scalar interval" //$NON-NLS-1$ //$NON-NLS-2$
				+ description));

		// mark this node as defined
		isDefined = true;

		return sb.toString();
	}

	/**
	 * A Rate observation, forcing the long rate value
	 * 
	 * @param id
	 *            the unique identifier to associate with this observation
	 * @param time
	 *            the timestamp of this observation
	 * @param value
	 *            the rate to submit as an observation
	 * @return a DiscreteObservation XML fragment for the given rate
	 */
	public String XMLObservation(String id, long time, long value)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<DiscreteObservation"); //$NON-NLS-1$
		sb.append(createXMLAttribute("memberDescriptor", id, false)); //$NON-NLS-1$
		sb.append(createXMLAttribute("time", Long.toString(time), false)); //$NON-NLS-1$
		sb.append(createXMLAttribute("value", Long.toString(value), false)); //$NON-NLS-1$
		sb.append("/>"); //$NON-NLS-1$

		return sb.toString();
	}

	/**
	 * A Rate observation, forcing the double rate value
	 * 
	 * @param id
	 *            the unique identifier to associate with this observation
	 * @param time
	 *            the timestamp of this observation
	 * @param value
	 *            the rate to submit as an observation
	 * @return a ContiguousObservation XML fragment for the given rate
	 */
	public String XMLObservation(String id, long time, double value)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<ContiguousObservation"); //$NON-NLS-1$
		sb.append(createXMLAttribute("memberDescriptor", id, false)); //$NON-NLS-1$
		sb.append(createXMLAttribute("time", Long.toString(time), false)); //$NON-NLS-1$
		sb.append(createXMLAttribute("value", Double.toString(value), false)); //$NON-NLS-1$
		sb.append("/>"); //$NON-NLS-1$

		return sb.toString();
	}

	/*
	 * see com.ibm.rational.test.lt.kernel.statistics.impl.StatTree#makeObservation(long)
	 */
	public synchronized String makeObservation(long now)
	{
		StringBuffer sb = new StringBuffer();
		// With no values since the last observation nothing is emitted, and the definition waits
		// until a first value arrives.
		if (count == 0)
		{
			return null;
		}
		// The definitions come before the observation so that rateId is declared before it is
		// referenced. After the first time, makeDefinition returns null and nothing extra is
		// appended.
		String defStr = makeDefinition();
		if (defStr != null)
		{
			sb.append(defStr);
		}

		// make a running total observation
		// There is no need to have a running average since counters are totalled as is
		sb.append(XMLObservation(rateId, now, total));

		// reset this sesion
		reset();

		return sb.toString();
	}

	/**
	 * Submits a new long data point for judging the rate
	 * 
	 * @param value
	 *            the data point, to be added to the Rate's total and the summation of squares
	 */
	public synchronized void submitDataPoint(long value)
	{
		// Values above Integer.MAX_VALUE are dropped: they change none of total, count or sumXsq.
		// Zero and negative values are accepted and counted.
		if (value <= Integer.MAX_VALUE)
		{
			total += value;
			count++;
			// The square is computed as a long and then added as a double. For a value of
			// Integer.MAX_VALUE it is about 4.6e18, which is still below 2^62.
			sumXsq += value * value;
		}
		else
		{
			value = 0;
		}
	}

	public long total()
	{
		return total;
	}

	public long getCount()
	{
		return count;
	}

	public double getSumXsq()
	{
		return sumXsq;
	}
}

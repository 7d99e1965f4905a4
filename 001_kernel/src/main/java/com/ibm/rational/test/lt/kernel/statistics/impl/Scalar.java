package com.ibm.rational.test.lt.kernel.statistics.impl;

import com.ibm.rational.test.lt.kernel.statistics.IScalar;

/**
 * Scalar-specific StatTree type. Provides interval based scalars, which are reset after each
 * observation.
 */
@Deprecated
public class Scalar extends com.ibm.rational.test.lt.kernel.statistics.impl.Static implements
		IScalar
{
	/**
	 * Basic constructor, type set to the correct {@link com.ibm.rational.test.lt.kernel.statistics.impl.StatType}
	 * and default value
	 */
	protected Scalar()
	{
		type = StatType.SCALAR;
		setDefinitionTag("Scalar interval"); //$NON-NLS-1$
		reset();
	}

	/**
	 * Resets the interval based scalar value to 0, and calls the super {@link com.ibm.rational.test.lt.kernel.statistics.impl.Static#reset()}
	 */
	public synchronized void reset()
	{
		// setValue also sets modified, so super.reset must run after it. In the other order, every
		// fresh Scalar would start out marked modified.
		this.setValue(0);
		super.reset();
	}

	/*
	 * see com.ibm.rational.test.lt.kernel.statistics.impl.Static#makeObservation(long)
	 */
	public synchronized String makeObservation(long now)
	{
		// The value is written into the XML before reset zeroes it, so each observation reports
		// only its own interval.
		String xmlStr = super.makeObservation(now);
		reset();
		return xmlStr;
	}
}

/*
 * Statistic tree node for verification points, updated from an int or from a VerdictEvent.
 */
package com.ibm.rational.test.lt.kernel.statistics;

import org.eclipse.hyades.test.common.event.VerdictEvent;

public interface IVerificationPoint extends IStatTree
{
	public void increment(int pass);

	public void increment(VerdictEvent event);

	public void report(VerdictEvent event);
}

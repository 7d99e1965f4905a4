/*
 * Builds run-level counters under a "Run" node of the given statistics tree and seeds the start
 * time. hardStop later moves the active-user count into the completed-user count.
 */
package com.ibm.rational.test.lt.kernel.statistics.impl;

import com.ibm.rational.test.lt.kernel.impl.Time;
import com.ibm.rational.test.lt.kernel.statistics.IScalar;
import com.ibm.rational.test.lt.kernel.statistics.IStat;
import com.ibm.rational.test.lt.kernel.statistics.IStatTree;
import com.ibm.rational.test.lt.kernel.statistics.IText;

/**
 * Root level of statistics model.
 */
public class RunStats
{
	private IStatTree runStat;

	public IScalar activeUsersStat;

	public IScalar completedUsersStat;

	public IScalar totalUsersStat;
	
	public IStatTree startTimeStat;

	public RunStats(final IStatTree rootStat)
	{
		runStat = rootStat.getStat("Run", StatType.STRUCTURE); //$NON-NLS-1$

		activeUsersStat = (IScalar) runStat.getStat("Active Users", StatType.STATIC); //$NON-NLS-1$

		completedUsersStat = (IScalar) runStat.getStat("Completed Users", StatType.STATIC); //$NON-NLS-1$

		totalUsersStat = (IScalar) runStat.getStat("Total Users", StatType.STATIC); //$NON-NLS-1$

		// version 2 models record the start time as an average, version 1 as text
		startTimeStat = runStat.getStat("Start Time", runStat.getVersion() == 2 ? StatType.AVERAGE : StatType.TEXT); //$NON-NLS-1$

		// increment(0) keeps each value but sets its modified flag, so the next observation emits
		// these counters even while they are zero.
		setModified();
		// A version 1 node stores the start timestamp as text; any other version submits it as a
		// data point.
		if (startTimeStat.getVersion() == 1)
		{
			((IText) startTimeStat).setText(Long.toString(Time.timeZero()));
		}
		else
		{
			((IStat) startTimeStat).submitDataPoint(Time.timeZero());
		}
	}

	public void setModified()
	{
		activeUsersStat.increment(0);
		completedUsersStat.increment(0);
		totalUsersStat.increment(0);
	}

	public void hardStop()
	{
		// Example: with 5 active users, active drops to 0 and completed rises by 5.
		long victimCount = ((Static)activeUsersStat).value();
		activeUsersStat.decrement(victimCount);
		completedUsersStat.increment(victimCount);
	}
}

package com.ibm.rational.test.common.schedule.execution;

import com.ibm.rational.test.common.schedule.execution.rac.RateGeneratorManagerForWorkbench;
import com.ibm.rational.test.lt.execution.IControllableTest;

import org.eclipse.core.runtime.IStatus;

/**
 * A schedule's run: its stages, users, sync points, rates and log level can be changed while it
 * executes.
 */
public interface IScheduleExecutor extends IControllableTest {

	/** The current stage's duration in milliseconds, -1 when it has none. */
	long getCurrentStageDuration();

	/** The milliseconds left in the current stage. */
	long getCurrentStageRemainingTime();

	IStatus setCurrentStageDuration(long duration);

	void releaseSyncPoint(String syncPoint);

	RateGeneratorManagerForWorkbench getRateGeneratorInfoManager();

	/** Adds users to the run (numUsers &gt; 0) or removes them (numUsers &lt; 0). */
	IStatus changeUsers(int numUsers);

	/** The problem determination log level of the run's kernels (IPDAbstractLog's levels). */
	int getLogLevel();

	IStatus setLogLevel(int level);
}

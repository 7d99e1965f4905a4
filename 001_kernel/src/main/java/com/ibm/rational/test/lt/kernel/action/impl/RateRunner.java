/*
 * Runs as a RateGenerator with the same pacing and counters, but logs a greeting through the
 * engine runner when built and files its statistics under a "RateRunner" structure instead of
 * "RateGenerator".
 */
package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;

public class RateRunner extends RateGenerator  {
		
		public RateRunner(IContainer parent, String name, String id,
				long duration, int durationUnits, 
				int start, int finish, int increment,
				boolean exclusive,
				boolean initialDelayOn,
				int iterationRate,
				long perTimeUnit,
				int distribution,
				boolean continueAtStop,
				boolean typeTotal) {
			super(parent, name, id, duration, durationUnits, start, finish, increment,
					exclusive, initialDelayOn, iterationRate, perTimeUnit, distribution,
					continueAtStop, typeTotal);
			
			Engine.INSTANCE.getRunner().log("Hello from RateRunner '" + name + "'");		

		}
		
		
	/**
	 * Same once-only setup as the parent, differing only in the top structure name; every scalar
	 * must still be assigned here because the inherited execute, doContinue, preFinish and
	 * IterationDelay increment them.
	 */
	protected void initRateGeneratorStats() {
		if (rootStat == null) { // do only once
			rootStat = getStatTree();
			if (rootStat != null) {
				rateGenStat = rootStat.getStructure("RateRunner");
				myRateGenStat = rateGenStat.getStructure(getName());
				started = myRateGenStat.getScalar("Started");
				workloadStarted = myRateGenStat.getStructure("Workload").getScalar("Started");
				workloadStartedLate = myRateGenStat.getStructure("Workload").getScalar("Late");
				workloadCompleted = myRateGenStat.getStructure("Workload").getScalar("Completed");
				completed = myRateGenStat.getScalar("Completed");
				super.initStats(rateGenStat);
			}
		}
	}


		
}

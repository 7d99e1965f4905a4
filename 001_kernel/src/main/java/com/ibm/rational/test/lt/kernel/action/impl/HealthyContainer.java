/*
 * Tracks whether one run of this container stayed healthy and counts the outcome in a statistics
 * tree when the run finishes. setHealthFailure keeps one failure event per run and marks the
 * container unhealthy when that stored event changes. reportHealthyStats reads the stat nodes that
 * initStats builds, so initStats must have run whenever statistics are reported. resetContainer
 * clears the event and the flag so the next run starts healthy.
 */
package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.services.RPTEventStructure;
import com.ibm.rational.test.lt.kernel.statistics.IStatTree;
import com.ibm.rational.test.lt.kernel.statistics.impl.StatType;

public class HealthyContainer extends Container {

	private IStatTree healthDataStat;
	private IStatTree healthStat;
	private IStatTree healthDataConditionsStat;

	public HealthyContainer(IContainer parent) {
		super(parent);
	}
	

	public HealthyContainer(IContainer parent, String name, String id) {
		super(parent, name, id);
	}

	public HealthyContainer(IContainer parent, String name) {
		super(parent, name);
	}
	
	
	public boolean wantsHealthFailure() {
		return true;
	}
	
	protected boolean isHealthy=true;
	RPTEventStructure failedEvent=null;
	/**
	 * Keeps the first event reported, and a later one replaces it only when the stored event is
	 * not severe and the new one is. Health drops only when the stored event actually changes, so
	 * a second non-severe event after a first one leaves both as they were. A null event while
	 * nothing is stored leaves the container healthy.
	 */
	public synchronized void setHealthFailure(RPTEventStructure e) {
		RPTEventStructure old = getHealthFailure();
		if (failedEvent==null) failedEvent = e;
		else if (!failedEvent.isSevere() && e.isSevere()) failedEvent=e;
		if (getHealthFailure()!=null && old!=getHealthFailure()) isHealthy=false;
	}
	
	public void initStats(IStatTree stat) {
		healthStat = stat.getStat("Health", StatType.STRUCTURE);
    	healthDataStat = healthStat.getStat(name, StatType.STRUCTURE);
		// Version 2 trees keep the per-condition counters under a "Conditions" child, and other
		// versions put them beside Healthy and Unhealthy.
		if(healthDataStat.getVersion() == 2)
			healthDataConditionsStat = healthDataStat.getStat("Conditions", StatType.STRUCTURE);
		else
			healthDataConditionsStat = healthDataStat;
	}
	public void reportHealthyStats() {
		if (wouldReportStatistics(getStatisticsLevel())) {
			if (isHealthy) {
				healthDataStat.getScalar("Healthy").increment();
			}
			else {
				// An unhealthy run also counts the stat named by the stored event's condition,
				// when an event is stored.
				if (failedEvent!=null) {
					healthDataConditionsStat.getScalar(failedEvent.getCondition().getStat()).increment();
				}
				healthDataStat.getScalar("Unhealthy").increment();
			}
		}
	}
	
	@Override
	public void preFinish() {
		// Counts this run's outcome while its health state is still set, since resetContainer
		// clears it.
		reportHealthyStats();
		super.preFinish();
	}
	
	public synchronized RPTEventStructure getHealthFailure() {
		return failedEvent;
	}
	
	@Override
	public void resetContainer() {
		resetHealthContainer();
		super.resetContainer();
	}
	
	protected void resetHealthContainer() {
		failedEvent=null;
		isHealthy=true;
	}
}

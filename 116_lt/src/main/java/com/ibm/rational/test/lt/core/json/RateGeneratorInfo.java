package com.ibm.rational.test.lt.core.json;

import java.util.LinkedHashMap;

/**
 * One rate generator of a schedule as the workbench sends it to agents (JSON): its name, whether its
 * rate is for all users (Total) or per user, the iterations per time unit (ms), how rate changes are
 * staggered, an iteration count to stop after (0 for none), the distribution of the delays (0 random
 * exponential, 1 constant, 2 uniform within +/- uniformVariancePercent), the users of the first
 * stage, and the weight of each agent.
 */
public class RateGeneratorInfo {
	private String name;
	private boolean typeTotal;
	private long iterationRate;
	private long perTimeUnit = 1000;
	private long staggerTime;
	private boolean staggerAll;
	private long iterationCount;
	private int distribution;
	private double uniformVariancePercent;
	private double numUsersFirstStage;
	private LinkedHashMap<String, Long> agentMap = new LinkedHashMap<String, Long>();

	public String getName() { return name; }
	public boolean isTypeTotal() { return typeTotal; }
	public long getIterationRate() { return iterationRate; }
	public long getPerTimeUnit() { return perTimeUnit; }
	public long getStaggerTime() { return staggerTime; }
	public boolean isStaggerAll() { return staggerAll; }
	public long getIterationCount() { return iterationCount; }
	public int getDistribution() { return distribution; }
	public double getUniformVariancePercent() { return uniformVariancePercent; }
	public double getNumUsersFirstStage() { return numUsersFirstStage; }
	public LinkedHashMap<String, Long> getAgentMap() { return agentMap; }

	/** A rate changed during the run: iterations per time unit (ms). */
	public void setRate(long iterationRate, long perTimeUnit) {
		this.iterationRate = iterationRate;
		this.perTimeUnit = perTimeUnit;
	}
}

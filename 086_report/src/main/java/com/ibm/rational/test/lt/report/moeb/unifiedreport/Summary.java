package com.ibm.rational.test.lt.report.moeb.unifiedreport;

import java.util.List;

/**
 * The summary of a whole execution in the unified report: its counters, its times and its
 * rolled-up verdict.
 */
public class Summary {

	private List<Counters> counters;
	private long startTime;
	private long endTime;
	private String executionTime;
	private String rollUpVerdict;

	public List<Counters> getCounters() {
		return counters;
	}

	public void setCounters(List<Counters> counters) {
		this.counters = counters;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getExecutionTime() {
		return executionTime;
	}

	public void setExecutionTime(String executionTime) {
		this.executionTime = executionTime;
	}

	public String getRollUpVerdict() {
		return rollUpVerdict;
	}

	public void setRollUpVerdict(String rollUpVerdict) {
		this.rollUpVerdict = rollUpVerdict;
	}
}

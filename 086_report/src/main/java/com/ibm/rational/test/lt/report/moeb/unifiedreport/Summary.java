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
	private String name;
	private String version;
	private Environment[] environment;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Environment[] getEnvironment() {
		return environment;
	}

	public void setEnvironment(Environment[] environment) {
		this.environment = environment;
	}
}

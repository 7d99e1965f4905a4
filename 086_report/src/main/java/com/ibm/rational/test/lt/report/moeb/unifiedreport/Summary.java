package com.ibm.rational.test.lt.report.moeb.unifiedreport;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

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
	private long reportGeneratedTime;
	/** The type of the test that the report is of (a compound test, for instance). */
	private String testType;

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

	/** Named, so that Jackson keeps the property when it drops the ignored overload of its setter. */
	@JsonProperty("environment")
	public Environment[] getEnvironment() {
		return environment;
	}

	public void setEnvironment(Environment[] environment) {
		this.environment = environment;
	}

	/**
	 * An environment that holds its applications, configurations and platforms at once: the
	 * summary's environments of those keys.
	 */
	@JsonIgnore
	public void setEnvironment(Environment environment) {
		setEnvironment(new Environment[] { Environment.of("aut", environment.aut), //$NON-NLS-1$
				Environment.of("configuration", environment.configuration), Environment.of("platform", environment.platform) }); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public long getReportGeneratedTime() {
		return reportGeneratedTime;
	}

	public void setReportGeneratedTime(long reportGeneratedTime) {
		this.reportGeneratedTime = reportGeneratedTime;
	}

	public String getTestType() {
		return testType;
	}

	public void setTestType(String testType) {
		this.testType = testType;
	}
}

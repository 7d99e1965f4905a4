/*
 * Describes one node of the tree of tests in the unified report. Test holds a list of these, and
 * each node may hold more through its children list, so compound tests nest to any depth. A single
 * test's runs sit in iterationEvent; their steps are SimpleEvents, and a step that calls a script
 * leads through its CallScriptEvent to further iterations. The node also carries its verdict, its
 * step and test summaries, and its times.
 */
package com.ibm.rational.test.lt.report.moeb.unifiedreport;

import java.util.List;

/**
 * A test of the unified report: a single test with its iterations, or a compound test with its
 * child tests; its verdict, its step and test summaries and its times.
 */
public class TestChildren {

	private String type;
	private String status;
	/**
	 * Child tests of a compound test, of this same type, so a walk over the tree must recurse here
	 * as well as into iterationEvent.
	 */
	private List<TestChildren> children;
	private List<IterationEvent> iterationEvent;
	/**
	 * Unlike testSummary, no StepSummary is made up front, so this stays null until setSummary is
	 * called and callers must check it.
	 */
	private StepSummary summary;
	/**
	 * Created with the object, so getTestSummary returns a usable summary unless setTestSummary is
	 * given null.
	 */
	private TestSummary testSummary = new TestSummary();
	/**
	 * Primitive longs read 0 when never set, so a zero start, end or execution time means none was
	 * given.
	 */
	private long startTimestamp;
	private long endTimestamp;
	private long executionTime;
	private String contributor;
	private String testName;
	/**
	 * The id that the testUId of this test's steps and iterations refers to.
	 */
	private String testUId;
	private String testLocation;
	private String applicationUid;
	private TestEnvironmentIndex[] envonmentIndex;
	private TestEvents[] events;
	/** No snapshot is taken of this test's steps. */
	private boolean snapshotDisabled;
	/** The share id of the results log element that the test's iterations are logged under. */
	private String logApiElement;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<TestChildren> getChildren() {
		return children;
	}

	public void setChildren(List<TestChildren> children) {
		this.children = children;
	}

	public List<IterationEvent> getIterationEvent() {
		return iterationEvent;
	}

	public void setIterationEvent(List<IterationEvent> iterationEvent) {
		this.iterationEvent = iterationEvent;
	}

	public StepSummary getSummary() {
		return summary;
	}

	public void setSummary(StepSummary summary) {
		this.summary = summary;
	}

	public TestSummary getTestSummary() {
		return testSummary;
	}

	public void setTestSummary(TestSummary testSummary) {
		this.testSummary = testSummary;
	}

	public long getStartTimestamp() {
		return startTimestamp;
	}

	public void setStartTimestamp(long startTimestamp) {
		this.startTimestamp = startTimestamp;
	}

	public long getEndTimestamp() {
		return endTimestamp;
	}

	public void setEndTimestamp(long endTimestamp) {
		this.endTimestamp = endTimestamp;
	}

	public long getExecutionTime() {
		return executionTime;
	}

	public void setExecutionTime(long executionTime) {
		this.executionTime = executionTime;
	}

	public String getContributor() {
		return contributor;
	}

	public void setContributor(String contributor) {
		this.contributor = contributor;
	}

	public String getTestName() {
		return testName;
	}

	public void setTestName(String testName) {
		this.testName = testName;
	}

	public String getTestUId() {
		return testUId;
	}

	public void setTestUId(String testUId) {
		this.testUId = testUId;
	}

	public String getTestLocation() {
		return testLocation;
	}

	public void setTestLocation(String testLocation) {
		this.testLocation = testLocation;
	}

	public String getApplicationUid() {
		return applicationUid;
	}

	public void setApplicationUid(String applicationUid) {
		this.applicationUid = applicationUid;
	}

	public TestEnvironmentIndex[] getEnvonmentIndex() {
		return envonmentIndex;
	}

	public void setEnvonmentIndex(TestEnvironmentIndex[] envonmentIndex) {
		this.envonmentIndex = envonmentIndex;
	}

	public TestEvents[] getEvents() {
		return events;
	}

	public void setEvents(TestEvents[] events) {
		this.events = events;
	}

	public boolean isSnapshotDisabled() {
		return snapshotDisabled;
	}

	public void setSnapshotDisabled(boolean snapshotDisabled) {
		this.snapshotDisabled = snapshotDisabled;
	}

	public String getLogApiElement() {
		return logApiElement;
	}
}

package com.ibm.rational.test.lt.report.moeb.unifiedreport;

import java.util.List;

/**
 * One iteration of a test in the unified report: its steps, their step summary and state
 * counts, and the iteration's times.
 */
public class IterationEvent extends SimpleEvent {

	private List<SimpleEvent> event;
	private StepSummary summary = new StepSummary();
	private TestStateCount testState;
	private List<DataSet> dataset;

	public List<SimpleEvent> getEvent() {
		return event;
	}

	public void setEvent(List<SimpleEvent> event) {
		this.event = event;
	}

	public StepSummary getSummary() {
		return summary;
	}

	public void setSummary(StepSummary summary) {
		this.summary = summary;
	}

	public TestStateCount getTestState() {
		return testState;
	}

	public void setTestState(TestStateCount testState) {
		this.testState = testState;
	}

	public List<DataSet> getDataset() {
		return dataset;
	}

	public void setDataset(List<DataSet> dataset) {
		this.dataset = dataset;
	}
}

package com.ibm.rational.test.lt.execution.results.internal.data.aggregation;

import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.execution.results.view.ViewSet;

/**
 * What a report's data is taken from: a time range of a run and the node in focus, generated in a
 * report (view set).
 */
public class StatDataSpec {
	private final RPTTimeRange timeRange;
	private final String focusNode;
	private ViewSet viewSet;

	public StatDataSpec(RPTTimeRange timeRange, String focusNode) {
		this.timeRange = timeRange;
		this.focusNode = focusNode;
	}

	/** The spec of the run's current time range. */
	public StatDataSpec(IStatModelFacadeInternal facade, String focusNode) {
		this(facade.getTimeRangeController().getTimeRangeByIndex(facade.getTimeRangeController().getCurrentTimeRangeIndex()), focusNode);
	}

	public RPTTimeRange getTimeRange() {
		return timeRange;
	}

	public IStatModelFacadeInternal getFacade() {
		return timeRange.getFacade();
	}

	public String getFocusNode() {
		return focusNode;
	}

	/** Generates the spec's columns in the report (null outside one); with refresh, once more when it was generated already. */
	public void generate(ViewSet viewSet, boolean refresh) {
		if (this.viewSet == null || refresh)
			this.viewSet = viewSet;
	}
}

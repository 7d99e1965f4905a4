// Stand-in for the integration server's communication library: runs one iteration of a started
// task with the values of its input tags.
package com.zaldarex.comms.catalog;

import java.util.ArrayList;
import java.util.List;

public class RunIteration extends CorrelatedMessage {
	private static final long serialVersionUID = 1L;
	private final Integer taskId;
	private final ArrayList<String> tagValues;
	private String iterationId;

	public RunIteration(String correlationId, Integer taskId, List<String> tagValues) {
		super(correlationId);
		this.taskId = taskId;
		this.tagValues = new ArrayList<>(tagValues);
	}

	public Integer getTaskId() { return taskId; }
	public List<String> getTagValues() { return tagValues; }
	public String getIterationId() { return iterationId; }
	public void setIterationId(String iterationId) { this.iterationId = iterationId; }
}

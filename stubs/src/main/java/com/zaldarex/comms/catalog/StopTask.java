// Stand-in for the integration server's communication library: stops a task.
package com.zaldarex.comms.catalog;

public class StopTask extends CorrelatedMessage {
	private static final long serialVersionUID = 1L;
	private final Integer taskId;
	private String iterationId;

	public StopTask(String correlationId, Integer taskId) {
		super(correlationId);
		this.taskId = taskId;
	}

	public Integer getTaskId() { return taskId; }
	public String getIterationId() { return iterationId; }
	public void setIterationId(String iterationId) { this.iterationId = iterationId; }
}

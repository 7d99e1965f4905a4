// Stand-in for the integration server's communication library: the task id that a started test
// got, or the error that kept it from starting.
package com.zaldarex.comms.catalog;

public class StartInteractivePerformanceTestResponse extends CorrelatedMessage {
	private static final long serialVersionUID = 1L;
	private final Integer taskId;
	private final String error;

	public StartInteractivePerformanceTestResponse(String correlationId, Integer taskId, String error) {
		super(correlationId);
		this.taskId = taskId;
		this.error = error;
	}

	public Integer getTaskId() { return taskId; }
	public String getError() { return error; }
}

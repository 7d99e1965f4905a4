// Stand-in for the integration server's communication library: a task was stopped.
package com.zaldarex.comms.catalog;

public class StopTaskResponse extends CorrelatedMessage {
	private static final long serialVersionUID = 1L;

	public StopTaskResponse(String correlationId) {
		super(correlationId);
	}
}

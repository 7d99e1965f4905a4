// Stand-in for the integration server's communication library: the answer to RunIteration, with
// an error when the iteration could not start.
package com.zaldarex.comms.catalog;

public class RunIterationResponse extends CorrelatedMessage {
	private static final long serialVersionUID = 1L;
	private final String error;

	public RunIterationResponse(String correlationId, String error) {
		super(correlationId);
		this.error = error;
	}

	public String getError() { return error; }
}

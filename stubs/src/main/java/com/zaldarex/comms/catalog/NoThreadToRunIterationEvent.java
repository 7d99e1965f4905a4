// Stand-in for the integration server's communication library: an iteration that found no free
// thread to run on (the request is tried again).
package com.zaldarex.comms.catalog;

public class NoThreadToRunIterationEvent extends CorrelatedMessage {
	private static final long serialVersionUID = 1L;

	public NoThreadToRunIterationEvent(String correlationId) {
		super(correlationId);
	}
}

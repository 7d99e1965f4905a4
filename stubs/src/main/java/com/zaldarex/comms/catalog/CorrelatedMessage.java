// Stand-in for the integration server's communication library: the base of the catalogue's
// messages that name the request (correlation id) they belong to.
package com.zaldarex.comms.catalog;

import com.zaldarex.comms.api.Message;

public abstract class CorrelatedMessage implements Message {
	private static final long serialVersionUID = 1L;
	private final String correlationId;

	protected CorrelatedMessage(String correlationId) {
		this.correlationId = correlationId;
	}

	public String getCorrelationId() {
		return correlationId;
	}
}

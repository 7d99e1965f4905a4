package com.ibm.rational.test.lt.recorder.core.internal.contextstream;

import java.io.Serializable;

/**
 * Written in a context stream before the first object of a new context: it gives the id of the
 * context that the next code stands for.
 */
public class ContextDeclaration implements Serializable {

	private static final long serialVersionUID = -4624693011453302781L;

	private final String contextId;

	public ContextDeclaration(String contextId) {
		this.contextId = contextId;
	}

	public String getContextId() {
		return contextId;
	}

}

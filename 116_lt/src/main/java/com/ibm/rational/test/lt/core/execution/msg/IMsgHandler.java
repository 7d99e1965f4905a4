package com.ibm.rational.test.lt.core.execution.msg;

/**
 * Answers the workbench's requests to an agent for one path.
 */
public interface IMsgHandler {
	/** The response to the request's body. */
	String handle(String request);
}

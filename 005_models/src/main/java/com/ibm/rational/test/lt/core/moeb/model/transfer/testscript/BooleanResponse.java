package com.ibm.rational.test.lt.core.moeb.model.transfer.testscript;

/**
 * A yes or no answered by a service to a client, such as whether a browser tab has a task.
 */
public enum BooleanResponse {
	TRUE, FALSE
}

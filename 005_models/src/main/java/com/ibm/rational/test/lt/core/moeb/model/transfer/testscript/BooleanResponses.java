package com.ibm.rational.test.lt.core.moeb.model.transfer.testscript;

/**
 * The answers of a service to several clients at once: response[i] answers client_id[i].
 */
public class BooleanResponses {
	public String[] client_id;
	public BooleanResponse[] response;
}

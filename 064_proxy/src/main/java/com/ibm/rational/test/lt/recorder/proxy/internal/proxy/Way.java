package com.ibm.rational.test.lt.recorder.proxy.internal.proxy;

/**
 * This enum is used to identify the direction of the data
 * transfer relative to the client/agent.
 */
public enum Way {
	SEND /* from client to server */, RECEIVE /* from server to client */;
}

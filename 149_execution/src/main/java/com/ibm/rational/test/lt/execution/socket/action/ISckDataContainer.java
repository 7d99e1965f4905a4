package com.ibm.rational.test.lt.execution.socket.action;

/**
 * An element of a socket test whose properties data correlation reads by name.
 */
public interface ISckDataContainer {

	String getPropString(String propName);
}

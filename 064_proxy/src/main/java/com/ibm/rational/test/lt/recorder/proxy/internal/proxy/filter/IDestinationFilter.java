/*
 * Answers whether traffic to a host, port and security mode is recorded.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.filter;

public interface IDestinationFilter {
	boolean shouldRecord(String host, int port, boolean isSecured);
}

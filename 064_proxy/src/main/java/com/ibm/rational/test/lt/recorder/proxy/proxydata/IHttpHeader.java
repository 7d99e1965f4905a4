package com.ibm.rational.test.lt.recorder.proxy.proxydata;

/**
 * One header line of an HTTP message: its name and its value as received.
 */
public interface IHttpHeader {

	String getKey();

	String getValue();

}

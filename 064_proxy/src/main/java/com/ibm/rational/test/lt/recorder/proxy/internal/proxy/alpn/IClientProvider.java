/*
 * Reports the application protocol chosen for a client TLS connection.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.alpn;

public interface IClientProvider {
	String getSelectedProtocol();
}

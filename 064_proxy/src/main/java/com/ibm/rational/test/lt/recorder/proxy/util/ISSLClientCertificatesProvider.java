package com.ibm.rational.test.lt.recorder.proxy.util;

import java.util.List;

/**
 * Looks up the client certificate path and password for a host and port.
 */
public interface ISSLClientCertificatesProvider {

	String getCertificatePath(String host, int port);

	String getCertificatePass(String host, int port);

	List<String> getAllCertificatePath();

	List<String> getAllCertificatePass();

}

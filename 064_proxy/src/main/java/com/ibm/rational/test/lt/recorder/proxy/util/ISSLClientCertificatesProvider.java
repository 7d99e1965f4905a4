/*
 * Supplies client certificates as string pairs, for one host and port or all together, plus key
 * managers per host and port.
 */
package com.ibm.rational.test.lt.recorder.proxy.util;

import java.util.List;

import javax.net.ssl.KeyManager;

public interface ISSLClientCertificatesProvider {

	Pair<String, String> getCertificate(String host, int port);

	List<Pair<String, String>> getCertificates();

	KeyManager[] getKeyManagers(String host, int port);

}

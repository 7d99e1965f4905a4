/*
 * Interface of the step that upgrades an opened connection to SSL/TLS. It keeps what the recording
 * saw (auth type, cipher suite, negotiation time, server certificate chain) and the choices for
 * the handshake: trust, host name, signature and validity checks, cipher suite, client
 * authentication and protocol.
 */
package com.ibm.rational.test.lt.core.socket.model;

import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;

/**
 * The upgrade of a connection to SSL/TLS.
 */
public interface SckSecureUpgrade extends SckConnectedAction {

	long getNegotiationTimeout();

	void setNegotiationTimeout(long value);

	String getRecordedAuthType();

	void setRecordedAuthType(String value);

	String getRecordedCipherSuite();

	void setRecordedCipherSuite(String value);

	/**
	 * The recorded time is an int while the negotiation timeout above is a long.
	 */
	int getRecordedNegotiationTime();

	void setRecordedNegotiationTime(int value);

	/**
	 * The chain is held as an LTAnnotation, the type that also holds a data host's bytes, not as a
	 * string.
	 */
	LTAnnotation getServerCertificateChain();

	void setServerCertificateChain(LTAnnotation value);

	boolean isAlwaysTrustServer();

	void setAlwaysTrustServer(boolean value);

	boolean isCheckHostName();

	void setCheckHostName(boolean value);

	boolean isCheckSignature();

	void setCheckSignature(boolean value);

	boolean isCheckTrusted();

	void setCheckTrusted(boolean value);

	boolean isCheckValidity();

	void setCheckValidity(boolean value);

	boolean isAutoSelectCipherSuite();

	void setAutoSelectCipherSuite(boolean value);

	boolean isClientAuthenticationRequired();

	void setClientAuthenticationRequired(boolean value);

	String getPreselectedCipherSuite();

	void setPreselectedCipherSuite(String value);

	String getProtocol();

	void setProtocol(String value);
}

// Stand-in for the maker's HAR library (com.hcl.test.lt.har): a connection that entries of a HAR
// file went over. A secured one has two numbers: the plain connection's and the TLS one's over it.
package com.hcl.test.lt.har.util;

public interface IConnectionInfo {
	boolean isSecured();

	/** The number of the connection that carries the messages (the TLS one when secured). */
	long getConnectionNumber();

	/** The number of the plain connection. */
	long getBaseConnectionNumber();

	long getStartTime();

	long getDuration();

	String getServerHost();

	int getServerPort();

	String getClientHost();

	int getClientPort();

	String getCipherSuite();

	String getSslProtocol();

	/** The protocol negotiated on the secured connection (its ALPN name). */
	String getHttpVersion();

	boolean useSni();
}

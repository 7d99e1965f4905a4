/*
 * Declares an SSL connection setting that holds a cipher suite, protocol, version and
 * byte-encoding bitness, plus a list of valid cipher suites.
 */
package com.ibm.rational.test.lt.models.behavior.http;

import java.util.List;

public interface SSL extends HTTPBlock {
	CypherSuite getCypherSuite();

	void setCypherSuite(CypherSuite cypherSuite);

	SSLProtocol getProtocol();

	void setProtocol(SSLProtocol protocol);

	SSLVersion getVersion();

	ByteEncoding getBitness();

	void setVersion( SSLVersion value );

	void setBitness( ByteEncoding value );

	List getValidCypherSuites();
} // SSL

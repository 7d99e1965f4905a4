/*
 * Secure connection settings: a cipher suite string, a protocol enum and a server name indication
 * on/off switch.
 */
package com.ibm.rational.test.common.models.behavior.configuration;

import com.ibm.rational.test.common.models.behavior.CBBlock;

public interface SSL extends CBBlock {
	String getCypherSuite();
	void setCypherSuite(String value);
	SSLProtocol getProtocol();
	void setProtocol(SSLProtocol value);
	ServerNameIndicationType getServerNameIndication();
	void setServerNameIndication(ServerNameIndicationType value);
}

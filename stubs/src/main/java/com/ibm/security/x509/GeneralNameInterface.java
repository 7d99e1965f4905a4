// Stand-in for com.ibm.security.x509.GeneralNameInterface, a vendor JDK's interface: one name of a
// GeneralName (a DNS name ...), as its type and its DER encoding.
package com.ibm.security.x509;

import com.ibm.security.util.DerOutputStream;

import java.io.IOException;

public interface GeneralNameInterface {

	int NAME_DNS = 2;

	int getType();

	void encode(DerOutputStream out) throws IOException;

}

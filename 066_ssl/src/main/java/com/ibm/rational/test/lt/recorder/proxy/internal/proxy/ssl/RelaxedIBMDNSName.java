package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.ssl;

import com.ibm.security.util.DerOutputStream;
import com.ibm.security.x509.GeneralNameInterface;

import java.io.IOException;

/**
 * A DNS subject alternative name taken as the client gave it, for the IBM JVM's X.509 classes,
 * whose DNSName refuses names that browsers accept (underscores, a wildcard label such as
 * *.example.com).
 */
public class RelaxedIBMDNSName implements GeneralNameInterface {

	private final String name;

	public RelaxedIBMDNSName(String name) {
		this.name = name;
	}

	public int getType() {
		return NAME_DNS;
	}

	public void encode(DerOutputStream out) throws IOException {
		out.putIA5String(name);
	}

	@Override
	public String toString() {
		return "DNSName: " + name; //$NON-NLS-1$
	}

}

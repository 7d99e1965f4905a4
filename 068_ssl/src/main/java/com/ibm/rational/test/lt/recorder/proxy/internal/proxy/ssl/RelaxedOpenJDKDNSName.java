package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.ssl;

import java.io.IOException;

import sun.security.util.DerOutputStream;
import sun.security.x509.GeneralNameInterface;

/**
 * A DNS subject alternative name taken as the client gave it: the JDK's DNSName refuses names that
 * browsers accept (underscores, a wildcard label such as *.example.com), which the generated
 * certificates must hold.
 */
@SuppressWarnings("restriction")
public class RelaxedOpenJDKDNSName implements GeneralNameInterface {

	private final String name;

	public RelaxedOpenJDKDNSName(String name) {
		this.name = name;
	}

	@Override
	public int getType() {
		return NAME_DNS;
	}

	@Override
	public void encode(DerOutputStream out) throws IOException {
		out.putIA5String(name);
	}

	@Override
	public int constrains(GeneralNameInterface inputName) throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int subtreeDepth() throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	@Override
	public String toString() {
		return "DNSName: " + name; //$NON-NLS-1$
	}

}

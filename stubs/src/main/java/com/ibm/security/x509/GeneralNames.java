// Stand-in for com.ibm.security.x509.GeneralNames, a vendor JDK's class: a list of GeneralNames.
package com.ibm.security.x509;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GeneralNames {

	private final List<GeneralName> names = new ArrayList<GeneralName>();

	/**
	 * Takes null, which fails later in toASN1; the JDK's add throws on null at once.
	 */
	public GeneralNames add(GeneralName name) {
		names.add(name);
		return this;
	}

	org.bouncycastle.asn1.x509.GeneralNames toASN1() throws IOException {
		org.bouncycastle.asn1.x509.GeneralName[] t = new org.bouncycastle.asn1.x509.GeneralName[names.size()];
		for (int i = 0; i < t.length; i++)
			t[i] = names.get(i).toASN1();
		return new org.bouncycastle.asn1.x509.GeneralNames(t);
	}

}

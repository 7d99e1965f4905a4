package com.ibm.rational.test.lt.nextgen.agents.capability.application.linux;

import com.hcl.test.qs.agents.capability.impl.CapabilityValues;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.BrowserAppIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.PlatformAppIdentifier;

/**
 * Finds Opera on Linux through PATH or under opera in the fixed roots; only its presence is
 * reported.
 */
public class LinuxOperaIdentifier implements PlatformAppIdentifier {

	@Override
	public boolean isApplicationPresent() {
		return BrowserAppIdentifier.searchForBinary("opera", "opera") != null;
	}

	@Override
	public CapabilityValues getCapabilityValues() {
		return BrowserAppIdentifier.createBrowserCapabilityValues("Opera", "operaIcon", null);
	}
}

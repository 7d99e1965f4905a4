package com.ibm.rational.test.lt.nextgen.agents.capability.application.mac;

import com.hcl.test.qs.agents.capability.impl.CapabilityValues;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.BrowserAppIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.PlatformAppIdentifier;

/**
 * Reports Opera present when its executable is in the macOS application folder; only its presence
 * is detected.
 */
public class MacOperaIdentifier implements PlatformAppIdentifier {

	private static final String macDefaultOperaApplicationPath = "Opera.app/Contents/MacOS/Opera";

	@Override
	public boolean isApplicationPresent() {
		return BrowserAppIdentifier.computeForMacOsX(macDefaultOperaApplicationPath) != null;
	}

	@Override
	public CapabilityValues getCapabilityValues() {
		return BrowserAppIdentifier.createBrowserCapabilityValues("Opera", "operaIcon", null);
	}
}

/*
 * Checks for Firefox on macOS and builds its capability values. Presence uses only whether
 * computeForMacOsX returns non-null.
 */
package com.ibm.rational.test.lt.nextgen.agents.capability.application.mac;

import com.hcl.test.qs.agents.capability.impl.CapabilityValues;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.BrowserAppIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.PlatformAppIdentifier;

/**
 * Reports Firefox present when its executable is in the macOS application folder, and reads its
 * major version from "firefox --version".
 */
public class MacFirefoxIdentifier implements PlatformAppIdentifier {

	/**
	 * This path is relative. The presence check resolves it through computeForMacOsX, while the
	 * version command always prefixes "/Applications/".
	 */
	private static final String macDefaultFirefoxApplicationPath = "Firefox.app/Contents/MacOS/firefox";

	@Override
	public boolean isApplicationPresent() {
		return BrowserAppIdentifier.computeForMacOsX(macDefaultFirefoxApplicationPath) != null;
	}

	@Override
	public CapabilityValues getCapabilityValues() {
		String line = BrowserAppIdentifier.findDriverVersionBasedOnBrowser("/Applications/" + macDefaultFirefoxApplicationPath + " --version");
		// Without an output line, createFirefoxCapabilityValues is still called, with a null
		// version rather than being skipped.
		return BrowserAppIdentifier.createFirefoxCapabilityValues(line == null ? null : BrowserAppIdentifier.getVersionNumber(line), null);
	}
}

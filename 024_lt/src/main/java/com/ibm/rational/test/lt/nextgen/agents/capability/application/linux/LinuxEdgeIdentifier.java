/*
 * Reports whether Edge is installed and builds its capability values, with the version left null
 * when it cannot be read. Each public method does its own binary search, so the search runs again
 * for each call.
 */
package com.ibm.rational.test.lt.nextgen.agents.capability.application.linux;

import com.hcl.test.qs.agents.capability.impl.CapabilityValues;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.BrowserAppIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.PlatformAppIdentifier;

/**
 * Finds Edge on Linux through PATH or under microsoft/msedge in the fixed roots, and reads its major version
 * from "microsoft-edge --version".
 */
public class LinuxEdgeIdentifier implements PlatformAppIdentifier {

	private static final String BINNAME = "microsoft-edge";
	private static final String DIRNAME = "microsoft/msedge";

	@Override
	public boolean isApplicationPresent() {
		return BrowserAppIdentifier.searchForBinary(DIRNAME, BINNAME) != null;
	}

	@Override
	public CapabilityValues getCapabilityValues() {
		return BrowserAppIdentifier.createBrowserCapabilityValues("Edge", "edgeIcon", version());
	}

	private static String version() {
		String binary = BrowserAppIdentifier.searchForBinary(DIRNAME, BINNAME);
		// Null when no binary is found, or when the version command gives no line.
		String line = binary == null ? null : BrowserAppIdentifier.findDriverVersionBasedOnBrowser(binary + " --version");
		// A null line gives a null version, which is passed on into the capability values.
		return line == null ? null : BrowserAppIdentifier.getVersionNumber(line);
	}
}

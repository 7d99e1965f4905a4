/*
 * Detects Firefox on Linux and builds its capability values. The presence check and version() each
 * search for the binary on their own, so neither call depends on the other. A null from any step
 * (no binary, no output line) ends up as a null version.
 */
package com.ibm.rational.test.lt.nextgen.agents.capability.application.linux;

import com.hcl.test.qs.agents.capability.impl.CapabilityValues;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.BrowserAppIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.PlatformAppIdentifier;

/**
 * Finds Firefox on Linux through PATH or under firefox in the fixed roots, and reads its major version
 * from "firefox --version".
 */
public class LinuxFirefoxIdentifier implements PlatformAppIdentifier {

	private static final String BINNAME = "firefox";
	private static final String DIRNAME = "firefox";

	@Override
	public boolean isApplicationPresent() {
		return BrowserAppIdentifier.searchForBinary(DIRNAME, BINNAME) != null;
	}

	@Override
	public CapabilityValues getCapabilityValues() {
		return BrowserAppIdentifier.createFirefoxCapabilityValues(version(), null);
	}

	private static String version() {
		String binary = BrowserAppIdentifier.searchForBinary(DIRNAME, BINNAME);
		// The found path followed by " --version" forms the whole command line handed over;
		// without a binary nothing is run.
		String line = binary == null ? null : BrowserAppIdentifier.findDriverVersionBasedOnBrowser(binary + " --version");
		return line == null ? null : BrowserAppIdentifier.getVersionNumber(line);
	}
}

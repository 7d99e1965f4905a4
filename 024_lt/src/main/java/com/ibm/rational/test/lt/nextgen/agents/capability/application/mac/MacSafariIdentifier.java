/*
 * Reports Safari as present when the shared macOS lookup resolves its bundle executable path, and
 * describes it with a null version.
 */
package com.ibm.rational.test.lt.nextgen.agents.capability.application.mac;

import com.hcl.test.qs.agents.capability.impl.CapabilityValues;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.BrowserAppIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.PlatformAppIdentifier;

public class MacSafariIdentifier implements PlatformAppIdentifier {

	private static final String macDefaultSafariApplicationPath = "Safari.app/Contents/MacOS/Safari";

	@Override
	public boolean isApplicationPresent() {
		// Only a non-null lookup result counts; the path has no directory prefix.
		if (BrowserAppIdentifier.computeForMacOsX(macDefaultSafariApplicationPath) != null) {
			return true;
		}

		return false;
	}

	@Override
	public CapabilityValues getCapabilityValues() {
		// No executable is run here, so the version is always null.
		return BrowserAppIdentifier.createBrowserCapabilityValues("Safari", "safariIcon", null);
	}
}

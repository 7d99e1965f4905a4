/*
 * Detects Edge on Windows from its StartMenuInternet registration and reports its version from the
 * Uninstall entry in the 32-bit registry view. Presence and version come from different keys, so
 * Edge can be reported present while its version is null.
 */
package com.ibm.rational.test.lt.nextgen.agents.capability.application.win;

import com.hcl.test.qs.agents.capability.impl.CapabilityValues;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.BrowserAppIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.PlatformAppIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.util.WindowsReqistryForDiscovery;

public class WinEdgeIdentifier implements PlatformAppIdentifier {

	@Override
	public boolean isApplicationPresent() {
		// Only whether ApplicationName exists matters here, and its text is never inspected.
		String appPath = WindowsReqistryForDiscovery.readRegistry("HKLM\\Software\\Clients\\StartMenuInternet\\Microsoft Edge\\Capabilities", "ApplicationName");
        if (appPath != null)
            return true;
        return false;
	}

	@Override
	public CapabilityValues getCapabilityValues() {
		return BrowserAppIdentifier.createBrowserCapabilityValues("Edge", "edgeIcon", readEdgeVersionFromWindowsRegistry());		
	}

	private static String readEdgeVersionFromWindowsRegistry() {
		return WindowsReqistryForDiscovery.readRegistry("HKLM\\SOFTWARE\\WOW6432Node\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Microsoft Edge","Version");
	}

}

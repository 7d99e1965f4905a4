/*
 * Detects Internet Explorer on Windows through its IEXPLORE.EXE App Paths entry and reports its
 * version for the capability list.
 */
package com.ibm.rational.test.lt.nextgen.agents.capability.application.win;

import com.hcl.test.qs.agents.capability.impl.CapabilityValues;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.BrowserAppIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.PlatformAppIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.util.WindowsReqistryForDiscovery;

public class WinIEIdentifier implements PlatformAppIdentifier {

	@Override
	public boolean isApplicationPresent() {
		// A null from the native key falls back to the Wow6432Node key, and presence is true as
		// soon as either key yields a value.
		String appPath = WindowsReqistryForDiscovery.readRegistry("HKLM\\Software\\Microsoft\\Windows\\CurrentVersion\\App Paths\\IEXPLORE.EXE","Path");
		if(appPath==null) {
         	appPath = WindowsReqistryForDiscovery.readRegistry("HKLM\\Software\\Wow6432Node\\Microsoft\\Windows\\CurrentVersion\\App Paths\\IEXPLORE.EXE","Path");
        }
        if(appPath!=null) {
        	return true;
        }
        return false;
	}

	@Override
	public CapabilityValues getCapabilityValues() {
		return BrowserAppIdentifier.createBrowserCapabilityValues("Internet Explorer", "ieIcon", readIEVersionFromWindowsRegistry());
	}

    private static String readIEVersionFromWindowsRegistry() {
		// svcVersion is read from the native key only, and a null result is passed to
		// createBrowserCapabilityValues unchanged.
		return WindowsReqistryForDiscovery.readRegistry("HKLM\\SOFTWARE\\Microsoft\\Internet Explorer","svcVersion");
	}
}

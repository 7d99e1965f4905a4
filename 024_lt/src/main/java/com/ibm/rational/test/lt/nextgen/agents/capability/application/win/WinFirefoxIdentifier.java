/*
 * Detects Firefox on Windows through its App Paths registry entry and reports both the regular and
 * ESR versions. getCapabilityValues passes the two version strings to
 * BrowserAppIdentifier.createFirefoxCapabilityValues, and either string is null when its key is
 * absent.
 */
package com.ibm.rational.test.lt.nextgen.agents.capability.application.win;

import com.hcl.test.qs.agents.capability.impl.CapabilityValues;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.BrowserAppIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.PlatformAppIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.util.WindowsReqistryForDiscovery;

public class WinFirefoxIdentifier implements PlatformAppIdentifier {

	@Override
	public boolean isApplicationPresent() {
		// The native App Paths key is read first, and the Wow6432Node key is read only when the
		// first lookup returns null.
		String appPath = WindowsReqistryForDiscovery.readRegistry("HKLM\\Software\\Microsoft\\Windows\\CurrentVersion\\App Paths\\firefox.exe","Path");
		if(appPath==null) {
         	appPath = WindowsReqistryForDiscovery.readRegistry("HKLM\\Software\\Wow6432Node\\Microsoft\\Windows\\CurrentVersion\\App Paths\\firefox.exe","Path");
        }
        if(appPath!=null) {
        	return true;
        }
        return false;
	}

	@Override
	public CapabilityValues getCapabilityValues() {
		return BrowserAppIdentifier.createFirefoxCapabilityValues(readFirefoxVersionFromWindowsRegistry(), readFirefoxESRVersionFromWindowsRegistry());
	}
	
	private static String readFirefoxVersionFromWindowsRegistry() {
		return WindowsReqistryForDiscovery.readRegistry("HKLM\\SOFTWARE\\Mozilla\\Mozilla Firefox", "CurrentVersion");
	}

	private static String readFirefoxESRVersionFromWindowsRegistry() {
		// The ESR version is looked up in the native view and then in the 32-bit view, whereas
		// readFirefoxVersionFromWindowsRegistry reads the native key only.
		String version = WindowsReqistryForDiscovery.readRegistry("HKLM\\SOFTWARE\\Mozilla\\Mozilla Firefox ESR", "CurrentVersion");
		if(version==null) {
			version = WindowsReqistryForDiscovery.readRegistry("HKLM\\SOFTWARE\\WOW6432Node\\Mozilla\\Mozilla Firefox ESR", "CurrentVersion");
		}
		return version;
	}

}

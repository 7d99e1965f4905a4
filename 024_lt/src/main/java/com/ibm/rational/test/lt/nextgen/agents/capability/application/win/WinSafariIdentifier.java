/*
 * Detects Safari on Windows from registry entries and obtains its version by running a wmic
 * file-version query. The presence check tries two App Paths keys and then the StartMenuInternet
 * registration, and it stops at the first non-null value. The path for the version query comes
 * from BrowserAppIdentifier.findBrowserInstallPath, and the finished command goes to
 * findDriverVersionBasedOnBrowser.
 */
package com.ibm.rational.test.lt.nextgen.agents.capability.application.win;

import com.hcl.test.qs.agents.capability.impl.CapabilityValues;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.BrowserAppIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.PlatformAppIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.util.WindowsReqistryForDiscovery;

public class WinSafariIdentifier implements PlatformAppIdentifier {

	@Override
	public boolean isApplicationPresent() {
		String appPath = WindowsReqistryForDiscovery.readRegistry("HKLM\\Software\\Microsoft\\Windows\\CurrentVersion\\App Paths\\Safari.exe","Path");
		if(appPath==null) {
         	appPath = WindowsReqistryForDiscovery.readRegistry("HKLM\\Software\\Wow6432Node\\Microsoft\\Windows\\CurrentVersion\\App Paths\\Safari.exe","Path");
        }
		// This key is reached only when both App Paths lookups returned null, and its
		// ApplicationName value is checked only for presence.
		if(appPath==null) {
         	appPath = WindowsReqistryForDiscovery.readRegistry("HKLM\\Software\\Clients\\StartMenuInternet\\Safari.exe\\Capabilities","ApplicationName");
        }
        if(appPath!=null) {
        	return true;
        }
        return false;
	}

	@Override
	public CapabilityValues getCapabilityValues() {
		return BrowserAppIdentifier.createBrowserCapabilityValues("Safari", "safariIcon", BrowserAppIdentifier.findDriverVersionBasedOnBrowser(getCmdForBrowserVersion()));
	}
	
	private static String getCmdForBrowserVersion(){
		// The path returned for SafariHTML is placed into the command text exactly as it is
		// returned.
		String installPath = BrowserAppIdentifier.findBrowserInstallPath("SafariHTML");
		return "wmic datafile where name=" + installPath + " get Version /value";
	}

}

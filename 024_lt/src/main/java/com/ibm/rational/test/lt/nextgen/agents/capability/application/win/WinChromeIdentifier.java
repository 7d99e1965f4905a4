/*
 * Reports whether Chrome is installed on Windows and builds its capability entry from registry
 * values. isApplicationPresent only checks that an App Paths entry exists, while
 * getCapabilityValues reads the version from a separate Uninstall key, so the two calls are
 * independent and can run in either order.
 */
package com.ibm.rational.test.lt.nextgen.agents.capability.application.win;

import com.hcl.test.qs.agents.capability.impl.CapabilityValues;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.BrowserAppIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.PlatformAppIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.util.WindowsReqistryForDiscovery;

public class WinChromeIdentifier implements PlatformAppIdentifier {

    @Override
    public boolean isApplicationPresent() {
        // The native key is tried first, and the Wow6432Node copy covers an install that is
        // registered only in the 32-bit registry view.
        String appPath = WindowsReqistryForDiscovery.readRegistry("HKLM\\Software\\Microsoft\\Windows\\CurrentVersion\\App Paths\\chrome.exe","Path");
        if(appPath==null) {
         	appPath = WindowsReqistryForDiscovery.readRegistry("HKLM\\Software\\Wow6432Node\\Microsoft\\Windows\\CurrentVersion\\App Paths\\chrome.exe","Path");
        }
        if(appPath==null) 
        	return false;
        else
        	return true;
    }

	private static String readChromeVersionFromWindowsRegistry() {
		return WindowsReqistryForDiscovery.readRegistry("HKLM\\Software\\Wow6432Node\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Google Chrome","DisplayVersion");
	}
	
	@Override
	public CapabilityValues getCapabilityValues() {
		return BrowserAppIdentifier.createBrowserCapabilityValues("Chrome", "chromeIcon", readChromeVersionFromWindowsRegistry());		
	}
        
}

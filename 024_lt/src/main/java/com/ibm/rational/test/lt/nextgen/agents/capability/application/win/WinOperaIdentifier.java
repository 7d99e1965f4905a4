/*
 * Detects Opera on Windows and gets its version by querying the file version of the launcher
 * executable with wmic. The presence check tries registry keys first and then a fixed install
 * path. getCapabilityValues builds a wmic command from a launcher path and hands it to
 * BrowserAppIdentifier.findDriverVersionBasedOnBrowser. findOperaLauncherFromRegistry repeats the
 * registry chain, but there the value is used as a directory rather than only tested for
 * existence.
 */
package com.ibm.rational.test.lt.nextgen.agents.capability.application.win;

import com.hcl.test.qs.agents.capability.impl.CapabilityValues;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.BrowserAppIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.PlatformAppIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.util.WindowsReqistryForDiscovery;

import java.io.File;

public class WinOperaIdentifier implements PlatformAppIdentifier {

	@Override
	public boolean isApplicationPresent() {
		// Each lookup runs only if the previous one returned null, so the first key found wins and
		// the file check is the last resort.
		String appPath = WindowsReqistryForDiscovery.readRegistry("HKLM\\Software\\Netscape\\Netscape Navigator\\Opera\\main","Install Directory");
		if(appPath==null) {
			appPath = WindowsReqistryForDiscovery.readRegistry("HKLM\\Software\\Wow6432Node\\Netscape\\Netscape Navigator\\Opera\\main","Install Directory");
		}
		if(appPath==null) {
			appPath = WindowsReqistryForDiscovery.readRegistry("HKLM\\Software\\Wow6432Node\\Microsoft\\Windows\\CurrentVersion\\App Paths\\opera.exe","Path");
		}
		if(appPath==null) {
			appPath = findOperaInstallPath();
		}
		if(appPath!=null) {
			return true;
		}
		return false;
	}

	@Override
	public CapabilityValues getCapabilityValues() {
		return BrowserAppIdentifier.createBrowserCapabilityValues("Opera","operaIcon", BrowserAppIdentifier.findDriverVersionBasedOnBrowser(getCmdForBrowserVersion()));
	}

	private static String getCmdForBrowserVersion(){
		// The fixed launcher path under Program Files on drive C is preferred over the directory
		// named in the registry.
		String installPath = findOperaInstallPath();
		if(installPath==null) {
			installPath = findOperaLauncherFromRegistry();
		}
		// WMI query strings need doubled backslashes, so C:\Program Files\Opera\launcher.exe
		// becomes C:\\Program Files\\Opera\\launcher.exe before it is quoted into the where
		// clause.
		installPath = installPath == null ? null : installPath.replace("\\", "\\\\");
		return "wmic datafile where name=\"" + installPath + "\" "
				+ "get Version /value";
	}
	
	private static String findOperaInstallPath() {
		String operaPath = null;
		File finalPath = new File("C:" + File.separator + "Program Files"  + File.separator + "Opera" + File.separator + "launcher.exe");
		if(finalPath.exists())
			operaPath = finalPath.getAbsolutePath();
		return operaPath;
	}

	/**
	 * Looks for launcher.exe in the directory named by the Opera registry entries. Returns its
	 * absolute path if it exists, otherwise null.
	 */
	private static String findOperaLauncherFromRegistry() {
		String dir = WindowsReqistryForDiscovery.readRegistry("HKLM\\Software\\Netscape\\Netscape Navigator\\Opera\\main","Install Directory");
		if(dir==null) {
			dir = WindowsReqistryForDiscovery.readRegistry("HKLM\\Software\\Wow6432Node\\Netscape\\Netscape Navigator\\Opera\\main","Install Directory");
		}
		if(dir==null) {
			dir = WindowsReqistryForDiscovery.readRegistry("HKLM\\Software\\Wow6432Node\\Microsoft\\Windows\\CurrentVersion\\App Paths\\opera.exe","Path");
		}
		if(dir==null)
			return null;
		// The registry value is treated as a directory, and launcher.exe is resolved inside it.
		File launcher = new File(dir, "launcher.exe");
		return launcher.exists() ? launcher.getAbsolutePath() : null;
	}
}

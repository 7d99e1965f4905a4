/*
 * Detects a Chrome install on Linux and reports it as a browser capability. Presence comes from a
 * binary search by directory and name. The capability's version comes from running the binary at a
 * fixed path with -version and reading the first non-empty output line whose major version is at
 * least 70, else null.
 */
package com.ibm.rational.test.lt.nextgen.agents.capability.application.linux;

import com.hcl.test.qs.agents.capability.impl.CapabilityValues;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.BrowserAppIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.PlatformAppIdentifier;

import java.io.BufferedReader;
import java.io.InputStreamReader;

@SuppressWarnings("restriction")
public class LinuxChromeIdentifier implements PlatformAppIdentifier {

	private static final String CHROMEBINNAME_LINUX = "google-chrome";
	private static final String CHROMEDIRNAME_LINUX = "google/chrome";

	@Override
	public boolean isApplicationPresent() {
		// A non-null search result counts as found.
		if (BrowserAppIdentifier.searchForBinary(CHROMEDIRNAME_LINUX, CHROMEBINNAME_LINUX) != null) {
			return true;
		}
		return false;
	}

	@Override
	public CapabilityValues getCapabilityValues() {
		return BrowserAppIdentifier.createBrowserCapabilityValues("Chrome", "chromeIcon", findDriverVersionBasedOnBrowser());
	}

	/**
	 * find the current browser version installed in system using "google-chrome -version"
	 * 
	 * @return version of the current browser version installed in system
	 */
	private static String findDriverVersionBasedOnBrowser() {

		String cmd = getCmdForBrowserVersion();
		try {
			Process process = Runtime.getRuntime().exec(new String[] { cmd, "-version" });

			BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String browserVersionNumber;
			while ((browserVersionNumber = br.readLine()) != null) {
				if (!browserVersionNumber.isEmpty()) {
					// major version is the run of digits after the product name prefix
					String versionPart = browserVersionNumber.substring(14);
					int end = 0;
					while (end < versionPart.length() && Character.isDigit(versionPart.charAt(end))) {
						end++;
					}
					// With text "120.0.1 " after the prefix, end stops at 3 and the major version
					// is 120. A line with no leading digits throws NumberFormatException, which
					// also yields null.
					int majorVersion = Integer.parseInt(versionPart.substring(0, end));
					if (majorVersion >= 70) {
						br.close();
						process.destroy();
						return browserVersionNumber.substring(14).trim();
					}
				}
			}
			// Reached only when no line had a major version of 70 or more.
			process.waitFor();
			process.destroy();

			return null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * returns the command for finding the browser version
	 * 
	 * @return
	 */
	public static String getCmdForBrowserVersion() {
		return "/opt/google/chrome/google-chrome";
	}

}

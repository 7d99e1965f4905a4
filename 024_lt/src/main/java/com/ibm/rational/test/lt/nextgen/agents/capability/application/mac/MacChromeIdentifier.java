package com.ibm.rational.test.lt.nextgen.agents.capability.application.mac;

import com.hcl.test.qs.agents.capability.impl.CapabilityValues;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.BrowserAppIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.PlatformAppIdentifier;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Reports the browser present when its executable resolves under the macOS application path, and
 * reads its version by running that executable.
 */
public class MacChromeIdentifier implements PlatformAppIdentifier {

	private static final String macDefaultChromeApplicationPath = "Google Chrome.app/Contents/MacOS/Google Chrome";

	@Override
	public boolean isApplicationPresent() {
		if (BrowserAppIdentifier.computeForMacOsX(macDefaultChromeApplicationPath) != null) {
			return true;
		}

		return false;
	}

	@Override
	public CapabilityValues getCapabilityValues() {
		return BrowserAppIdentifier.createBrowserCapabilityValues("Chrome", "chromeIcon",
				findDriverVersionBasedOnBrowser());
	}

	/**
	 * Runs the executable with "-version" and returns the text from index 14 of the first line
	 * whose major version starting at index 14 reads as a number of at least 70. Returns null otherwise,
	 * including when any step throws.
	 */
	private static String findDriverVersionBasedOnBrowser() {
		
		String cmd = getCmdForBrowserVersion();
		BufferedReader br = null;
		Process process = null;
		String browserVersionNumber;
		try {
			process = Runtime.getRuntime().exec(new String[] { cmd, "-version" });
			br = new BufferedReader(new InputStreamReader(process.getInputStream()));
			while ((browserVersionNumber = br.readLine()) != null) {
				// For a line with major version "85" starting at index 14, 85 >= 70 holds, so the rest
				// of the line from index 14 is returned trimmed.
				if (!browserVersionNumber.isEmpty() && (Integer.parseInt(browserVersionNumber.substring(14).trim().split("\\.")[0]) >= 70))
					return browserVersionNumber.substring(14).trim();
			}
			process.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (process != null) {
				process.destroy();
			}
		}
		return null;
	}

	private static String getCmdForBrowserVersion() {
		String installPath = "/Applications/" + macDefaultChromeApplicationPath;

		return installPath;
	}

}

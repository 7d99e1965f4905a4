package com.ibm.rational.test.lt.nextgen.agents.capability.application.mac;

import com.hcl.test.qs.agents.capability.impl.CapabilityValues;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.BrowserAppIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.PlatformAppIdentifier;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class MacEdgeIdentifier implements PlatformAppIdentifier{

	private static final String macDefaultEdgeApplicationPath = "Microsoft Edge.app/Contents/MacOS/Microsoft Edge";

	@Override
	public boolean isApplicationPresent() {
		if (BrowserAppIdentifier.computeForMacOsX(macDefaultEdgeApplicationPath) != null) {
			return true;
		}

		return false;
	}

	@Override
	public CapabilityValues getCapabilityValues() {
		return BrowserAppIdentifier.createBrowserCapabilityValues("Microsoft Edge", "edgeIcon",
				findDriverVersionBasedOnBrowser());
	}

	/**
	 * Same scheme as the other macOS lookup, but the major version starts at index 15 and must be
	 * at least 71. Returns null when no line qualifies or a step throws.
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
				// For a line with major version "90" starting at index 15, 90 >= 71 holds, so the text
				// from index 15 is returned trimmed.
				if (!browserVersionNumber.isEmpty() && (Integer.parseInt(browserVersionNumber.substring(15).trim().split("\\.")[0]) >= 71))
					return browserVersionNumber.substring(15).trim();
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
		String installPath = "/Applications/" + macDefaultEdgeApplicationPath;

		return installPath;
	}

}

/*
 * Contract for a single application detector: a presence check plus the capability values to
 * report, which the app identifiers call in that order. getOperatingSystem turns the OS name from
 * OSSystemIdentifier into an OS constant by substring match.
 */
package com.ibm.rational.test.lt.nextgen.agents.capability.application;

import com.hcl.test.qs.agents.capability.impl.CapabilityValues;
import com.hcl.test.qs.agents.capability.system.OSSystemIdentifier;

/**
 * Methods shared by the identifier of each application.
 */

public interface PlatformAppIdentifier {

	String WINDOWS_OS = "windows";
	String LINUX_OS = "linux";
	String AIX = "aix";
	String MAC_OS_X = "mac os x";

	boolean isApplicationPresent();

	CapabilityValues getCapabilityValues();

	/**
	 * Method to fetch currently running OS
	 */
	public static OS getOperatingSystem() {
		String osName = OSSystemIdentifier.getOSName();
		// Checks run in this order on the lower-cased name, so the first match wins, and any other
		// name becomes UNKNOWN.
		if (osName.toLowerCase().contains(WINDOWS_OS)) {
			return OS.WINDOWS;
		} else if (osName.toLowerCase().contains(LINUX_OS)) {
			return OS.LINUX;
		} else if (osName.toLowerCase().contains(MAC_OS_X)) {
			return OS.MAC;
		} else if (osName.toLowerCase().contains(AIX)) {
			return OS.AIX;
		} 
		return OS.UNKNOWN;
	}

	/**
	 * Types of platforms supported
	 */
	public enum OS {
		WINDOWS, LINUX, MAC, AIX, UNKNOWN
	}

}

/*
 * Detects an SAP GUI install on Windows by checking known registry locations for a path that
 * exists on disk. It reports a fixed capability entry named sap-gui-runtime, whichever key
 * matched.
 */
package com.ibm.rational.test.lt.nextgen.agents.capability.application.win;

import com.hcl.test.qs.agents.capability.impl.CapabilityValue;
import com.hcl.test.qs.agents.capability.impl.CapabilityValues;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.PlatformAppIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.util.WindowsReqistryForDiscovery;

import java.io.File;
import java.util.Arrays;

public class WinSapIdentifier implements PlatformAppIdentifier {

	/**
	 * Each row holds a registry key and a value name, and rows are tried in order, with the native
	 * view ahead of Wow6432Node where both exist.
	 */
	private static final String[][] SAP_KEYS = {
			{ "HKLM\\SOFTWARE\\SAP\\SAP Shared", "SAPsysdir" },
			{ "HKLM\\SOFTWARE\\WOW6432Node\\SAP\\SAP Shared", "SAPsysdir" },
			{ "HKLM\\SOFTWARE\\SAP\\RFC\\Sapgui\\4.6D", "Path" },
			{ "HKLM\\SOFTWARE\\WOW6432Node\\SAP\\RFC\\Sapgui\\4.6D", "Path" },
			{ "HKLM\\SOFTWARE\\SAP\\Applications\\Frontend\\710\\Rfccom", "Path" } };

	@Override
	public boolean isApplicationPresent() {
		for (String[] sapKey : SAP_KEYS) {
			String value = WindowsReqistryForDiscovery.readRegistry(sapKey[0], sapKey[1]);
			// A registry value alone is not enough, because the path it names must also exist;
			// otherwise the next row is tried.
			if (value != null && new File(value).exists()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public CapabilityValues getCapabilityValues() {
		return new CapabilityValues("sapInstalledIcon",
				Arrays.asList(new CapabilityValue[] { new CapabilityValue("name", "sap-gui-runtime", "") }));

	}

}

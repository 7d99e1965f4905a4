/*
 * Reads Internet Explorer settings from the Windows registry through WindowsRegistry: the
 * installed version string, its leading major number, and whether the protected-mode value agrees
 * across security zones 1 to 4.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.browser;

import com.ibm.rational.test.lt.recorder.core.util.WindowsRegistry;

/**
 * Internet Explorer utilities (registry, etc.)
 *
 */
public class IEUtil
{
	// ---------------------------------------------------------------------------------------------
	// Internet Explorer Version
	private static final String IEVERSION_REGKEYPATH  = "SOFTWARE\\Microsoft\\Internet Explorer";
	private static final String IEVERSION_REGKEYVALUE = "Version";

	protected final static String REGISTRY_PROTECTED_MODE_PATH = "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings\\Zones\\";
	protected final static String REGISTRY_PROTECTED_MODE_KEY = "2500";



	// ---------------------------------------------------------------------------------------------
	
	public static int getIeMajorVersion()
	{
		int result = 0;
		
		String version = getIeVersion();
		if (version != null) {
			// For example, "11.0.9600" splits to a result of 11. With no registry value the result
			// stays 0, and a non-numeric first section makes Integer.valueOf throw
			// NumberFormatException.
			String[] secs = version.split("\\.");
			if (secs.length >= 1) {
				result = Integer.valueOf(secs[0]);
			}
		}

		return result;
	}


	/**
	 * @return false if the protected mode setting differs between the security zones 1 to 4.
	 */
	public static boolean checkProtectedMode()
	{
		boolean check = true;
		final int MIN_RANGE_VALUE = 1;
		final int MAX_RANGE_VALUE = 4; 
		Integer prevMode = null;
		for (int i = MIN_RANGE_VALUE; i <= MAX_RANGE_VALUE; i++) {
			String key = REGISTRY_PROTECTED_MODE_PATH + i;
			Integer mode = WindowsRegistry.getIntValue(1, key, REGISTRY_PROTECTED_MODE_KEY);
			// A zone lacking the value is skipped in the comparison and resets prevMode, so only
			// consecutive zones that both hold a value are compared. For example, the sequence 3,
			// missing, 0 returns true.
			if (mode != null && prevMode != null && !mode.equals(prevMode)) {
				check = false;
				break;
			}
			prevMode = mode;
		}
		return check;
	}



	public static String getIeVersion()
	{
		return WindowsRegistry.getStringValue(2, IEVERSION_REGKEYPATH, IEVERSION_REGKEYVALUE);
	}
	
	
	//---------------------------------------------------------------------------------------------
}

package com.ibm.rational.test.lt.recorder.socket.utils;

import com.ibm.rational.test.lt.recorder.core.util.WindowsRegistry;

/**
 * Reads registry settings that decide whether socket wrapping of ws2_32.dll can take effect.
 */
public class SckWindowsRegistryUtil {
	
    
    /** Registry hive of class KnownDLLs - UAC mitigation. */
	public static final String HIVE_FOR_CONTROL_SESSION_MANAGER = "HKEY_LOCAL_MACHINE";

    /** Registry path of class KnownDLLs - UAC mitigation. */
	public static final String PATH_FOR_CONTROL_SESSION_MANAGER = "SYSTEM\\ControlSet001\\Control\\Session Manager";

    /** Registry key of class KnownDLLs - UAC mitigation. */
	public static final String EXCLUDE_FROM_KNOWN_DLLS = "ExcludeFromKnownDlls";
	
    /** Registry hive of class UAC enabled - UAC mitigation. */
	public static final String HIVE_FOR_CONTROL_VISTA_UAC = "HKLM";

    /** Registry path of class UAC enabled - UAC mitigation. */
	public static final String PATH_FOR_CONTROL_VISTA_UAC = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Policies\\System";

    /** Registry key of class UAC enabled - UAC mitigation. */
	public static final String ENABLE_LUA = "EnableLUA";
	public static final String LUA_ON = "0x1";
	public static final String LUA_OFF = "0x0";
    /** Targeted dll name - UAC mitigation. */
	public static final String TARGETTED_DLL = "ws2_32.dll";
	private static final String STRING_DELIMITER = "\\0";
	private static final String IEXPLORER_EXE_NAME = "iexplore.exe";
	/**
	 * Cached after the first String read. A missing or non-String value is not cached, so the
	 * registry is queried again on the next call.
	 */
	private static String EXCLUDE_FROM_KNOWN_DLLS_VALUE = null;
	/**
	 * @return true if the value contains ws2_32.dll as a delimited entry; else false 
	 */
	public static boolean checkVistaRegistrySetting() {
		if (EXCLUDE_FROM_KNOWN_DLLS_VALUE == null) {
			Object val = WindowsRegistry.getValue(2, 
												  PATH_FOR_CONTROL_SESSION_MANAGER, 
												  EXCLUDE_FROM_KNOWN_DLLS);
			if (val instanceof String) {
				EXCLUDE_FROM_KNOWN_DLLS_VALUE = (String) val;				
			}
		}
		String registryValue = EXCLUDE_FROM_KNOWN_DLLS_VALUE;
		if (registryValue == null) return false;

		// The lowercase copy makes the match ignore case. TARGETTED_DLL is already lowercase.
		registryValue = registryValue.toLowerCase();
		int index = registryValue.indexOf(TARGETTED_DLL);
		while (index != -1) {
			int end = index + TARGETTED_DLL.length();
			// ws2_32.dll must be a whole entry: at the start or after the two characters "\0", and at
			// the end or before "\0". Example: "kernel32.dll\0ws2_32.dll" gives index 14 and end 24,
			// equal to the length, so the result is true.
			if ((index == 0 || (index >= 2 && registryValue.substring(index-2, index).equals(STRING_DELIMITER)))
					&&
				(end == registryValue.length() || registryValue.startsWith(STRING_DELIMITER, end))) {
				return true;
			}
			index = registryValue.indexOf(TARGETTED_DLL, index + 1);
		}

		return false;
	}
	
	/**
	 * utility method to verify if the passed exe file is IExplorer
	 * @param exeName
	 * @return true if the exe file is IExplore
	 */
	public static boolean isInternetExplorer(String exeName) {
		if (exeName == null) return false;
		int length1 = exeName.length();
		int length2 = IEXPLORER_EXE_NAME.length();
		if (length1 < length2) return false;

		// in case form of ..\IExplore.exe, compare from the end of string 
		String aParsedStr = exeName.substring(length1 - length2);
		if (aParsedStr.compareToIgnoreCase(IEXPLORER_EXE_NAME) == 0) return true;		
		return false;
	}
	
	/**
	 * verify UAC setting is ON (LUA = Limited User Account). Definition of the UAC setting is
	 * described in the registry: HKEY_LOCAL_MACHINE\SOFTWARE\Microsoft\Windows\CurrentVersion\Policies\System
	 * \EnableLUA = 0x0  
	 * 
	 * @return true if the UAC setting is OFF, false if it is ON
	 */
	public static boolean checkVistaRegistryLUA() {
		Object val = WindowsRegistry.getValue(2, 
				  PATH_FOR_CONTROL_VISTA_UAC, 
				  ENABLE_LUA);
		// A missing EnableLUA value is treated as UAC being off.
		if (val == null) {
			// setting obviously does not exist, return success
			return true;
		}
		// Any value other than the exact string "0x1", including values that are not strings,
		// counts as UAC off.
		return !val.equals(LUA_ON);
	}
}

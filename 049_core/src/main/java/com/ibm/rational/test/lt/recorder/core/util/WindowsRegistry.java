package com.ibm.rational.test.lt.recorder.core.util;

/**
 * Methods to access Windows Registry.
 * 
 */
public class WindowsRegistry {

	/**
	 * Root key selectors for the key argument. These small indices are what the native layer
	 * receives, not Win32 HKEY handle values.
	 */
	public final static int HKCR = 0; // HKEY_CLASSES_ROOT
	public final static int HKCU = 1; // HKEY_CURRENT_USER
	public final static int HKLM = 2; // HKEY_LOCAL_MACHINE
	public final static int HKU = 3; // HKEY_USERS
	public final static int HKCC = 4; // HKEY_CURRENT_CONFIG
	/**
	 * Type codes for the type argument of setKeyValue. They match the standard Win32 REG_SZ,
	 * REG_BINARY and REG_DWORD codes.
	 */
	public final static int REG_SZ = 1; // Unicode null-terminated string
	public final static int REG_BINARY = 3; // Binary data in any form.
	public final static int REG_DWORD = 4; // 32-bit number.
	
	/**
	 * Set key value in Windows Registry, depending on the type; caution about
	 * user profile that may affect Registry write operations.
	 * 
	 * @see ElevatedWindowsRegistry
	 */
	public static int setKeyValue(int key, String subkey, String entry,
			Object value, int type) {
		// Returns -1 if the native library is not loaded; otherwise it returns the native result
		// code.
		return Win32Utils.setKeyValue(key, subkey, entry, value, type);
	}
	
	/**
	 * Set key value in Windows Registry, depending on the type; wrapped call to prevent from caution about
	 * user profile that may affect Registry write operations.
	 * 
	 * @see ElevatedWindowsRegistry
	 */
	public static int setElevatedKeyValue(int key, String subkey, String entry,
			Object value, int type) {
		// Same signature and -1 result as setKeyValue, but the write goes through
		// ElevatedWindowsRegistry.
		return Win32Utils.setElevatedKeyValue(key, subkey, entry, value, type);
	}
	
	/**
	 * Delete the key or value in Windows Registry.
	 * If entry is empty, then delete the key entirely; in such case, except of
	 * the HKLM can be used as the key; if any value is under that key, it will
	 * be also deleted
	 * 
	 * @see WindowsRegistry#HKLM
	 */
	public static int deleteKey(int key, String subkey, String entry) {
		// Returns -1 when the native library is not loaded, as with the other write operations.
		return Win32Utils.deleteKey(key, subkey, entry);
	}

	/**
	 * Gets a value in Windows Registry depending on the type.
	 */
	public static Object getValue(int key, String subkey, String entry) {
		// Every getter here returns null when the library is not loaded, the same as for an absent
		// value. A null alone does not show which of the two happened.
		return Win32Utils.getValue(key, subkey, entry);
	}

	/**
	 * Gets a default value in Windows Registry.
	 */
	public static Object getDefaultValue(int key, String subkey) {
		return Win32Utils.getDefaultValue(key, subkey);
	}

	/**
	 * Gets a string array value in Windows Registry.
	 */
	public static String[] getMultiLineStringValue(int key, String subkey,
			String entry) {
		return Win32Utils.getMultiLineStringValue(key, subkey, entry);
	}

	/**
	 * Gets a string value in Windows Registry.
	 */
	public static String getExpandableStringValue(int key, String subkey,
			String entry) {
		return Win32Utils.getExpandableStringValue(key, subkey, entry);
	}

	/**
	 * Gets a string value in Windows Registry.
	 */
	public static String getStringValue(int key, String subkey, String entry) {
		return Win32Utils.getStringValue(key, subkey, entry);
	}

	/**
	 * Gets a 32-bit number value in Windows Registry.
	 */
	public static Integer getIntValue(int key, String subkey, String entry) {
		return Win32Utils.getIntValue(key, subkey, entry);
	}

	/**
	 * Gets a binary byte stream value in Windows Registry.
	 */
	public static byte[] getBinaryValue(int key, String subkey, String entry) {
		return Win32Utils.getBinaryValue(key, subkey, entry);
	}

	/**
	 * Runs a program using the "runas" verb,
	 */
	public static int runAs(String shellExecuteString, String arguments) {
		// Returns -1 without starting anything if the native library is not loaded.
		return Win32Utils.runAs(shellExecuteString, arguments);
	}

	/**
	 * Calls InternetSetOption(). This performs an immediate refreshment of the
	 * IE proxy's settings
	 */
	public static void refreshInetSettings() {
		// Does nothing when the native library is not loaded.
		Win32Utils.refreshInetSettings();
	}

}

package com.ibm.rational.test.lt.recorder.core.util;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderPlugin;
import com.ibm.rational.test.lt.recorder.core.internal.util.ElevatedWindowsRegistry;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;

/**
 * A set of methods as the Java entry points to MS Windows DLL component.
 *
 */
public class Win32Utils {

	private static boolean loaded;
	private final static String OS_NAME_SRV2008 = "Windows Server 2008";
	private final static String OS_NAME_VISTA = "Windows Vista";
	private final static String OS_NAME_SEVEN = "Windows 7";
	/**
	 * Read once, when the class loads. The checks below use exact, case-sensitive equality, so a
	 * name with any extra suffix matches none of them.
	 */
	private final static String OS_NAME = System.getProperty("os.name");	
	/**
	 * Runs once, at class initialization, and only on win32. Any failure is logged and leaves
	 * loaded false. Every method then returns -1 or null, or does nothing, instead of calling
	 * native code.
	 */
	static
	{
		loaded = false;
		if (Platform.getOS().equalsIgnoreCase("win32")) {
			try {
				// A missing bundle or entry raises an exception here. The second catch logs it and
				// does not propagate it.
				String finalPath = FileLocator.toFileURL(Platform.getBundle("com.ibm.rational.test.lt.recorder.core")
						.getEntry("/Libraries/NativeUtils.dll")).getPath();
				// file URL paths on Windows start with a slash before the drive letter
				if (finalPath.startsWith("/")) {
					finalPath = finalPath.substring(1);
				}
				
				// System.load requires an absolute path, which is why the leading slash is
				// stripped first.
				System.load(finalPath);
				loaded = true;
			} catch (UnsatisfiedLinkError e) {
				// UnsatisfiedLinkError is an Error, not an Exception, so the catch below would not
				// see it.
				RecorderPlugin.getInstance().logError(e);
			} catch (Exception e) {
				RecorderPlugin.getInstance().logError(e);
			}		
		}
	}
	
	/**
	 * These methods are bound from NativeUtils.dll. Calling one when the library is not loaded
	 * throws UnsatisfiedLinkError, which is why every public method checks loaded first.
	 */
	private final static native Object CppGetValue(int key, String subkey, String entry);
	private final static native int CppSetValue(int key, String subkey,
				String entry, Object value, int dataType);
	private final static native int CppDeleteKeyValue(int key, String subkey,
				String entry);
	private final static native int CppRunAS(String shellExecuteString, String arguments);
	private final static native void CppRefreshInetSettings();
	private final native static int CppInitializeHotKeys(int flags, Object applicationName);
	private final native static int CppRegisterHotKey(int initializeThreadId,int modifiers, int virtualKey);
	private final native static int CppUnregisterHotKey(int initializeThreadId, int id);
	private final native static int CppUninitializeHotKeys(int initializeThreadId);

	/**
	 * Tests if we are running on Windows Server 2008.
	 */
	public static boolean isRunningServer2008()
	{
		return OS_NAME_SRV2008.equals(OS_NAME);
	}

	/**
	 * Tests if we are running on Windows 7.
	 */
	public static boolean isRunningSeven()
	{
		return OS_NAME_SEVEN.equals(OS_NAME);
	}

	/**
	 * Tests if we are running on Vista.
	 */
	public static boolean isRunningVista()
	{
		return OS_NAME_VISTA.equals(OS_NAME);
	}

	/**
	 * Set key value in Windows Registry.
	 * @see java.util.prefs.Preferences
	 * @see ElevatedWindowsRegistry
	 */
	public static int setKeyValue(int key, String subkey, String entry,
			Object value, int datatype) {
		if (!loaded) {
			return -1;
		}
		return CppSetValue(key, subkey, entry, value, datatype);
	}
	
	/**
	 * The write goes through ElevatedWindowsRegistry instead of CppSetValue, but the loaded check
	 * still gives -1 when the library is missing.
	 */
	public static int setElevatedKeyValue(int key, String subkey, String entry,
			Object value, int datatype) {
		if (!loaded) {
			return -1;
		}
		return ElevatedWindowsRegistry.setKeyValue(key, subkey, entry, value, datatype);
	}
	
	/**
	 * Deletes key or value in Windows Registry.
	 * If entry is empty, then delete the key entirely; in such case, except of
	 * the HKLM can be used as the key; if any value is under that key, it will
	 * be also deleted
	 * 
	 * @see WindowsRegistry#HKLM
	 */
	public static int deleteKey(int key, String subkey, String entry) {
		if (!loaded) {
			return -1;
		}
		return CppDeleteKeyValue(key, subkey, entry);
	}

	/**
	 * Gets the value in Windows Registry.
	 */
	public static Object getValue(int key, String subkey, String entry) {
		if (!loaded) {
			return null;
		}
		return CppGetValue(key, subkey, entry);
	}

	/**
	 * Gets the default value in Windows Registry.
	 */
	public static Object getDefaultValue(int key, String subkey) {
		if (!loaded) {
			return null;
		}
		return CppGetValue(key, subkey, "");
	}

	/**
	 * Gets a string array value in Windows Registry.
	 */
	public static String[] getMultiLineStringValue(int key, String subkey,
			String entry) {
		if (!loaded) {
			return null;
		}
		Object o = CppGetValue(key, subkey, entry);
		// A null result is returned without logging. A value of any other type is logged and also
		// returned as null, so callers cannot tell the two cases apart.
		if(o instanceof String[])
			return (String[]) o;
		
		if(o != null) {	// we got a result but not what we expected
			String errorMsg = "Unexpected object type returned from the registry for key " + key + "\\" + subkey + "\\" + entry;
			RecorderLog.logError(errorMsg);
		}
		return null;
	}

	/**
	 * Gets a string value in Windows Registry.
	 */
	public static String getExpandableStringValue(int key, String subkey,
			String entry) {
		if (!loaded) {
			return null;
		}
		// Same result as getStringValue, which repeats the loaded check.
		return getStringValue(key, subkey, entry);
	}

	/**
	 * Gets a string value in Windows Registry.
	 */
	public static String getStringValue(int key, String subkey, String entry) {
		if (!loaded) {
			return null;
		}
		Object o = CppGetValue(key, subkey, entry);
		if(o instanceof String)
			return (String) o;
		
		if(o != null) {	// we got a result but not what we expected
			String errorMsg = "Unexpected object type returned from the registry for key " + key + "\\" + subkey + "\\" + entry;
			RecorderLog.logError(errorMsg);
		}
		return null;
	}

	/**
	 * Gets a 32-bit number value in Windows Registry.
	 */
	public static Integer getIntValue(int key, String subkey, String entry) {
		if (!loaded) {
			return null;
		}
		Object o = CppGetValue(key, subkey, entry);
		// Only an Integer is accepted. The value is not converted from a string or byte array
		// stored under the same entry.
		if(o instanceof Integer)
			return (Integer) o;
		
		if(o != null) {	// we got a result but not what we expected
			String errorMsg = "Unexpected object type returned from the registry for key " + key + "\\" + subkey + "\\" + entry;
			RecorderLog.logError(errorMsg);
		}
		return null;
	}

	/**
	 * Gets a binary byte stream value in Windows Registry.
	 */
	public static byte[] getBinaryValue(int key, String subkey, String entry) {
		if (!loaded) {
			return null;
		}
		Object o = CppGetValue(key, subkey, entry);
		if(o instanceof byte[])
			return (byte[]) o;
		
		if(o != null) {	// we got a result but not what we expected
			String errorMsg = "Unexpected object type returned from the registry for key " + key + "\\" + subkey + "\\" + entry;
			RecorderLog.logError(errorMsg);
		}
		return null;
	}

	/**
	 * Runs a program using the "runas" verb,
	 */
	public static int runAs(String shellExecuteString, String arguments) {
		if (!loaded) {
			return -1;
		}
		return CppRunAS(shellExecuteString, arguments);
	}

	/**
	 * Calls InternetSetOption(). This performs an immediate refreshment of the
	 * IE proxy's settings
	 */
	public static void refreshInetSettings() {
		if (!loaded) {
			return;
		}
		// When the library is not loaded this silently does nothing, and the caller gets no
		// signal.
		CppRefreshInetSettings();
	}

	/**
	 * Initializes the Hot Keys system in RPT : creates the dedicated window, and a non-rentrant thread.
	 * @param flags the handle passed to the native hot keys initialization
	 * @param applicationName the listener object passed to the native hot keys initialization
	 * @return an integer representing the thread Id for initializing. This thread Id has to be kept for future operations
	 */
	public static int initializeHotKeys(int flags, Object applicationName ){
		if(!loaded){
			return -1;
		}
		return CppInitializeHotKeys(flags, applicationName);
	}
	
	/**
	 * Registers a new hotkey by hooking to a unique key and modifier. Whenever a new key is hooked, a new unique id is given to
	 * manipulate this newly rentrant hotkey, an unique id is assigned to. When the hotkey is pressed, the new message will
	 * be sent to the application in a non-rentrant way but only for the initializing thread.
	 * @param initializeThreadId the initializing thread id computed in {@link Win32Utils#initializeHotKeys(int, Object)}
	 * @param modifiers the modifiers pressed with the key to hook (@see MSDN documentation)
	 * @param virtualKey the virtual code of the key to hook (@see MSDN documentation)
	 * @return the unique hotkey Id.
	 */
	public static int registerHotKeys(int initializeThreadId, int modifiers, int virtualKey){
		if(!loaded){
			return -1;
		}
		return CppRegisterHotKey(initializeThreadId, modifiers, virtualKey);
	}
	
	/**
	 * Unregisters a previously hooked hotkey. When the function is called with the appropriate id, the hotkey will not
	 * fire anymore from this point, but can be fired again after being hooked again.
	 * @param initializeThreadId the initializing thread id computed in {@link Win32Utils#initializeHotKeys(int, Object)}
	 * @param id the id of the hotkey.
	 * @return the native result code, or -1 if the native library is not loaded
	 */
	public static int unregisterHotKeys(int initializeThreadId, int id){
		if(!loaded){
			return -1;
		}
		return CppUnregisterHotKey(initializeThreadId, id);
	}
	
	/**
	 * Uninitializes the Hot Keys thread for the given initializing thread id. This will destroy all hooked hotkeys, and then
	 * destroy the owner thread so none will receive any more messages.
	 * @param initializeThreadId the initializing thread id computed in {@link Win32Utils#initializeHotKeys(int, Object)}
	 * @return the native result code, or -1 if the native library is not loaded
	 */
	public static int uninitializeHotKeys(int initializeThreadId){
		if(!loaded){
			return -1;
		}
		return CppUninitializeHotKeys(initializeThreadId);
	}
	
}

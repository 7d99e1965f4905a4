package com.ibm.rational.test.lt.recorder.core.util;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderPlugin;
import com.ibm.rational.test.lt.recorder.core.internal.util.ElevatedWindowsRegistry;

import java.io.IOException;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;

@SuppressWarnings("restriction")
public class WindowsRegistry {

    /* Registry base keys */
    public static final int HKCR = 0;
    public static final int HKCU = 1;
    public static final int HKLM = 2;
    public static final int HKU = 3;
	public static final int HKCC = 4;
	
	/* registry data types */
	public static final int REG_SZ = 1;
	public static final int REG_BINARY = 3;
	public static final int REG_DWORD = 4;
	
	private static final String OS_NAME_SRV2008 = "Windows Server 2008"; //$NON-NLS-1$
	private static final String OS_NAME_VISTA = "Windows Vista"; //$NON-NLS-1$
	private static final String OS_NAME_SEVEN = "Windows 7"; //$NON-NLS-1$
	/**
	 * Read once when the class loads. The checks below compare it exactly, so a name that only
	 * starts with one of these strings does not match.
	 */
	private static final String OS_NAME = System.getProperty("os.name"); //$NON-NLS-1$

	static {
	    try {
	        // Load the native library shipped with the plug-in into the Java Virtual Machine.
            String finalPath = FileLocator.toFileURL(Platform.getBundle("com.ibm.rational.test.lt.recorder.core").getEntry("/Libraries/NativeUtils.dll")).getPath(); //$NON-NLS-1$ //$NON-NLS-2$

            // Strip the leading "/" of the file URL path so that it is a valid Windows path.
            if (finalPath.startsWith("/")) { //$NON-NLS-1$
                // A file URL path such as "/C:/x/NativeUtils.dll" becomes "C:/x/NativeUtils.dll",
                // the absolute form System.load accepts on Windows.
                finalPath = finalPath.substring(1);
            }

            // The native methods below resolve against this library, so it is loaded once when the
            // class initializes. If the IOException path is taken instead, the first native call
            // throws UnsatisfiedLinkError.
            System.load(finalPath);
	    } catch (IOException e) {
           // The error is only logged, so class initialization still completes even though the
           // library was not loaded.
           RecorderPlugin.getInstance().logError(e);
	    }
	}
	/**
	 * Is OS name 'Windows Server 2008'? 
	 * @return true if OS is 'Windows Server 2008'
	 */
    public static boolean isRunningServer2008() {
        return (OS_NAME_SRV2008.equals(OS_NAME));
    }
    /**
     * Is OS name 'Windows 7'? 
     * @return true if OS is 'Windows 7'
     */
    public static boolean isRunningSeven() {
        return (OS_NAME_SEVEN.equals(OS_NAME));
    }
    /**
     * Is OS name 'Windows Vista'? 
     * @return true if OS is 'Windows Vista'
     */
    public static boolean isRunningVista() {
        return (OS_NAME_VISTA.equals(OS_NAME));
    }
	/**
	 * Return object value of a registry key
	 */
	private static final native Object CppGetValue(final int key, final String subkey, final String name);
	
	/**
	 * Set registry value of a key
	 */
	private static final native int CppSetValue(final int key, final String subkey, final String name, final Object value, final int type);
	
	/**
	 * Delete a registry key value
	 */
	private static final native int CppDeleteKeyValue(final int key, final String subkey, final String name);

	/**
	 * Run a process as administrator
	 */
	private static final native int CppRunAS(final String cwd, final String args);

    /**
     * Broadcasts a message to all windows indicating that the Internet settings have changed 
     */
	private static final native void CppRefreshInetSettings();

    /**
     * Set a key value
     */
	public static int setKeyValue(final int key, final String path, final String subKey,	final Object data, final int type) {
		return CppSetValue(key, path, subKey, data, type);
	}
	
    /**
     * Set a key value as administrator
     */
	public static int setElevatedKeyValue(final int key, final String path, final String subKey,	final Object data, final int type) {
		// Goes through ElevatedWindowsRegistry instead of the in-process native call.
		return ElevatedWindowsRegistry.setKeyValue(key, path, subKey, data, type);
	}
	
    /**
     * Deletes a value of a registry key
     */
	public static int deleteKey(final int key, final String path, final String subKey) {
		return CppDeleteKeyValue(key, path, subKey);
	}

    /**
     * Retrieves the value associated with a key.
     */
	public static Object getValue(final int key, final String path, final String subKey) {
		return CppGetValue(key, path, subKey);
	}
	
    /**
     * Retrieves the default value of a key.
     */
	public static Object getDefaultValue(final int key, final String path) {
		return CppGetValue(key, path, ""); //$NON-NLS-1$
	}
	
    /**
     * Return a multi-line string value, or null if absent or of another type.
     */
	public static String[] getMultiLineStringValue(final int key, final String path, final String subKey) {
		Object value = CppGetValue(key, path, subKey);
		if(value instanceof String[]) {
			return (String[]) value;
		}
		// an unexpected type
		if(value != null) {
			// A present value of the wrong type is logged and then treated like an absent one, so
			// callers get null in both cases.
			RecorderLog.logError("Unexpected object type returned from the registry for key "+key+"\\"+path+"\\"+subKey); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}		
		return null;
	}
	
    /**
     * Return an expandable string value, or null if absent or of another type.
     */
    public static String getExpandableStringValue(final int key, final String path, final String subKey) {
        // This reuses the String check, so a value comes back only if the native call yields a
        // String. No expansion is done here.
        return getStringValue(key, path, subKey);
    }
	
    /**
     * Return a string value, or null if absent or of another type.
     */
	public static String getStringValue(final int key, final String path, final String subKey) {
		Object value = CppGetValue(key, path, subKey);

		if(value instanceof String) {
			return (String) value;
		}
		// an unexpected type
		if(value != null) {
			RecorderLog.logError("Unexpected object type returned from the registry for key "+key+"\\"+path+"\\"+subKey); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}		
		return null;
	}
	
    /**
     * Return an integer value, or null if absent or of another type.
     */
	public static Integer getIntValue(final int key, final String path, final String subKey) {
		Object value = CppGetValue(key, path, subKey);

		// Only a boxed Integer passes. Any other numeric type is logged and yields null.
		if(value instanceof Integer) {
			return (Integer) value;
		}
		// an unexpected type
		if(value != null) {
			RecorderLog.logError("Unexpected object type returned from the registry for key "+key+"\\"+path+"\\"+subKey); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}		
		return null;
	}
	
    /**
     * Return a binary value, or null if absent or of another type.
     */
	public static byte[] getBinaryValue(final int key, final String path, final String subKey) {
		Object value = CppGetValue(key, path, subKey);	

		if(value instanceof byte[]) {
			return (byte[]) value;
		}		
		// an unexpected type
		if(value != null) {
			RecorderLog.logError("Unexpected object type returned from the registry for key "+key+"\\"+path+"\\"+subKey); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}			
		return null;
	}
   
    /**
     * Run a process as administrator.
     * @param shellExecuteString The file to execute or open.
     * @param arguments The arguments passed to it.
     * @return The result code of the native call.
     */
	public static int runAs(String shellExecuteString, String arguments){
		return CppRunAS(shellExecuteString, arguments);
	}
	
    /**
     * Broadcasts a message to all windows indicating that the Internet
     * settings have changed
     */
    public static void refreshInetSettings() {
        CppRefreshInetSettings();
    }
}

/*
 * Wraps a native Windows helper library to read, write and delete registry values, run a command
 * through a native call, refresh internet and proxy settings, and manage hot keys. A static
 * initializer loads the 64-bit or 32-bit DLL from the plug-in bundle, choosing by JVM data model,
 * and sets a flag on success. Every wrapper around a native call checks that flag first, returning
 * -1 or null, or doing nothing, when the library is absent. The typed getters all share the one
 * native read and keep only results of the expected type. Pure-Java helpers report the OS name,
 * whether the OS is 64-bit, and the machine type in an executable's PE header.
 */
package com.ibm.rational.test.lt.recorder.core.util;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderPlugin;
import com.ibm.rational.test.lt.recorder.core.internal.util.ElevatedWindowsRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;

public class Win32Utils {
	/**
	 * Becomes true only after System.load succeeds, so it stays false on non-Windows platforms or
	 * when loading fails.
	 */
	private static boolean loaded = false;
	private static final String OS_NAME_SRV2003 = "Windows Server 2003";
	private static final String OS_NAME_SRV2008 = "Windows Server 2008";
	private static final String OS_NAME_XP = "Windows XP";
	private static final String OS_NAME_VISTA = "Windows Vista";
	private static final String OS_NAME_SEVEN = "Windows 7";
	private static final String OS_NAME_EIGTH_ONE ="Windows 8.1";
	/**
	 * Read once at class load and may be null, which is why the startsWith checks below test for
	 * null first.
	 */
	private static final String OS_NAME = System.getProperty("os.name");
	/**
	 * Tried in order by detectJVM, and the first property that is present decides the result.
	 */
	private static final String [] keys = { "sun.arch.data.model" , "com.ibm.vm.bitmode" , "os.arch" };
   
	static {
		if(Platform.getOS().equalsIgnoreCase(Platform.OS_WIN32)) {
			try {
				String finalPath = null;
				if(detectJVM() == 64) {
					finalPath = FileLocator.toFileURL(Platform.getBundle("com.ibm.rational.test.lt.recorder.core").getEntry("/Libraries/NativeUtils64.dll")).getPath();
				} else {
					finalPath = FileLocator.toFileURL(Platform.getBundle("com.ibm.rational.test.lt.recorder.core").getEntry("/Libraries/NativeUtils.dll")).getPath();
				}
				// The URL path of a Windows file can begin with a slash before the drive, e.g.
				// "/C:/dir/NativeUtils.dll", which becomes "C:/dir/NativeUtils.dll" for
				// System.load.
				if (finalPath.startsWith("/")) {
					finalPath = finalPath.substring(1);
				}
				System.load(finalPath);
				loaded = true;
			} catch (UnsatisfiedLinkError e) {
				RecorderPlugin.getInstance().logError(e);
			} catch (Exception e) {
				RecorderPlugin.getInstance().logError(e);
			}
		}
	}

	private final static native Object CppGetValue(int dir, String path, String key);
	private final static native int CppSetValue(int dir, String path, String key, Object value, int type);
	private final static native int CppDeleteKeyValue(int dir, String path, String key);
	private final static native int CppRunAS(String ShellExecuteString, String arguments);

	private final static native void CppRefreshInetSettings();
	private final static native int CppSetConnectionOptions(String value);
	private static final native int CppInitializeHotKeys(long landle, Object hotkeysListener);
	private static final native int CppRegisterHotKey(long landle, int hotKeyModifierKey, int hotKeyVirtualKey);
	private static final native int CppUnregisterHotKey(long landle, int idHotKey);
	private static final native int CppUninitializeHotKeys(long landle);
   
	public static boolean isRunningServer2008() {
		if(OS_NAME == null) return false;
		return OS_NAME.startsWith(OS_NAME_SRV2008);
	}

	public static boolean isRunningSeven() {
		if(OS_NAME == null) return false;
		return OS_NAME.startsWith(OS_NAME_SEVEN);
	}

	public static boolean isRunningVista() {
		if(OS_NAME == null) return false;
		return OS_NAME.startsWith(OS_NAME_VISTA);
	}

	public static boolean isRunningServer2003() {
		if(OS_NAME == null) return false;
		return OS_NAME.startsWith(OS_NAME_SRV2003);
	}
   
	public static boolean isRunningXP() {
		if(OS_NAME == null) return false;
		return OS_NAME.startsWith(OS_NAME_XP);
	}
	
	/**
	 * Unlike the prefix checks above, this needs an exact match, and equals on a null OS_NAME
	 * simply yields false.
	 */
	public static boolean isRunningHeightOne() {
		return OS_NAME_EIGTH_ONE.equals(OS_NAME);
	}

    public static int setKeyValue(int dir, String path, String key, Object value, int type) {
    	if(!loaded) return -1;
        return CppSetValue(dir, path, key, value, type);
    }
	
	/**
	 * Gated on the native library flag even though the write itself goes through
	 * ElevatedWindowsRegistry.
	 */
	public static int setElevatedKeyValue(int dir, String path, String key, Object value, int type) {
    	if(!loaded) return -1;
		return ElevatedWindowsRegistry.setKeyValue(dir, path, key, value, type);
	}
   
	public static int deleteKey(int dir, String path, String key) {
    	if(!loaded) return -1;
    	return CppDeleteKeyValue(dir, path, key);
    }
   
	public static Object getValue( int dir, String path, String key) {
    	if(!loaded) return null;
    	return CppGetValue(dir, path, key);
    }
   
    public static Object getDefaultValue(int dir, String path) {
    	if(!loaded) return null;
    	return CppGetValue(dir, path, "");
    }
    
    /**
     * A String[] result is returned as is. Any other non-null type is logged and becomes null, and
     * a null read returns null without logging.
     */
    public static String[] getMultiLineStringValue(int dir, String path, String key) {
    	if(!loaded) return null;
    	Object o = CppGetValue(dir, path, key);
    	if (o instanceof String[]) {
    		return (String[]) o;
    	}
    	if (o != null) {
    		// printing an error message
    		RecorderLog.logError("Unexpected object type returned from the registry for key "
			+dir+"\\"+path+"\\"+key);
    	}
    	return null;
    }
    
    /**
     * Performs no expansion of its own and returns the same result as getStringValue.
     */
    public static String getExpandableStringValue(int dir, String path, String key) {
    	if(!loaded) return null;
    	return getStringValue(dir, path, key);
    }

    public static String getStringValue(int dir, String path, String key) {
    	if(!loaded) return null;
    	Object o = CppGetValue(dir, path, key);
    	if (o instanceof String) {
    		return (String) o;
    	}
    	if (o != null) {
    		// printing an error message
    		RecorderLog.logError("Unexpected object type returned from the registry for key "
			+dir+"\\"+path+"\\"+key);
    	}
    	return null;
    }

    public static Integer getIntValue(int dir, String path, String key) {
    	if(!loaded) return null;
    	Object o = CppGetValue(dir, path, key);
    	if (o instanceof Integer) {
    		return (Integer) o;
    	}
    	if (o != null) {
    		// printing an error message
    		RecorderLog.logError("Unexpected object type returned from the registry for key "
			+dir+"\\"+path+"\\"+key);
    	}
    	return null;
    }
    
    public static byte[] getBinaryValue(int dir, String path, String key) {
    	if(!loaded) return null;
    	Object o = CppGetValue(dir, path, key);
    	if (o instanceof byte[]) {
    		return (byte[]) o;
    	}
    	if (o != null) {
    		// printing an error message
    		RecorderLog.logError("Unexpected object type returned from the registry for key "
			+dir+"\\"+path+"\\"+key);
    	}
    	return null;
    }    
    
    /**
     * Tell if the operating system is installed in 64bit or not
     * 
     * @return true if the operating system is 64bit
     */
    public static boolean isOs64Bit() {
    	final String osName = System.getProperty("os.name");
    	// On Windows the answer rests on whether the ProgramFiles(x86) environment variable
    	// exists, not on the JVM's own architecture.
    	if (osName.contains("Windows")) {
    		// windows
    		if (System.getenv("ProgramFiles(x86)") != null) {
    			// windows 64bit
    			return true; 
    		} else {
    			// windows 32bit do not have ProgramFiles(x86)
    			return false;
    		}
    	} else {
    		// non windows
    		String is64 = System.getProperty("os.arch");
    		// For example "amd64" gives true and "x86" gives false.
    		if (is64.indexOf("64")!=-1) {
    			return true;
    		} else {
    			return false;
    		}
    	}
    }
    
    /**
     * Tell if a given executable is 64 bit or not.
     * 
     * @param exe
     * @return true if the PE machine type is x64
     * @throws IOException
     */
	public static boolean is64Bit(File exe) throws IOException {
    	InputStream is = new FileInputStream(exe);
    	try {
	    	// Builds a little-endian 16-bit value, so the DOS signature bytes 0x4D 0x5A read as
	    	// 0x5A4D.
	    	int magic = is.read() | (is.read() << 8);
	    	int MZ = 0x5A4D;
	    	if(magic != MZ) {
	    		throw new IOException("Invalid Exe");
	    	}
	    	// Two bytes have been read, so skipping 0x3a more leaves the stream at offset 0x3c,
	    	// which holds the 4-byte offset of the PE header.
	    	for(int i = 0 ; i < 0x3a; ++i) {
	    		is.read();
	    	}
	    	// Little-endian 32-bit PE header offset. After this read the stream sits at offset
	    	// 0x40.
	    	int address = is.read() | (is.read() << 8) | (is.read() << 16) | (is.read() << 24);
	    	// Skips to the PE offset plus 4, past the 4-byte PE signature. For example, an offset
	    	// of 0x80 skips 0x44 bytes and lands at 0x84, the machine field.
	    	for(int i = 0 ; i < address - 0x3c; ++i) {
	    		is.read();
	    	}
	    	int machineType = is.read() | (is.read() << 8);
	    	// 0x8664 is the PE machine code for x64, so any other machine type, including other
	    	// 64-bit ones, returns false.
	    	int I64 = 0x8664;
	    	return (machineType == I64);
    	} finally {
    		// Runs even when the signature check throws, so the file handle is released.
    		is.close();
    	}
    }
    
    public static int runAs(String shellExecuteString, String arguments) {
    	if(!loaded) return -1;
    	return CppRunAS(shellExecuteString, arguments);
    }
    
    public static void refreshInetSettings() {
    	if(!loaded) return;
    	CppRefreshInetSettings();
    }
    
    public static int setProxyConnectionValue(String value) {
    	if(!loaded) return -1;
    	return CppSetConnectionOptions(value);
    }
    
    public static int initializeHotKeys(long handle, Object listener) {
    	if(!loaded) return -1;
    	return CppInitializeHotKeys(handle, listener);
    }
    
    /**
     * The native result is passed through unchanged, and -1 is also what callers get when the
     * library is not loaded.
     */
    public static int registerHotKeys(long handle, int hotKeyModifierKey, int hotKeyVirtualKey) {
    	if(!loaded) return -1;
    	return CppRegisterHotKey(handle, hotKeyModifierKey, hotKeyVirtualKey);
    }
    
    public static int unregisterHotKeys(long handle, int idHotKey) {
    	if(!loaded) return -1;
    	return CppUnregisterHotKey(handle, idHotKey);
    }
    
    public static int uninitializeHotKeys(long handle) {
    	if(!loaded) return -1;
    	return CppUninitializeHotKeys(handle);
    }
    
    /**
     * Used by the static initializer to pick the DLL. For example, sun.arch.data.model "64" gives
     * 64. Without it, os.arch "x86" gives 32, and with none of the three properties set the result
     * is 32.
     */
    public static int detectJVM() {
	    for (String key : keys) {
	    	String property = System.getProperty(key);
	    	if (property != null) {
	    		return (property.indexOf("64") >= 0) ? 64 : 32;
	    	}
	    }
	    return 32;
    }
}

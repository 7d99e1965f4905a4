/*
 * Works out the running Windows edition and service pack from system properties, answers whether
 * native or Java socket API recording is supported, and copies the matching per-OS ws2_32 DLL over
 * the ws2_32.dll path inside a recorder plugin directory. Each OS predicate compares the cached
 * name and version strings. getOriginalFile picks one source DLL from the first predicate that
 * matches. ensureWS2_32DllUptoDate copies only when the target looks stale, while installWS2_32Dll
 * always copies and then reports progress.
 */
package com.ibm.rational.test.lt.recorder.socket.installer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.eclipse.core.runtime.IProgressMonitor;

public class SckInstallerUtil {

	private static final String OS_NAME_WINDOWS_START = "Windows";  //$NON-NLS-1$
	
	private static final String OS_NAME_VISTA = "Windows Vista"; //$NON-NLS-1$
	private static final String OS_VERSION_VISTA_NO_SP = "6.0 build 6000"; //$NON-NLS-1$
	private static final String OS_VERSION_VISTA_SP1 = "6.0 build 6001 Service Pack 1"; //$NON-NLS-1$
	
	private static final String OS_NAME_XP = "Windows XP"; //$NON-NLS-1$
	private static final String OS_VERSION_SP1_END = "Service Pack 1"; //$NON-NLS-1$
	private static final String OS_VERSION_SP2_END = "Service Pack 2"; //$NON-NLS-1$
	private static final String OS_VERSION_SP3_END = "Service Pack 3"; //$NON-NLS-1$
	
	private static final String OS_NAME_SRV2003SE = "Windows Server 2003"; //$NON-NLS-1$
	private static final String OS_VERSION_SRV2003SE_NO_SP = "5.2 build 3790"; //$NON-NLS-1$
	
	// OS name and version, overridable through system properties
	private static final String OS_NAME = System.getProperty("rpt.socket.os.name", System.getProperty("os.name")); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Both values are read once, when the class loads, so later changes to these properties have
	 * no effect. If neither property is set, the value is null, which the predicates below guard
	 * against.
	 */
	private static final String OS_VERSION = System.getProperty("rpt.socket.os.version", System.getProperty("os.version")); //$NON-NLS-1$ //$NON-NLS-2$

	public static final String nativeOSString = "/native/intel/win32"; //$NON-NLS-1$
	/**
	 * Paths are appended directly to the plugin directory string, so that string must not end with
	 * a separator.
	 */
	private static final String wrapperOSString = nativeOSString + "/ws2_32.dll"; //$NON-NLS-1$
	
	// Per-OS original DLLs copied over the wrapper DLL
	private static final String wrapperVistaString = nativeOSString + "/ws2_32.vista.dll"; //$NON-NLS-1$
	private static final String wrapperSrv2003seString = nativeOSString + "/ws2_32.srv2003se.dll"; //$NON-NLS-1$
	private static final String wrapperXPSP1String = nativeOSString + "/ws2_32.xpsp1.dll"; //$NON-NLS-1$
	private static final String wrapperXPSP2String = nativeOSString + "/ws2_32.xpsp2.dll"; //$NON-NLS-1$				

	public static Object getRunningPlatform() {
		// If a property is absent, its part reads "null", since string concatenation renders null
		// that way.
		return OS_NAME + " " + OS_VERSION; //$NON-NLS-1$
	}
	
	private static boolean isRunningWindows() {
		if (OS_NAME != null && OS_NAME.startsWith(OS_NAME_WINDOWS_START)) {
			return true;
		}
		return false;
	}
	
	public static boolean isRunningVistaNoSPorSP1() {
		// The version must match exactly. Calling equals on the constant also copes with a null
		// OS_NAME.
		if (OS_NAME_VISTA.equals(OS_NAME) && (OS_VERSION_VISTA_NO_SP.equals(OS_VERSION) ||
				(OS_VERSION_VISTA_SP1.equals(OS_VERSION)))) {
				return true;
		}
		return false;
	}
	
	private static String getSupportedVistaOS() {
		return OS_NAME_VISTA + ' ' + OS_VERSION_VISTA_NO_SP + ", " + OS_NAME_VISTA + ' ' + OS_VERSION_VISTA_SP1; //$NON-NLS-1$
	}
	
	private static boolean isRunningServer2003NoSPorSP1or2() {
		// The name must equal the constant exactly. After that, the service pack check uses a
		// suffix match, so any version string ending in "Service Pack 1" or "Service Pack 2"
		// qualifies.
		if (OS_NAME_SRV2003SE.equals(OS_NAME) && (OS_VERSION_SRV2003SE_NO_SP.equals(OS_VERSION) ||
				(OS_VERSION != null && OS_VERSION.endsWith(OS_VERSION_SP1_END)) ||
				(OS_VERSION != null && OS_VERSION.endsWith(OS_VERSION_SP2_END)))) {
			return true;
		}
		return false;
	}
	
	private static String getSupportedServer2003OS() {
		return OS_NAME_SRV2003SE + ' ' + OS_VERSION_SRV2003SE_NO_SP + 
				", " + OS_NAME_SRV2003SE + ' ' + OS_VERSION_SP1_END +
				", " + OS_NAME_SRV2003SE + ' ' + OS_VERSION_SP2_END;
	}
	
	private static boolean isRunningXPSP1() {
		if (OS_NAME_XP.equals(OS_NAME) && (OS_VERSION != null && OS_VERSION.endsWith(OS_VERSION_SP1_END))) {
			return true;
		}
		return false;
	}
	
	private static boolean isRunningXPSP2orSP3() {
		if (OS_NAME_XP.equals(OS_NAME) && ((OS_VERSION != null && OS_VERSION.endsWith(OS_VERSION_SP2_END)) || 
				(OS_VERSION != null && OS_VERSION.endsWith(OS_VERSION_SP3_END)))) {
			return true;
		}
		return false;
	}
	
	private static String getSupportedXP() {
		return OS_NAME_XP + ' ' + OS_VERSION_SP1_END + ", " + OS_NAME_XP + ' ' + OS_VERSION_SP2_END + ", " + OS_NAME_XP + ' ' + OS_VERSION_SP3_END; //$NON-NLS-1$
	}
			
	public static boolean isSupportedNativeAPIRecordingPlatform() {
		// This tests the same four predicates that getOriginalFile checks, so a true result here
		// means getOriginalFile returns a file rather than null.
		if (isRunningVistaNoSPorSP1() || isRunningServer2003NoSPorSP1or2() || isRunningXPSP1() || isRunningXPSP2orSP3()) {
			return true;
		}
		return false;
	}
	
	public static String getSupportedNativeAPIRecordingPlatform() {
		return getSupportedVistaOS() + ", " + getSupportedServer2003OS() + ", " + getSupportedXP(); //$NON-NLS-1$
	}
	
	public static boolean isSupportedJavaAPIRecordingPlatform() {
		// Java API recording only needs the OS name to start with "Windows", with no version
		// check.
		return isRunningWindows();
	}
	
	private static void copyFile(File original, File wrapper) 
			throws FileNotFoundException, IOException {
		
		FileInputStream fis = null;
		FileOutputStream fos = null;
		
		// copy the original Dll over the existing wrapper Dll		
		try {
			fis = new FileInputStream(original);
		    fos = new FileOutputStream(wrapper);
		            
		    // The loop copies 16 KB at a time until read returns -1 at end of file. Opening the
		    // output stream truncates the target before any bytes are written.
		    byte[] buf = new byte[16384];
		    int len;
		    
		    while ((len = fis.read(buf)) > 0) {
		           fos.write(buf, 0, len);
		    }
		} finally {
		    if (fis != null) fis.close();
		    if (fos != null) fos.close();
		}		
	}
	
	/**
	 * Checks run in a fixed order and the first match wins. Returns null on an unsupported OS, and
	 * both callers then skip the copy. The file's existence is not checked here.
	 */
	private static File getOriginalFile(String recorderPluginDir) {
		File original = null;
		
		// check which OS is running
		if (isRunningVistaNoSPorSP1()) {
			original = new File(recorderPluginDir + wrapperVistaString);
		} else if (isRunningServer2003NoSPorSP1or2()) {
			original = new File(recorderPluginDir + wrapperSrv2003seString);
		} else if (isRunningXPSP1()) {
			original = new File(recorderPluginDir + wrapperXPSP1String);		
		} else if (isRunningXPSP2orSP3()) {
			original = new File(recorderPluginDir + wrapperXPSP2String);		
		}
		return original;
	}
	
	public static void ensureWS2_32DllUptoDate(String recorderPluginDir)
			throws FileNotFoundException, IOException {
		
		File wrapper = new File(recorderPluginDir + wrapperOSString);
		File original = getOriginalFile(recorderPluginDir);
		if (original != null) {
			// Copies when the target is missing, older than the source, or a different size. For
			// example, if both are 100 KB but the target is older, a copy happens. If both are the
			// same size and the target is newer, nothing is copied.
			if (!wrapper.exists()
				|| wrapper.lastModified() < original.lastModified()
				|| wrapper.length() != original.length()) {
			    copyFile(original, wrapper);
			}
		}
	}
	
	public static void installWS2_32Dll(String recorderPluginDir, IProgressMonitor monitor) 
			throws FileNotFoundException, IOException {
		
		File wrapper = new File(recorderPluginDir + wrapperOSString);
		File original = getOriginalFile(recorderPluginDir);
		if (original != null) {
			// Unlike ensureWS2_32DllUptoDate, this overwrites the target even when it is already
			// current.
			copyFile(original, wrapper);
		}
		
		// Reports 7 units even when no copy was made. The monitor must not be null.
		monitor.worked(7);
	}
}

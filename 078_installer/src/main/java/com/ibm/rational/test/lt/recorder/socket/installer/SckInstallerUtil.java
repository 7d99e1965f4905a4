/*
 * Works out the running Windows edition and service pack from the OS name and version, answers
 * whether native or Java socket API recording is supported, and installs a matching ws2_32.dll
 * wrapper. The edition checks feed both the support answers and getOriginalFile, which picks a
 * per-edition source DLL under the recorder plugin directory. ensureWS2_32DllUptoDate and
 * installWS2_32Dll then copy that DLL onto one generic wrapper path. The OS values are read once
 * at class initialization, so every answer stays fixed for the life of the JVM.
 */
package com.ibm.rational.test.lt.recorder.socket.installer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.eclipse.core.runtime.IProgressMonitor;

public class SckInstallerUtil {

	private static final String OS_NAME_WINDOWS_START = "Windows"; //$NON-NLS-1$

	private static final String OS_NAME_SEVEN = "Windows 7";  //$NON-NLS-1$

	private static final String OS_NAME_VISTA = "Windows Vista"; //$NON-NLS-1$

	private static final String OS_NAME_SRV2008 = "Windows Server 2008"; //$NON-NLS-1$

	private static final String OS_VERSION_VISTA_NO_SP = "6.0 build 6000"; //$NON-NLS-1$

	private static final String OS_VERSION_VISTA_SP1 = "6.0 build 6001 Service Pack 1"; //$NON-NLS-1$

	private static final String OS_NAME_XP = "Windows XP"; //$NON-NLS-1$

	private static final String OS_VERSION_SP1_END = "Service Pack 1"; //$NON-NLS-1$

	private static final String OS_VERSION_SP2_END = "Service Pack 2" ; //$NON-NLS-1$

	private static final String OS_VERSION_SP3_END = "Service Pack 3"; //$NON-NLS-1$

	private static final String OS_NAME_SRV2003SE = "Windows Server 2003"; //$NON-NLS-1$

	private static final String OS_VERSION_SRV2003SE_NO_SP = "5.2 build 3790"; //$NON-NLS-1$

	/**
	 * When the rpt.socket.os.name system property is set, it takes precedence over os.name, and
	 * likewise for the version on the next line.
	 */
	private static final String OS_NAME   = System.getProperty("rpt.socket.os.name", System.getProperty("os.name")); //$NON-NLS-1$ //$NON-NLS-2$
	private static final String OS_VERSION= System.getProperty("rpt.socket.os.version", System.getProperty("os.version")); //$NON-NLS-1$ //$NON-NLS-2$

	public static final String nativeOSString = "/native/intel/win32"; //$NON-NLS-1$
	/**
	 * The generic target that every copy overwrites; the four per-edition paths below are only
	 * ever copy sources.
	 */
	private static final String wrapperOSString = nativeOSString + "/ws2_32.dll"; //$NON-NLS-1$
	private static final String wrapperVistaString = nativeOSString + "/ws2_32.vista.dll"; //$NON-NLS-1$
	private static final String wrapperSrv2003seString = nativeOSString + "/ws2_32.srv2003se.dll"; //$NON-NLS-1$
	private static final String wrapperXPSP1String = nativeOSString + "/ws2_32.xpsp1.dll"; //$NON-NLS-1$
	private static final String wrapperXPSP2String = nativeOSString + "/ws2_32.xpsp2.dll"; //$NON-NLS-1$



	/**
	 * Joins name and version with a space, so "Windows XP" and "5.1" give "Windows XP 5.1".
	 */
	public static Object getRunningPlatform() {	
		return OS_NAME + " " + OS_VERSION   ; //$NON-NLS-1$
	}

	private static boolean isRunningWindows() {
		// The null guard lets the startsWith call run without an exception when no name is
		// available.
		if(OS_NAME != null){
			if (OS_NAME.startsWith(OS_NAME_WINDOWS_START)){
				return true;
			}
		}
		return false;
	}
	
	public static boolean isRunningSeven() {
		return OS_NAME_SEVEN.equals(OS_NAME);
	}

	public static boolean isRunningVista() {
		return OS_NAME_VISTA.equals(OS_NAME);
	}

	/**
	 * Both versions must match exactly, so a Vista version such as "6.0 build 6002 Service Pack 2"
	 * is rejected.
	 */
	public static boolean isRunningVistaNoSPorSP1() {
		if (OS_NAME_VISTA.equals(OS_NAME) && (OS_VERSION_VISTA_NO_SP.equals(OS_VERSION) || OS_VERSION_VISTA_SP1.equals(OS_VERSION))) {
			return true;
		}
		return false;
		
	}
	private static String getSupportedVistaOSStaticHook() {
		return OS_NAME_VISTA + " " + OS_VERSION_VISTA_NO_SP +  //$NON-NLS-1$
		", "  + OS_NAME_VISTA + " " + OS_VERSION_VISTA_SP1;  //$NON-NLS-1$//$NON-NLS-2$
	}

	public static boolean isRunningServer2008() {
		return OS_NAME_SRV2008.equals(OS_NAME);
	}
	
	public static boolean isRunningServer2003() {
		return OS_NAME_SRV2003SE.equals(OS_NAME);
	}	

	/**
	 * The no-service-pack case needs the exact build string, while SP1 and SP2 only need the
	 * version to end with the service pack text.
	 */
	public static boolean isRunningServer2003NoSPorSP1orSP2() {
		if (OS_NAME_SRV2003SE.equals(OS_NAME) && 
			(OS_VERSION_SRV2003SE_NO_SP.equals(OS_VERSION) 
			|| (OS_VERSION != null && OS_VERSION.endsWith(OS_VERSION_SP1_END))
			|| (OS_VERSION != null && OS_VERSION.endsWith(OS_VERSION_SP2_END)))	) {
			return true;
		}
		return false;
	}
	
	private static String getSupportedServer2003OSStaticHook() {
		return OS_NAME_SRV2003SE + " " + OS_VERSION_SRV2003SE_NO_SP + ", " + OS_NAME_SRV2003SE + " " +OS_VERSION_SP1_END + ", " + OS_NAME_SRV2003SE + " " +OS_VERSION_SP2_END;  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$  //$NON-NLS-4$
	}

	/**
	 * XP is matched by suffix only, so any version ending in "Service Pack 1" counts, whatever its
	 * build number.
	 */
	private static boolean isRunningXPSP1() {
		if (OS_NAME_XP.equals(OS_NAME) && OS_VERSION != null && OS_VERSION.endsWith(OS_VERSION_SP1_END)) {
			return true;
		}
		return false;
	}

	private static boolean isRunningXPSP2orSP3() {
		if (OS_NAME_XP.equals(OS_NAME) && ((OS_VERSION != null && OS_VERSION.endsWith(OS_VERSION_SP2_END)) || (OS_VERSION != null && OS_VERSION.endsWith(OS_VERSION_SP3_END)))) {
			return true;
		}
		return false;
	}

	private static String getSupportedXP() {
		return OS_NAME_XP + " " + OS_VERSION_SP1_END + ", " + OS_NAME_XP + " " + OS_VERSION_SP2_END + ", " + OS_NAME_XP + " " + OS_VERSION_SP3_END ; //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$
	}



	/**
	 * This check is narrower than isSupportedNativeAPIRecordingPlatform: Vista must be unpatched
	 * or SP1, Server 2003 must be at most SP2, and Windows 7 is excluded.
	 */
	public static boolean isSupportedNativeAPIRecordingPlatformStaticHook() {

		if (isRunningVistaNoSPorSP1() 
				|| isRunningServer2003NoSPorSP1orSP2() 
				|| isRunningServer2008() 
				|| isRunningXPSP1() 
				|| isRunningXPSP2orSP3()) {	
			return true;
		}
		return false;		
	}
	
	/**
	 * This check accepts Windows 7, any Vista and any Server 2003 by name alone, while XP still
	 * needs SP1, SP2 or SP3.
	 */
	public static boolean isSupportedNativeAPIRecordingPlatform() {
		if (isRunningSeven() 	
				|| isRunningVista() 
				|| isRunningServer2008() 
				|| isRunningServer2003()
				|| isRunningXPSP1() 
				|| isRunningXPSP2orSP3() ) {
			
			return true;
		}
		return false;		
	}

	public static String getSupportedNativeAPIRecordingPlatformStaticHook() {
		// THIS METHOD MUST BE CLOSE TO THE isSupportedNativeAPIRecordingPlatformStaticHook 
		// AND HAVE THE SAME LOGIC...
		return getSupportedVistaOSStaticHook() + ", "  //$NON-NLS-1$
		+ getSupportedServer2003OSStaticHook() + ", " + OS_NAME_SRV2008 + ", " + getSupportedXP();   //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * Lists bare edition names in the same coverage as isSupportedNativeAPIRecordingPlatform; only
	 * XP carries service pack text.
	 */
	public static String getSupportedNativeAPIRecordingPlatform() {
		return OS_NAME_SEVEN + ", "  + OS_NAME_SRV2008 + ", "  + OS_NAME_VISTA + ", "    //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$
		+ OS_NAME_SRV2003SE + ", " + getSupportedXP();   //$NON-NLS-1$
	}

	/**
	 * Any OS name starting with "Windows" qualifies, with no version test.
	 */
	public static boolean isSupportedJavaAPIRecordingPlatform() {

		return isRunningWindows();
	}

	/**
	 * Truncates and overwrites the wrapper with the original's bytes, copying through a 16 KB
	 * buffer; both streams are closed in the finally block even when the copy throws.
	 */
	private static void copyFile (File original, File wrapper) throws FileNotFoundException, IOException {
		FileInputStream  fis = null;	
		FileOutputStream fos = null;	
		try {
			fis = new FileInputStream(original);
			fos = new FileOutputStream(wrapper);

			byte[] buf = new byte[16*1024];
			// read returns -1 at end of stream, which ends the loop.
			for(int len = fis.read(buf); len > 0; len = fis.read(buf))
				fos.write(buf,0,len);
		}
		finally {
			if (fis !=null)
				fis.close();
			if(fos != null)
				fos.close();
		}		

	}
	/**
	 * Returns null for editions with no bundled DLL, such as Windows 7, Server 2008 or Vista SP2.
	 * The branches test different OS names, so at most one of them matches.
	 */
	private static File   getOriginalFile (String recorderPluginDir){
		File original = null;
		if (isRunningVistaNoSPorSP1()) {
			// For VISTA we want to make sure to install the Vista ws2_32.dll
			original = new File (recorderPluginDir+wrapperVistaString);
		}
		else if (isRunningServer2003NoSPorSP1orSP2()) {
			// For 2003SE we want to make sure to install the srv2003se ws2_32.dll
			original = new File (recorderPluginDir+wrapperSrv2003seString);
		}
		else if (isRunningXPSP1()) {
			// For XP we want to make sure to install the xp ws2_32.dll
			original = new File (recorderPluginDir+wrapperXPSP1String);
		}
		else if (isRunningXPSP2orSP3()) {
			// For XP we want to make sure to install the xp ws2_32.dll
			original = new File (recorderPluginDir+wrapperXPSP2String);
		}
		return original;

	}

	public static void ensureWS2_32DllUptoDate(String recorderPluginDir) throws FileNotFoundException, IOException  {		
		File wrapper  = new File (recorderPluginDir+wrapperOSString);
		File original = getOriginalFile(recorderPluginDir);
		// Copies when the wrapper is missing, older than the source, or a different size. For
		// example, a wrapper of the same size but an earlier timestamp is still replaced. A null
		// original means nothing is copied.
		if (original != null && (!wrapper.exists() || wrapper.lastModified() < original.lastModified() || wrapper.length()!=original.length())) { 
			copyFile(original, wrapper);
		}
	}

	public static void installWS2_32Dll (String recorderPluginDir, IProgressMonitor monitor) throws FileNotFoundException, IOException {

		// Unlike ensureWS2_32DllUptoDate, this method copies whenever a source exists, without
		// comparing timestamps or sizes.
		File wrapper  = new File (recorderPluginDir+wrapperOSString);
		File original = getOriginalFile(recorderPluginDir);
		if (original != null ) { 
			copyFile(original, wrapper);
		}
		// Seven units of work are reported even when no copy happened; monitor must not be null.
		monitor.worked(7);
	}





}

package com.ibm.rational.test.lt.recorder.socket.installer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.eclipse.core.runtime.IProgressMonitor;

public class SckInstallerUtil {

	private static final String OS_NAME_WINDOWS_START = "Windows";	//$NON-NLS-1$
	private static final String OS_NAME_SEVEN = "Windows 7";	//$NON-NLS-1$

	private static final String OS_NAME_VISTA = "Windows Vista";	//$NON-NLS-1$
	private static final String OS_NAME_SRV2008 = "Windows Server 2008";	//$NON-NLS-1$
	private static final String OS_VERSION_VISTA_NO_SP = "6.0 build 6000"; //$NON-NLS-1$
	private static final String OS_VERSION_VISTA_SP1 = "6.0 build 6001 Service Pack 1"; //$NON-NLS-1$

	private static final String OS_NAME_XP = "Windows XP"; //$NON-NLS-1$
	private static final String OS_VERSION_SP1_END = "Service Pack 1"; //$NON-NLS-1$
	private static final String OS_VERSION_SP2_END = "Service Pack 2"; //$NON-NLS-1$
	private static final String OS_VERSION_SP3_END = "Service Pack 3"; //$NON-NLS-1$

	private static final String OS_NAME_SRV2003SE = "Windows Server 2003"; //$NON-NLS-1$
	private static final String OS_VERSION_SRV2003SE_NO_SP = "5.2 build 3790"; //$NON-NLS-1$

	/**
	 * The rpt.socket.os.name property overrides os.name, so a detection branch can be tried on
	 * another machine; as a static final it must be set before the class loads.
	 */
	private static final String OS_NAME =
		System.getProperty("rpt.socket.os.name", System.getProperty("os.name")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	private static final String OS_VERSION =
			System.getProperty("rpt.socket.os.version", System.getProperty("os.version")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	/**
	 * Plugin-relative directory; every wrapper path below appends a file name to it.
	 */
	public final static String nativeOSString = "/native/intel/win32"; //$NON-NLS-1$
	/**
	 * Destination path, which the variant chosen by getOriginalFile overwrites.
	 */
	private final static String wrapperOSString =
			nativeOSString + "/ws2_32.dll"; //$NON-NLS-1$
	private final static String wrapperVistaString =
			nativeOSString + "/ws2_32.vista.dll"; //$NON-NLS-1$
	private final static String wrapperSrv2003seString =
			nativeOSString + "/ws2_32.srv2003se.dll"; //$NON-NLS-1$
	private final static String wrapperXPSP1String =
			nativeOSString + "/ws2_32.xpsp1.dll"; //$NON-NLS-1$
	private final static String wrapperXPSP2String =
			nativeOSString + "/ws2_32.xpsp2.dll"; //$NON-NLS-1$

    
    /**
     * The result is always a String despite the Object return type; if both properties are missing
     * it reads "null null".
     */
    public static Object getRunningPlatform() {
    	return OS_NAME + " " + OS_VERSION; //$NON-NLS-1$
   	}
    
    /**
     * Prefix match, so any Windows name passes, including releases not listed in the constants
     * here.
     */
    public static boolean isRunningWindows() {
    	if (OS_NAME != null && OS_NAME.startsWith(OS_NAME_WINDOWS_START))
    		return true;
    	return false;
    }

    /**
     * The constant is the receiver, so a null OS_NAME gives false; the version is not checked, so
     * every service pack matches.
     */
    public static boolean isRunningSeven() {
    	return OS_NAME_SEVEN.equals(OS_NAME);    		
    }
 
	public static boolean isRunningVista() {
		return OS_NAME_VISTA.equals(OS_NAME);
	}    
	
	/**
	 * Version strings must match exactly; any other Vista version string returns false here,
	 * although isRunningVista accepts it.
	 */
	public static boolean isRunningVistaNoSPorSP1() {
		if (OS_NAME_VISTA.equals(OS_NAME) && 
				(OS_VERSION_VISTA_NO_SP.equals(OS_VERSION) ||
					OS_VERSION_VISTA_SP1.equals(OS_VERSION)))
			return true;
		return false;
	}

	private static String getSupportedVistaOSStaticHook() {
		return 	OS_NAME_VISTA + " " + OS_VERSION_VISTA_NO_SP + ", " +   //$NON-NLS-1$ //$NON-NLS-2$
				OS_NAME_VISTA + " " + OS_VERSION_VISTA_SP1;   			 //$NON-NLS-1$
	}

	public static boolean isRunningServer2008() {
		return OS_NAME_SRV2008.equals(OS_NAME);
	}    

	public static boolean isRunningServer2003() {
		return OS_NAME_SRV2003SE.equals(OS_NAME);
	}

	/**
	 * The base release must match exactly, while SP1 and SP2 match by suffix only; a version with
	 * any other ending fails, and the null checks guard endsWith.
	 */
	public static boolean isRunningServer2003NoSPorSP1orSP2() {
		if (OS_NAME_SRV2003SE.equals(OS_NAME) && 
			(OS_VERSION_SRV2003SE_NO_SP.equals(OS_VERSION) ||
				(OS_VERSION != null && OS_VERSION.endsWith(OS_VERSION_SP1_END)) ||
				(OS_VERSION != null && OS_VERSION.endsWith(OS_VERSION_SP2_END))))
			return true;
		return false;
	}

	private static String getSupportedServer2003OSStaticHook() {
		// The service-pack entries show only the suffix, not a full version string.
		return OS_NAME_SRV2003SE + " " + OS_VERSION_SRV2003SE_NO_SP + ", " +   //$NON-NLS-1$ //$NON-NLS-2$
				OS_NAME_SRV2003SE + " " + OS_VERSION_SP1_END + ", " +  //$NON-NLS-1$ //$NON-NLS-2$
						OS_NAME_SRV2003SE + " " + OS_VERSION_SP2_END;   				 //$NON-NLS-1$
	}

	/**
	 * An XP version string with no service-pack suffix matches neither this check nor
	 * isRunningXPSP2orSP3.
	 */
	private static boolean isRunningXPSP1() {
		if(OS_NAME_XP.equals(OS_NAME) &&  
	           (OS_VERSION != null && OS_VERSION.endsWith(OS_VERSION_SP1_END)))
						return true;
		return false;
	}

	private static boolean isRunningXPSP2orSP3() {
		if(OS_NAME_XP.equals(OS_NAME) &&  
	           ((OS_VERSION != null && OS_VERSION.endsWith(OS_VERSION_SP2_END)) ||
	            (OS_VERSION != null && OS_VERSION.endsWith(OS_VERSION_SP3_END))))
						return true;
		return false;
	}
	
	
	private static String getSupportedXP() {
		return OS_NAME_XP + " " + OS_VERSION_SP1_END + ", " +   //$NON-NLS-1$ //$NON-NLS-2$
			   	OS_NAME_XP + " " + OS_VERSION_SP2_END + ", " +   //$NON-NLS-1$ //$NON-NLS-2$
				OS_NAME_XP + " " + OS_VERSION_SP3_END;   //$NON-NLS-1$
	}
	
    /**
     * Uses the version-limited Vista and Server 2003 checks; Windows 7 is not accepted here.
     */
    public static boolean isSupportedNativeAPIRecordingPlatformStaticHook() {
    	if(isRunningVistaNoSPorSP1() || 
    		isRunningServer2003NoSPorSP1orSP2() ||
			isRunningServer2008() ||
			isRunningXPSP1() ||
			isRunningXPSP2orSP3())    		
    	{
    		return true;
    	}    
    	return false;
    }		

    /**
     * Broader than the StaticHook variant: Seven, Vista and Server 2003 match at any version,
     * while XP is still limited to SP1 to SP3.
     */
    public static boolean isSupportedNativeAPIRecordingPlatform() {
    	if(isRunningSeven() || 
    		isRunningVista() || 
    		isRunningServer2008() ||
			isRunningServer2003() ||
			isRunningXPSP1() ||
			isRunningXPSP2orSP3())    		
    	{
    		return true;
    	}    
    	return false;
    }	
    

    /**
     * Text that lists the same platforms as isSupportedNativeAPIRecordingPlatformStaticHook
     * accepts.
     */
    public static String getSupportedNativeAPIRecordingPlatformStaticHook() {
    	return getSupportedVistaOSStaticHook() + ", " + //$NON-NLS-1$ //$NON-NLS-2$
    			getSupportedServer2003OSStaticHook() + ", " + //$NON-NLS-1$ //$NON-NLS-2$
    			OS_NAME_SRV2008 + ", " + //$NON-NLS-1$
    			getSupportedXP();
    }	
	

    /**
     * Text that lists the same platforms as isSupportedNativeAPIRecordingPlatform accepts.
     */
    public static String getSupportedNativeAPIRecordingPlatform() {
    	return OS_NAME_SEVEN + ", " + //$NON-NLS-1$ 
    			OS_NAME_SRV2008 + ", " + //$NON-NLS-1$
    			OS_NAME_VISTA + ", " + //$NON-NLS-1$ 
    			OS_NAME_SRV2003SE + ", " + //$NON-NLS-1$ 
    			getSupportedXP();
    }

	public static boolean isSupportedJavaAPIRecordingPlatform() {
		return isRunningWindows();
	}

	/**
	 * FileOutputStream truncates any existing wrapper. The data is copied in 16 KB chunks until
	 * read returns -1 at end of file.
	 */
	private static void copyFile(File original, File wrapper) throws FileNotFoundException, IOException {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(original);
			fos = new FileOutputStream(wrapper);
			byte[] buf = new byte[16384];
			int len = fis.read(buf);
			while (len > 0) {
				fos.write(buf, 0, len);
				len = fis.read(buf);
			}
		}
		finally {
			if (fis != null)
				fis.close();
			if (fos != null)
				fos.close();
		}
	}

	/**
	 * Returns null when no branch matches, for example on Windows 7 or Server 2008, even though
	 * both pass a supported-platform check.
	 */
	private static File getOriginalFile(String recorderPluginDir) {
		File original = null;
		// Determine source DLL to be used based on runtime platform
        if (isRunningVistaNoSPorSP1()) {
        	original = new File(recorderPluginDir + wrapperVistaString);
        }
        else if (isRunningServer2003NoSPorSP1orSP2()) {
        	original = new File(recorderPluginDir + wrapperSrv2003seString);
        }
        else if (isRunningXPSP1()) {
        	original = new File(recorderPluginDir + wrapperXPSP1String);
        }
        else if (isRunningXPSP2orSP3()) {
        	original = new File(recorderPluginDir + wrapperXPSP2String);
        }
        return original;
	}
	
	/**
	 * Copies when the wrapper is missing, older than the source, or a different size. For example,
	 * a wrapper of the same size with an older timestamp is still recopied. On an unmatched
	 * platform nothing happens.
	 */
	public static void ensureWS2_32DllUptoDate(String recorderPluginDir) throws FileNotFoundException, IOException {
		File wrapper = new File(recorderPluginDir + wrapperOSString);
		File original = getOriginalFile(recorderPluginDir);
		if (original != null) {
			if ( !wrapper.exists() || wrapper.lastModified() < original.lastModified() || wrapper.length() != original.length() )
				copyFile(original, wrapper);
		}
	}
	
	/**
	 * Copies unconditionally. worked(7) is reported even when no source was selected, but it is
	 * skipped if the copy throws.
	 */
	public static void installWS2_32Dll(String recorderPluginDir, IProgressMonitor monitor) throws FileNotFoundException, IOException {
		File wrapper = new File(recorderPluginDir + wrapperOSString);
		File original = getOriginalFile(recorderPluginDir);
		if(original != null) {
			copyFile(original, wrapper);
		}
		// With the three 1-unit steps in SckRecorderInstallStep, this brings the total to 1+1+1+7
		// = 10, matching its beginTask.
		monitor.worked(7);
	}
}

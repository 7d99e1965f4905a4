package com.ibm.rational.test.lt.recorder.socket.utils;

/**
 * Helpers describing the running OS and the platforms supported
 * by the socket recorder.
 */
public class SckInstallerUtil {

	private static final String OS_NAME_WINDOWS_START="Windows"; //$NON-NLS-1$
	private static final String OS_NAME_SEVEN="Windows 7"; //$NON-NLS-1$	
	private static final String OS_NAME_VISTA="Windows Vista"; //$NON-NLS-1$
	private static final String OS_NAME_SRV2008="Windows Server 2008"; //$NON-NLS-1$
	private static final String OS_VERSION_VISTA_NO_SP="6.0 build 6000"; //$NON-NLS-1$
	private static final String OS_VERSION_VISTA_SP1="6.0 build 6001 Service Pack 1"; //$NON-NLS-1$
	private static final String OS_NAME_XP="Windows XP"; //$NON-NLS-1$
	private static final String OS_VERSION_SP1_END="Service Pack 1"; //$NON-NLS-1$
	private static final String OS_VERSION_SP2_END="Service Pack 2"; //$NON-NLS-1$
	private static final String OS_VERSION_SP3_END="Service Pack 3"; //$NON-NLS-1$
	private static final String OS_NAME_SRV2003SE="Windows Server 2003"; //$NON-NLS-1$
	private static final String OS_VERSION_SRV2003SE_NO_SP="5.2 build 3790"; //$NON-NLS-1$
	
	private static final String OS_NAME_LINUX="Linux"; //$NON-NLS-1$
	
	// can be overridden by system properties
	private static final String OS_NAME=System.getProperty("rpt.socket.os.name",System.getProperty("os.name")); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Both values are read once, when the class loads. The rpt.socket.os.* system properties take
	 * precedence over os.name and os.version.
	 */
	private static final String OS_VERSION=System.getProperty("rpt.socket.os.version"	,System.getProperty("os.version")); //$NON-NLS-1$ //$NON-NLS-2$
		
	public final static String nativeOSStringW="/native/intel/win32"; //$NON-NLS-1$
	public final static String nativeOSStringL="/native/intel/linux"; //$NON-NLS-1$
	
	public static Object getRunningPlatform()
	{
		// Example: "Windows XP 5.1". A missing value prints as "null".
		return new StringBuilder(String.valueOf(OS_NAME)).append(" ").append(OS_VERSION).toString();  //$NON-NLS-1$
	}
	
	public static boolean isRunningWindows() {
		boolean ret = false;	
		// Prefix match: any OS name starting with "Windows" counts.
		if (OS_NAME!=null && OS_NAME.startsWith(OS_NAME_WINDOWS_START)) {
			ret = true;
		}
		return ret;
	}
	
		
	public static boolean isRunningSeven() {
		// Exact name match, unlike the startsWith checks used for the server editions.
		return OS_NAME_SEVEN.equals(OS_NAME);
	}
	
	public static boolean isRunningLinux() {
		return OS_NAME_LINUX.equalsIgnoreCase(OS_NAME);
	}	

	
	public static boolean isRunningVista() {
		return OS_NAME_VISTA.equals(OS_NAME);
	}
	
	public static boolean isRunningVistaNoSPorSP1() {
		if (OS_NAME_VISTA.equals(OS_NAME)) {
			// Only these two exact version strings pass; any other Vista version string fails.
			if (OS_VERSION_VISTA_NO_SP.equals(OS_VERSION) 
					|| OS_VERSION_VISTA_SP1.equals(OS_VERSION) ){
				return true;
			}
		
		}
		return false;
	}
	
	private static  String getSupportedVistaOSStaticHook() {
		//dont forget to update here when installer forbid more OS
		return OS_NAME_VISTA+" "+ OS_VERSION_VISTA_NO_SP +", "+                //$NON-NLS-1$ //$NON-NLS-2$
		       OS_NAME_VISTA+" "+ OS_VERSION_VISTA_SP1  ;                      //$NON-NLS-1$
	}
	
	public static boolean isRunningServer2008() {
		return OS_NAME==null? false:OS_NAME.startsWith(OS_NAME_SRV2008);
	}
	
	public static boolean isRunningServer2003() {
		return OS_NAME==null? false:OS_NAME.startsWith(OS_NAME_SRV2003SE);
	}
		
	public static boolean isRunningServer2003NoSPorSP1orSP2() {	
		if (OS_NAME_SRV2003SE.equals(OS_NAME)) {
			// Accepts the base build or a version ending in Service Pack 1 or 2; Service Pack 3
			// does not pass.
			if (OS_VERSION_SRV2003SE_NO_SP.equals(OS_VERSION) 
					|| OS_VERSION!=null && OS_VERSION.endsWith(OS_VERSION_SP1_END)
					|| OS_VERSION!=null && OS_VERSION.endsWith(OS_VERSION_SP2_END)){
				return true;
			}			
		}
		return false;
	}
	
	/**
	 * Keep in step with isRunningServer2003NoSPorSP1orSP2.
	 */
	private static  String getSupportedServer2003OSStaticHook() {
		
		return OS_NAME_SRV2003SE+" "+ OS_VERSION_SRV2003SE_NO_SP+", "+      //$NON-NLS-1$ //$NON-NLS-2$
			   OS_NAME_SRV2003SE+ " "+ OS_VERSION_SP1_END+", "+              //$NON-NLS-1$ //$NON-NLS-2$
			   OS_NAME_SRV2003SE+ " "+ OS_VERSION_SP2_END;                  //$NON-NLS-1$
		
		
	}
	
	
		
	
	private static boolean isRunningXP() {
		return OS_NAME_XP.equals(OS_NAME);
	}
	
	private static String getSupportedXP() {
		return OS_NAME_XP+" "+OS_VERSION_SP1_END+ ", "+  //$NON-NLS-1$ //$NON-NLS-2$
		       OS_NAME_XP+" "+OS_VERSION_SP2_END+ ", "+  //$NON-NLS-1$ //$NON-NLS-2$
		       OS_NAME_XP+" "+OS_VERSION_SP3_END;        //$NON-NLS-1$
		
	}
	
	/**
	 * Tells whether native API socket recording is allowed on the running OS:
	 * Vista without SP or with SP1, Server 2003 up to SP2, Server 2008 and XP.
	 * @return true if the running platform is supported
	 */
	public static boolean isSupportedNativeAPIRecordingPlatformStaticHook(){
		if ( isRunningVistaNoSPorSP1()  ||  
				isRunningServer2003NoSPorSP1orSP2() ||
				isRunningServer2008() || 
				isRunningXP()
				)
			return true;
		return false;
	}
	
	/**
	 * Looser check by OS name only, ignoring service packs; it also accepts Windows 7 and Linux.
	 */
	public static boolean isSupportedNativeAPIRecordingPlatform(){
        if ( isRunningSeven()  ||  
                isRunningVista() ||  
                isRunningServer2008() || 
                isRunningServer2003() ||
                isRunningXP() ||
                isRunningLinux()
                )
            return true;
		return false;
	}
	
	/**
	 * Text list matching isSupportedNativeAPIRecordingPlatformStaticHook; change both together.
	 */
	public static String getSupportedNativeAPIRecordingPlatformStaticHook() {
		return getSupportedVistaOSStaticHook()+", "+	                  //$NON-NLS-1$
			   getSupportedServer2003OSStaticHook()+", "+	              //$NON-NLS-1$
			   OS_NAME_SRV2008+", "+	                                  //$NON-NLS-1$
			   getSupportedXP();	  
	}
	
	public static String getSupportedNativeAPIRecordingPlatform(){
		     
	    //dont forget to update here when installer forbid more OS
		return OS_NAME_SEVEN+", " +                            //$NON-NLS-1$
		       OS_NAME_SRV2008+", " +                          //$NON-NLS-1$
		       OS_NAME_VISTA+", " +                            //$NON-NLS-1$
		       OS_NAME_SRV2003SE+", " +                        //$NON-NLS-1$
		       getSupportedXP();
    }
	
	/**
	 * Java API recording is allowed on any Windows name and nowhere else.
	 */
	public static boolean isSupportedJavaAPIRecordingPlatform(){
		if (isRunningWindows())
			return true;
		return false;
	}

	


}

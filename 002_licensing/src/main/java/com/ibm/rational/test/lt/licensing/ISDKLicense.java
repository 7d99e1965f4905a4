package com.ibm.rational.test.lt.licensing;

/**
 * Licensing interface for the RTVS SDK.
 */
public interface ISDKLicense {
	/** The z/OS platform */
	public static final String PLATFORM_ZOS = "z/OS"; //$NON-NLS-1$
	
	/** The Windows platform */
	public static final String PLATFORM_WINDOWS = "Windows"; //$NON-NLS-1$
	/**
	 * Each mode variant is a full string of its own: the base platform name plus a mode in
	 * parentheses.
	 */
	public static final String PLATFORM_WINDOWS_PVU_MODE = "Windows (PVU mode)"; //$NON-NLS-1$
	/**
	 * Pass the whole constant to isPlatformSupported. A base name alone names the plain platform,
	 * not any of its modes.
	 */
	public static final String PLATFORM_WINDOWS_RPTS_AGENT_MODE = "Windows (RPTS Agent mode)"; //$NON-NLS-1$
	public static final String PLATFORM_WINDOWS_RTVS_AGENT_MODE = "Windows (RTVS Agent mode)"; //$NON-NLS-1$
	
	/** The Linux platform */
	public static final String PLATFORM_LINUX = "Linux"; //$NON-NLS-1$
	/**
	 * The same four-way split (plain, PVU, RPTS Agent, RTVS Agent) repeats for every platform
	 * except z/OS, which has only a plain constant.
	 */
	public static final String PLATFORM_LINUX_PVU_MODE = "Linux (PVU mode)"; //$NON-NLS-1$
	public static final String PLATFORM_LINUX_RPTS_AGENT_MODE = "Linux (RPTS Agent mode)"; //$NON-NLS-1$
	public static final String PLATFORM_LINUX_RTVS_AGENT_MODE = "Linux (RTVS Agent mode)"; //$NON-NLS-1$
	
	/** The AIX platform */
	public static final String PLATFORM_AIX = "AIX"; //$NON-NLS-1$
	public static final String PLATFORM_AIX_PVU_MODE = "AIX (PVU mode)"; //$NON-NLS-1$
	public static final String PLATFORM_AIX_RPTS_AGENT_MODE = "AIX (RPTS Agent mode)"; //$NON-NLS-1$
	public static final String PLATFORM_AIX_RTVS_AGENT_MODE = "AIX (RTVS Agent mode)"; //$NON-NLS-1$
	
	/** The Mac OS X platform */
	public static final String PLATFORM_MAC_OS_X = "Mac OS X"; //$NON-NLS-1$
	/**
	 * The base name "Mac OS X" contains spaces, so each variant here is the full text, spaces
	 * included.
	 */
	public static final String PLATFORM_MAC_OS_X_PVU_MODE = "Mac OS X (PVU mode)"; //$NON-NLS-1$
	public static final String PLATFORM_MAC_OS_X_RPTS_AGENT_MODE = "Mac OS X (RPTS Agent mode)"; //$NON-NLS-1$
	public static final String PLATFORM_MAC_OS_X_RTVS_AGENT_MODE = "Mac OS X (RTVS Agent mode)"; //$NON-NLS-1$
	
	/**
	 * Check to see if the specified license type is supported on this platform.
	 * 
	 * @param platform which ISDKLicense.PLATFORM_* constant to check for
	 * @return true if supported, false if not supported
	 */
	public boolean isPlatformSupported(String platform) throws SDKLicenseException;
	
	/**
	 * Attempt to check out the specified number of licenses.
	 * 
	 * @param numLicenses the number of licenses (VUs) to check out
	 * @return true if successfully checked out
	 */
	public boolean checkOut(int numLicenses) throws SDKLicenseException;
	
	/**
	 * Attempt to check all of the checked-out licenses back in.
	 */
	public void checkIn();
	
	/**
	 * Attempt to check numLicenses checked-out licenses back in.
	 * 
	 * @param numLicenses the number of licenses (VUs) by which to reduce the overall amount checked out
	 */
	public void checkIn(int numLicenses);
}

package com.ibm.rational.test.lt.licensing;

/*
 * Provides JNI access to the native FlexLM licensing code.
 */
public class JNIWrapper {
	
	/**
	 * RS_License flag indicating the license is unclaimed.
	 */
	public static final int RS_LICENSE_STATE_UNCLAIMED = 0;
	/**
	 * RS_License flag indicating the license is held.
	 */
	public static final int RS_LICENSE_STATE_HELD = 1;
	/**
	 * RS_License flag indicating the license was lost.
	 */
	public static final int RS_LICENSE_STATE_LOST = 2;
	
	/**
	 * Every native method in this class resolves against a native library that must already be
	 * loaded into the JVM. Calling one before that throws UnsatisfiedLinkError. A handle from
	 * nRS_License_Create is a plain long and should reach nRS_License_Destroy once, and not be
	 * used after. The StringBuffer and License_Info arguments are outputs that the native side
	 * writes into.
	 */
	private static long lpLicense = 0;
	
	/**
	 * For initializing the RS_License code with information about which license
	 * file to use and the host/port.
	 * 
	 * @param pathToLicenseFile path to the license file to use
	 * @param host the host
	 * @param port the port on the host
	 */
	public static final native void nRS_License_Initialize(String pathToLicenseFile, String host, String port);
	
	/**
	 * For creating a License pointer (i.e. creating a feature).  This handle can be used
	 * in future calls to other RS_License functions.
	 * 
	 * @param featureName the name of the feature
	 * @param featureVersion the version of the feature
	 * @param numLicenses the number of feature tokens to access for this feature
	 * @return a handle to a License pointer, that can be used in future calls.
	 */
	public static final native long nRS_License_Create(String featureName, String featureVersion, int numLicenses);
	
	/**
	 * For freeing (destroying) a License pointer.
	 * 
	 * @param lpLicense the License handle
	 */
	public static final native void nRS_License_Destroy(long lpLicense);
	
	/**
	 * Performs a check-out of the license.
	 * 
	 * @param lpLicense the License handle
	 * @param licResult a StringBuffer to hold any message resulting
	 * 		  from the check-out call
	 * @return <b>true</b> if the check-out succeeded, <b>false</b> otherwise
	 */
	public static final native boolean nRS_License_Claim(long lpLicense, StringBuffer licResult);
	
	/**
	 * Queries the given License pointer for its status.
	 * 
	 * @param lpLicense the License handle
	 * @param licRef a License_Info object to hold the query information requested
	 */
	public static final native void nRS_License_Info(long lpLicense, License_Info licRef);
	
	/**
	 * Sets the user name.
	 * 
	 * @param userName the name of the user
	 */
	public static final native void nRS_License_SetUserName(String userName);
	
	/**
	 * Queries for any error condition.
	 * 
	 * @param errorStr a StringBuffer to hold the error message, if one exists.
	 */
	public static final native long nRS_GetFlexError(StringBuffer errorStr);
	
	/**
	 * Set the license count.
	 * 
	 * @param licenseCount
	 */
	public static final native void nRS_License_Set_License_Count(int licenseCount);
	
	/**
	 * Set Linger Time
	 * 
	 * @param seconds
	 */
	public static final native void nRS_License_Set_Linger_Time(int seconds);
	
}

/*
 * Declares native entry points that read the four script option properties, each taking the native
 * object handle as that.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

/*
 * ITMSScriptOptionJNI
 */
public class ITMSScriptOptionJNI
{

	/*
	 * Properties
	 */
	public static native String getName(long that) throws java.io.IOException;
	public static native String getValue(long that) throws java.io.IOException;
	public static native int getIsConfigured(long that) throws java.io.IOException;
	public static native String getConfigurationUID(long that) throws java.io.IOException;

}

// End of code

/*
 * Declares native getters for the six script source node properties; each reads from the native
 * object handle passed as that, and the two flags come back as int.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

/*
 * ITMSScriptSourceNodeJNI
 */
public class ITMSScriptSourceNodeJNI
{

	/*
	 * Properties
	 */
	public static native String getName(long that) throws java.io.IOException;
	public static native String getType(long that) throws java.io.IOException;
	public static native int getIsContainer(long that) throws java.io.IOException;
	public static native int getIsImplementation(long that) throws java.io.IOException;
	public static native String getNodeID(long that) throws java.io.IOException;
	public static native String getSourceUID(long that) throws java.io.IOException;
	
}

// End of code

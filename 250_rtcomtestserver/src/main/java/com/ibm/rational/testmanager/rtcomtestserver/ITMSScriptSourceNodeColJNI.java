/*
 * Declares the native calls behind the script source node collection: a count, item lookup by an
 * Object index, an enumeration handle, and adding an item given by handle.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

/*
 * ITMSScriptSourceNodeColJNI
 */
public class ITMSScriptSourceNodeColJNI
{

	/*
	 * Properties
	 */
	public static native int getCount(long that) throws java.io.IOException;
	public static native java.lang.Object getItem(long that, java.lang.Object index) throws java.io.IOException;
	/**
	 * The enumeration comes back as a long handle, and the proxy turns 0 into null.
	 */
	public static native long getEnumeration(long that) throws java.io.IOException;

	/*
	 * Methods
	 */
	public static native void AddItem(long that, long piTestInput, java.lang.String bsUID) throws java.io.IOException;

}

// End of code

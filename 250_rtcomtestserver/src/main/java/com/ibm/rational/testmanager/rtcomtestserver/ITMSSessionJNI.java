/*
 * Declares the native entry points behind the session proxy. Each static method takes the native
 * object handle as its first argument and throws IOException when the call fails. Names and
 * property variants cross as Java objects. Object references travel as long handles in both
 * directions, so the proxy class wraps and unwraps them.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSSessionJNI
{
	public static native void Load(long native_object, String bsUID)
		throws IOException;
	public static native void Insert(long native_object, String bsName)
		throws IOException;
	public static native void Update(long native_object)
		throws IOException;
	public static native void Rename(long native_object, String bsNewName)
		throws IOException;
	public static native String getName(long native_object)
		throws IOException;
	public static native String getUID(long native_object)
		throws IOException;
	public static native Object getPropertyValue(long native_object, String bsPropertyID)
		throws IOException;
	public static native void setPropertyValue(long native_object, String bsPropertyID, Object pVariant)
		throws IOException;
	/**
	 * Returns a long handle rather than an array object, and the proxy treats zero as no result.
	 */
	public static native long getPropertyValues(long native_object, String bsPropertyID)
		throws IOException;
	public static native void setPropertyValues(long native_object, String bsPropertyID, long pValues)
		throws IOException;
	public static native Object GetPropertyNamedValue(long native_object, String bsPropertyID, String[] pName, short[] pOp)
		throws IOException;
	public static native void PutPropertyNamedValue(long native_object, String bsPropertyID, String sName, short iOp, Object value)
		throws IOException;
    public static native long GetScripts(long native_object) 
        throws IOException;
    public static native void AddScript(long native_object, String bsUID) 
        throws IOException;
    public static native void RemoveScript(long native_object, String bsUID) 
        throws IOException;
    /**
     * Returns the handle of the copy, not a Java object; zero means no copy came back.
     */
    public static native long Copy(long native_object, String bsNewName) 
        throws IOException;
    public static native void AddSessionScriptsToDatastore(long native_object, int bOverwrite) 
        throws IOException;
}

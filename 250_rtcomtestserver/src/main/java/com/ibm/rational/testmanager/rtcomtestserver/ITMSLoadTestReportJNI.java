/*
 * Holds the static native entry points for load test report operations, and each one takes the
 * target object's native handle as its first argument. Interface-typed values cross as long
 * handles: getPropertyValues and Copy return handles, and setPropertyValues takes one. A caller
 * therefore has to wrap the returned handles itself, and must supply a handle rather than an
 * object for the array argument.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSLoadTestReportJNI
{
    public static native void Load(long nativeObject, 
        	String bsUID
    	) throws IOException;

    public static native void Insert(long nativeObject, 
        	String bsName
    	) throws IOException;

    public static native void Update(long nativeObject 
    	) throws IOException;

    public static native void Rename(long nativeObject, 
        	String bsNewName
    	) throws IOException;

    public static native String getName(long nativeObject 
    	) throws IOException;

    public static native String getUID(long nativeObject 
    	) throws IOException;

    public static native Object getPropertyValue(long nativeObject, 
        	String bsPropertyID
    	) throws IOException;

    public static native void setPropertyValue(long nativeObject, 
        	String bsPropertyID,
        	Object pVariant
    	) throws IOException;

    public static native long getPropertyValues(long nativeObject, 
        	String bsPropertyID
    	) throws IOException;

    public static native void setPropertyValues(long nativeObject, 
        	String bsPropertyID,
        	long nativePValues
    	) throws IOException;

    public static native Object GetPropertyNamedValue(long nativeObject, 
        	String bsPropertyID,
        	String[] pName,
        	short[] pOp
    	) throws IOException;

    public static native void PutPropertyNamedValue(long nativeObject, 
        	String bsPropertyID,
        	String sName,
        	short iOp,
        	Object value
    	) throws IOException;

    /**
     * Returns the length as a plain int; no handle is involved.
     */
    public static native int getMaxLength(long nativeObject, 
        	String bsPropertyID
    	) throws IOException;

    /**
     * Returns the handle of the new report rather than a Java object.
     */
    public static native long Copy(long nativeObject, 
        	String bsNewName
    	) throws IOException;

}

/*
 * Holds the static native entry points behind ITMSListTypeProxy. Each one takes the target
 * object's native handle first, followed by the arguments of the matching ITMSListType method.
 * Nothing in this class loads the native library, so the library must be loaded before the first
 * call, or the JVM throws UnsatisfiedLinkError.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSListTypeJNI
{
    public static native void Load(long nativeObject, 
        	String lpszListID
    	) throws IOException;

    public static native void AddValue(long nativeObject, 
        	String lpszValue
    	) throws IOException;

    public static native int GetValueCount(long nativeObject 
    	) throws IOException;

    public static native String GetValueAt(long nativeObject, 
        	int index
    	) throws IOException;

    public static native void Update(long nativeObject 
    	) throws IOException;

    public static native void Delete(long nativeObject 
    	) throws IOException;

    public static native void Insert(long nativeObject, 
        	String lpszListID
    	) throws IOException;

    public static native void RemoveAllValues(long nativeObject 
    	) throws IOException;

    public static native void RemoveValue(long nativeObject, 
        	String sValue
    	) throws IOException;

}

/*
 * Holds the static native entry points behind ITMSLoadTestReportOutputProxy, and each one takes
 * the target output's native handle first. Interface-typed values cross as long handles: the
 * property array, the compare output, the collection, the log and the copied output. The proxy
 * supplies argument handles from a ComProxyLocalFrame, or 0 for null. It wraps returned handles in
 * new proxies and turns 0 into null.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSLoadTestReportOutputJNI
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
     * nativePiOutput is the handle of another output, not of this one; it is 0 when the caller
     * passed null.
     */
    public static native void AddCompareReportOutput(long nativeObject, 
        	long nativePiOutput
    	) throws IOException;

    public static native void RemoveCompareReportOutput(long nativeObject, 
        	String bsReportName
    	) throws IOException;

    /**
     * Returns the handle of an asset collection, which the proxy wraps as ITMSAssetColProxy.
     */
    public static native long GetCompareReportOutputs(long nativeObject 
    	) throws IOException;

    public static native void AddLock(long nativeObject 
    	) throws IOException;

    public static native void RemoveLock(long nativeObject 
    	) throws IOException;

    /**
     * Returns a log handle, which the proxy wraps as ITMSLogProxy.
     */
    public static native long GetLog(long nativeObject 
    	) throws IOException;

    /**
     * Returns the handle of the new output, or 0, which the proxy turns into null.
     */
    public static native long Copy(long nativeObject, 
        	String bsNewName
    	) throws IOException;

}

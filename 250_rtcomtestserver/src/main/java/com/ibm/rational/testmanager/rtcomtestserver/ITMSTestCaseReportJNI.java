/*
 * Declares the static native methods that ITMSTestCaseReportProxy calls for a stored test case
 * report. Every method takes the report's native handle as it. Object results such as those of
 * Copy, CreateTestCaseReportGenerator and getPropertyValues come back as long handles, with 0
 * meaning none, and the proxy wraps them. String, int and Object values cross unchanged.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSTestCaseReportJNI {
    public static native void
    Load(long it, String bsUID)
        throws IOException;
    public static native void
    Insert(long it, String bsName)
        throws IOException;
    public static native void
    Update(long it)
        throws IOException;
    public static native void
    Rename(long it, String bsNewName)
        throws IOException;
    public static native String
    getName(long it)
        throws IOException;
    public static native String
    getUID(long it)
        throws IOException;
    public static native Object
    getPropertyValue(long it, String bsPropertyID)
        throws IOException;
    public static native void
    setPropertyValue(long it, String bsPropertyID, Object pVariant)
        throws IOException;
    public static native long
    getPropertyValues(long it, String bsPropertyID)
        throws IOException;
    public static native void
    setPropertyValues(long it, String bsPropertyID, long pValues)
        throws IOException;
    /**
     * Unlike PutPropertyNamedValue, which takes a single name and operator, this method takes
     * String and short arrays; the proxy passes the caller's own arrays straight through.
     */
    public static native Object
    GetPropertyNamedValue(long it, String bsPropertyID, String[] pName, short[] pOp)
        throws IOException;
    public static native void
    PutPropertyNamedValue(long it, String bsPropertyID, String sName, short iOp, Object value)
        throws IOException;
    public static native int
    getType(long it)
        throws IOException;
    public static native long
    Copy(long it, String bsNewName)
        throws IOException;
    public static native long
    CreateTestCaseReportGenerator(long it)
        throws IOException;
    public static native int
    IsLocked(long it)
        throws IOException;
    public static native void
    AddLock(long it)
        throws IOException;
    public static native void
    RemoveLock(long it)
        throws IOException;
}

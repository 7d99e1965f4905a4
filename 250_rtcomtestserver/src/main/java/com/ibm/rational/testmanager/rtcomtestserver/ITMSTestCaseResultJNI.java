/*
 * Declares the static native methods that ITMSTestCaseResultProxy calls, each taking the result's
 * native handle as it. Ints, shorts and strings cross unchanged. getRecordedConfiguration returns
 * a long handle, and PromoteTestCaseInformation takes one, where the interface uses Object.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSTestCaseResultJNI {
    public static native int
    getIsPromoted(long it)
        throws IOException;
    public static native void
    setIsPromoted(long it, int pVal)
        throws IOException;
    public static native short
    getActualResult(long it)
        throws IOException;
    public static native short
    getInterpretedResult(long it)
        throws IOException;
    public static native void
    setInterpretedResult(long it, short pVal)
        throws IOException;
    public static native String
    getTestCaseUID(long it)
        throws IOException;
    public static native String
    getConfigurationUID(long it)
        throws IOException;
    /**
     * Returns a raw handle, with 0 meaning none, which the proxy wraps in a
     * MultithreadedComObjectProxy.
     */
    public static native long
    getRecordedConfiguration(long it)
        throws IOException;
    public static native String
    getSuiteUID(long it)
        throws IOException;
    public static native String
    getNotes(long it)
        throws IOException;
    public static native void
    setNotes(long it, String pVal)
        throws IOException;
    public static native String
    getLogEventID(long it)
        throws IOException;
    public static native String
    getName(long it)
        throws IOException;
    public static native String
    getUID(long it)
        throws IOException;
    public static native String
    getTestCaseName(long it)
        throws IOException;
    /**
     * piLogEvent is the native handle the proxy gets from its local frame, or 0 when the caller
     * passed null.
     */
    public static native void
    PromoteTestCaseInformation(long it, int bForceTransition, long piLogEvent)
        throws IOException;
}

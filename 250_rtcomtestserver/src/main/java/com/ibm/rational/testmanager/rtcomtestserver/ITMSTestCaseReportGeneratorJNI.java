/*
 * Declares the static native entry points behind ITMSTestCaseReportGeneratorProxy. Each takes the
 * target's native handle as it, and object arguments and results cross as long handles rather than
 * as Java proxies.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSTestCaseReportGeneratorJNI {
    public static native void
    Generate(long it, long pValues)
        throws IOException;
    public static native long
    GetTestCaseReportOutput(long it)
        throws IOException;
    public static native int
    getPercentComplete(long it)
        throws IOException;
    public static native int
    getReportGenerating(long it)
        throws IOException;
    public static native void
    SetProgressDialog(long it, int lDialogPtr)
        throws IOException;
}

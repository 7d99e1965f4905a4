/*
 * Static native methods behind ITMSTestCaseReportOutputProxy. The strings return directly, while
 * getDataSets returns a long handle that the proxy wraps, with 0 meaning none.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSTestCaseReportOutputJNI {
    public static native String
    getTitle(long it)
        throws IOException;
    public static native String
    getXAxisLabel(long it)
        throws IOException;
    public static native String
    getYAxisLabel(long it)
        throws IOException;
    public static native long
    getDataSets(long it)
        throws IOException;
}

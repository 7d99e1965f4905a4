/*
 * Declares the read-only view of a generated report: a title and axis label strings plus an
 * ITMSAssetCol of data sets. The IID, CLSID and BRIDGECLASS constants name the interface for the
 * bridge.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public interface ITMSTestCaseReportOutput
{
    public static final String IID = "854BEB4E-4EB6-11D4-9C04-00600827652A";

    public static final Class  BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
    public static final String CLSID       = "F335CF77-0386-4869-958E-6E6D4F485FB9";

    public String getTitle()
        throws IOException;

    public String getXAxisLabel()
        throws IOException;

    public String getYAxisLabel()
        throws IOException;

    public ITMSAssetCol getDataSets()
        throws IOException;
}

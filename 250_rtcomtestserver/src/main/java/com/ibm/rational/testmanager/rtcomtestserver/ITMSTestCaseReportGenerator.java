/*
 * Declares the contract for a report generator and the IID, CLSID and BRIDGECLASS constants the
 * bridge uses to identify it. Generate takes an ITMSVariantArray of values,
 * GetTestCaseReportOutput returns the output object, and two int getters report progress.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public interface ITMSTestCaseReportGenerator
{
    public static final String IID = "854BEB3D-4EB6-11D4-9C04-00600827652A";

    public static final Class  BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
    public static final String CLSID       = "B7A4DDDC-9507-430B-B899-2B20CEE18C70";

    public void Generate(ITMSVariantArray pValues)
        throws IOException;

    public ITMSTestCaseReportOutput GetTestCaseReportOutput()
        throws IOException;

    public int getPercentComplete()
        throws IOException;

    public int getReportGenerating()
        throws IOException;

    public void SetProgressDialog(int lDialogPtr)
        throws IOException;
}

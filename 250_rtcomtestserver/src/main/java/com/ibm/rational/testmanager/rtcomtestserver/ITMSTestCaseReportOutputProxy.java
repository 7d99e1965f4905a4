/*
 * Exposes a native report output handle as an ITMSTestCaseReportOutput.
 * ITMSTestCaseReportGeneratorProxy builds one from the handle that its GetTestCaseReportOutput
 * receives. The string getters return what ITMSTestCaseReportOutputJNI gives back, and getDataSets
 * wraps its handle in an ITMSAssetColProxy.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSTestCaseReportOutputProxy extends RtcomtestserverBridgeObjectProxy
        implements ITMSTestCaseReportOutput {

    protected ITMSTestCaseReportOutputProxy(String clsid, String iid) throws IOException {
        super(clsid, iid);
    }

    public ITMSTestCaseReportOutputProxy(String clsid, String iid, Object autz) throws IOException {
        // Always binds the fixed output IID, whatever iid is passed.
        super(clsid, "854BEB4E-4EB6-11D4-9C04-00600827652A");
    }

    public ITMSTestCaseReportOutputProxy(long native_object) {
        super( native_object);
    }

    public ITMSTestCaseReportOutputProxy(Object com_proxy_object) throws IOException {
        super( com_proxy_object, "854BEB4E-4EB6-11D4-9C04-00600827652A");
    }

    protected ITMSTestCaseReportOutputProxy(Object com_proxy_object, String iid) throws IOException {
        super( com_proxy_object, iid);
    }

    public String
    getTitle()
        throws IOException
    {
        String pVal = ITMSTestCaseReportOutputJNI.getTitle(native_object);

        return pVal;
    }

    public String
    getXAxisLabel()
        throws IOException
    {
        String pVal = ITMSTestCaseReportOutputJNI.getXAxisLabel(native_object);

        return pVal;
    }

    public String
    getYAxisLabel()
        throws IOException
    {
        String pVal = ITMSTestCaseReportOutputJNI.getYAxisLabel(native_object);

        return pVal;
    }

    public ITMSAssetCol
    getDataSets()
        throws IOException
    {
        long nativePVal = ITMSTestCaseReportOutputJNI.getDataSets(native_object);

        // Handle 0 becomes null, so callers must null-check the collection before they use it.
        return (nativePVal == 0) ? null : new ITMSAssetColProxy(nativePVal);
    }
}

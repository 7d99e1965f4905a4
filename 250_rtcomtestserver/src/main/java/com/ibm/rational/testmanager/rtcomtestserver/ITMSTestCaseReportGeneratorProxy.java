/*
 * Adapts a native report generator handle to the ITMSTestCaseReportGenerator interface by passing
 * each call, with the base class's native_object, to ITMSTestCaseReportGeneratorJNI. Object
 * arguments become native handles through a ComProxyLocalFrame that lasts for one call. A returned
 * output handle is wrapped in a new ITMSTestCaseReportOutputProxy.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComProxyLocalFrame;

import java.io.IOException;

public class ITMSTestCaseReportGeneratorProxy extends RtcomtestserverBridgeObjectProxy
        implements ITMSTestCaseReportGenerator {

    protected ITMSTestCaseReportGeneratorProxy(String clsid, String iid) throws IOException {
        super(clsid, iid);
    }

    public ITMSTestCaseReportGeneratorProxy(String clsid, String iid, Object autz) throws IOException {
        // Passes the fixed generator IID to the superclass in place of the iid argument.
        super(clsid, "854BEB3D-4EB6-11D4-9C04-00600827652A");
    }

    public ITMSTestCaseReportGeneratorProxy(long native_object) {
        super( native_object);
    }

    public ITMSTestCaseReportGeneratorProxy(Object com_proxy_object) throws IOException {
        super( com_proxy_object, "854BEB3D-4EB6-11D4-9C04-00600827652A");
    }

    protected ITMSTestCaseReportGeneratorProxy(Object com_proxy_object, String iid) throws IOException {
        super( com_proxy_object, iid);
    }

    public void Generate(ITMSVariantArray pValues) throws IOException {
        // The frame owns the native reference made for pValues. The finally block releases it
        // whether Generate returns or throws, so the reference never outlives the call.
        ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
        try {
        // A null pValues is sent as handle 0, and then no frame reference is made.
        ITMSTestCaseReportGeneratorJNI.Generate(native_object,
            (pValues == null) ? 0 : com_proxy_locals.nativeObject(pValues, ITMSVariantArray.class));
        } finally {
        com_proxy_locals.release();
        }
    }

    public ITMSTestCaseReportOutput
    GetTestCaseReportOutput()
        throws IOException
    {
        long nativePVal = ITMSTestCaseReportGeneratorJNI.GetTestCaseReportOutput(native_object);

        // A zero handle from the native side means there is no output and comes back as null. Any
        // other value is adopted by a new proxy.
        return (nativePVal == 0) ? null : new ITMSTestCaseReportOutputProxy(nativePVal);
    }

    public int
    getPercentComplete()
        throws IOException
    {
        int pVal = ITMSTestCaseReportGeneratorJNI.getPercentComplete(native_object);

        return pVal;
    }

    public int
    getReportGenerating()
        throws IOException
    {
        int pbReportGenerating = ITMSTestCaseReportGeneratorJNI.getReportGenerating(native_object);

        return pbReportGenerating;
    }

    public void
    SetProgressDialog(int lDialogPtr)
        throws IOException
    {
        ITMSTestCaseReportGeneratorJNI.SetProgressDialog(native_object, lDialogPtr);
    }
}

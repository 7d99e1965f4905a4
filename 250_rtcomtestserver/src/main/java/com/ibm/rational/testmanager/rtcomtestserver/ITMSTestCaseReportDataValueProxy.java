/*
 * Wraps a native report data value handle behind the ITMSTestCaseReportDataValue interface. A
 * constructor either creates an object from a class ID, adopts a raw native handle, or attaches to
 * an existing COM proxy object. Each getter then passes native_object, held by the base class, to
 * the matching static native method in ITMSTestCaseReportDataValueJNI and returns the string
 * unchanged.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSTestCaseReportDataValueProxy extends RtcomtestserverBridgeObjectProxy
    implements ITMSTestCaseReportDataValue
{
    protected ITMSTestCaseReportDataValueProxy(String clsid, String iid) throws IOException {
        super(clsid, iid);
    }

    public ITMSTestCaseReportDataValueProxy(String clsid, String iid, Object autz) throws IOException {
        // Hands the fixed IID string to the superclass in place of the iid argument, so this
        // constructor always binds to this interface whatever iid the caller gives.
        super(clsid, "8B560D1D-8FDE-11D4-9C23-00600827652A");
    }

    public ITMSTestCaseReportDataValueProxy(long native_object) {
        super( native_object);
    }

    public ITMSTestCaseReportDataValueProxy(Object com_proxy_object) throws IOException {
        super( com_proxy_object, "8B560D1D-8FDE-11D4-9C23-00600827652A");
    }

    protected ITMSTestCaseReportDataValueProxy(Object com_proxy_object, String iid) throws IOException {
        super( com_proxy_object, iid);
    }

    public String getName()
        throws IOException
    {
        String pbsName = ITMSTestCaseReportDataValueJNI.getName(native_object);

        return pbsName;
    }

    public String getUID()
        throws IOException
    {
        String pbsUID = ITMSTestCaseReportDataValueJNI.getUID(native_object);

        return pbsUID;
    }

    public String getNodeID()
        throws IOException

    {
        String pbsNodeID = ITMSTestCaseReportDataValueJNI.getNodeID(native_object);

        return pbsNodeID;
    }

    public String getSourceUID()
        throws IOException
    {
        String pbsSourceUID = ITMSTestCaseReportDataValueJNI.getSourceUID(native_object);

        return pbsSourceUID;
    }
}

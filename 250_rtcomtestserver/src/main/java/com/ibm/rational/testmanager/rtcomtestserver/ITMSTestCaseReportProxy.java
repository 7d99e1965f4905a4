/*
 * Adapts a native test case report handle to the ITMSTestCaseReport interface. Each method passes
 * native_object from the base class to the matching static method of ITMSTestCaseReportJNI.
 * Strings, ints and Objects pass through unchanged, while native handles are converted at the
 * boundary. An incoming ITMSVariantArray is lent to the native side through a ComProxyLocalFrame
 * for one call. Outgoing handles are wrapped in ITMSVariantArrayProxy, ITMSTestCaseReportProxy or
 * ITMSTestCaseReportGeneratorProxy, and 0 becomes null.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComProxyLocalFrame;

import java.io.IOException;

public class ITMSTestCaseReportProxy extends RtcomtestserverBridgeObjectProxy
        implements ITMSTestCaseReport {

    protected ITMSTestCaseReportProxy(String clsid, String iid) throws IOException {
        super(clsid, iid);
    }

    public ITMSTestCaseReportProxy(String clsid, String iid, Object autz) throws IOException {
        // Hands the fixed report IID to the superclass in place of the iid argument.
        super(clsid, "95EC8C71-5B91-11D4-83FE-000000000000");
    }

    public ITMSTestCaseReportProxy(long native_object) {
        super( native_object);
    }

    public ITMSTestCaseReportProxy(Object com_proxy_object) throws IOException {
        super( com_proxy_object, "95EC8C71-5B91-11D4-83FE-000000000000");
    }

    protected ITMSTestCaseReportProxy(Object com_proxy_object, String iid) throws IOException {
        super( com_proxy_object, iid);
    }

    public void
    Load( String bsUID )
        throws IOException
    {
        // bsUID is passed as it is. The proxy does no checking, so the native method decides
        // whether an empty or null UID is accepted.
        ITMSTestCaseReportJNI.Load( native_object, bsUID );
    }

    public void
    Insert( String bsName )
        throws IOException
    {
        ITMSTestCaseReportJNI.Insert( native_object, bsName );
    }

    public void
    Update()
        throws IOException
    {
        ITMSTestCaseReportJNI.Update( native_object );
    }

    public void
    Rename( String bsNewName)
        throws IOException
    {
        ITMSTestCaseReportJNI.Rename( native_object, bsNewName );
    }

    public String getName()
        throws IOException
    {
        String pVal = ITMSTestCaseReportJNI.getName(native_object);

        return pVal;
    }

    public String getUID()
        throws IOException
    {
        String pVal = ITMSTestCaseReportJNI.getUID(native_object);

        return pVal;
    }

    public Object
    getPropertyValue(String bsPropertyID)
        throws IOException
    {
        // The property value comes back as a plain Object built by the native side. No conversion
        // or wrapping happens here.
        Object pVariant = ITMSTestCaseReportJNI.getPropertyValue(native_object, bsPropertyID);

        return pVariant;
    }

    public void
    setPropertyValue(String bsPropertyID, Object pVariant)
        throws IOException
    {
        ITMSTestCaseReportJNI.setPropertyValue(native_object, bsPropertyID, pVariant);
    }

    public ITMSVariantArray
    getPropertyValues(String bsPropertyID)
        throws IOException
    {
        long nativePValues = ITMSTestCaseReportJNI.getPropertyValues(native_object, bsPropertyID);

        // A zero handle means there is no value array and is returned as null; otherwise a new
        // ITMSVariantArrayProxy adopts the handle.
        return (nativePValues == 0) ? null : new ITMSVariantArrayProxy(nativePValues);
    }

    public void
    setPropertyValues(String bsPropertyID, ITMSVariantArray pValues)
        throws IOException
    {
        // The frame keeps the native reference for pValues for the length of the call. It is
        // released once setPropertyValues has returned or thrown.
        ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
        try {
            // A null pValues is sent as handle 0, and then no frame reference is made.
            ITMSTestCaseReportJNI.setPropertyValues(native_object, bsPropertyID,
                (pValues == null) ? 0 : com_proxy_locals.nativeObject(pValues, ITMSVariantArray.class));
        } finally {
            com_proxy_locals.release();
        }
    }

    public Object
    GetPropertyNamedValue(String bsPropertyID, String[] pName, short[] pOp)
        throws IOException
    {
        // pName and pOp reach the native method as the very array objects the caller passed in.
        // Any change the native code makes to their elements is therefore visible to the caller
        // after the call.
        Object pVal = ITMSTestCaseReportJNI.GetPropertyNamedValue(native_object, bsPropertyID, pName, pOp);

        return pVal;
    }

    public void
    PutPropertyNamedValue(String bsPropertyID, String sName, short iOp, Object value)
        throws IOException
    {
        ITMSTestCaseReportJNI.PutPropertyNamedValue(native_object, bsPropertyID, sName, iOp, value);
    }

    public int getType()
        throws IOException
    {
        int pVal = ITMSTestCaseReportJNI.getType(native_object);

        return pVal;
    }

    public ITMSTestCaseReport
    Copy(String bsNewName)
        throws IOException
    {
        long nativePpiNewTestCaseReport = ITMSTestCaseReportJNI.Copy(native_object, bsNewName);

        // The copy gets its own proxy for the new handle, and this proxy stays bound to the
        // original report. A zero handle maps to null.
        return (nativePpiNewTestCaseReport == 0) ? null : new ITMSTestCaseReportProxy(nativePpiNewTestCaseReport);
    }

    public ITMSTestCaseReportGenerator
    CreateTestCaseReportGenerator()
        throws IOException
    {
        long nativePpiTestCaseReportGenerator = ITMSTestCaseReportJNI.CreateTestCaseReportGenerator(native_object);

        // The generator is a new ITMSTestCaseReportGeneratorProxy over the returned handle. A zero
        // handle means none was created and gives null.
        return (nativePpiTestCaseReportGenerator == 0) ? null : new ITMSTestCaseReportGeneratorProxy(nativePpiTestCaseReportGenerator);
    }

    public int
    IsLocked()
        throws IOException
    {
        // The lock flag comes back as an int and is returned without conversion to a boolean.
        int pbFlag = ITMSTestCaseReportJNI.IsLocked(native_object);

        return pbFlag;
    }

    public void
    AddLock()
        throws IOException
    {
        ITMSTestCaseReportJNI.AddLock(native_object);
    }

    public void
    RemoveLock()
        throws IOException
    {
        ITMSTestCaseReportJNI.RemoveLock(native_object);
    }
}

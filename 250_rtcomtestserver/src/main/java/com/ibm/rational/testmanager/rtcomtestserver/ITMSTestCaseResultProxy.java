/*
 * Adapts a native test case result handle to ITMSTestCaseResult by passing each call, with the
 * base class's native_object, to ITMSTestCaseResultJNI. Int, short and string getters and setters
 * pass values straight through. The two methods that handle arbitrary COM objects convert at the
 * boundary. getRecordedConfiguration wraps a returned handle in a MultithreadedComObjectProxy.
 * PromoteTestCaseInformation lends its log event argument to the native side through a
 * ComProxyLocalFrame for one call.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComProxyLocalFrame;
import com.ibm.rjcb.MultithreadedComObjectProxy;

import java.io.IOException;

public class ITMSTestCaseResultProxy extends RtcomtestserverBridgeObjectProxy
        implements ITMSTestCaseResult {

    protected ITMSTestCaseResultProxy(String clsid, String iid) throws IOException {
        super(clsid, iid);
    }

    public ITMSTestCaseResultProxy(String clsid, String iid, Object autz) throws IOException {
        // Binds the fixed result IID instead of the iid argument.
        super(clsid, "EAC6B4BA-F358-4362-AE04-C8EAA0FAED6A");
    }

    public ITMSTestCaseResultProxy(long native_object) {
        super( native_object);
    }

    public ITMSTestCaseResultProxy(Object com_proxy_object) throws IOException {
        super( com_proxy_object, "EAC6B4BA-F358-4362-AE04-C8EAA0FAED6A");
    }

    protected ITMSTestCaseResultProxy(Object com_proxy_object, String iid) throws IOException {
        super( com_proxy_object, iid);
    }

    public int getIsPromoted()
        throws IOException
    {
        // The promoted flag travels as an int both ways with no mapping to boolean, so
        // setIsPromoted sends exactly the value it is given.
        int pVal = ITMSTestCaseResultJNI.getIsPromoted(native_object);

        return pVal;
    }

    public void setIsPromoted(
        int pVal)
        throws IOException
    {
        ITMSTestCaseResultJNI.setIsPromoted(native_object, pVal);
    }

    public short getActualResult()
        throws IOException
    {
        // This proxy only reads the actual result and has no setter for it, while the interpreted
        // result below can be both read and set.
        short pVal = ITMSTestCaseResultJNI.getActualResult(native_object);

        return pVal;
    }

    public short getInterpretedResult()
        throws IOException
    {
        short pVal = ITMSTestCaseResultJNI.getInterpretedResult(native_object);

        return pVal;
    }

    public void setInterpretedResult(
        short pVal)
        throws IOException
    {
        ITMSTestCaseResultJNI.setInterpretedResult(native_object, pVal);
    }

    public String getTestCaseUID()
        throws IOException
    {
        String pVal = ITMSTestCaseResultJNI.getTestCaseUID(native_object);

        return pVal;
    }

    public String getConfigurationUID()
        throws IOException
    {
        String pVal = ITMSTestCaseResultJNI.getConfigurationUID(native_object);

        return pVal;
    }

    public Object getRecordedConfiguration()
        throws IOException
    {
        long nativePVal = ITMSTestCaseResultJNI.getRecordedConfiguration(native_object);

        // The interface returns Object, so the handle is wrapped in the generic
        // MultithreadedComObjectProxy rather than in a typed proxy. Handle 0 gives null.
        return (nativePVal == 0) ? null : new MultithreadedComObjectProxy(nativePVal);
    }

    public String getSuiteUID()
        throws IOException
    {
        String pVal = ITMSTestCaseResultJNI.getSuiteUID(native_object);

        return pVal;
    }

    public String getNotes()
        throws IOException
    {
        String pVal = ITMSTestCaseResultJNI.getNotes(native_object);

        return pVal;
    }

    public void setNotes(
        String pVal) 
        throws IOException
    {
        ITMSTestCaseResultJNI.setNotes(native_object, pVal);
    }

    /** Get the log event ID associated with this result. */
    public String getLogEventID()
        throws IOException
    {
        String pVal = ITMSTestCaseResultJNI.getLogEventID(native_object);

        return pVal;
    }

    public String getName() throws IOException {
        String pVal = ITMSTestCaseResultJNI.getName(native_object);

        return pVal;
    }

    public String getUID() throws IOException {
        String pVal = ITMSTestCaseResultJNI.getUID(native_object);

        return pVal;
    }

    public String getTestCaseName() throws IOException {
        String pVal = ITMSTestCaseResultJNI.getTestCaseName(native_object);

        return pVal;
    }

    public void
    PromoteTestCaseInformation(int bForceTransition, Object piLogEvent)
        throws IOException
    {
        // The frame holds the native reference made for piLogEvent and is released after the
        // native call ends, whether it returns or throws.
        ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
        try {
            // Only piLogEvent needs the frame, since bForceTransition is a plain int. Because
            // piLogEvent is typed Object, nativeObject gets null for the interface class, where
            // the generator and report proxies pass ITMSVariantArray.class. A null piLogEvent is
            // sent as 0.
            ITMSTestCaseResultJNI.PromoteTestCaseInformation(native_object, bForceTransition, 
                (piLogEvent == null) ? 0 : com_proxy_locals.nativeObject(piLogEvent, null));
        } finally {
            com_proxy_locals.release();
        }
    }
}

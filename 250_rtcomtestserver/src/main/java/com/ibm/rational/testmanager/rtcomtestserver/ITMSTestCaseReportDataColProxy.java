/*
 * Implements ITMSTestCaseReportDataCol by forwarding each call to the static native methods of
 * ITMSTestCaseReportDataColJNI with the inherited native_object handle. Calls that yield objects
 * get a long handle back and turn 0 into null. Any other value is wrapped: the enumeration in
 * ComObjectProxy.NewEnum and child collections in a new proxy of this class.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComObjectProxy;

import java.io.IOException;
import java.util.Enumeration;

/**
 * ITMSTestCaseReportDataCol
 */
public class ITMSTestCaseReportDataColProxy extends RtcomtestserverBridgeObjectProxy implements ITMSTestCaseReportDataCol
{
	protected ITMSTestCaseReportDataColProxy(String clsid,String iid) throws IOException
	{
		super(clsid, iid);
	}

	public ITMSTestCaseReportDataColProxy(String clsid, String dumb1, Object dumb2) throws IOException {
		// The two trailing arguments are ignored. The interface ID is always the IID literal of
		// ITMSTestCaseReportDataCol.
		super(clsid, "8929441E-4C3E-11D4-9C01-00600827652A");
	}

	public ITMSTestCaseReportDataColProxy(long native_object) {
		super(native_object);
	}

	public ITMSTestCaseReportDataColProxy(Object com_proxy_object) throws IOException {
		super(com_proxy_object, "8929441E-4C3E-11D4-9C01-00600827652A");
	}

	protected ITMSTestCaseReportDataColProxy(Object com_proxy_object, String iid) throws IOException
	{
		super(com_proxy_object, iid);
	}
	
	/**
	 * getCount
	 */
    public  int getCount() throws java.io.IOException
    {
        return ITMSTestCaseReportDataColJNI.getCount(native_object); 
    }

	/**
	 * getItem
	 */
    public  Object getItem(Object vIndex) throws java.io.IOException
    {
        // The index is an Object and the item comes back as a plain Object; neither is converted
        // on the Java side.
        return ITMSTestCaseReportDataColJNI.getItem(native_object, vIndex); 
    }

	/**
	 * getEnumeration
	 */
    public  Enumeration getEnumeration() throws java.io.IOException
    {
        // A zero handle means no enumeration and yields null rather than an empty Enumeration, so
        // callers must check for null before iterating.
        long jret = ITMSTestCaseReportDataColJNI.getEnumeration(native_object); 
        if (jret == 0) return null;
        return new ComObjectProxy.NewEnum(jret); 
    }

	/**
	 * getName
	 */
    public  String getName() throws java.io.IOException
    {
        return ITMSTestCaseReportDataColJNI.getName(native_object); 
    }

	/**
	 * GetChildren
	 */
    public  ITMSTestCaseReportDataCol GetChildren(int pszParentUID, int pszSourceUID) throws java.io.IOException
    {
        // The two int keys pass through unchanged. A nonzero result becomes a new proxy of this
        // same class, so every level of children is wrapped in the same way.
        long jret = ITMSTestCaseReportDataColJNI.GetChildren(native_object, pszParentUID, pszSourceUID); 
        if (jret == 0) return null;
        return new ITMSTestCaseReportDataColProxy(jret); 
    }

	/**
	 * getItemByKey
	 */
    public  Object getItemByKey(int pszUID, int pszSourceUID) throws java.io.IOException
    {
        return ITMSTestCaseReportDataColJNI.getItemByKey(native_object, pszUID, pszSourceUID); 
    }
	
}

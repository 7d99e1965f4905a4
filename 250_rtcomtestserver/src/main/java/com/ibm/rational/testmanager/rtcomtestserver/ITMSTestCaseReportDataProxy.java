/*
 * Implements ITMSTestCaseReportData by forwarding each getter to ITMSTestCaseReportDataJNI with
 * the inherited native_object handle. String and int results are returned exactly as native code
 * gives them. The two collection getters receive a handle, map 0 to null, and otherwise wrap it in
 * ITMSTestCaseReportDataColProxy or ITMSAssetColProxy.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

/**
 * ITMSTestCaseReportData
 */
public class ITMSTestCaseReportDataProxy extends RtcomtestserverBridgeObjectProxy implements ITMSTestCaseReportData
{
	protected ITMSTestCaseReportDataProxy(String clsid,String iid) throws IOException
	{
		super(clsid, iid);
	}

	public ITMSTestCaseReportDataProxy(String clsid, String dumb1, Object dumb2) throws IOException {
		// Ignores the trailing arguments and always uses the IID literal of ITMSTestCaseReportData
		// as the interface ID.
		super(clsid, "8929440F-4C3E-11D4-9C01-00600827652A");
	}

	/**
	 * Adopts a native handle as it is, declaring no IOException, unlike the ID-based constructors.
	 */
	public ITMSTestCaseReportDataProxy(long native_object) {
		super(native_object);
	}

	public ITMSTestCaseReportDataProxy(Object com_proxy_object) throws IOException {
		super(com_proxy_object, "8929440F-4C3E-11D4-9C01-00600827652A");
	}

	protected ITMSTestCaseReportDataProxy(Object com_proxy_object, String iid) throws IOException
	{
		super(com_proxy_object, iid);
	}
	
	/**
	 * GetStackedData
	 */
    public  ITMSTestCaseReportDataCol GetStackedData() throws java.io.IOException
    {
        // Stacked data comes back as a collection handle: 0 yields null, otherwise a new
        // ITMSTestCaseReportDataColProxy, whose GetChildren can walk further down.
        long jret = ITMSTestCaseReportDataJNI.GetStackedData(native_object); 
        if (jret == 0) return null;
        return new ITMSTestCaseReportDataColProxy(jret); 
    }

	/**
	 * getValueLabel
	 */
    public  String getValueLabel() throws java.io.IOException
    {
        return ITMSTestCaseReportDataJNI.getValueLabel(native_object); 
    }

	/**
	 * getValueCount
	 */
    public  int getValueCount() throws java.io.IOException
    {
        return ITMSTestCaseReportDataJNI.getValueCount(native_object); 
    }

	/**
	 * getValueIndex
	 */
    public  int getValueIndex() throws java.io.IOException
    {
        return ITMSTestCaseReportDataJNI.getValueIndex(native_object); 
    }

	/**
	 * GetDataValues
	 */
    public  ITMSAssetCol GetDataValues() throws java.io.IOException
    {
        // Data values arrive as a generic asset collection handle, following the same 0-to-null
        // rule.
        long jret = ITMSTestCaseReportDataJNI.GetDataValues(native_object); 
        if (jret == 0) return null;
        return new ITMSAssetColProxy(jret); 
    }

	/**
	 * getValueUID
	 */
    public  String getValueUID() throws java.io.IOException
    {
        return ITMSTestCaseReportDataJNI.getValueUID(native_object); 
    }

	/**
	 * getValueSourceUID
	 */
    public String getValueSourceUID()  throws java.io.IOException
    {
    	  // The source UID is a String here, while GetChildren and getItemByKey on the collection
    	  // take int arguments with UID-like names. A value read here therefore cannot be passed
    	  // to them directly.
    	  return ITMSTestCaseReportDataJNI.getValueSourceUID(native_object); 
    }
    
	/**
	 * getValueType
	 */
    public  String getValueType() throws java.io.IOException
    {
        return ITMSTestCaseReportDataJNI.getValueType(native_object); 
    }

	/**
	 * getValueParentUID
	 */
    public  String getValueParentUID() throws java.io.IOException
    {
        return ITMSTestCaseReportDataJNI.getValueParentUID(native_object); 
    }

	/**
	 * getIconPath
	 */
    public  String getIconPath() throws java.io.IOException
    {
        return ITMSTestCaseReportDataJNI.getIconPath(native_object); 
    }
	
}

/*
 * Declares the operations on a load test report output that can be reached through the bridge.
 * These include loading, inserting, updating, renaming, copying and property access by string ID.
 * There is also a set of other outputs to compare against, a pair of lock calls and access to a
 * log. ITMSLoadTestReportOutputProxy implements this interface and passes IID to its superclass.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

// ========================================================================
// An interface for calling a COM class via Remote Com Bridge.
// ------------------------------------------------------------------------

public interface ITMSLoadTestReportOutput
{
    public static final String IID = "3D759CB1-E2E7-48FD-A6F8-F7A983FA2B20";
    public static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
    public static final String CLSID = "8F709494-C470-4F8C-A916-DE49D3E728E2";
    
    public void Load(
        	String bsUID
    	) throws IOException;
    public void Insert(
        	String bsName
    	) throws IOException;
    public void Update(
    	) throws IOException;
    public void Rename(
        	String bsNewName
    	) throws IOException;
    public String getName(
    	) throws IOException;
    public String getUID(
    	) throws IOException;
    public Object getPropertyValue(
        	String bsPropertyID
    	) throws IOException;
    public void setPropertyValue(
        	String bsPropertyID,
        	Object pVariant
    	) throws IOException;
    public ITMSVariantArray getPropertyValues(
        	String bsPropertyID
    	) throws IOException;
    public void setPropertyValues(
        	String bsPropertyID,
        	ITMSVariantArray pValues
    	) throws IOException;
    public Object GetPropertyNamedValue(
        	String bsPropertyID,
        	String[] pName,
        	short[] pOp
    	) throws IOException;
    public void PutPropertyNamedValue(
        	String bsPropertyID,
        	String sName,
        	short iOp,
        	Object value
    	) throws IOException;
    /**
     * Takes another output of the same interface; the proxy passes that output's native handle, or
     * 0 for null.
     */
    public void AddCompareReportOutput(
        	ITMSLoadTestReportOutput piOutput
    	) throws IOException;
    /**
     * Removal is by report name, not by the object that was passed to AddCompareReportOutput.
     */
    public void RemoveCompareReportOutput(
        	String bsReportName
    	) throws IOException;
    /**
     * Returns the compare outputs as an ITMSAssetCol, or null when native code gives no handle.
     */
    public ITMSAssetCol GetCompareReportOutputs(
    	) throws IOException;
    /**
     * AddLock and RemoveLock take no arguments and act on this output itself.
     */
    public void AddLock(
    	) throws IOException;
    public void RemoveLock(
    	) throws IOException;
    public ITMSLog GetLog(
    	) throws IOException;
    public ITMSLoadTestReportOutput Copy(
        	String bsNewName
    	) throws IOException;
}

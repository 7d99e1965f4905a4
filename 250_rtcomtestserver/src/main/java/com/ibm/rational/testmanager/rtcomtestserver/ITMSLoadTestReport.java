/*
 * Declares the operations on a load test report that can be reached through the bridge: loading by
 * UID, inserting, saving, renaming and copying. It also covers reading or writing properties
 * identified by string IDs, as single values, arrays or named values, and getting their maximum
 * length. Its IID, CLSID and BRIDGECLASS constants name the COM interface, the COM class and the
 * bridge superclass used for it.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

// ========================================================================
// An interface for calling a COM class via Remote Com Bridge.
// ------------------------------------------------------------------------

public interface ITMSLoadTestReport
{
    public static final String IID = "EF9FAD2D-475A-4EB0-A4A4-A9327C80A9B8";
    public static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
    public static final String CLSID = "8AFEAEB0-FFB8-4FD9-8DC9-2A0CC9490708";
    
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
     * Returns an int for the property named by bsPropertyID, as the implementing object computes
     * it.
     */
    public int getMaxLength(
        	String bsPropertyID
    	) throws IOException;
    /**
     * Copy returns the same interface type, so a copy supports every method declared here.
     */
    public ITMSLoadTestReport Copy(
        	String bsNewName
    	) throws IOException;
}

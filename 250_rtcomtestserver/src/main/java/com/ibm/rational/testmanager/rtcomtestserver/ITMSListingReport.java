/*
 * Declares the operations on a listing report that can be reached through the bridge: loading by
 * UID, inserting under a name, saving, renaming and copying. It also covers reading or writing
 * single values, arrays and named values of properties identified by string IDs.
 * ITMSListingReportProxy implements this interface and passes IID to its superclass, and
 * BRIDGECLASS names that superclass.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

// ========================================================================
// An interface for calling a COM class via Remote Com Bridge.
// ------------------------------------------------------------------------

public interface ITMSListingReport
{
    public static final String IID = "19AF4D58-49B5-442F-91F9-4BA0E9568CB5";
    public static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
    public static final String CLSID = "FB37FB6C-B454-49E7-8AF2-6256669205F2";
    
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
    /**
     * The proxy returns null here when the native side yields no array handle.
     */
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
     * Copy yields a new object of the same interface, or null when native code returns no handle.
     */
    public ITMSListingReport Copy(
        	String bsNewName
    	) throws IOException;
}

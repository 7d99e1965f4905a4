/*
 * Declares the operations on a list type that can be reached through the bridge: loading or
 * inserting by list ID, adding, counting, reading and removing values, and saving or deleting.
 * ITMSListTypeProxy passes the IID constant to its superclass, and BRIDGECLASS names that
 * superclass.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

// ========================================================================
// An interface for calling a COM class via Remote Com Bridge.
// ------------------------------------------------------------------------

public interface ITMSListType
{
    public static final String IID = "AB570CE0-018E-11D4-98A5-00C04F8D118A";
    public static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
    public static final String CLSID = "E15BE5D1-B8EA-44BA-869D-270DC631FBBD";
    
    public void Load(
        	String lpszListID
    	) throws IOException;
    public void AddValue(
        	String lpszValue
    	) throws IOException;
    public int GetValueCount(
    	) throws IOException;
    /**
     * index is handed to the implementation unchanged; GetValueCount gives the count to check it
     * against.
     */
    public String GetValueAt(
        	int index
    	) throws IOException;
    public void Update(
    	) throws IOException;
    public void Delete(
    	) throws IOException;
    public void Insert(
        	String lpszListID
    	) throws IOException;
    public void RemoveAllValues(
    	) throws IOException;
    public void RemoveValue(
        	String sValue
    	) throws IOException;
}

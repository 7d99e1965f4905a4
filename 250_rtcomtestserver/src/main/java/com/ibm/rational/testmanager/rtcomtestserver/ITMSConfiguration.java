package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

/**
 *  Bridge to COM TMS Configuration Class.
 */
public interface ITMSConfiguration
{
    /**
     * The proxy's public constructors pass this IID to the base class, so changing it changes the
     * interface they request.
     */
    final String IID = "BA3C61B7-E7F4-11D3-82D0-000000000000";  // UUID of Java interface CLSID.
    final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;   // Java class containing COM methods.
    final String CLSID = "20E540C6-9363-4162-8922-B06DFE16D150";    // CLSID of COM class.

//  PPI Methods.
    public void Load(String bsUID) throws IOException;
    public void Insert(String bsName) throws IOException;
    public void Update() throws IOException;
    public void Rename(String bsNewName) throws IOException;
    public String getName() throws IOException;
    public String getUID() throws IOException;
    public Object getPropertyValue(String bsPropertyID) throws IOException;
    public void setPropertyValue(String bsPropertyID, Object pVariant) throws IOException;
    public ITMSVariantArray getPropertyValues(String bsPropertyID) throws IOException;
    public void setPropertyValues(String bsPropertyID, ITMSVariantArray pValues) throws IOException;
    public Object GetPropertyNamedValue(String bsPropertyID, String[] pName, short[] pOp) throws IOException;
    public void PutPropertyNamedValue(String bsPropertyID, String sName, short iOp, Object value) throws IOException;
    public int getMaxLength(String bsPropertyID) throws IOException;
    /**
     * Returns null when native Copy gives back no object.
     */
    public ITMSConfiguration Copy(String bsNewName) throws IOException;

//  PPA Methods.
    public void AddLock() throws IOException;       // Lock Asset.
    public void RemoveLock() throws IOException;    // Unlock Asset.
    /**
     * The flag arrives as an int from native code and is returned unchanged, not turned into a
     * boolean.
     */
    public int  IsLocked() throws IOException;      // Determine if Asset is locked.

}

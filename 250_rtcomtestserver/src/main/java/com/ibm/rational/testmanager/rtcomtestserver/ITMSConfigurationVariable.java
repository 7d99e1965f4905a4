/*
 * Declares the operations a configuration-variable asset offers to Java callers: load, insert,
 * update and rename by name or UID, plus single, multi-valued and named property access, with
 * every method declaring IOException.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

/**
 *  Bridge to COM TMS ConfigurationVariable Class.
 */
public interface ITMSConfigurationVariable
{
    final String IID = "08291314-7A9D-4FD7-A3AD-104C60ABFF06";  // UUID of Java interface CLSID.
    final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;   // Java class containing COM methods.
    final String CLSID = "1360EBCF-C7E8-4EC1-B068-246EC0764785";    // CLSID of COM class.

//  PPI Methods.
    public void Load(String bsUID) throws IOException;
    public void Insert(String bsName) throws IOException;
    public void Update() throws IOException;
    public void Rename(String bsNewName) throws IOException;
    public String getName() throws IOException;
    public String getUID() throws IOException;
    public Object getPropertyValue(String bsPropertyID) throws IOException;
    public void setPropertyValue(String bsPropertyID, Object pVariant) throws IOException;
    /**
     * Multi-valued properties travel as ITMSVariantArray rather than Object, so an implementation
     * can pass them to native code as a handle.
     */
    public ITMSVariantArray getPropertyValues(String bsPropertyID) throws IOException;
    public void setPropertyValues(String bsPropertyID, ITMSVariantArray pValues) throws IOException;
    public Object GetPropertyNamedValue(String bsPropertyID, String[] pName, short[] pOp) throws IOException;
    public void PutPropertyNamedValue(String bsPropertyID, String sName, short iOp, Object value) throws IOException;
    public int getMaxLength(String bsPropertyID) throws IOException;
    /**
     * Returns a separate ITMSConfigurationVariable, not this instance.
     */
    public ITMSConfigurationVariable Copy(String bsNewName) throws IOException;

}

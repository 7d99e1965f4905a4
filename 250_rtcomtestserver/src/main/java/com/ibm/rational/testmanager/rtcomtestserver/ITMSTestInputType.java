/*
 * Declares the operations a test input type exposes to Java callers. ITMSTestInputTypeProxy
 * implements it by forwarding each method to a same-named static native method in
 * ITMSTestInputTypeJNI, called on a stored native handle. Every method declares IOException, so
 * callers must handle failures coming from the native side.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

public interface ITMSTestInputType
{

    /**
     * The proxy's constructors pass IID to their superclass to select this interface.
     */
    public static final String IID = "085310DA-FAE7-11D3-82FD-000000000000";
    /**
     * Names the shared base class that ITMSTestInputTypeProxy extends.
     */
    public static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
    public static final String CLSID = "D42FB475-A5AF-4268-A5AD-4D339CF9A17E";
    
    void Load(String bsUID) throws java.io.IOException; 
    void Insert(String bsName) throws java.io.IOException; 
    void Update() throws java.io.IOException; 
    void Rename(String bsNewName) throws java.io.IOException; 
    String getName() throws java.io.IOException; 
    String getUID() throws java.io.IOException; 
    Object getPropertyValue(String bsPropertyID) throws java.io.IOException; 
    void setPropertyValue(String bsPropertyID, Object pVariant) throws java.io.IOException; 
    ITMSVariantArray getPropertyValues(String bsPropertyID) throws java.io.IOException; 
    void setPropertyValues(String bsPropertyID, ITMSVariantArray pValues) throws java.io.IOException; 
    Object GetPropertyNamedValue(String bsPropertyID, String[] pName, short[] pOp) throws java.io.IOException; 
    void PutPropertyNamedValue(String bsPropertyID, String sName, short iOp, Object value) throws java.io.IOException; 
    ITMSTestInputSource CreateTestInputSource() throws java.io.IOException; 
    int getMaxLength(String bsPropertyID) throws java.io.IOException; 
    ITMSAssetCol GetTestInputSources() throws java.io.IOException; 
    ITMSTestInputType Copy(String bsNewName) throws java.io.IOException; 
}

/*
 * Declares the operations a test plan exposes to Java; ITMSTestPlanProxy implements it by
 * forwarding each call to ITMSTestPlanJNI. Besides the naming and property methods it shares with
 * the other asset interfaces here, it reaches test case folders, iterations and configurations.
 * Iterations and configurations are added and removed by UID, and the interface also offers lock
 * calls. Child collections come back as ITMSAssetCol.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

public interface ITMSTestPlan
{

    /**
     * ITMSTestPlanProxy's constructors pass this to their superclass to select this interface.
     */
    public static final String IID = "987586D3-E35E-11D3-82C3-000000000000";
    public static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
    public static final String CLSID = "15B3B635-1119-48B9-A40E-08339FAADB41";
    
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
    ITMSTestCaseFolder CreateTestCaseFolder() throws java.io.IOException; 
    ITMSTestCaseFolder GetTestCaseFolder(String bsName) throws java.io.IOException; 
    ITMSAssetCol GetTestCaseFolders() throws java.io.IOException; 
    /**
     * Folders are deleted by UID, whereas GetTestCaseFolder looks one up by the string it is given
     * as bsName.
     */
    void DeleteTestCaseFolder(String bsUID) throws java.io.IOException; 
    ITMSAssetCol GetAllTestCases() throws java.io.IOException; 
    ITMSAssetCol GetIterations() throws java.io.IOException; 
    void AddIteration(String bsUID) throws java.io.IOException; 
    void RemoveIteration(String bsUID) throws java.io.IOException; 
    ITMSAssetCol GetConfigurations() throws java.io.IOException; 
    void AddConfiguration(String bsUID) throws java.io.IOException; 
    void RemoveConfiguration(String bsUID) throws java.io.IOException; 
    int getMaxLength(String bsPropertyID) throws java.io.IOException; 
    ITMSTestPlan Copy(String bsNewName) throws java.io.IOException; 
    void AddLock() throws java.io.IOException; 
    void RemoveLock() throws java.io.IOException; 
    /**
     * Returns an int rather than a boolean; the proxy passes the native value through unchanged.
     */
    int IsLocked() throws java.io.IOException; 
    ITMSAssetCol GetTestCaseFoldersSorted() throws java.io.IOException; 
}

/*
 * Declares the Java operations of a test script server. It can create, fetch, list and delete
 * sessions, datapools, data types and scripts, and it reads project and datastore details. It also
 * logs in and out and gets or sets an associated ITMSServer. Each method has a same-named native
 * counterpart in ITMSTestScriptServerJNI that takes a long handle first and passes interface-typed
 * values as long handles.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

public interface ITMSTestScriptServer
{

    /**
     * IID and CLSID are string identifiers for this interface and its class; BRIDGECLASS names the
     * common base proxy class.
     */
    public static final String IID = "C70B1DBD-2AC4-11D4-8370-000000000000";
    public static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
    public static final String CLSID = "A41F1EDD-CF4D-4F1F-B0D4-DE8941E023FB";
    
    ITMSSession CreateSession() throws java.io.IOException; 
    /**
     * GetSession and the ByName variants below both take a bsName string; both kinds exist for
     * sessions, datapools, data types and scripts.
     */
    ITMSSession GetSession(String bsName) throws java.io.IOException; 
    /**
     * Deleting a session, here and in DeleteSessionByName, takes an extra int flag that the other
     * delete calls lack; this interface does not define the flag's values.
     */
    void DeleteSession(String bsName,int iFlag) throws java.io.IOException; 
    ITMSAssetCol getSessions() throws java.io.IOException; 
    ITMSDatapool CreateDatapool() throws java.io.IOException; 
    ITMSDatapool GetDatapool(String bsName) throws java.io.IOException; 
    void DeleteDatapool(String bsName) throws java.io.IOException; 
    ITMSAssetCol getDatapools() throws java.io.IOException; 
    ITMSDataType CreateDataType() throws java.io.IOException; 
    ITMSDataType GetDataType(String bsName) throws java.io.IOException; 
    void DeleteDataType(String bsName) throws java.io.IOException; 
    ITMSAssetCol getDataTypes() throws java.io.IOException; 
    ITMSSchema getSchema() throws java.io.IOException; 
    ITMSScript CreateScript() throws java.io.IOException; 
    ITMSScript GetScript(String bsName) throws java.io.IOException; 
    void DeleteScript(String bsName) throws java.io.IOException; 
    ITMSAssetCol getScripts() throws java.io.IOException; 
    void CreateTestScriptDatastore(String bsDatastorePath,String bsProjectName,String bsConnection,int iType) throws java.io.IOException; 
    ITMSCoreServer getCoreServer() throws java.io.IOException; 
    ITMSScript GetScriptByName(String bsName) throws java.io.IOException; 
    void DeleteScriptByName(String bsName) throws java.io.IOException; 
    ITMSSession GetSessionByName(String bsName) throws java.io.IOException; 
    void DeleteSessionByName(String bsName,int iFlag) throws java.io.IOException; 
    ITMSDatapool GetDatapoolByName(String bsName) throws java.io.IOException; 
    void DeleteDatapoolByName(String bsName) throws java.io.IOException; 
    ITMSDataType GetDataTypeByName(String bsName) throws java.io.IOException; 
    void DeleteDataTypeByName(String bsName) throws java.io.IOException; 
    ITMSUser getCurrentUser() throws java.io.IOException; 
    String getProjectPath() throws java.io.IOException; 
    String getProjectName() throws java.io.IOException; 
    String getODBCConnectionString() throws java.io.IOException; 
    /**
     * Takes user, password and project as plain strings; Logout takes no arguments.
     */
    void Login(String bsUser,String bsPassword,String bsProject) throws java.io.IOException; 
    void Logout() throws java.io.IOException; 
    String GetScriptTypeName(short iType) throws java.io.IOException; 
    String getDatastorePath() throws java.io.IOException; 
    ITMSServer getTMSServer() throws java.io.IOException; 
    void setTMSServer(ITMSServer pServer) throws java.io.IOException; 
}

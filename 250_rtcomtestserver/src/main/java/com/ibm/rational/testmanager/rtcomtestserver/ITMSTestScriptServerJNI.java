/*
 * Static native entry points for ITMSTestScriptServer, each taking the target object's long handle
 * first. Wherever the interface returns a session, datapool, data type, schema, script, core
 * server, user, collection or server, the method here returns a long handle instead. setTMSServer
 * likewise receives the server as a handle, while strings, ints and shorts pass unchanged. Java
 * code must wrap each returned handle and treat 0 as no object, as the other proxies in this
 * package do.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

public class ITMSTestScriptServerJNI
{

    /**
     * Returns the created session as a handle; CreateDatapool, CreateDataType and CreateScript
     * follow the same pattern.
     */
    public static native long CreateSession(long nativeObject) throws java.io.IOException; 
    public static native long GetSession(long nativeObject, String bsName) throws java.io.IOException; 
    public static native void DeleteSession(long nativeObject, String bsName,int iFlag) throws java.io.IOException; 
    /**
     * Collection getters such as this one, getDatapools, getDataTypes and getScripts return a
     * handle that the interface exposes as ITMSAssetCol.
     */
    public static native long getSessions(long nativeObject) throws java.io.IOException; 
    public static native long CreateDatapool(long nativeObject) throws java.io.IOException; 
    public static native long GetDatapool(long nativeObject, String bsName) throws java.io.IOException; 
    public static native void DeleteDatapool(long nativeObject, String bsName) throws java.io.IOException; 
    public static native long getDatapools(long nativeObject) throws java.io.IOException; 
    public static native long CreateDataType(long nativeObject) throws java.io.IOException; 
    public static native long GetDataType(long nativeObject, String bsName) throws java.io.IOException; 
    public static native void DeleteDataType(long nativeObject, String bsName) throws java.io.IOException; 
    public static native long getDataTypes(long nativeObject) throws java.io.IOException; 
    public static native long getSchema(long nativeObject) throws java.io.IOException; 
    public static native long CreateScript(long nativeObject) throws java.io.IOException; 
    public static native long GetScript(long nativeObject, String bsName) throws java.io.IOException; 
    public static native void DeleteScript(long nativeObject, String bsName) throws java.io.IOException; 
    public static native long getScripts(long nativeObject) throws java.io.IOException; 
    /**
     * Takes four plain arguments and returns nothing, so no handles are converted for this call.
     */
    public static native void CreateTestScriptDatastore(long nativeObject, String bsDatastorePath,String bsProjectName,String bsConnection,int iType) throws java.io.IOException; 
    public static native long getCoreServer(long nativeObject) throws java.io.IOException; 
    public static native long GetScriptByName(long nativeObject, String bsName) throws java.io.IOException; 
    public static native void DeleteScriptByName(long nativeObject, String bsName) throws java.io.IOException; 
    public static native long GetSessionByName(long nativeObject, String bsName) throws java.io.IOException; 
    public static native void DeleteSessionByName(long nativeObject, String bsName,int iFlag) throws java.io.IOException; 
    public static native long GetDatapoolByName(long nativeObject, String bsName) throws java.io.IOException; 
    public static native void DeleteDatapoolByName(long nativeObject, String bsName) throws java.io.IOException; 
    public static native long GetDataTypeByName(long nativeObject, String bsName) throws java.io.IOException; 
    public static native void DeleteDataTypeByName(long nativeObject, String bsName) throws java.io.IOException; 
    public static native long getCurrentUser(long nativeObject) throws java.io.IOException; 
    public static native String getProjectPath(long nativeObject) throws java.io.IOException; 
    public static native String getProjectName(long nativeObject) throws java.io.IOException; 
    public static native String getODBCConnectionString(long nativeObject) throws java.io.IOException; 
    /**
     * The user name, password and project name pass as plain Java strings.
     */
    public static native void Login(long nativeObject, String bsUser,String bsPassword,String bsProject) throws java.io.IOException; 
    public static native void Logout(long nativeObject) throws java.io.IOException; 
    /**
     * Maps a short type code to a String; this file does not list the code's values.
     */
    public static native String GetScriptTypeName(long nativeObject, short iType) throws java.io.IOException; 
    public static native String getDatastorePath(long nativeObject) throws java.io.IOException; 
    public static native long getTMSServer(long nativeObject) throws java.io.IOException; 
    /**
     * pServer is a long handle, standing for the ITMSServer argument of the interface's
     * setTMSServer; getTMSServer returns the same kind of handle.
     */
    public static native void setTMSServer(long nativeObject, long pServer) throws java.io.IOException; 
}

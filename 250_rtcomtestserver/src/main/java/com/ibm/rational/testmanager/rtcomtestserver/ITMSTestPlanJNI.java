/*
 * Native entry points behind ITMSTestPlanProxy, one for each ITMSTestPlan method, each taking the
 * target's long handle first. Methods that produce a folder, a collection or a copied plan return
 * a long handle, which the proxy wraps in a proxy object or maps from 0 to null. setPropertyValues
 * takes its array as a handle for the same reason. Strings, Objects, ints and arrays pass through
 * unchanged.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

public class ITMSTestPlanJNI
{

    public static native void Load(long nativeObject, String bsUID) throws java.io.IOException; 
    public static native void Insert(long nativeObject, String bsName) throws java.io.IOException; 
    public static native void Update(long nativeObject) throws java.io.IOException; 
    public static native void Rename(long nativeObject, String bsNewName) throws java.io.IOException; 
    public static native String getName(long nativeObject) throws java.io.IOException; 
    public static native String getUID(long nativeObject) throws java.io.IOException; 
    public static native Object getPropertyValue(long nativeObject, String bsPropertyID) throws java.io.IOException; 
    public static native void setPropertyValue(long nativeObject, String bsPropertyID, Object pVariant) throws java.io.IOException; 
    public static native long getPropertyValues(long nativeObject, String bsPropertyID) throws java.io.IOException; 
    /**
     * The proxy sends 0 here when its caller passed a null array.
     */
    public static native void setPropertyValues(long nativeObject, String bsPropertyID, long pValues) throws java.io.IOException; 
    /**
     * pName and pOp are the caller's own arrays, passed by reference.
     */
    public static native Object GetPropertyNamedValue(long nativeObject, String bsPropertyID, String[] pName, short[] pOp) throws java.io.IOException; 
    public static native void PutPropertyNamedValue(long nativeObject, String bsPropertyID, String sName, short iOp, Object value) throws java.io.IOException; 
    /**
     * The proxy turns the result handle into an ITMSTestCaseFolderProxy, or into null when it is
     * 0.
     */
    public static native long CreateTestCaseFolder(long nativeObject) throws java.io.IOException; 
    public static native long GetTestCaseFolder(long nativeObject, String bsName) throws java.io.IOException; 
    /**
     * Returns a collection handle that the proxy wraps as ITMSAssetColProxy. GetAllTestCases,
     * GetIterations, GetConfigurations and GetTestCaseFoldersSorted follow the same pattern.
     */
    public static native long GetTestCaseFolders(long nativeObject) throws java.io.IOException; 
    public static native void DeleteTestCaseFolder(long nativeObject, String bsUID) throws java.io.IOException; 
    public static native long GetAllTestCases(long nativeObject) throws java.io.IOException; 
    public static native long GetIterations(long nativeObject) throws java.io.IOException; 
    public static native void AddIteration(long nativeObject, String bsUID) throws java.io.IOException; 
    public static native void RemoveIteration(long nativeObject, String bsUID) throws java.io.IOException; 
    public static native long GetConfigurations(long nativeObject) throws java.io.IOException; 
    public static native void AddConfiguration(long nativeObject, String bsUID) throws java.io.IOException; 
    public static native void RemoveConfiguration(long nativeObject, String bsUID) throws java.io.IOException; 
    public static native int getMaxLength(long nativeObject, String bsPropertyID) throws java.io.IOException; 
    /**
     * The copied plan comes back as a handle, which the proxy wraps in a new ITMSTestPlanProxy.
     */
    public static native long Copy(long nativeObject, String bsNewName) throws java.io.IOException; 
    public static native void AddLock(long nativeObject) throws java.io.IOException; 
    public static native void RemoveLock(long nativeObject) throws java.io.IOException; 
    /**
     * Returned as a plain int, and the proxy returns it as is.
     */
    public static native int IsLocked(long nativeObject) throws java.io.IOException; 
    public static native long GetTestCaseFoldersSorted(long nativeObject) throws java.io.IOException; 
}

/*
 * Adapts ITMSTestPlan onto ITMSTestPlanJNI, passing the inherited native_object handle and the
 * arguments through on every call. Results that are other interfaces arrive as long handles: 0
 * becomes null, and any other value is wrapped in a new proxy. That proxy is
 * ITMSTestCaseFolderProxy for folders, ITMSAssetColProxy for collections, ITMSVariantArrayProxy
 * for property arrays and ITMSTestPlanProxy for copies. setPropertyValues goes the other way,
 * turning a Java array object into a handle through a ComProxyLocalFrame that is released in a
 * finally block. Void methods such as the add, remove and lock calls just forward and return.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComProxyLocalFrame;

public class ITMSTestPlanProxy extends RtcomtestserverBridgeObjectProxy implements ITMSTestPlan
{

    /**
     * Protected form that lets a subclass name its own interface identifier.
     */
    protected ITMSTestPlanProxy(String clsid, String iid) throws java.io.IOException
    {
       super(clsid, iid);
    }
    /* local constructor */

    public ITMSTestPlanProxy(String clsid, String dumb1, Object dumb2) throws java.io.IOException
    {
        // Ignores the second and third arguments and always passes this interface's IID.
        super(clsid,ITMSTestPlanProxy.IID);
    }

    /**
     * Wraps a handle already returned by native code; Copy uses this form to build the proxy for
     * the new plan.
     */
    public ITMSTestPlanProxy(long native_object)
    {
        super(native_object);
    }
    /* remote constructor */

    public ITMSTestPlanProxy(Object com_proxy_object) throws java.io.IOException
    {
      super(com_proxy_object, ITMSTestPlanProxy.IID);
    }

    protected ITMSTestPlanProxy(Object com_proxy_object, String iid) throws java.io.IOException
    {
        super(com_proxy_object, iid);
    }

    public void Load(String bsUID) throws java.io.IOException 
    {
        ITMSTestPlanJNI.Load(native_object, bsUID);
    }
    
    public void Insert(String bsName) throws java.io.IOException 
    {
        ITMSTestPlanJNI.Insert(native_object, bsName);
    }
    
    public void Update() throws java.io.IOException 
    {
        ITMSTestPlanJNI.Update(native_object);
    }
    
    public void Rename(String bsNewName) throws java.io.IOException 
    {
        ITMSTestPlanJNI.Rename(native_object, bsNewName);
    }
    
    public String getName() throws java.io.IOException 
    {
    
	    String pVal = ITMSTestPlanJNI.getName(native_object);    
	
	    return pVal;
	
    }
    
    public String getUID() throws java.io.IOException 
    {
    
	    String pVal = ITMSTestPlanJNI.getUID(native_object);    
	
	    return pVal;
	
    }
    
    public Object getPropertyValue(String bsPropertyID) throws java.io.IOException 
    {
    
	    Object pVariant = ITMSTestPlanJNI.getPropertyValue(native_object, bsPropertyID);    
	
	    return pVariant;
	
    }
    
    public void setPropertyValue(String bsPropertyID, Object pVariant) throws java.io.IOException 
    {
        ITMSTestPlanJNI.setPropertyValue(native_object, bsPropertyID, pVariant);
    }
    
    public ITMSVariantArray getPropertyValues(String bsPropertyID) throws java.io.IOException 
    {
    
	    long nativePValues = ITMSTestPlanJNI.getPropertyValues(native_object, bsPropertyID);    
        // Yields null when the native call returns 0, and otherwise a fresh ITMSVariantArrayProxy,
        // so callers must check for null before reading values.
        return (nativePValues == 0 ? null : ((ITMSVariantArray)new ITMSVariantArrayProxy(nativePValues)));
	
    }
    
    public void setPropertyValues(String bsPropertyID, ITMSVariantArray pValues) throws java.io.IOException 
    {
        // Created before the try, so release() in finally always has a frame to act on, even when
        // resolving pValues or the native call throws.
        ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
        try
        {
            // A null pValues becomes handle 0 and never reaches the frame; otherwise nativeObject
            // resolves pValues as ITMSVariantArray.
            ITMSTestPlanJNI.setPropertyValues(native_object, bsPropertyID, (pValues == null ? 0 : com_proxy_locals.nativeObject(pValues, ITMSVariantArray.class)));
        }
        finally
        {
            com_proxy_locals.release();
        }
    }
    
    public Object GetPropertyNamedValue(String bsPropertyID, String[] pName, short[] pOp) throws java.io.IOException 
    {
    
	    Object pVal = ITMSTestPlanJNI.GetPropertyNamedValue(native_object, bsPropertyID, pName, pOp);    
	
	    return pVal;
	
    }
    
    public void PutPropertyNamedValue(String bsPropertyID, String sName, short iOp, Object value) throws java.io.IOException 
    {
        ITMSTestPlanJNI.PutPropertyNamedValue(native_object, bsPropertyID, sName, iOp, value);
    }
    
    public ITMSTestCaseFolder CreateTestCaseFolder() throws java.io.IOException 
    {
    
	    long nativePFolder = ITMSTestPlanJNI.CreateTestCaseFolder(native_object);    
        // A 0 handle returns null, and any other handle a new ITMSTestCaseFolderProxy.
        // GetTestCaseFolder below does the same, so callers of both must check for null.
        return (nativePFolder == 0 ? null : ((ITMSTestCaseFolder)new ITMSTestCaseFolderProxy(nativePFolder)));
	
    }
    
    public ITMSTestCaseFolder GetTestCaseFolder(String bsName) throws java.io.IOException 
    {
    
	    long nativePFolder = ITMSTestPlanJNI.GetTestCaseFolder(native_object, bsName);    
        return (nativePFolder == 0 ? null : ((ITMSTestCaseFolder)new ITMSTestCaseFolderProxy(nativePFolder)));
	
    }
    
    public ITMSAssetCol GetTestCaseFolders() throws java.io.IOException 
    {
    
	    long nativePFolders = ITMSTestPlanJNI.GetTestCaseFolders(native_object);    
        // Every call builds a new ITMSAssetColProxy around the returned handle, so repeated calls
        // give distinct Java wrappers even if the handle is the same.
        return (nativePFolders == 0 ? null : ((ITMSAssetCol)new ITMSAssetColProxy(nativePFolders)));
	
    }
    
    public void DeleteTestCaseFolder(String bsUID) throws java.io.IOException 
    {
        ITMSTestPlanJNI.DeleteTestCaseFolder(native_object, bsUID);
    }
    
    public ITMSAssetCol GetAllTestCases() throws java.io.IOException 
    {
    
	    long nativePCases = ITMSTestPlanJNI.GetAllTestCases(native_object);    
        return (nativePCases == 0 ? null : ((ITMSAssetCol)new ITMSAssetColProxy(nativePCases)));
	
    }
    
    public ITMSAssetCol GetIterations() throws java.io.IOException 
    {
    
	    long nativePIterations = ITMSTestPlanJNI.GetIterations(native_object);    
        return (nativePIterations == 0 ? null : ((ITMSAssetCol)new ITMSAssetColProxy(nativePIterations)));
	
    }
    
    /**
     * AddIteration and RemoveIteration, like the configuration pair below, forward only the UID
     * and return nothing; GetIterations reads the current set back.
     */
    public void AddIteration(String bsUID) throws java.io.IOException 
    {
        ITMSTestPlanJNI.AddIteration(native_object, bsUID);
    }
    
    public void RemoveIteration(String bsUID) throws java.io.IOException 
    {
        ITMSTestPlanJNI.RemoveIteration(native_object, bsUID);
    }
    
    public ITMSAssetCol GetConfigurations() throws java.io.IOException 
    {
    
	    long nativePConfigurations = ITMSTestPlanJNI.GetConfigurations(native_object);    
        return (nativePConfigurations == 0 ? null : ((ITMSAssetCol)new ITMSAssetColProxy(nativePConfigurations)));
	
    }
    
    public void AddConfiguration(String bsUID) throws java.io.IOException 
    {
        ITMSTestPlanJNI.AddConfiguration(native_object, bsUID);
    }
    
    public void RemoveConfiguration(String bsUID) throws java.io.IOException 
    {
        ITMSTestPlanJNI.RemoveConfiguration(native_object, bsUID);
    }
    
    public int getMaxLength(String bsPropertyID) throws java.io.IOException 
    {
    
	    int pLen = ITMSTestPlanJNI.getMaxLength(native_object, bsPropertyID);    
	
	    return pLen;
	
    }
    
    public ITMSTestPlan Copy(String bsNewName) throws java.io.IOException 
    {
    
	    long nativePpiNewTestPlan = ITMSTestPlanJNI.Copy(native_object, bsNewName);    
        // The copy is wrapped through the long constructor in its own proxy, separate from this
        // one; a 0 handle yields null.
        return (nativePpiNewTestPlan == 0 ? null : ((ITMSTestPlan)new ITMSTestPlanProxy(nativePpiNewTestPlan)));
	
    }
    
    public void AddLock() throws java.io.IOException 
    {
        // AddLock and RemoveLock forward with no counting or state kept in Java; IsLocked reports
        // whatever the native side returns.
        ITMSTestPlanJNI.AddLock(native_object);
    }
    
    public void RemoveLock() throws java.io.IOException 
    {
        ITMSTestPlanJNI.RemoveLock(native_object);
    }
    
    public int IsLocked() throws java.io.IOException 
    {
    
	    // Kept as the int from the native call, so callers compare it themselves rather than
	    // receiving a boolean.
	    int pbFlag = ITMSTestPlanJNI.IsLocked(native_object);    
	
	    return pbFlag;
	
    }
    
    public ITMSAssetCol GetTestCaseFoldersSorted() throws java.io.IOException 
    {
    
	    long nativePFolders = ITMSTestPlanJNI.GetTestCaseFoldersSorted(native_object);    
        // Wrapped the same way as in GetTestCaseFolders; no sorting happens here, so any order
        // comes from the native result.
        return (nativePFolders == 0 ? null : ((ITMSAssetCol)new ITMSAssetColProxy(nativePFolders)));
	
    }
    
}

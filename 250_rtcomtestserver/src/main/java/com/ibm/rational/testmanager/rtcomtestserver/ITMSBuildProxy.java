/*
 * Implements the build interface by delegating every method to ITMSBuildJNI with the inherited
 * native_object handle. Strings, plain objects and ints pass straight through. Interface-typed
 * results come back as long handles and are wrapped in the matching proxy class, and a zero handle
 * becomes null. A variant array passed in goes the other way: the Java object is turned into a
 * native handle inside a ComProxyLocalFrame, which is released once the call ends.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComProxyLocalFrame;

import java.io.IOException;

public class ITMSBuildProxy extends RtcomtestserverBridgeObjectProxy
		implements ITMSBuild 
{

	protected ITMSBuildProxy(String clsid, String iid) throws IOException
    {
		super(clsid, iid);
    }

    /**
     * Both trailing arguments are ignored, and ITMSBuild.IID is always used.
     */
    public ITMSBuildProxy(String clsid, String dumb1, Object dumb2) throws IOException
    {
        super(clsid, IID);
    }

    public ITMSBuildProxy(long native_object)
    {
        super(native_object);
    }

    public ITMSBuildProxy(Object com_proxy_object) throws IOException
    {
        super(com_proxy_object, IID);
    }

    protected ITMSBuildProxy(Object com_proxy_object, String iid) throws IOException
    {
        super(com_proxy_object, iid);
    }
	
	public void Load(String bsUID) throws IOException 
	{
		ITMSBuildJNI.Load(native_object, bsUID);
	}

	public void Insert(String bsName) throws IOException 
	{
		ITMSBuildJNI.Insert(native_object, bsName);
	}

	public void Update() throws IOException 
	{
		ITMSBuildJNI.Update(native_object);
	}

	public void Rename(String bsNewName) throws IOException 
	{
		ITMSBuildJNI.Rename(native_object, bsNewName);
	}

	public String getName() throws IOException 
	{
		return ITMSBuildJNI.getName(native_object);
	}

	public String getUID() throws IOException 
	{
		return ITMSBuildJNI.getUID(native_object);
	}

	public Object getPropertyValue(String bsPropertyID) throws IOException 
	{
		Object pVariant = ITMSBuildJNI.getPropertyValue(native_object,
				bsPropertyID);
		return pVariant;
	}

	public void setPropertyValue(String bsPropertyID, Object pVariant)
			throws IOException 
	{
		ITMSBuildJNI.setPropertyValue(native_object,
				 bsPropertyID, pVariant);
	}

	public ITMSVariantArray getPropertyValues(String bsPropertyID)
			throws IOException 
	{
		long nativePValues = ITMSBuildJNI.getPropertyValues(native_object,
				 bsPropertyID);

		// Example: a handle of 0 returns null, and any other value becomes a new
		// ITMSVariantArrayProxy around that handle.
		return (nativePValues == 0L) ? null : new ITMSVariantArrayProxy(
				nativePValues);
	}

	public void setPropertyValues(String bsPropertyID,
			ITMSVariantArray pValues) throws IOException 
	{
		// The frame supplies the native handle for pValues; the release in the finally block runs
		// whether or not the native call throws.
		ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
		try
		{
			// A null array is sent as handle 0 rather than being passed to nativeObject.
			ITMSBuildJNI.setPropertyValues(native_object, bsPropertyID,
					((pValues == null) ? 0L : com_proxy_locals.nativeObject(
							pValues, ITMSVariantArray.class)));
		}
		finally
		{
			com_proxy_locals.release();
		}
	}

	public Object GetPropertyNamedValue(String bsPropertyID, String[] pName,
			short[] pOp) throws IOException 
	{
		return ITMSBuildJNI.GetPropertyNamedValue(native_object,
				bsPropertyID, pName, pOp);
	}

	public void PutPropertyNamedValue(String bsPropertyID, String sName,
			short iOp, Object value) throws IOException 
	{
		ITMSBuildJNI.PutPropertyNamedValue(native_object,
				bsPropertyID, sName, iOp, value);
	}

	public ITMSLogFolder CreateLogFolder() throws IOException 
	{
		long nativePFolder = ITMSBuildJNI.CreateLogFolder(native_object);
		// CreateLogFolder and GetLogFolder wrap their results the same way: zero yields null,
		// otherwise a new ITMSLogFolderProxy.
		return (nativePFolder == 0L) ? null : new ITMSLogFolderProxy(
				nativePFolder);
	}

	public ITMSLogFolder GetLogFolder(String bsName) throws IOException 
	{
		long nativePFolder = ITMSBuildJNI.GetLogFolder(native_object, bsName);

		return (nativePFolder == 0L) ? null : new ITMSLogFolderProxy(
				nativePFolder);
	}

	public ITMSAssetCol GetLogFolders() throws IOException 
	{
		long nativePFolders = ITMSBuildJNI.GetLogFolders(native_object);

		// The folder list is exposed through the generic asset collection proxy rather than
		// through a folder-specific type.
		return (nativePFolders == 0L) ? null : new ITMSAssetColProxy(
				nativePFolders);
	}

	public void DeleteLogFolder(String bsUID) throws IOException 
	{
		ITMSBuildJNI.DeleteLogFolder(native_object, bsUID);
	}

	public int getMaxLength(String bsPropertyID) throws IOException 
	{
		int pLen = ITMSBuildJNI.getMaxLength(native_object, bsPropertyID);

		return pLen;
	}

	public ITMSIteration GetIteration() throws IOException 
	{
		long nativePIteration = ITMSBuildJNI.GetIteration(native_object);

		// A zero handle yields null; otherwise an ITMSIterationProxy wraps it.
		return (nativePIteration == 0L) ? null : new ITMSIterationProxy(
				nativePIteration);
	}

	public void SetIteration(String bsUID) throws IOException 
	{
		ITMSBuildJNI.SetIteration(native_object, bsUID);
	}

	public ITMSBuild Copy(String bsNewName) throws IOException 
	{
		long nativePpiNewBuild = ITMSBuildJNI.Copy(native_object,
				 bsNewName);

		// The copy gets a separate proxy on its own handle; this object keeps pointing at the
		// source build.
		return (nativePpiNewBuild == 0L) ? null : new ITMSBuildProxy(
				nativePpiNewBuild);
	}

	/**
	 * AddLock and RemoveLock only forward the call; no count or state of the lock is kept on the
	 * Java side.
	 */
	public void AddLock() throws IOException 
	{
		ITMSBuildJNI.AddLock(native_object);
	}

	public void RemoveLock() throws IOException 
	{
		ITMSBuildJNI.RemoveLock(native_object);
	}
}

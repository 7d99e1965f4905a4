/*
 * Wraps a handle to a native test case folder and gives it the ITMSTestCaseFolder interface. Each
 * method forwards to the static native method of the same name in ITMSTestCaseFolderJNI, passing
 * the inherited native_object handle first. A handle returned by the native side becomes null when
 * it is 0; otherwise it is wrapped in a new proxy of the matching type. Proxy arguments become
 * handles through a ComProxyLocalFrame that is released in a finally block, and a null argument is
 * sent as 0. Any IOException from a native call reaches the caller unchanged.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComProxyLocalFrame;

import java.io.IOException;

public class ITMSTestCaseFolderProxy extends RtcomtestserverBridgeObjectProxy implements ITMSTestCaseFolder
{
	protected ITMSTestCaseFolderProxy(String clsid, String iid) throws java.io.IOException
	{
		super(clsid, iid);
	}
	/**
	 * The last two parameters are ignored; the constructor always binds to this interface's own
	 * IID rather than to a caller-supplied one.
	 */
	public ITMSTestCaseFolderProxy(String clsid, String dumb1, Object dumb2) throws java.io.IOException
	{
		super(clsid, com.ibm.rational.testmanager.rtcomtestserver.ITMSTestCaseFolderProxy.IID);
	}
	/**
	 * Wraps an existing proxy object, again bound to this interface's IID, unlike the protected
	 * form below that lets a subclass pass its own IID.
	 */
	public ITMSTestCaseFolderProxy(Object com_proxy_object) throws java.io.IOException
	{
		super(com_proxy_object, com.ibm.rational.testmanager.rtcomtestserver.ITMSTestCaseFolderProxy.IID);
	}
	/**
	 * Used by the other proxies' getters to wrap a raw handle from a JNI call; it takes no IID and
	 * declares no IOException.
	 */
	public ITMSTestCaseFolderProxy(long native_object)
	{
		super(native_object);
	}
	protected ITMSTestCaseFolderProxy(Object com_proxy_object, String iid) throws java.io.IOException
	{
		super(com_proxy_object, iid);
	}
	public void Load(String bsUID) throws java.io.IOException
	{
		ITMSTestCaseFolderJNI.Load(native_object, bsUID);

	}
	public void Insert(String bsName) throws java.io.IOException
	{
		ITMSTestCaseFolderJNI.Insert(native_object, bsName);

	}
	public void Update() throws java.io.IOException
	{
		ITMSTestCaseFolderJNI.Update(native_object);

	}
	public void Rename(String bsNewName) throws java.io.IOException
	{
		ITMSTestCaseFolderJNI.Rename(native_object, bsNewName);

	}
	public String getName() throws java.io.IOException
	{
		String pVal;
		pVal = ITMSTestCaseFolderJNI.getName(native_object);
		return(pVal);
	}
	public String getUID() throws java.io.IOException
	{
		String pVal;
		pVal = ITMSTestCaseFolderJNI.getUID(native_object);
		return(pVal);
	}
	public Object getPropertyValue(String bsPropertyID) throws java.io.IOException
	{
		Object pVariant;
		pVariant = ITMSTestCaseFolderJNI.getPropertyValue(native_object, bsPropertyID);
		return(pVariant);
	}
	public void setPropertyValue(String bsPropertyID, Object pVariant) throws java.io.IOException
	{
		ITMSTestCaseFolderJNI.setPropertyValue(native_object, bsPropertyID, pVariant);

	}
	/**
	 * The native call returns a handle rather than an object, so a value of 0 means no array and
	 * yields null; for example, 0 gives null, while a nonzero value such as 42 gives new
	 * ITMSVariantArrayProxy(42).
	 */
	public ITMSVariantArray getPropertyValues(String bsPropertyID) throws java.io.IOException
	{
		long nativePValues;
		nativePValues = ITMSTestCaseFolderJNI.getPropertyValues(native_object, bsPropertyID);
		return(nativePValues == 0 ? null : new ITMSVariantArrayProxy(nativePValues));
	}
	public void setPropertyValues(String bsPropertyID, ITMSVariantArray pValues) throws java.io.IOException
	{
		// The frame holds the handle made for pValues only for the length of the native call.
		ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
		try
		{
			// A null pValues is passed to native code as handle 0 rather than being converted, so
			// the frame is never asked to convert null.
			ITMSTestCaseFolderJNI.setPropertyValues(native_object, bsPropertyID, (pValues == null ? 0 : com_proxy_locals.nativeObject(pValues, com.ibm.rational.testmanager.rtcomtestserver.ITMSVariantArray.class)));
		}
		finally
		{
			// Runs whether the native call returns or throws, so every path releases the frame.
			com_proxy_locals.release();
		}

	}
	public Object GetPropertyNamedValue(String bsPropertyID, String[] pName, short[] pOp) throws java.io.IOException
	{
		Object pVal;
		pVal = ITMSTestCaseFolderJNI.GetPropertyNamedValue(native_object, bsPropertyID, pName, pOp);
		return(pVal);
	}
	public void PutPropertyNamedValue(String bsPropertyID, String sName, short iOp, Object value) throws java.io.IOException
	{
		ITMSTestCaseFolderJNI.PutPropertyNamedValue(native_object, bsPropertyID, sName, iOp, value);

	}
	public ITMSTestCase CreateTestCase() throws java.io.IOException
	{
		long nativePCase;
		nativePCase = ITMSTestCaseFolderJNI.CreateTestCase(native_object);
		// Same 0-to-null rule as the other getters: a caller must check for null before using the
		// new test case.
		return(nativePCase == 0 ? null : new ITMSTestCaseProxy(nativePCase));
	}
	public ITMSTestCase GetTestCase(String bsName) throws java.io.IOException
	{
		long nativePCase;
		nativePCase = ITMSTestCaseFolderJNI.GetTestCase(native_object, bsName);
		return(nativePCase == 0 ? null : new ITMSTestCaseProxy(nativePCase));
	}
	public ITMSAssetCol GetTestCases() throws java.io.IOException
	{
		long nativePCases;
		nativePCases = ITMSTestCaseFolderJNI.GetTestCases(native_object);
		return(nativePCases == 0 ? null : new ITMSAssetColProxy(nativePCases));
	}
	public void DeleteTestCase(String bsUID) throws java.io.IOException
	{
		ITMSTestCaseFolderJNI.DeleteTestCase(native_object, bsUID);

	}
	public ITMSTestCaseFolder CreateChildFolder() throws java.io.IOException
	{
		long nativePCaseFolder;
		nativePCaseFolder = ITMSTestCaseFolderJNI.CreateChildFolder(native_object);
		// A newly created child folder is wrapped in this same proxy class through the long
		// constructor, so it behaves like this folder.
		return(nativePCaseFolder == 0 ? null : new ITMSTestCaseFolderProxy(nativePCaseFolder));
	}
	public ITMSAssetCol GetChildFolders() throws java.io.IOException
	{
		long nativePCaseFolders;
		nativePCaseFolders = ITMSTestCaseFolderJNI.GetChildFolders(native_object);
		return(nativePCaseFolders == 0 ? null : new ITMSAssetColProxy(nativePCaseFolders));
	}
	public void DeleteChildFolder(String bsUID) throws java.io.IOException
	{
		ITMSTestCaseFolderJNI.DeleteChildFolder(native_object, bsUID);

	}
	public void MoveToPlan(ITMSTestPlan piParent) throws java.io.IOException
	{
		ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
		try
		{
			// The parent plan is converted as an ITMSTestPlan; passing null sends handle 0 to the
			// native move.
			ITMSTestCaseFolderJNI.MoveToPlan(native_object, (piParent == null ? 0 : com_proxy_locals.nativeObject(piParent, com.ibm.rational.testmanager.rtcomtestserver.ITMSTestPlan.class)));
		}
		finally
		{
			com_proxy_locals.release();
		}

	}
	public void MoveToFolder(ITMSTestCaseFolder piParent) throws java.io.IOException
	{
		ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
		try
		{
			// Converted as ITMSTestCaseFolder, so any implementation of the interface, not only
			// this proxy, can be given as the parent.
			ITMSTestCaseFolderJNI.MoveToFolder(native_object, (piParent == null ? 0 : com_proxy_locals.nativeObject(piParent, com.ibm.rational.testmanager.rtcomtestserver.ITMSTestCaseFolder.class)));
		}
		finally
		{
			com_proxy_locals.release();
		}

	}

   /**
    * Forwards to a native method separate from GetTestCases; both wrap a nonzero result in
    * ITMSAssetColProxy.
    */
   public ITMSAssetCol GetAllTestCases() throws java.io.IOException
	{
		long nativePCases;
		nativePCases = ITMSTestCaseFolderJNI.GetAllTestCases(native_object);
		return(nativePCases == 0 ? null : new ITMSAssetColProxy(nativePCases));
	}
	public ITMSAssetCol GetIterations() throws java.io.IOException
	{
		long nativePIterations;
		nativePIterations = ITMSTestCaseFolderJNI.GetIterations(native_object);
		return(nativePIterations == 0 ? null : new ITMSAssetColProxy(nativePIterations));
	}
	public void AddIteration(String bsUID) throws java.io.IOException
	{
		ITMSTestCaseFolderJNI.AddIteration(native_object, bsUID);

	}
	public void RemoveIteration(String bsUID) throws java.io.IOException
	{
		ITMSTestCaseFolderJNI.RemoveIteration(native_object, bsUID);

	}
	public ITMSAssetCol GetConfigurations() throws java.io.IOException
	{
		long nativePConfigurations;
		nativePConfigurations = ITMSTestCaseFolderJNI.GetConfigurations(native_object);
		return(nativePConfigurations == 0 ? null : new ITMSAssetColProxy(nativePConfigurations));
	}
	public void AddConfiguration(String bsUID) throws java.io.IOException
	{
		ITMSTestCaseFolderJNI.AddConfiguration(native_object, bsUID);

	}
	public void RemoveConfiguration(String bsUID) throws java.io.IOException
	{
		ITMSTestCaseFolderJNI.RemoveConfiguration(native_object, bsUID);

	}
	/**
	 * Returns the native int as is, with no range check on the Java side.
	 */
	public int getMaxLength(String bsPropertyID) throws java.io.IOException
	{
		int pLen;
		pLen = ITMSTestCaseFolderJNI.getMaxLength(native_object, bsPropertyID);
		return(pLen);
	}
	
	/**
	 * Uses its own native entry point, GetTestCasesSorted, and the same 0-to-null rule as
	 * GetTestCases.
	 */
	public ITMSAssetCol GetTestCasesSorted() throws java.io.IOException
	{
		long nativePCases;
		nativePCases = ITMSTestCaseFolderJNI.GetTestCasesSorted(native_object);
		return(nativePCases == 0 ? null : new ITMSAssetColProxy(nativePCases));
	}

}

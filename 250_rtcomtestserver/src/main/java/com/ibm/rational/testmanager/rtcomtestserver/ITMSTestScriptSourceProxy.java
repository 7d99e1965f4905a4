/*
 * Wraps a native test script source object for Java callers: each method forwards to the matching
 * static native call in ITMSTestScriptSourceJNI, passing the inherited native_object handle first.
 * Interface-typed results come back as long handles, where 0 becomes null and any other value is
 * wrapped in a new proxy such as ITMSVariantArrayProxy. Interface-typed arguments go the other way
 * through a ComProxyLocalFrame, which supplies a handle for the call and is released in a finally
 * block. One-element Java arrays act as by-reference parameters, mirrored into a long[1] that the
 * native call fills.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComProxyLocalFrame;

import java.io.IOException;

public class ITMSTestScriptSourceProxy  extends RtcomtestserverBridgeObjectProxy implements ITMSTestScriptSource
{
	/**
	 * Used by subclasses that target another interface: both the class ID and the interface ID are
	 * forwarded to the base class unchanged.
	 */
	protected ITMSTestScriptSourceProxy(String clsid, String iid) throws IOException
	{
		super(clsid, iid);
	}

	/**
	 * Creates the object from a class ID; the interface ID given to the base class is the fixed
	 * string written below.
	 */
	public ITMSTestScriptSourceProxy(String clsid, String dumb1, Object dumb2) throws IOException
	{
		super(clsid, "8DCA97D3-16C1-4F6E-9726-E91BE80C646D");
	}

	/**
	 * Wraps an existing native handle, the path every getter here takes when a native call returns
	 * a non-zero handle.
	 */
	public ITMSTestScriptSourceProxy(long native_object)
	{
		super(native_object);
	}

	/**
	 * Wraps an existing COM proxy object, asking the base class for it under the fixed interface
	 * ID string below.
	 */
	public ITMSTestScriptSourceProxy(Object com_proxy_object)  throws IOException
	{
		super(com_proxy_object, "8DCA97D3-16C1-4F6E-9726-E91BE80C646D");
	}

	/**
	 * Same as the public object-wrapping constructor, but lets a subclass name the interface ID.
	 */
	protected ITMSTestScriptSourceProxy(Object com_proxy_object, String iid) throws IOException
	{
		super(com_proxy_object, iid);
	}

	public void Load(String bsUID) throws IOException
	{
		ITMSTestScriptSourceJNI.Load(native_object, bsUID);
	}
	
	public void Insert(String bsName) throws IOException
	{
		ITMSTestScriptSourceJNI.Insert(native_object, bsName);
	}
	
	public void Update() throws IOException
	{
		ITMSTestScriptSourceJNI.Update(native_object);
	}
	
	public void Rename(String bsNewName) throws IOException
	{
		ITMSTestScriptSourceJNI.Rename(native_object, bsNewName);
	}
	
	public String getName() throws IOException
	{
		return ITMSTestScriptSourceJNI.getName(native_object);
	}
	
	public String getUID() throws IOException
	{
		return ITMSTestScriptSourceJNI.getUID(native_object);
	}
	
	public Object getPropertyValue(String bsPropertyID) throws IOException
	{
		// The variant result already arrives as a Java Object, so no proxy wrapping is applied,
		// unlike the handle-returning getters.
		Object pVariant = ITMSTestScriptSourceJNI.getPropertyValue(native_object, bsPropertyID);
		return pVariant;
	}
	
	public void setPropertyValue(String bsPropertyID, Object pVariant) throws IOException
	{
		ITMSTestScriptSourceJNI.setPropertyValue(native_object, bsPropertyID, pVariant);
	}
	
	public ITMSVariantArray getPropertyValues(String bsPropertyID) throws IOException
	{
		long nativePValues = ITMSTestScriptSourceJNI.getPropertyValues(native_object, bsPropertyID);
		// A handle of 0 means there is no array, and the caller gets null instead of a proxy
		// around an empty handle.
		return (nativePValues == 0) ? null : new ITMSVariantArrayProxy(nativePValues);
	}
	
	public void setPropertyValues(String bsPropertyID, ITMSVariantArray pValues) throws IOException
	{
		// The frame keeps track of the native handles it supplies for Java proxy arguments during
		// this one call.
		ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
		
		try
		{
			// A null pValues goes across as handle 0; otherwise the frame supplies the native
			// object behind pValues, seen through the ITMSVariantArray interface.
			ITMSTestScriptSourceJNI.setPropertyValues(native_object, bsPropertyID, ((pValues == null) ? 0 : com_proxy_locals.nativeObject(pValues, ITMSVariantArray.class)));
		}
		finally
		{
			// Released in finally, so the frame is let go of whether the native call returns or
			// throws.
			com_proxy_locals.release();
		}
	}
	
	public Object GetPropertyNamedValue(String bsPropertyID, String[] pName, short[] pOp) throws IOException
	{
		// pName and pOp are handed to native code as the caller's own arrays, so anything written
		// into their elements is visible to the caller afterwards.
		return ITMSTestScriptSourceJNI.GetPropertyNamedValue(native_object, bsPropertyID, pName, pOp);
	}
	
	public void PutPropertyNamedValue(String bsPropertyID, String sName, short iOp, Object value) throws IOException
	{
		ITMSTestScriptSourceJNI.PutPropertyNamedValue(native_object, bsPropertyID, sName, iOp, value);
	}
	
	public ITMSTestScriptType GetScriptType() throws IOException
	{
		long nativePScriptType = ITMSTestScriptSourceJNI.GetScriptType(native_object);
		// 0 gives null; any other handle is wrapped as an ITMSTestScriptTypeProxy.
		return (nativePScriptType == 0) ? null : new ITMSTestScriptTypeProxy(nativePScriptType);
	}
	
	public int getMaxLength(String bsPropertyID) throws IOException
	{
		int pLen = ITMSTestScriptSourceJNI.getMaxLength(native_object, bsPropertyID);
		return pLen;
	}
	
	public void Connect(String bsUserID) throws IOException
	{
		ITMSTestScriptSourceJNI.Connect(native_object, bsUserID);
	}
	
	public void Disconnect() throws IOException
	{
		ITMSTestScriptSourceJNI.Disconnect(native_object);
	}
	
	public void Select(String pbsID, String[] pbsName, int lContext, ITMSVariantArray[] pScriptOptions) throws IOException
	{
		// A null pScriptOptions means the caller does not want options back, so no slot is
		// allocated and null is passed to native code.
		long[] nativePScriptOptions = null;
		
		if (pScriptOptions != null)
			nativePScriptOptions = new long[1];
		
		// Only strings and ints go in, so no frame is needed; when a slot is given, the native
		// call writes the returned handle into slot 0.
		ITMSTestScriptSourceJNI.Select(native_object, pbsID, pbsName, lContext, nativePScriptOptions);
		
		if (pScriptOptions != null)
			pScriptOptions[0] = (nativePScriptOptions[0] == 0) ? null : new ITMSVariantArrayProxy(nativePScriptOptions[0]);
	}
	
	public void Edit(String bsID, int lLineNumber, int lContext, ITMSVariantArray[] pScriptOptions) throws IOException
	{
		// Unlike Select and New, pScriptOptions[0] is both input and output: an existing array is
		// sent in and the slot is refilled afterwards.
		ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
		
		try
		{
			long[] nativePScriptOptions = null;

			if (pScriptOptions != null)
			{
				nativePScriptOptions = new long[1];
			
				// A null first element leaves the slot at its default 0, so native code receives
				// no input options.
				if (pScriptOptions[0] != null)
					nativePScriptOptions[0] = com_proxy_locals.nativeObject(pScriptOptions[0], ITMSVariantArray.class);
			}

			ITMSTestScriptSourceJNI.Edit(native_object, bsID, lLineNumber, lContext, nativePScriptOptions);

			if (pScriptOptions != null)
				pScriptOptions[0] = (nativePScriptOptions[0] == 0) ? null : new ITMSVariantArrayProxy(nativePScriptOptions[0]);
		}
		finally
		{
			com_proxy_locals.release();
		}
	}
	
	public void EditGeneral(int lContext) throws IOException
	{
		ITMSTestScriptSourceJNI.EditGeneral(native_object, lContext);
	}
	
	public void ShowProperties(String bsID, int lContext, ITMSVariantArray pScriptOptions) throws IOException
	{
		ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
		
		try
		{
			// The options are input only; null goes across as 0 and a proxy is turned into its
			// native handle by the frame.
			ITMSTestScriptSourceJNI.ShowProperties(native_object, bsID, lContext, ((pScriptOptions == null) ? 0 : com_proxy_locals.nativeObject(pScriptOptions, ITMSVariantArray.class)));
		}
		finally
		{
			com_proxy_locals.release();
		}
	}
	
	public void Record(String bsID, int lContext, ITMSVariantArray pScriptOptions) throws IOException
	{
		ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
		
		try
		{
			// Same input-only handling of pScriptOptions as ShowProperties.
			ITMSTestScriptSourceJNI.Record(native_object, bsID, lContext, ((pScriptOptions == null) ? 0 : com_proxy_locals.nativeObject(pScriptOptions, ITMSVariantArray.class)));
		}
		finally
		{
			com_proxy_locals.release();
		}
	}
	
	public void New(String pbsID, String[] pbsName, int lContext, ITMSVariantArray[] pScriptOptions) throws IOException
	{
		// Same out-parameter handling as Select: no slot is allocated for a null array, and slot 0
		// is refilled from the native value.
		long[] nativePScriptOptions = null;
		
		if (pScriptOptions != null)
			nativePScriptOptions = new long[1];
		
		ITMSTestScriptSourceJNI.New(native_object, pbsID, pbsName, lContext, nativePScriptOptions);
		
		if (pScriptOptions != null)
			pScriptOptions[0] = (nativePScriptOptions[0] == 0) ? null : new ITMSVariantArrayProxy(nativePScriptOptions[0]);
	}
	
	public String GetIcon() throws IOException
	{
		String pbsIconPath = ITMSTestScriptSourceJNI.GetIcon(native_object);
		return pbsIconPath;
	}
	
	public String GetScriptName(String bsID) throws IOException
	{
		String pbsName = ITMSTestScriptSourceJNI.GetScriptName(native_object, bsID);
		return pbsName;
	}
	
	public void Compile(String bsID, int plResult, String pbsStatusMessage, ITMSVariantArray[] pOutputFiles, ITMSVariantArray pScriptOptions) throws IOException
	{
		// Only pOutputFiles is by reference; pScriptOptions is an input handle from the frame.
		ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();

		try
		{
			long[] nativePOutputFiles = null;
		
			if (pOutputFiles != null)
				nativePOutputFiles = new long[1];
		
			ITMSTestScriptSourceJNI.Compile(native_object, bsID, plResult, pbsStatusMessage, nativePOutputFiles, ((pScriptOptions == null) ? 0 : com_proxy_locals.nativeObject(pScriptOptions, ITMSVariantArray.class)));
		
			if (pOutputFiles != null)
				pOutputFiles[0] = (nativePOutputFiles[0] == 0) ? null : new ITMSVariantArrayProxy(nativePOutputFiles[0]);
		}
		finally
		{
			com_proxy_locals.release();
		}
	}
	
	public ITMSScriptOptionCol GetScriptOptions() throws IOException
	{
		long nativePpiScriptOptions = ITMSTestScriptSourceJNI.GetScriptOptions(native_object);
		// 0 means no option collection and gives null; otherwise the handle is wrapped as an
		// ITMSScriptOptionColProxy.
		return (nativePpiScriptOptions == 0) ? null : new ITMSScriptOptionColProxy(nativePpiScriptOptions);
	}
	
	public void PutScriptOptions(ITMSScriptOptionCol piScriptOptions) throws IOException
	{
		ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
		
		try
		{
			// The collection is passed as its native ITMSScriptOptionCol handle, with null sent as
			// 0; the frame is released in finally as elsewhere.
			ITMSTestScriptSourceJNI.PutScriptOptions(native_object, ((piScriptOptions == null) ? 0 : com_proxy_locals.nativeObject(piScriptOptions, ITMSScriptOptionCol.class)));
		}
		finally
		{
			com_proxy_locals.release();
		}
	}
	
	public ITMSScriptOptionCol GetScriptAssetOptions(String bsScriptID) throws IOException
	{
		// Same as GetScriptOptions, but for the script named by bsScriptID.
		long nativePpiScriptOptions = ITMSTestScriptSourceJNI.GetScriptAssetOptions(native_object, bsScriptID);
		return (nativePpiScriptOptions == 0) ? null : new ITMSScriptOptionColProxy(nativePpiScriptOptions);
	}
	
	public void PutScriptAssetOptions(String bsScriptID, ITMSScriptOptionCol piScriptOptions) throws IOException
	{
		ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
		
		try
		{
			// Per-script counterpart of PutScriptOptions, with the same null-to-0 rule for the
			// collection.
			ITMSTestScriptSourceJNI.PutScriptAssetOptions(native_object, bsScriptID, ((piScriptOptions == null) ? 0 : com_proxy_locals.nativeObject(piScriptOptions, ITMSScriptOptionCol.class)));
		}
		finally
		{
			com_proxy_locals.release();
		}
	}
	
	public ITMSScriptSourceNodeCol GetNodeChildren(String bsID) throws IOException
	{
		long nativePpiScriptSourceNodeCol = ITMSTestScriptSourceJNI.GetNodeChildren(native_object, bsID);
		// A 0 handle gives null, so callers must check for null before walking the children.
		return (nativePpiScriptSourceNodeCol == 0) ? null : new ITMSScriptSourceNodeColProxy(nativePpiScriptSourceNodeCol);
	}
	
	public String GetTypeIcon(String bsType) throws IOException
	{
		String pbsIconPath = ITMSTestScriptSourceJNI.GetTypeIcon(native_object, bsType);
		return pbsIconPath;
	}
	
	public int GetIsFunctionSupported(String bsID, int iFunctionID) throws IOException
	{
		// The native int flag is returned unchanged; callers interpret it themselves instead of
		// receiving a boolean, as with the other GetIs methods.
		int pbIsSupported = ITMSTestScriptSourceJNI.GetIsFunctionSupported(native_object, bsID, iFunctionID);
		return pbIsSupported;
	}
	
	public String GetNodeType(String bsID) throws IOException
	{
		String pbsSubType = ITMSTestScriptSourceJNI.GetNodeType(native_object, bsID);
		return pbsSubType;
	}
	
	public int GetIsNodeParent(String bsID) throws IOException
	{
		int pbIsParent = ITMSTestScriptSourceJNI.GetIsNodeParent(native_object, bsID);
		return pbIsParent;
	}
	
	public int GetIsValidSource() throws IOException
	{
		int pbIsValidSource = ITMSTestScriptSourceJNI.GetIsValidSource(native_object);
		return pbIsValidSource;
	}
	
	public ITMSScriptSourceNode GetNodeParent(String bsID) throws IOException
	{
		long nativePpiScriptSourceNode = ITMSTestScriptSourceJNI.GetNodeParent(native_object, bsID);
		// A 0 handle, such as for a node with no parent, gives null.
		return (nativePpiScriptSourceNode == 0) ? null : new ITMSScriptSourceNodeProxy(nativePpiScriptSourceNode);
	}
	
	public ITMSVariantArray GetNodeTypes() throws IOException
	{
		long nativePpiTMSVariantArray = ITMSTestScriptSourceJNI.GetNodeTypes(native_object);
		return (nativePpiTMSVariantArray == 0) ? null : new ITMSVariantArrayProxy(nativePpiTMSVariantArray);
	}
	
	public int GetIsNode(String bsID) throws IOException
	{
		int pIsNode = ITMSTestScriptSourceJNI.GetIsNode(native_object, bsID);
		return pIsNode;
	}
	
	public String GetLastErrorDescription() throws IOException
	{
		String pbsErrorDescription = ITMSTestScriptSourceJNI.GetLastErrorDescription(native_object);
		return pbsErrorDescription;
	}
	
	public ITMSScriptSourceNodeCol GetRootNodes() throws IOException
	{
		long nativePpiNodeCol = ITMSTestScriptSourceJNI.GetRootNodes(native_object);
		// Root nodes come back as one collection handle; 0 gives null.
		return (nativePpiNodeCol == 0) ? null : new ITMSScriptSourceNodeColProxy(nativePpiNodeCol);
	}
	
	public ITMSScriptSourceNode GetNode(String bsID) throws IOException
	{
		long nativePpiScriptSourceNode = ITMSTestScriptSourceJNI.GetNode(native_object, bsID);
		return (nativePpiScriptSourceNode == 0) ? null : new ITMSScriptSourceNodeProxy(nativePpiScriptSourceNode);
	}
	
	public String GetConfiguration(int lWindowContext) throws IOException
	{
		// The configuration is returned as a single string buffer exactly as native code produces
		// it; SetConfiguration sends such a buffer back.
		String pbsConfigurationBuffer = ITMSTestScriptSourceJNI.GetConfiguration(native_object, lWindowContext);
		return pbsConfigurationBuffer;
	}
	
	public String GetFilterEx(int lWindowContext) throws IOException
	{
		String pbsConfigurationBuffer = ITMSTestScriptSourceJNI.GetFilterEx(native_object, lWindowContext);
		return pbsConfigurationBuffer;
	}
	
	public ITMSVariantArray GetSourceActions() throws IOException
	{
		long nativePActions = ITMSTestScriptSourceJNI.GetSourceActions(native_object);
		// The available actions are returned as a variant array handle; 0 gives null.
		return (nativePActions == 0) ? null : new ITMSVariantArrayProxy(nativePActions);
	}
	
	public ITMSVariantArray GetNodeActions(String bsID) throws IOException
	{
		long nativePActions = ITMSTestScriptSourceJNI.GetNodeActions(native_object, bsID);
		return (nativePActions == 0) ? null : new ITMSVariantArrayProxy(nativePActions);
	}
	
	public void SetConfiguration(String bsConfigurationBuffer) throws IOException
	{
		ITMSTestScriptSourceJNI.SetConfiguration(native_object, bsConfigurationBuffer);
	}
	
	public void SetFilterEx(String bsFilterBuffer) throws IOException
	{
		ITMSTestScriptSourceJNI.SetFilterEx(native_object, bsFilterBuffer);
	}
	
	public void ExecuteSourceAction(int iActionID, int lContext) throws IOException
	{
		// The action ID and context are forwarded unchanged; no Java objects need converting, so
		// no frame is used.
		ITMSTestScriptSourceJNI.ExecuteSourceAction(native_object, iActionID, lContext);
	}
	
	public void ExecuteNodeAction(String bsID, int iActionID, int lContext) throws IOException
	{
		ITMSTestScriptSourceJNI.ExecuteNodeAction(native_object, bsID, iActionID, lContext);
	}
	
	public String GetSourceIcon() throws IOException
	{
		String pbsIconPath = ITMSTestScriptSourceJNI.GetSourceIcon(native_object);
		return pbsIconPath;
	}
	
	public ITMSVariantArray GetTestToolOptions(String bsID, int lWindowContext) throws IOException
	{
		long nativePActions = ITMSTestScriptSourceJNI.GetTestToolOptions(native_object, bsID, lWindowContext);
		// Despite the local name, the handle holds test tool options for bsID; 0 gives null.
		return (nativePActions == 0) ? null : new ITMSVariantArrayProxy(nativePActions);
	}
	
	public void GetSourceControlStatus(String bsID, int pbStatus) throws IOException
	{
		ITMSTestScriptSourceJNI.GetSourceControlStatus(native_object, bsID, pbStatus);
	}
	
	public void AddToSourceControl(String bsID, int lContext) throws IOException
	{
		// Each source control call from here through UndoCheckOut forwards the item ID and a
		// context value unchanged.
		ITMSTestScriptSourceJNI.AddToSourceControl(native_object, bsID, lContext);
	}
	
	public void CheckOut(String bsID, int lContext) throws IOException
	{
		ITMSTestScriptSourceJNI.CheckOut(native_object, bsID, lContext);
	}
	
	public void CheckIn(String bsID, int lContext) throws IOException
	{
		ITMSTestScriptSourceJNI.CheckIn(native_object, bsID, lContext);
	}
	
	public void UndoCheckOut(String bsID, int lContext) throws IOException
	{
		ITMSTestScriptSourceJNI.UndoCheckOut(native_object, bsID, lContext);
	}
	
	public void ClearFilter() throws IOException
	{
		ITMSTestScriptSourceJNI.ClearFilter(native_object);
	}
	
	public int GetIsExtendedStructureSupported() throws IOException
	{
		// Returned as the raw native int, like the other GetIs flags.
		int pbIsSupported = ITMSTestScriptSourceJNI.GetIsExtendedStructureSupported(native_object);
		return pbIsSupported;
	}
}

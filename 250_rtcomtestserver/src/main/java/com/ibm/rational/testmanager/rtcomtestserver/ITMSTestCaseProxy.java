/*
 * Wraps a native test-case object behind the ITMSTestCase interface. Every method forwards to a
 * static native method of ITMSTestCaseJNI, passing the inherited native_object handle first.
 * Methods that return other objects get back a long handle: they map 0 to null and otherwise wrap
 * the handle in the matching proxy through its long constructor. Methods that take a proxy-typed
 * argument open a ComProxyLocalFrame, turn the argument into a native handle (0 for null), make
 * the call and release the frame in a finally block. The constructors only choose which base-class
 * constructor gets the handle or the class and interface IDs.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComProxyLocalFrame;

import java.io.IOException;

/**
 * ITMSTestCase
 */
public class ITMSTestCaseProxy extends RtcomtestserverBridgeObjectProxy implements ITMSTestCase
{
	/**
	 * Lets subclasses pass their own class and interface ID strings to the base class unchanged.
	 */
	protected ITMSTestCaseProxy(String clsid,String iid) throws IOException
	{
		super(clsid, iid);
	}

	/**
	 * The second and third arguments are ignored. The base class gets the given class ID together
	 * with the constant interface ID string written below.
	 */
	public ITMSTestCaseProxy(String clsid, String dumb1, Object dumb2) throws IOException {
		super(clsid, "987586DA-E35E-11D3-82C3-000000000000");
	}

	/**
	 * Adopts an existing native handle as it is and, unlike the other public constructors,
	 * declares no IOException. The handle-returning methods below call the long constructors of
	 * other proxy classes in the same way.
	 */
	public ITMSTestCaseProxy(long native_object) {
		super(native_object);
	}

	/**
	 * Builds from another proxy object, using the same interface ID literal as the three-argument
	 * constructor.
	 */
	public ITMSTestCaseProxy(Object com_proxy_object) throws IOException {
		super(com_proxy_object, "987586DA-E35E-11D3-82C3-000000000000");
	}

	/**
	 * Subclass form of the proxy-object constructor, letting the caller choose the interface ID.
	 */
	protected ITMSTestCaseProxy(Object com_proxy_object, String iid) throws IOException
	{
		super(com_proxy_object, iid);
	}
	
	/**
	 * Load
	 */
    public  void Load(String bsUID) throws java.io.IOException
    {
        // Nothing in this class catches exceptions, so any IOException thrown by the native call
        // reaches the caller unchanged.
        ITMSTestCaseJNI.Load(native_object, bsUID); 
    }

	/**
	 * Insert
	 */
    public  void Insert(String bsName) throws java.io.IOException
    {
        ITMSTestCaseJNI.Insert(native_object, bsName); 
    }

	/**
	 * Update
	 */
    public  void Update() throws java.io.IOException
    {
        ITMSTestCaseJNI.Update(native_object); 
    }

	/**
	 * Rename
	 */
    public  void Rename(String bsNewName) throws java.io.IOException
    {
        ITMSTestCaseJNI.Rename(native_object, bsNewName); 
    }

	/**
	 * getName
	 */
    public  String getName() throws java.io.IOException
    {
        return ITMSTestCaseJNI.getName(native_object); 
    }

	/**
	 * getUID
	 */
    public  String getUID() throws java.io.IOException
    {
        return ITMSTestCaseJNI.getUID(native_object); 
    }

	/**
	 * getPropertyValue
	 */
    public  Object getPropertyValue(String bsPropertyID) throws java.io.IOException
    {
        // The value comes back as a plain Object. No conversion happens on the Java side, so
        // callers cast it themselves.
        return ITMSTestCaseJNI.getPropertyValue(native_object, bsPropertyID); 
    }

	/**
	 * setPropertyValue
	 */
    public  void setPropertyValue(String bsPropertyID, Object pVariant) throws java.io.IOException
    {
        ITMSTestCaseJNI.setPropertyValue(native_object, bsPropertyID, pVariant); 
    }

	/**
	 * getPropertyValues
	 */
    public  ITMSVariantArray getPropertyValues(String bsPropertyID) throws java.io.IOException
    {
        // Native code returns a handle rather than an object. A handle of 0 is mapped to null, so
        // callers must check for null before use.
        long jret = ITMSTestCaseJNI.getPropertyValues(native_object, bsPropertyID); 
        if (jret == 0) return null;
        return new ITMSVariantArrayProxy(jret); 
    }

	/**
	 * setPropertyValues
	 */
    public  void setPropertyValues(String bsPropertyID, ITMSVariantArray pValues) throws java.io.IOException
    {
		// The frame collects the native handles obtained for arguments during this call so they
		// can be released together when the call ends.
		ComProxyLocalFrame native_locals = new ComProxyLocalFrame();
		try
		{
			// A null array is sent as handle 0 without touching the frame. Otherwise the frame
			// converts the proxy into a native handle for the ITMSVariantArray interface.
			long nativeObj = (pValues == null ? 0 : native_locals.nativeObject(pValues, ITMSVariantArray.class));
			ITMSTestCaseJNI.setPropertyValues(native_object, bsPropertyID, nativeObj); 
		}
		finally
		{
			// Runs even when the native call throws, so the frame is released on every exit path.
			// The handle obtained above must not be used after this point.
			native_locals.release();
		}
        return; 
    }

	/**
	 * GetPropertyNamedValue
	 */
    public  Object GetPropertyNamedValue(String bsPropertyID, String[] pName, short[] pOp) throws java.io.IOException
    {
        // The name and operator arrays are handed to native code by reference, so any element the
        // native side writes is visible to the caller after return.
        return ITMSTestCaseJNI.GetPropertyNamedValue(native_object, bsPropertyID, pName, pOp); 
    }

	/**
	 * PutPropertyNamedValue
	 */
    public  void PutPropertyNamedValue(String bsPropertyID, String sName, short iOp, Object value) throws java.io.IOException
    {
        ITMSTestCaseJNI.PutPropertyNamedValue(native_object, bsPropertyID, sName, iOp, value); 
    }

	/**
	 * CreateConfiguredTestCase
	 */
    public  ITMSConfiguredTestCase CreateConfiguredTestCase() throws java.io.IOException
    {
        // Same 0-to-null rule: a zero handle gives null, and any other value becomes a new
        // ITMSConfiguredTestCaseProxy wrapping it.
        long jret = ITMSTestCaseJNI.CreateConfiguredTestCase(native_object); 
        if (jret == 0) return null;
        return new ITMSConfiguredTestCaseProxy(jret); 
    }

	/**
	 * GetConfiguredTestCase
	 */
    public  ITMSConfiguredTestCase GetConfiguredTestCase(String bsName) throws java.io.IOException
    {
        // If the native lookup returns handle 0, the caller gets null rather than an exception
        // from this method.
        long jret = ITMSTestCaseJNI.GetConfiguredTestCase(native_object, bsName); 
        if (jret == 0) return null;
        return new ITMSConfiguredTestCaseProxy(jret); 
    }

	/**
	 * GetConfiguredTestCases
	 */
    public  ITMSAssetCol GetConfiguredTestCases() throws java.io.IOException
    {
        long jret = ITMSTestCaseJNI.GetConfiguredTestCases(native_object); 
        if (jret == 0) return null;
        return new ITMSAssetColProxy(jret); 
    }

	/**
	 * DeleteConfiguredTestCase
	 */
    public  void DeleteConfiguredTestCase(String bsUID) throws java.io.IOException
    {
        ITMSTestCaseJNI.DeleteConfiguredTestCase(native_object, bsUID); 
    }

	/**
	 * MoveToFolder
	 */
    public  void MoveToFolder(ITMSTestCaseFolder piParent) throws java.io.IOException
    {
		ComProxyLocalFrame native_locals = new ComProxyLocalFrame();
		try
		{
			// The folder is converted against the ITMSTestCaseFolder interface. Passing null sends
			// 0, and the native side decides what that means.
			long nativeObj = (piParent == null ? 0 : native_locals.nativeObject(piParent, ITMSTestCaseFolder.class));
			ITMSTestCaseJNI.MoveToFolder(native_object, nativeObj); 
		}
		finally
		{
			native_locals.release();
		}
        return; 
    }

	/**
	 * GetIterations
	 */
    public  ITMSAssetCol GetIterations() throws java.io.IOException
    {
        long jret = ITMSTestCaseJNI.GetIterations(native_object); 
        if (jret == 0) return null;
        return new ITMSAssetColProxy(jret); 
    }

	/**
	 * AddIteration
	 */
    public  void AddIteration(String bsUID) throws java.io.IOException
    {
        ITMSTestCaseJNI.AddIteration(native_object, bsUID); 
    }

	/**
	 * RemoveIteration
	 */
    public  void RemoveIteration(String bsUID) throws java.io.IOException
    {
        ITMSTestCaseJNI.RemoveIteration(native_object, bsUID); 
    }

	/**
	 * GetConfigurations
	 */
    public  ITMSAssetCol GetConfigurations() throws java.io.IOException
    {
        long jret = ITMSTestCaseJNI.GetConfigurations(native_object); 
        if (jret == 0) return null;
        return new ITMSAssetColProxy(jret); 
    }

	/**
	 * AddConfiguration
	 */
    public  void AddConfiguration(String bsUID) throws java.io.IOException
    {
        ITMSTestCaseJNI.AddConfiguration(native_object, bsUID); 
    }

	/**
	 * RemoveConfiguration
	 */
    public  void RemoveConfiguration(String bsUID) throws java.io.IOException
    {
        ITMSTestCaseJNI.RemoveConfiguration(native_object, bsUID); 
    }

	/**
	 * getMaxLength
	 */
    public  int getMaxLength(String bsPropertyID) throws java.io.IOException
    {
        return ITMSTestCaseJNI.getMaxLength(native_object, bsPropertyID); 
    }

	/**
	 * GetDesignStepAt
	 */
    public  void GetDesignStepAt(int iIndex, String[] pType, String[] pStep, String[] pNotes) throws java.io.IOException
    {
        // This method returns nothing itself, so the step's type, text and notes can reach the
        // caller only through the three arrays handed to native code.
        ITMSTestCaseJNI.GetDesignStepAt(native_object, iIndex, pType, pStep, pNotes); 
    }

	/**
	 * AddDesignStep
	 */
    public  void AddDesignStep(String bsType, String bsStep, String bsNotes) throws java.io.IOException
    {
        ITMSTestCaseJNI.AddDesignStep(native_object, bsType, bsStep, bsNotes); 
    }

	/**
	 * RemoveDesignStepAt
	 */
    public  void RemoveDesignStepAt(int iIndex) throws java.io.IOException
    {
        // The Java side does no range check; the index goes to native code exactly as given.
        ITMSTestCaseJNI.RemoveDesignStepAt(native_object, iIndex); 
    }

	/**
	 * ClearDesignSteps
	 */
    public  void ClearDesignSteps() throws java.io.IOException
    {
        ITMSTestCaseJNI.ClearDesignSteps(native_object); 
    }

	/**
	 * GetDesignStepCount
	 */
    public  int GetDesignStepCount() throws java.io.IOException
    {
        return ITMSTestCaseJNI.GetDesignStepCount(native_object); 
    }

	/**
	 * RemoveTestInput
	 */
    public  void RemoveTestInput(ITMSTestInput piTestInput) throws java.io.IOException
    {
		ComProxyLocalFrame native_locals = new ComProxyLocalFrame();
		try
		{
			long nativeObj = (piTestInput == null ? 0 : native_locals.nativeObject(piTestInput, ITMSTestInput.class));
			ITMSTestCaseJNI.RemoveTestInput(native_object, nativeObj); 
		}
		finally
		{
			native_locals.release();
		}
        return; 
    }

	/**
	 * AddTestInput
	 */
    public  void AddTestInput(ITMSTestInput piTestInput) throws java.io.IOException
    {
		ComProxyLocalFrame native_locals = new ComProxyLocalFrame();
		try
		{
			// Same frame pattern as RemoveTestInput above, with the input converted against
			// ITMSTestInput.
			long nativeObj = (piTestInput == null ? 0 : native_locals.nativeObject(piTestInput, ITMSTestInput.class));
			ITMSTestCaseJNI.AddTestInput(native_object, nativeObj); 
		}
		finally
		{
			native_locals.release();
		}
        return; 
    }

	/**
	 * GetTestInputs
	 */
    public  ITMSTestInputCol GetTestInputs() throws java.io.IOException
    {
        long jret = ITMSTestCaseJNI.GetTestInputs(native_object); 
        if (jret == 0) return null;
        return new ITMSTestInputColProxy(jret); 
    }

	/**
	 * GetScriptOptions
	 */
    public  ITMSScriptOptionCol GetScriptOptions() throws java.io.IOException
    {
        long jret = ITMSTestCaseJNI.GetScriptOptions(native_object); 
        if (jret == 0) return null;
        return new ITMSScriptOptionColProxy(jret); 
    }

	/**
	 * PutScriptOptions
	 */
    public  void PutScriptOptions(ITMSScriptOptionCol piScriptOptions) throws java.io.IOException
    {
		ComProxyLocalFrame native_locals = new ComProxyLocalFrame();
		try
		{
			// Converted against ITMSScriptOptionCol, which is also the type GetScriptOptions
			// returns, so a collection read there can be passed back here.
			long nativeObj = (piScriptOptions == null ? 0 : native_locals.nativeObject(piScriptOptions, ITMSScriptOptionCol.class));
			ITMSTestCaseJNI.PutScriptOptions(native_object, nativeObj); 
		}
		finally
		{
			native_locals.release();
		}
        return; 
    }

	/**
	 * ImportFromTextFile
	 */
    public  void ImportFromTextFile(String bsFilePath, short nStartRow, short nTypeColumn, short nTextColumn, short nNotesColumn, int bAutoDetectType, String szStepIndicator, String szVPIndicator, String bsCellSeparator, String bsFieldDelimeter) throws java.io.IOException
    {
        // All ten arguments pass through unchanged. The column numbers are shorts, so they cannot
        // exceed 32767, and the auto-detect flag is an int, not a boolean.
        ITMSTestCaseJNI.ImportFromTextFile(native_object, bsFilePath, nStartRow, nTypeColumn, nTextColumn, nNotesColumn, bAutoDetectType, szStepIndicator, szVPIndicator, bsCellSeparator, bsFieldDelimeter); 
    }

	/**
	 * IsTestInputSuspect
	 */
    public  int IsTestInputSuspect(ITMSTestInput piTestInput) throws java.io.IOException
    {
		ComProxyLocalFrame native_locals = new ComProxyLocalFrame();
		// Declared outside the try so the result can be returned after the finally block has
		// released the frame. If the native call throws, the return is never reached.
		int jret;
		try
		{
			long nativeObj = (piTestInput == null ? 0 : native_locals.nativeObject(piTestInput, ITMSTestInput.class));
			jret = ITMSTestCaseJNI.IsTestInputSuspect(native_object, nativeObj); 
		}
		finally
		{
			native_locals.release();
		}
		return jret; 
    }

	/**
	 * MarkTestInputSuspect
	 */
    public  void MarkTestInputSuspect(ITMSTestInput piTestInput) throws java.io.IOException
    {
		ComProxyLocalFrame native_locals = new ComProxyLocalFrame();
		try
		{
			long nativeObj = (piTestInput == null ? 0 : native_locals.nativeObject(piTestInput, ITMSTestInput.class));
			ITMSTestCaseJNI.MarkTestInputSuspect(native_object, nativeObj); 
		}
		finally
		{
			native_locals.release();
		}
        return; 
    }

	/**
	 * ClearTestInputSuspect
	 */
    public  void ClearTestInputSuspect(ITMSTestInput piTestInput) throws java.io.IOException
    {
		ComProxyLocalFrame native_locals = new ComProxyLocalFrame();
		try
		{
			long nativeObj = (piTestInput == null ? 0 : native_locals.nativeObject(piTestInput, ITMSTestInput.class));
			ITMSTestCaseJNI.ClearTestInputSuspect(native_object, nativeObj); 
		}
		finally
		{
			native_locals.release();
		}
        return; 
    }

	/**
	 * IsTestCaseSuspect
	 */
    public  int IsTestCaseSuspect() throws java.io.IOException
    {
        // Takes no argument, so unlike the per-input suspect checks it needs no local frame.
        return ITMSTestCaseJNI.IsTestCaseSuspect(native_object); 
    }

	/**
	 * IsTestInputInherited
	 */
    public  int IsTestInputInherited(ITMSTestInput piTestInput) throws java.io.IOException
    {
		ComProxyLocalFrame native_locals = new ComProxyLocalFrame();
		int jret;
		try
		{
			long nativeObj = (piTestInput == null ? 0 : native_locals.nativeObject(piTestInput, ITMSTestInput.class));
			// Same structure as IsTestInputSuspect: the int result is kept until the frame has
			// been released.
			jret = ITMSTestCaseJNI.IsTestInputInherited(native_object, nativeObj); 
		}
		finally
		{
			native_locals.release();
		}
		return jret; 
    }

	/**
	 * ExportToTextFile
	 */
    public  void ExportToTextFile(String bsFilePath, int bTypeColumn, int bTextColumn, int bNotesColumn, String szStepIndicator, String szVPIndicator, String bsCellSeparator, String bsFieldDelimeter) throws java.io.IOException
    {
        // Mirrors ImportFromTextFile, but selects columns with int flags instead of short column
        // numbers and has no start-row or auto-detect argument.
        ITMSTestCaseJNI.ExportToTextFile(native_object, bsFilePath, bTypeColumn, bTextColumn, bNotesColumn, szStepIndicator, szVPIndicator, bsCellSeparator, bsFieldDelimeter); 
    }

	/**
	 * GetMissingTestInputs
	 */
    public  ITMSTestInputCol GetMissingTestInputs() throws java.io.IOException
    {
        long jret = ITMSTestCaseJNI.GetMissingTestInputs(native_object); 
        if (jret == 0) return null;
        return new ITMSTestInputColProxy(jret); 
    }

	/**
	 * GetTargetStates
	 */
    public  ITMSVariantArray GetTargetStates() throws java.io.IOException
    {
        long jret = ITMSTestCaseJNI.GetTargetStates(native_object); 
        if (jret == 0) return null;
        return new ITMSVariantArrayProxy(jret); 
    }

	/**
	 * ResetState
	 */
    public  void ResetState() throws java.io.IOException
    {
        ITMSTestCaseJNI.ResetState(native_object); 
    }

	/**
	 * AssociateToTestLog
	 */
    public  void AssociateToTestLog(int bValidate, ITMSLog pLog, int nCaseResult, int nPassPoints, int nFailPoints, int nAttemptPoints, String bsComments) throws java.io.IOException
    {
		ComProxyLocalFrame native_locals = new ComProxyLocalFrame();
		try
		{
			// Only the log needs a native handle. The result code, point counts and comments are
			// primitives or strings passed straight through.
			long nativeObj = (pLog == null ? 0 : native_locals.nativeObject(pLog, ITMSLog.class));
			ITMSTestCaseJNI.AssociateToTestLog(native_object, bValidate, nativeObj, nCaseResult, nPassPoints, nFailPoints, nAttemptPoints, bsComments); 
		}
		finally
		{
			native_locals.release();
		}
        return; 
    }

	/**
	 * GetStateAsText
	 */
    public  String GetStateAsText() throws java.io.IOException
    {
        return ITMSTestCaseJNI.GetStateAsText(native_object); 
    }

	/**
	 * SetStateByText
	 */
    public  void SetStateByText(String bsState) throws java.io.IOException
    {
        // The state string goes to native code unchecked; the Java side does not compare it with
        // what GetStateAsText returns.
        ITMSTestCaseJNI.SetStateByText(native_object, bsState); 
    }
	
}

/*
 * Wraps a native script object so Java code can load, insert, update, rename and copy scripts. It
 * can also read and write their properties, edit their list of manual steps, lock them, and import
 * or export steps as text files. Each method forwards the handle in native_object, plus its own
 * arguments, to the same-named static method of ITMSScriptJNI. A call that yields another native
 * object returns a long handle: 0 becomes null, and any other value is wrapped in a new proxy of
 * the matching type. Failures surface as IOException thrown by the native calls.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComProxyLocalFrame;

import java.io.IOException;

/*
 * ITMSScriptProxy proxy class for object
 * <dual
 *   helpstring="ITMSScript"
 *   name="ITMSScript"
 *   oleautomation="true"
 *   uuid="BD45D920-16C4-11D4-98BA-00C04F8D118A"
 * >
 */
public class ITMSScriptProxy extends RtcomtestserverBridgeObjectProxy implements ITMSScript
{
	/*
	 * Constructor
	 */
	protected ITMSScriptProxy(String clsid, String iid) throws java.io.IOException
	{
		super(clsid, iid);
	}

	/*
	 * Constructor
	 */
	public ITMSScriptProxy(String clsid, String dumb1, java.lang.Object dumb2) throws java.io.IOException
	{
		// The last two arguments are ignored and the interface ID is fixed to the uuid in the
		// class comment, so only the class ID chooses what is created.
		super(clsid, "BD45D920-16C4-11D4-98BA-00C04F8D118A");
	}

   /*
    * Constructor
    */
	public ITMSScriptProxy(long native_object)
	{
		// Wraps a handle that already exists, such as one returned by Copy in this class; no
		// interface ID is passed on here.
		super(native_object);
	}

	/*
	 * Constructor
	 */
	public ITMSScriptProxy(java.lang.Object com_proxy_object) throws java.io.IOException
	{
		// Adapts another proxy object to this interface, using the same fixed interface ID as the
		// class ID constructor.
		super(com_proxy_object, "BD45D920-16C4-11D4-98BA-00C04F8D118A");
	}

	/*
	 * Constructor
	 */
	protected ITMSScriptProxy(java.lang.Object com_proxy_object, String iid) throws java.io.IOException
	{
		super(com_proxy_object, iid);
	}

	/*
	 * Functions
	 */

	/*
	 * Method Load
	 */
	public void Load(java.lang.String bsUID) throws java.io.IOException
	{
		ITMSScriptJNI.Load(this.native_object, bsUID);
	}

	/*
	 * Method Insert
	 */
	public void Insert(java.lang.String bsName) throws java.io.IOException
	{
		ITMSScriptJNI.Insert(this.native_object, bsName);
	}

	/*
	 * Method Update
	 */
	public void Update() throws java.io.IOException
	{
		ITMSScriptJNI.Update(this.native_object);
	}

	/*
	 * Method Rename
	 */
	public void Rename(java.lang.String bsNewName) throws java.io.IOException
	{
		ITMSScriptJNI.Rename(this.native_object, bsNewName);
	}

	/*
	 * Properties
	 */

	/*
	 * Property Name
	 */
	public java.lang.String getName() throws java.io.IOException
	{
		return ITMSScriptJNI.getName(this.native_object);
	}

	/*
	 * Property UID
	 */
	public java.lang.String getUID() throws java.io.IOException
	{
		return ITMSScriptJNI.getUID(this.native_object);
	}

	/*
	 * Method GetPropertyValue
	 */
	public java.lang.Object getPropertyValue(java.lang.String bsPropertyID) throws java.io.IOException
	{
		// The property comes back as a plain Object, so callers must check and cast its type
		// themselves.
		java.lang.Object pVariant = ITMSScriptJNI.getPropertyValue(this.native_object, bsPropertyID);
		return pVariant;
	}
	
	/**
	 * Method setPropertyValue
	 * 
	 */
	public void setPropertyValue(String bsPropertyID, Object pVariant) throws IOException {
		ITMSScriptJNI.setPropertyValue(this.native_object, bsPropertyID, pVariant);
	}

	/**
	 * Method getPropertyValues
	 * 
	 */
	public com.ibm.rational.testmanager.rtcomtestserver.ITMSVariantArray getPropertyValues(
			java.lang.String bsPropertyID) throws java.io.IOException {
		// A handle of 0 is turned into null, and any other value is wrapped in a new
		// ITMSVariantArrayProxy, so each call yields a fresh wrapper.
		long nativePValues = ITMSScriptJNI
				.getPropertyValues(this.native_object, bsPropertyID);
		return (nativePValues == 0) ? null
				: new com.ibm.rational.testmanager.rtcomtestserver.ITMSVariantArrayProxy(
						nativePValues);
	}

	/**
	 * Method setPropertyValues
	 * 
	 */
	public void setPropertyValues(java.lang.String bsPropertyID,
			com.ibm.rational.testmanager.rtcomtestserver.ITMSVariantArray pValues)
			throws java.io.IOException {
		// The frame collects the native reference made for pValues so that it can be released once
		// the native call is over.
		ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
		try {
			// A null pValues is passed as handle 0, and in that case no reference is taken through
			// the frame.
			ITMSScriptJNI.setPropertyValues(this.native_object, bsPropertyID,
					(pValues == null) ? 0 : com_proxy_locals.nativeObject(pValues,
							com.ibm.rational.testmanager.rtcomtestserver.ITMSVariantArray.class));
		} finally {
			// This runs on both the normal and the throwing path, so the reference taken for
			// pValues is released even when the native call fails.
			com_proxy_locals.release();
		}
	}
		
	/**
	 * Method GetPropertyNamedValue
	 */
	public Object GetPropertyNamedValue(String bsPropertyID, String[] pName,
			short[] pOp) throws IOException {
		// The property ID and both arrays go to the native call as they are, and the property
		// value is the returned Object.
		return ITMSScriptJNI.GetPropertyNamedValue(this.native_object,
				bsPropertyID, pName, pOp);
	}
	
	/**
	 * Method PutPropertyNamedValue
	 */
	public void PutPropertyNamedValue(String bsPropertyID, String sName, short iOp,
			Object value) throws IOException {
		// Unlike setPropertyValues, the value is passed as a plain Object with no local frame, so
		// no native reference is made for it here.
		ITMSScriptJNI.PutPropertyNamedValue(this.native_object, bsPropertyID, sName, iOp, value);		
	}
	
	/**
	 * Method GetVerificationPoints
	 */
	public ITMSVerificationPointCol GetVerificationPoints() throws IOException {
		long nativePVerificationPoints = ITMSScriptJNI.
			GetVerificationPoints(this.native_object);
		// This follows the same rule as getPropertyValues: handle 0 gives null, and any other
		// handle gives a new ITMSVerificationPointColProxy.
		return (nativePVerificationPoints == 0) ? null
				: new com.ibm.rational.testmanager.rtcomtestserver.ITMSVerificationPointColProxy(nativePVerificationPoints);
	}


	/**
	 * Method GetManualStepAt
	 */
	public void GetManualStepAt(int iIndex, String[] pType, String[] pStep,
			String[] pNotes, String[] pExpectedResult,
			String[] pExpectedResultFile) throws IOException {
		// The method returns nothing, so the five String arrays passed through to the native call
		// are the only place the step's fields can come back.
		ITMSScriptJNI.GetManualStepAt(this.native_object, iIndex, pType,
				pStep, pNotes, pExpectedResult, pExpectedResultFile);		
	}
	
	/**
	 * Method AddManualStep
	 */
	public void AddManualStep(String bsType, String bsStep, String bsNotes,
			String bsExpectedResult, String bsExpectedResultFile)
			throws IOException {
		ITMSScriptJNI.AddManualStep(this.native_object, bsType, bsStep,
				bsNotes, bsExpectedResult, bsExpectedResultFile);
	}
	
	/**
	 * Method RemoveManualStepAt
	 */
	public void RemoveManualStepAt(int iIndex) throws IOException {
		// No range check on iIndex is done in Java; it goes straight to the native call, as in
		// every other method here that takes iIndex.
		ITMSScriptJNI.RemoveManualStepAt(this.native_object, iIndex);
	}	
	
	/**
	 * Method ClearManualSteps
	 */
	public void ClearManualSteps() throws IOException {
		ITMSScriptJNI.ClearManualSteps(this.native_object);
	}	
	
	/**
	 * Method GetManualStepCount
	 */
	public int GetManualStepCount() throws IOException {
		// The count is returned exactly as the native call reports it.
		int piCount = ITMSScriptJNI.GetManualStepCount(this.native_object);
		return piCount;
	}	
	
	/**
	 * Method Copy
	 */
	public com.ibm.rational.testmanager.rtcomtestserver.ITMSScript Copy(
			java.lang.String bsNewName) throws java.io.IOException {
		long nativePpiNewScript = ITMSScriptJNI.Copy(this.native_object,
				bsNewName);
		// The copy is wrapped in a new ITMSScriptProxy over the returned handle, separate from
		// this proxy, and handle 0 gives null.
		return (nativePpiNewScript == 0) ? null
				: new com.ibm.rational.testmanager.rtcomtestserver.ITMSScriptProxy(
						nativePpiNewScript);
	}	
	
	/**
	 * Method GetSession
	 */
	public com.ibm.rational.testmanager.rtcomtestserver.ITMSSession GetSession()
			throws java.io.IOException {
		long nativePpiSession = ITMSScriptJNI.GetSession(this.native_object);
		// The session is wrapped in a new ITMSSessionProxy each call, and handle 0 gives null.
		return (nativePpiSession == 0) ? null
				: new com.ibm.rational.testmanager.rtcomtestserver.ITMSSessionProxy(
						nativePpiSession);
	}	
	
	/**
	 * Method getFilePath
	 */
	public java.lang.String getFilePath() throws java.io.IOException {
		return ITMSScriptJNI.getFilePath(this.native_object);
	}	
	
	/**
	 * Method getBinaryFilePath
	 */
	public java.lang.String getBinaryFilePath() throws java.io.IOException {
		return ITMSScriptJNI
				.getBinaryFilePath(this.native_object);
	}	
	
	/**
	 * Method AddLock
	 */
	public void AddLock() throws java.io.IOException {
		// Each lock call only forwards to the native side; this proxy keeps no lock state of its
		// own, so IsLocked is the way to read it back.
		ITMSScriptJNI.AddLock(this.native_object);
	}	
	
	/**
	 * Method RemoveLock
	 */
	public void RemoveLock() throws java.io.IOException {
		ITMSScriptJNI.RemoveLock(this.native_object);
	}	
	
	/**
	 * Method IsLocked
	 */
	public int IsLocked() throws java.io.IOException {
		// The flag is returned as the int the native call gives, not as a Java boolean.
		int pbFlag = ITMSScriptJNI.IsLocked(this.native_object);
		return pbFlag;
	}	
	
	/**
	 * Method AddLockExclusive
	 */
	public void AddLockExclusive() throws java.io.IOException {
		ITMSScriptJNI.AddLockExclusive(this.native_object);
	}	
	
	/**
	 * Method RemoveSession
	 */
	public void RemoveSession() throws java.io.IOException {
		ITMSScriptJNI.RemoveSession(this.native_object);
	}	
	
	/**
	 * Method GetManualStepTypeAt
	 */
	public java.lang.String GetManualStepTypeAt(int iIndex)
			throws java.io.IOException {
		// Returns one field of the step at iIndex directly, instead of filling an array slot as
		// GetManualStepAt does.
		java.lang.String pType = ITMSScriptJNI.GetManualStepTypeAt(
				this.native_object, iIndex);
		return pType;
	}	
	
	/**
	 * Method GetManualStepTextAt
	 */
	public java.lang.String GetManualStepTextAt(int iIndex)
			throws java.io.IOException {
		java.lang.String pText = ITMSScriptJNI.GetManualStepTextAt(
				this.native_object, iIndex);
		return pText;
	}	
	
	/**
	 * Method GetManualStepNoteAt
	 */
	public java.lang.String GetManualStepNoteAt(int iIndex)
			throws java.io.IOException {
		java.lang.String pNote = ITMSScriptJNI.GetManualStepNoteAt(
				this.native_object, iIndex);
		return pNote;
	}	
	
	/**
	 * Method ImportFromTextFile
	 */
	public void ImportFromTextFile(java.lang.String bsFilePath, short nStartRow,
			short nTypeColumn, short nTextColumn, short nNotesColumn,
			short nExResultColumn, short nExResultFileColumn,
			/*VARIANT_BOOL*/int bAutoDetectType,java.lang.String szStepIndicator,java.lang.String szVPIndicator,
			java.lang.String bsCellSeparator,java.lang.String bsFieldDelimeter) throws java.io.IOException {
		// All twelve arguments go to the native call in their declared order; Java neither checks
		// nor defaults any column number, flag or string.
		ITMSScriptJNI.ImportFromTextFile(this.native_object, bsFilePath,
				nStartRow, nTypeColumn, nTextColumn, nNotesColumn,
				nExResultColumn, nExResultFileColumn, bAutoDetectType,
				szStepIndicator,szVPIndicator,bsCellSeparator,bsFieldDelimeter);
	}	
	
	/**
	 * Method ExportToTextFile
	 */
	public void ExportToTextFile(java.lang.String bsFilePath,
			/*VARIANT_BOOL*/int bTypeColumn, 
			/*VARIANT_BOOL*/int bTextColumn,
			/*VARIANT_BOOL*/int bNotesColumn, /*VARIANT_BOOL*/int bExResultColumn,
			/*VARIANT_BOOL*/int bExResultFileColumn,
			java.lang.String szStepIndicator,
			java.lang.String szVPIndicator,
			java.lang.String bsCellSeparator,
			java.lang.String bsFieldDelimeter ) throws java.io.IOException {
		// The ten arguments are forwarded in declared order, and the five int flags are passed on
		// as given, with no conversion from a Java boolean.
		ITMSScriptJNI.ExportToTextFile(this.native_object, bsFilePath,
				bTypeColumn, bTextColumn, bNotesColumn, bExResultColumn,
				bExResultFileColumn,
				szStepIndicator,szVPIndicator,bsCellSeparator,bsFieldDelimeter);
	}	
	
	/**
	 * Method GetManualStepExpectedResultAt
	 */
	public java.lang.String GetManualStepExpectedResultAt(int iIndex)
			throws java.io.IOException {
		// This follows the same pattern as the other getters taking iIndex: one string for the
		// step at that index, returned unchanged.
		java.lang.String pbsExpectedResult = ITMSScriptJNI
				.GetManualStepExpectedResultAt(this.native_object, iIndex);
		return pbsExpectedResult;
	}	
	
	/**
	 * Method GetManualStepExpectedFileAt
	 */
	public java.lang.String GetManualStepExpectedFileAt(int iIndex)
			throws java.io.IOException {
		// Returns the expected-result file field of the step at iIndex, unchanged from the native
		// call.
		java.lang.String pbsExpecteResultFile = ITMSScriptJNI
				.GetManualStepExpectedFileAt(this.native_object, iIndex);
		return pbsExpecteResultFile;
	}	

}

// End of code

/*
 * Java proxy for a configured test case that forwards every operation to a static native method in
 * ITMSConfiguredTestCaseJNI, always passing the native_object handle kept by the base class as the
 * first argument. The constructors either adopt an existing handle, create an object from a class
 * ID and interface ID, or wrap another proxy object. Methods that take an interface argument
 * convert it to a native handle inside a ComProxyLocalFrame, send 0 for null, and release the
 * frame in a finally block. Methods that return an interface wrap a nonzero handle in a new proxy
 * and return null for 0.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComProxyLocalFrame;

import java.io.IOException;

public class ITMSConfiguredTestCaseProxy extends RtcomtestserverBridgeObjectProxy  implements ITMSConfiguredTestCase
{
  /**
   * Lets the caller choose both the class ID and the interface ID, unlike the public
   * three-argument constructor, which fixes the interface ID.
   */
  protected ITMSConfiguredTestCaseProxy(String clsid, String iid) throws IOException
  {
    super(clsid, iid);
  }

  // the extra arguments are ignored; the interface IID is always used
  public ITMSConfiguredTestCaseProxy(String clsid, String dumb1, Object dumb2) throws IOException
  {
    // This literal is the same interface ID string passed by the wrapping constructor below, so
    // changing one without the other would bind the two constructors to different interfaces.
    super(clsid, "987586DD-E35E-11D3-82C3-000000000000");
  }

  /**
   * Adopts an existing native handle without creating anything and cannot throw, which matches how
   * the getters in this file build ITMSVariantArrayProxy and the other proxies from a nonzero
   * handle.
   */
  public ITMSConfiguredTestCaseProxy(long native_object)
  {
    super(native_object);
  }

  /**
   * Wraps another proxy object and asks the base class for this interface by its fixed ID; unlike
   * the handle constructor, this can throw IOException.
   */
  public ITMSConfiguredTestCaseProxy(Object com_proxy_object) throws IOException
  {
    super(com_proxy_object, "987586DD-E35E-11D3-82C3-000000000000");
  }

  protected ITMSConfiguredTestCaseProxy(Object com_proxy_object, String iid) throws IOException
  {
    super(com_proxy_object, iid);
  }

  /**
   * Load, Insert, Update and Rename each pass their string, or nothing, straight to native code
   * and return nothing, so a failure reaches the caller only as the IOException the native method
   * declares.
   */
  public void Load(String bsUID)throws IOException
  {
    ITMSConfiguredTestCaseJNI.Load(this.native_object, bsUID);
  }

  public void Insert(String bsName)throws IOException
  {
    ITMSConfiguredTestCaseJNI.Insert(this.native_object, bsName);
  }

  public void Update()throws IOException
  {
    ITMSConfiguredTestCaseJNI.Update(this.native_object);
  }

  public void Rename(String bsNewName)throws IOException
  {
    ITMSConfiguredTestCaseJNI.Rename(this.native_object, bsNewName);
  }

  public String getName()throws IOException
  {
    return ITMSConfiguredTestCaseJNI.getName(this.native_object);
  }

  public String getUID()throws IOException
  {
    return ITMSConfiguredTestCaseJNI.getUID(this.native_object);
  }

  /**
   * The native result is returned as a plain Object with no wrapping and no null mapping, unlike
   * the interface-returning getters.
   */
  public Object getPropertyValue(String bsPropertyID)throws IOException
  {
    Object pVariant = ITMSConfiguredTestCaseJNI.getPropertyValue(this.native_object, bsPropertyID);
    return pVariant;
  }

  public void setPropertyValue(String bsPropertyID, Object pVariant)throws IOException
  {
    ITMSConfiguredTestCaseJNI.setPropertyValue(this.native_object, bsPropertyID, pVariant);
  }

  public ITMSVariantArray getPropertyValues(String bsPropertyID)throws IOException
  {
    // Native code hands back a raw handle: 0 becomes null, and any other value, for example 5,
    // becomes new ITMSVariantArrayProxy(5).
    long nativePValues = ITMSConfiguredTestCaseJNI.getPropertyValues( this.native_object, bsPropertyID );
    return nativePValues == 0 ? null : new com.ibm.rational.testmanager.rtcomtestserver.ITMSVariantArrayProxy( nativePValues );
  }

  public void setPropertyValues(String bsPropertyID, ITMSVariantArray pValues)throws IOException
  {
    // The frame collects the handle produced for pValues during this call, and release in the
    // finally block runs whether the native call returns or throws.
    ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();

    try
    {
      // A null pValues is sent as handle 0 without touching the frame; otherwise nativeObject
      // turns the Java object into a handle for the ITMSVariantArray interface.
      ITMSConfiguredTestCaseJNI.setPropertyValues( this.native_object, bsPropertyID, pValues == null ? 0 : com_proxy_locals.nativeObject( pValues, com.ibm.rational.testmanager.rtcomtestserver.ITMSVariantArray.class ) );
    }
    finally
    {
      com_proxy_locals.release();
    }
  }

  public Object GetPropertyNamedValue(String bsPropertyID, String[] pName, short[] pOp)throws IOException
  {
    // pName and pOp reach native code as the same array objects the caller holds, so anything the
    // native method writes into them is visible to the caller afterwards.
    return ITMSConfiguredTestCaseJNI.GetPropertyNamedValue(this.native_object, bsPropertyID, pName, pOp);
  }

  public void PutPropertyNamedValue(String bsPropertyID, String sName, short iOp, Object value)throws IOException
  {
    ITMSConfiguredTestCaseJNI.PutPropertyNamedValue(this.native_object, bsPropertyID, sName, iOp, value);
  }

  public int getMaxLength(String bsPropertyID)throws IOException
  {
    int pLen = ITMSConfiguredTestCaseJNI.getMaxLength(this.native_object, bsPropertyID);
    return pLen;
  }

  public ITMSAssetCol GetIterations()throws IOException
  {
    // GetIterations and GetConfigurations use the same zero-to-null rule, wrapping a nonzero
    // collection handle in ITMSAssetColProxy, so callers must check for null before iterating.
    long nativePIterations = ITMSConfiguredTestCaseJNI.GetIterations( this.native_object );
    return nativePIterations == 0 ? null : new com.ibm.rational.testmanager.rtcomtestserver.ITMSAssetColProxy( nativePIterations );
  }

  public void AddIteration(String bsUID)throws IOException
  {
    // Iterations and configurations are added and removed by UID string rather than by proxy, so
    // no local frame is needed here or in the matching remove and add methods.
    ITMSConfiguredTestCaseJNI.AddIteration(this.native_object, bsUID);
  }

  public void RemoveIteration(String bsUID)throws IOException
  {
    ITMSConfiguredTestCaseJNI.RemoveIteration(this.native_object, bsUID);
  }

  public ITMSAssetCol GetConfigurations()throws IOException
  {
    long nativePConfigurations = ITMSConfiguredTestCaseJNI.GetConfigurations( this.native_object );
    return nativePConfigurations == 0 ? null : new com.ibm.rational.testmanager.rtcomtestserver.ITMSAssetColProxy( nativePConfigurations );
  }

  public void AddConfiguration(String bsUID)throws IOException
  {
    ITMSConfiguredTestCaseJNI.AddConfiguration(this.native_object, bsUID);
  }

  public void RemoveConfiguration(String bsUID)throws IOException
  {
    ITMSConfiguredTestCaseJNI.RemoveConfiguration(this.native_object, bsUID);
  }

  public void RemoveTestInput(ITMSTestInput piTestInput)throws IOException
  {
    // RemoveTestInput, AddTestInput and the suspect and inherited checks below all convert
    // piTestInput the same way, sending 0 for null and releasing the frame in finally.
    ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();

    try
    {
      ITMSConfiguredTestCaseJNI.RemoveTestInput( this.native_object, piTestInput == null ? 0 : com_proxy_locals.nativeObject( piTestInput, com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInput.class ) );
    }
    finally
    {
      com_proxy_locals.release();
    }
  }

  public void AddTestInput(ITMSTestInput piTestInput)throws IOException
  {
    ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();

    try
    {
      ITMSConfiguredTestCaseJNI.AddTestInput( this.native_object, piTestInput == null ? 0 : com_proxy_locals.nativeObject( piTestInput, com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInput.class ) );
    }
    finally
    {
      com_proxy_locals.release();
    }
  }

  public ITMSTestInputCol GetTestInputs()throws IOException
  {
    long nativePpiTestInputCol = ITMSConfiguredTestCaseJNI.GetTestInputs( this.native_object );
    // GetTestInputs wraps a nonzero handle in ITMSTestInputColProxy and returns null for 0.
    return nativePpiTestInputCol == 0 ? null : new com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputColProxy( nativePpiTestInputCol );
  }

  public void ClearDesignSteps()throws IOException
  {
    ITMSConfiguredTestCaseJNI.ClearDesignSteps(this.native_object);
  }

  public int GetDesignStepCount()throws IOException
  {
    int piCount = ITMSConfiguredTestCaseJNI.GetDesignStepCount(this.native_object);
    return piCount;
  }

  public void GetDesignStepAt(int iIndex, String[] pType, String[] pStep, String[] pNotes)throws IOException
  {
    // The index goes to native code unchanged, with no bounds check in Java, as it does in
    // RemoveDesignStepAt; the three String arrays are the caller's own objects, so native writes
    // into them reach the caller.
    ITMSConfiguredTestCaseJNI.GetDesignStepAt(this.native_object, iIndex, pType, pStep, pNotes);
  }

  public void AddDesignStep(String bsType, String bsStep, String bsNotes)throws IOException
  {
    ITMSConfiguredTestCaseJNI.AddDesignStep(this.native_object, bsType, bsStep, bsNotes);
  }

  public void RemoveDesignStepAt(int iIndex)throws IOException
  {
    ITMSConfiguredTestCaseJNI.RemoveDesignStepAt(this.native_object, iIndex);
  }

  public ITMSTestCase GetParent()throws IOException
  {
    long nativePpiParent = ITMSConfiguredTestCaseJNI.GetParent( this.native_object );
    // The parent is returned as an ITMSTestCaseProxy, a different interface from this class; a 0
    // handle gives null.
    return nativePpiParent == 0 ? null : new com.ibm.rational.testmanager.rtcomtestserver.ITMSTestCaseProxy( nativePpiParent );
  }

  public void Delete()throws IOException
  {
    ITMSConfiguredTestCaseJNI.Delete(this.native_object);
  }

  public String getFullName()throws IOException
  {
    return ITMSConfiguredTestCaseJNI.getFullName(this.native_object);
  }

  public ITMSScriptOptionCol GetScriptOptions()throws IOException
  {
    long nativePpiScriptOptions = ITMSConfiguredTestCaseJNI.GetScriptOptions( this.native_object );
    return nativePpiScriptOptions == 0 ? null : new com.ibm.rational.testmanager.rtcomtestserver.ITMSScriptOptionColProxy( nativePpiScriptOptions );
  }

  public void PutScriptOptions(ITMSScriptOptionCol piScriptOptions)throws IOException
  {
    ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();

    try
    {
      // A null piScriptOptions is sent as 0; otherwise it is converted to an ITMSScriptOptionCol
      // handle that lives only until the frame is released.
      ITMSConfiguredTestCaseJNI.PutScriptOptions( this.native_object, piScriptOptions == null ? 0 : com_proxy_locals.nativeObject( piScriptOptions, com.ibm.rational.testmanager.rtcomtestserver.ITMSScriptOptionCol.class ) );
    }
    finally
    {
      com_proxy_locals.release();
    }
  }

  public void ImportFromTextFile(String bsFilePath, short nStartRow, short nTypeColumn, short nTextColumn, short nNotesColumn, int bAutoDetectType, String szStepIndicator, String szVPIndicator, String bsCellSeparator, String bsFieldDelimeter)throws IOException
  {
    // All ten arguments pass through unchanged; the row and column positions are shorts, and
    // bAutoDetectType is an int rather than a boolean.
    ITMSConfiguredTestCaseJNI.ImportFromTextFile(this.native_object, bsFilePath, nStartRow, nTypeColumn, nTextColumn, nNotesColumn, bAutoDetectType, szStepIndicator, szVPIndicator, bsCellSeparator, bsFieldDelimeter);
  }

  public int IsTestInputSuspect(ITMSTestInput piTestInput)throws IOException
  {
    ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();

    try
    {
      // The flag is read inside the try, so the return value is already fixed before the finally
      // block releases the frame.
      int pFlag = ITMSConfiguredTestCaseJNI.IsTestInputSuspect( this.native_object, piTestInput == null ? 0 : com_proxy_locals.nativeObject( piTestInput, com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInput.class ) );
      return pFlag;
    }
    finally
    {
      com_proxy_locals.release();
    }
  }

  public void MarkTestInputSuspect(ITMSTestInput piTestInput)throws IOException
  {
    ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();

    try
    {
      ITMSConfiguredTestCaseJNI.MarkTestInputSuspect( this.native_object, piTestInput == null ? 0 : com_proxy_locals.nativeObject( piTestInput, com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInput.class ) );
    }
    finally
    {
      com_proxy_locals.release();
    }
  }

  public void ClearTestInputSuspect(ITMSTestInput piTestInput)throws IOException
  {
    ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();

    try
    {
      ITMSConfiguredTestCaseJNI.ClearTestInputSuspect( this.native_object, piTestInput == null ? 0 : com_proxy_locals.nativeObject( piTestInput, com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInput.class ) );
    }
    finally
    {
      com_proxy_locals.release();
    }
  }

  public int IsTestCaseSuspect()throws IOException
  {
    // No frame is needed because there is no interface argument to convert; the int flag is
    // returned as native code gives it.
    int pFlag = ITMSConfiguredTestCaseJNI.IsTestCaseSuspect(this.native_object);
    return pFlag;
  }

  public int IsTestInputInherited(ITMSTestInput piTestInput)throws IOException
  {
    ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();

    try
    {
      int pFlag = ITMSConfiguredTestCaseJNI.IsTestInputInherited( this.native_object, piTestInput == null ? 0 : com_proxy_locals.nativeObject( piTestInput, com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInput.class ) );
      return pFlag;
    }
    finally
    {
      com_proxy_locals.release();
    }
  }

  public void ExportToTextFile(String bsFilePath, int bTypeColumn, int bTextColumn, int bNotesColumn, String szStepIndicator, String szVPIndicator, String bsCellSeparator, String bsFieldDelimeter)throws IOException
  {
    // Here the three column arguments are int flags, unlike the short column numbers that
    // ImportFromTextFile takes.
    ITMSConfiguredTestCaseJNI.ExportToTextFile(this.native_object, bsFilePath, bTypeColumn, bTextColumn, bNotesColumn, szStepIndicator, szVPIndicator, bsCellSeparator, bsFieldDelimeter);
  }

  public ITMSTestInputCol GetMissingTestInputs()throws IOException
  {
    // Uses the same ITMSTestInputColProxy wrapping and zero-to-null rule as GetTestInputs.
    long nativePpiTestInputCol = ITMSConfiguredTestCaseJNI.GetMissingTestInputs( this.native_object );
    return nativePpiTestInputCol == 0 ? null : new com.ibm.rational.testmanager.rtcomtestserver.ITMSTestInputColProxy( nativePpiTestInputCol );
  }

  public ITMSVariantArray GetTargetStates()throws IOException
  {
    long nativePValues = ITMSConfiguredTestCaseJNI.GetTargetStates( this.native_object );
    return nativePValues == 0 ? null : new com.ibm.rational.testmanager.rtcomtestserver.ITMSVariantArrayProxy( nativePValues );
  }

  public void ResetState()throws IOException
  {
    ITMSConfiguredTestCaseJNI.ResetState(this.native_object);
  }

  public void AssociateToTestLog(int bValidate, ITMSLog pLog, int nCaseResult, int nPassPoints, int nFailPoints, int nAttemptPoints, String bsComments)throws IOException
  {
    ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();

    try
    {
      // Only pLog needs conversion and may be null, in which case 0 is sent; the int flag, the
      // four result and point counts, and the comment string pass through unchanged.
      ITMSConfiguredTestCaseJNI.AssociateToTestLog( this.native_object, bValidate, pLog == null ? 0 : com_proxy_locals.nativeObject( pLog, com.ibm.rational.testmanager.rtcomtestserver.ITMSLog.class ), nCaseResult, nPassPoints, nFailPoints, nAttemptPoints, bsComments );
    }
    finally
    {
      com_proxy_locals.release();
    }
  }

  public String GetStateAsText()throws IOException
  {
    // GetStateAsText and SetStateByText exchange the state as a plain string with no conversion in
    // Java.
    String pbsState = ITMSConfiguredTestCaseJNI.GetStateAsText(this.native_object);
    return pbsState;
  }

  public void SetStateByText(String bsState)throws IOException
  {
    ITMSConfiguredTestCaseJNI.SetStateByText(this.native_object, bsState);
  }

}

/*
 * Declares the static native entry points behind the test script source interface. Every method
 * takes the raw native object handle first, followed by the interface method's own arguments.
 * Interface-typed arguments and results cross as long native pointers, while strings, ints, shorts
 * and Object values keep their Java types. Parameters that the interface declares as arrays of
 * ITMSVariantArray become long[] here. Since Java passes array references, native code can set
 * their elements, as it can for the String[] and short[] parameters.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSTestScriptSourceJNI
{
  /**
   * Each method is static and keeps no state of its own; every bit of object state lives behind
   * the handle passed in.
   */
  public static native void Load(long native_object, String bsPath)
  throws IOException;
  public static native void Insert(long native_object, String bsProjectName)
  throws IOException;
  public static native void Update(long native_object)
  throws IOException;
  public static native void Rename(long native_object, String bsNewScriptName)
  throws IOException;
  public static native String getName(long native_object)
  throws IOException;
  public static native String getUID(long native_object)
  throws IOException;
  public static native Object getPropertyValue(long native_object, String bsName)
  throws IOException;
  public static native void setPropertyValue(long native_object, String bsName, Object pvtVal)
  throws IOException;

  /**
   * @return The native pointer of an 'ITMSVariantArray'.
   */
  public static native long getPropertyValues(long native_object, String bsName)
  throws IOException;
  /**
   * The variant array arrives as a pointer, so the caller must turn its Java proxy into a native
   * pointer before calling.
   */
  public static native void setPropertyValues(long native_object, String bsName, long pptmsArray)
  throws IOException;
  /**
   * Besides returning an Object, this can hand values back through the String[] and short[]
   * elements it is given.
   */
  public static native Object GetPropertyNamedValue(long native_object, String bsName, String[] pbsValue, short[] psType)
  throws IOException;
  public static native void PutPropertyNamedValue(long native_object, String bsName, String pbsValue, short sType, Object pvtVal)
  throws IOException;

  /**
   * @return The native pointer of an 'ITMSTestScriptType'.
   */
  public static native long GetScriptType(long native_object)
  throws IOException;
  /**
   * Like the other int results here, the value comes straight from native code with no mapping on
   * the Java side.
   */
  public static native int getMaxLength(long native_object, String bsName)
  throws IOException;
  public static native void Connect(long native_object, String bsConnectionString)
  throws IOException;
  public static native void Disconnect(long native_object)
  throws IOException;
  /**
   * lOutputDimension travels next to the arrays as a separate int; nothing here checks it against
   * their lengths.
   */
  public static native void Select(long native_object, String bsSelectActionUnique, String[] pbsOutput, int lOutputDimension, long[] ppptmsVariantOutput)
  throws IOException;
  /**
   * lResultsPresent is a plain int beside a long[] of variant array pointers, and both are
   * forwarded as given.
   */
  public static native void Edit(long native_object, String bsActionUnique, int nSyncStatus, int lResultsPresent, long[] ppptmsVariantOutputResults)
  throws IOException;
  public static native void EditGeneral(long native_object, int nSyncStatus)
  throws IOException;
  /**
   * A single options array is one long pointer here, where the array-of-arrays parameters
   * elsewhere are long[].
   */
  public static native void ShowProperties(long native_object, String bsActionUnique, int nSyncStatus, long pptmsArray)
  throws IOException;
  public static native void Record(long native_object, String bsActionUnique, int nSyncStatus, long pptmsArray)
  throws IOException;
  public static native void New(long native_object, String bsActionUnique, String[] pbsOutput, int lOutputDimension, long[] ppptmsVariantOutput)
  throws IOException;
  public static native String GetIcon(long native_object)
  throws IOException;
  public static native String GetScriptName(long native_object, String bsInName)
  throws IOException;
  /**
   * Mixes both forms: input options as a long[] of pointers and the output variant array as one
   * long pointer.
   */
  public static native void Compile(long native_object, String bsActionName, int nSyncStatus, String bsInputString, long[] ppptmsVariantInputOptions, long ptmsOutput)
  throws IOException;

  /**
   * @return The native pointer of an 'ITMSScriptOptionCol'.
   */
  public static native long GetScriptOptions(long native_object)
  throws IOException;
  /**
   * The option collection is passed as a pointer, the counterpart of the pointer returned by
   * GetScriptOptions.
   */
  public static native void PutScriptOptions(long native_object, long ppiitmsScriptOptionCol)
  throws IOException;

  /**
   * @return The native pointer of an 'ITMSScriptOptionCol'.
   */
  public static native long GetScriptAssetOptions(long native_object, String bsName)
  throws IOException;
  public static native void PutScriptAssetOptions(long native_object, String bsName, long ppiitmsScriptOptionCol)
  throws IOException;

  /**
   * @return The native pointer of an 'ITMSScriptSourceNodeCol'.
   */
  public static native long GetNodeChildren(long native_object, String bsNodeID)
  throws IOException;
  public static native String GetTypeIcon(long native_object, String bsType)
  throws IOException;
  /**
   * The function name and int type code are forwarded together; the int result is not interpreted
   * on this side.
   */
  public static native int GetIsFunctionSupported(long native_object, String bsFunction, int lFunctionType)
  throws IOException;
  public static native String GetNodeType(long native_object, String bsNodeID)
  throws IOException;
  public static native int GetIsNodeParent(long native_object, String bsNodeID)
  throws IOException;
  public static native int GetIsValidSource(long native_object)
  throws IOException;

  /**
   * @return The native pointer of an 'ITMSScriptSourceNode'.
   */
  public static native long GetNodeParent(long native_object, String bsNodeID)
  throws IOException;

  /**
   * @return The native pointer of an 'ITMSVariantArray'.
   */
  public static native long GetNodeTypes(long native_object)
  throws IOException;
  public static native int GetIsNode(long native_object, String bsNodeID)
  throws IOException;
  public static native String GetLastErrorDescription(long native_object)
  throws IOException;

  /**
   * @return The native pointer of an 'ITMSScriptSourceNodeCol'.
   */
  public static native long GetRootNodes(long native_object)
  throws IOException;

  /**
   * @return The native pointer of an 'ITMSScriptSourceNode'.
   */
  public static native long GetNode(long native_object, String bsNodeID)
  throws IOException;
  /**
   * The int selects which configuration string is returned; SetConfiguration takes a single string
   * with no such selector.
   */
  public static native String GetConfiguration(long native_object, int lConfigurationType)
  throws IOException;
  public static native String GetFilterEx(long native_object, int filterType)
  throws IOException;

  /**
   * @return The native pointer of an 'ITMSVariantArray'.
   */
  public static native long GetSourceActions(long native_object)
  throws IOException;

  /**
   * @return The native pointer of an 'ITMSVariantArray'.
   */
  public static native long GetNodeActions(long native_object, String bsNodeID)
  throws IOException;
  public static native void SetConfiguration(long native_object, String config)
  throws IOException;
  public static native void SetFilterEx(long native_object, String filterString)
  throws IOException;
  /**
   * The action code and params are plain ints handed through, and the node form below adds only
   * the node ID.
   */
  public static native void ExecuteSourceAction(long native_object, int lActionCode, int lParams)
  throws IOException;
  public static native void ExecuteNodeAction(long native_object, String bsNodeID, int lActionCode, int lParams)
  throws IOException;
  public static native String GetSourceIcon(long native_object)
  throws IOException;

  /**
   * @return The native pointer of an 'ITMSVariantArray'.
   */
  public static native long GetTestToolOptions(long native_object, String bsTestScriptPath, int testScriptType)
  throws IOException;
  /**
   * Like the four source-control calls after it, this takes a node ID and an int and returns
   * nothing.
   */
  public static native void GetSourceControlStatus(long native_object, String bsNodeID, int lParams)
  throws IOException;
  public static native void AddToSourceControl(long native_object, String bsNodeID, int lParams)
  throws IOException;
  public static native void CheckOut(long native_object, String bsNodeID, int lParams)
  throws IOException;
  public static native void CheckIn(long native_object, String bsNodeID, int lParams)
  throws IOException;
  public static native void UndoCheckOut(long native_object, String bsNodeID, int lParams)
  throws IOException;
  /**
   * Takes only the handle; GetFilterEx and SetFilterEx are the filter calls that carry a value.
   */
  public static native void ClearFilter(long native_object)
  throws IOException;
  /**
   * Returns an int, like the other GetIs methods, rather than a Java boolean.
   */
  public static native int GetIsExtendedStructureSupported(long native_object)
  throws IOException;
}

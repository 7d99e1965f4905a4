package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

/**
 * Interface for a script source. IID and CLSID identify the interface and the class to bridge
 * objects, and BRIDGECLASS names the proxy base used for them. Every method may throw IOException
 * from the bridge.
 */
public interface ITMSTestScriptSource
{
  /**
   * Interface fields are implicitly public static final, so IID is a constant just like CLSID.
   */
  String IID = "8DCA97D3-16C1-4F6E-9726-E91BE80C646D";
  public static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
  public static final String CLSID = "F98F372B-A01F-4889-9687-B1AD1A75F139";

  public void Load(String bsPath)
  throws IOException;
  public void Insert(String bsProjectName)
  throws IOException;
  public void Update()
  throws IOException;
  public void Rename(String bsNewScriptName)
  throws IOException;

  /**
   * @return A value of type 'String'.
   */
  public String getName()
  throws IOException;

  /**
   * @return A value of type 'String'.
   */
  public String getUID()
  throws IOException;

  /**
   * @return A value of type 'Object'.
   */
  public Object getPropertyValue(String bsName)
  throws IOException;
  public void setPropertyValue(String bsName, Object pvtVal)
  throws IOException;

  /**
   * @return A value of type 'ITMSVariantArray'.
   */
  public ITMSVariantArray getPropertyValues(String bsName)
  throws IOException;
  public void setPropertyValues(String bsName, ITMSVariantArray pptmsArray)
  throws IOException;

  /**
   * @return A value of type 'Object'.
   */
  public Object GetPropertyNamedValue(String bsName, String[] pbsValue, short[] psType)
  throws IOException;
  public void PutPropertyNamedValue(String bsName, String pbsValue, short sType, Object pvtVal)
  throws IOException;

  /**
   * @return A value of type 'ITMSTestScriptType'.
   */
  public ITMSTestScriptType GetScriptType()
  throws IOException;

  /**
   * @return A value of type 'int'.
   */
  public int getMaxLength(String bsName)
  throws IOException;
  public void Connect(String bsConnectionString)
  throws IOException;
  public void Disconnect()
  throws IOException;
  /**
   * ppptmsVariantOutput is an array of ITMSVariantArray. The JNI form takes a long[] of native
   * pointers, so an implementation must convert between the two.
   */
  public void Select(String bsSelectActionUnique, String[] pbsOutput, int lOutputDimension, ITMSVariantArray[] ppptmsVariantOutput)
  throws IOException;
  /**
   * lResultsPresent is an int flag. The results array is passed the same way as in Select.
   */
  public void Edit(String bsActionUnique, int nSyncStatus, int lResultsPresent, ITMSVariantArray[] ppptmsVariantOutputResults)
  throws IOException;
  public void EditGeneral(int nSyncStatus)
  throws IOException;

  /** @param options
   *           A value of type 'ITMSVariantArray'. */
  public void ShowProperties(String bsActionUnique, int nSyncStatus, ITMSVariantArray options)
  throws IOException;

  /** @param options
   *           A value of type 'ITMSVariantArray'. */
  public void Record(String bsActionUnique, int nSyncStatus, ITMSVariantArray options)
  throws IOException;
  public void New(String bsActionUnique, String[] pbsOutput, int lOutputDimension, ITMSVariantArray[] ppptmsVariantOutput)
  throws IOException;

  /**
   * @return A value of type 'String'.
   */
  public String GetIcon()
  throws IOException;

  /**
   * @return A value of type 'String'.
   */
  public String GetScriptName(String bsInName)
  throws IOException;
  /**
   * The input options come as an array, while ptmsOutput is a single ITMSVariantArray. The JNI
   * form mirrors this with long[] and long.
   */
  public void Compile(String bsActionName, int nSyncStatus, String bsInputString, ITMSVariantArray[] ppptmsVariantInputOptions, ITMSVariantArray ptmsOutput)
  throws IOException;

  /**
   * @return A value of type 'ITMSScriptOptionCol'.
   */
  public ITMSScriptOptionCol GetScriptOptions()
  throws IOException;
  public void PutScriptOptions(ITMSScriptOptionCol ppiitmsScriptOptionCol)
  throws IOException;

  /**
   * @return A value of type 'ITMSScriptOptionCol'.
   */
  public ITMSScriptOptionCol GetScriptAssetOptions(String bsName)
  throws IOException;
  public void PutScriptAssetOptions(String bsName, ITMSScriptOptionCol ppiitmsScriptOptionCol)
  throws IOException;

  /**
   * @return A value of type 'ITMSScriptSourceNodeCol'.
   */
  public ITMSScriptSourceNodeCol GetNodeChildren(String bsNodeID)
  throws IOException;

  /**
   * @return A value of type 'String'.
   */
  public String GetTypeIcon(String bsType)
  throws IOException;

  /**
   * @return A value of type 'int'.
   */
  public int GetIsFunctionSupported(String bsFunction, int lFunctionType)
  throws IOException;

  /**
   * @return A value of type 'String'.
   */
  public String GetNodeType(String bsNodeID)
  throws IOException;

  /**
   * @return A value of type 'int'.
   */
  public int GetIsNodeParent(String bsNodeID)
  throws IOException;

  /**
   * @return A value of type 'int'.
   */
  public int GetIsValidSource()
  throws IOException;

  /**
   * @return A value of type 'ITMSScriptSourceNode'.
   */
  public ITMSScriptSourceNode GetNodeParent(String bsNodeID)
  throws IOException;

  /**
   * @return A value of type 'ITMSVariantArray'.
   */
  public ITMSVariantArray GetNodeTypes()
  throws IOException;

  /**
   * @return A value of type 'int'.
   */
  public int GetIsNode(String bsNodeID)
  throws IOException;

  /**
   * @return A value of type 'String'.
   */
  public String GetLastErrorDescription()
  throws IOException;

  /**
   * @return A value of type 'ITMSScriptSourceNodeCol'.
   */
  public ITMSScriptSourceNodeCol GetRootNodes()
  throws IOException;

  /**
   * @return A value of type 'ITMSScriptSourceNode'.
   */
  public ITMSScriptSourceNode GetNode(String bsNodeID)
  throws IOException;
  /**
   * Paired with SetConfiguration. The getter takes an int type, while the setter takes only a
   * string.
   */
  public String GetConfiguration(int lConfigurationType)
  throws IOException;
  public String GetFilterEx(int filterType)
  throws IOException;

  /**
   * @return A value of type 'ITMSVariantArray'.
   */
  public ITMSVariantArray GetSourceActions()
  throws IOException;

  /**
   * @return A value of type 'ITMSVariantArray'.
   */
  public ITMSVariantArray GetNodeActions(String bsNodeID)
  throws IOException;
  public void SetConfiguration(String config)
  throws IOException;
  public void SetFilterEx(String filterString)
  throws IOException;
  public void ExecuteSourceAction(int lActionCode, int lParams)
  throws IOException;
  public void ExecuteNodeAction(String bsNodeID, int lActionCode, int lParams)
  throws IOException;

  /**
   * @return A value of type 'String'.
   */
  public String GetSourceIcon()
  throws IOException;

  /**
   * @return A value of type 'ITMSVariantArray'.
   */
  public ITMSVariantArray GetTestToolOptions(String bsTestScriptPath, int testScriptType)
  throws IOException;
  /**
   * The source control calls all take a node id plus an lParams value, and this interface places
   * no range on either.
   */
  public void GetSourceControlStatus(String bsNodeID, int lParams)
  throws IOException;
  public void AddToSourceControl(String bsNodeID, int lParams)
  throws IOException;
  public void CheckOut(String bsNodeID, int lParams)
  throws IOException;
  public void CheckIn(String bsNodeID, int lParams)
  throws IOException;
  public void UndoCheckOut(String bsNodeID, int lParams)
  throws IOException;
  public void ClearFilter()
  throws IOException;

  /**
   * @return A value of type 'int'.
   */
  public int GetIsExtendedStructureSupported()
  throws IOException;
}

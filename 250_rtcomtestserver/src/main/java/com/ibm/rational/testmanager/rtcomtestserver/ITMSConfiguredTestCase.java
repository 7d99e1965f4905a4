/*
 * Declares the Java view of a configured test case. Besides the load, naming and property calls
 * shared with other assets, it manages named iterations and configurations, test-input objects
 * with suspect and inheritance checks, and an indexed list of design steps. It also covers script
 * options, text import and export, and state handling tied to test logs. Collections come back as
 * typed collection interfaces such as ITMSAssetCol and ITMSTestInputCol.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

/**
 *  Bridge to COM TMS ConfiguredTestCase Class.
 */
public interface ITMSConfiguredTestCase
{
    final String IID = "987586DD-E35E-11D3-82C3-000000000000";  // UUID of Java interface CLSID.
    final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;   // Java class containing COM methods.
    final String CLSID = "B5065A5B-3434-4F48-A4DD-3AA71B4541CD";    // CLSID of COM class.

//  PPI Methods.
    public void Load(String bsUID) throws IOException;
    public void Insert(String bsName) throws IOException;
    public void Update() throws IOException;
    public void Rename(String bsNewName) throws IOException;
    public String getName() throws IOException;
    public String getUID() throws IOException;

    public Object getPropertyValue(String bsPropertyID) throws IOException;
    public void setPropertyValue(String bsPropertyID, Object pVariant) throws IOException;
    public ITMSVariantArray getPropertyValues(String bsPropertyID) throws IOException;
    public void setPropertyValues(String bsPropertyID, ITMSVariantArray pValues) throws IOException;
    public Object GetPropertyNamedValue(String bsPropertyID, String[] pName, short[] pOp) throws IOException;
    public void PutPropertyNamedValue(String bsPropertyID, String sName, short iOp, Object value) throws IOException;
    public int getMaxLength(String bsPropertyID) throws IOException;


    /**
     * Iterations and configurations are read as an ITMSAssetCol but added or removed by string, so
     * callers need no asset object to change membership.
     */
    public ITMSAssetCol GetIterations() throws IOException;
    public void AddIteration(String bsIteration) throws IOException;
    public void RemoveIteration(String bsIteration) throws IOException;
    public ITMSAssetCol GetConfigurations() throws IOException;
    public void AddConfiguration(String bsConfiguration) throws IOException;
    public void RemoveConfiguration(String bsConfiguration) throws IOException;

    /**
     * Test inputs are passed as ITMSTestInput objects rather than strings, unlike iterations and
     * configurations.
     */
    public void RemoveTestInput(ITMSTestInput pTestInput) throws IOException;
    public void AddTestInput(ITMSTestInput pTestInput) throws IOException;
    public ITMSTestInputCol GetTestInputs() throws IOException;

    public void ClearDesignSteps() throws IOException;
    public int GetDesignStepCount() throws IOException;
    /**
     * The method returns void, so the description, action and expected text can only come back
     * through the three caller-allocated arrays. iIndex refers to the same positions counted by
     * GetDesignStepCount and removed by RemoveDesignStepAt.
     */
    public void GetDesignStepAt(int iIndex, String[] pDescription, String[] pAction, String[] pExpected) throws IOException;
    public void AddDesignStep(String  bsDescription, String  bsAction, String  bsExpected) throws IOException;
    public void RemoveDesignStepAt(int  iIndex) throws IOException;

    public ITMSTestCase GetParent() throws IOException;
    public void Delete() throws IOException;
    public String getFullName() throws IOException;
    public ITMSScriptOptionCol GetScriptOptions() throws IOException;
    public void PutScriptOptions(ITMSScriptOptionCol pScriptOptions) throws IOException;
    public void ImportFromTextFile(String bsFileName, short iOption1, short iOption2, short iOption3, short iOption4, int iFlags, String bsArg1, String bsArg2, String bsArg3, String bsArg4) throws IOException;
    /**
     * Suspect and inheritance checks report an int instead of a boolean, leaving the caller to
     * interpret the value.
     */
    public int IsTestInputSuspect(ITMSTestInput pTestInput) throws IOException;
    public void MarkTestInputSuspect(ITMSTestInput pTestInput) throws IOException;
    public void ClearTestInputSuspect(ITMSTestInput pTestInput) throws IOException;
    public int IsTestCaseSuspect() throws IOException;
    public int IsTestInputInherited(ITMSTestInput pTestInput) throws IOException;
    /**
     * Export takes int options while ImportFromTextFile takes short ones, so the two option sets
     * are not interchangeable without casting.
     */
    public void ExportToTextFile(String bsFileName, int iOption1, int iOption2, int iOption3, String bsArg1, String bsArg2, String bsArg3, String bsArg4) throws IOException;
    public ITMSTestInputCol GetMissingTestInputs() throws IOException;

    public ITMSVariantArray GetTargetStates() throws IOException;
    public void ResetState( ) throws IOException;
    public void AssociateToTestLog( int iOption1, ITMSLog pLog, int iOption2, int iOption3, int iOption4, int iOption5, String bsComment) throws IOException;
    public String GetStateAsText() throws IOException;
    public void SetStateByText(String  bsState) throws IOException;

}

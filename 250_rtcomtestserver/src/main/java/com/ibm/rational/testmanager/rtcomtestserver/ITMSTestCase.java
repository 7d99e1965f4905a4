/*
 * Declares the Java view of a test case held by a native object. It shares load, insert, update,
 * rename and property members in name with the test asset proxy. It also covers configured test
 * cases, iterations and configurations attached by string, design steps addressed by index, test
 * inputs and their suspect marks, and script options. The remaining members handle import from and
 * export to text files and a state that can be read or set as text.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public interface ITMSTestCase {
    /**
     * BRIDGECLASS below names RtcomtestserverBridgeObjectProxy, the base class that
     * ITMSTestAssetProxy and the other proxies here extend.
     */
    static final String IID = "987586DA-E35E-11D3-82C3-000000000000";
    static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
    static final String CLSID = "A8739A14-BCEB-4C7E-9A9D-8D1D86446BE0";

    void Load( String bsUID ) throws IOException;

    void Insert( String bsName ) throws IOException;

    void Update() throws IOException;

    void Rename( String bsNewName ) throws IOException;

    String getName() throws IOException;

    String getUID() throws IOException;

    Object getPropertyValue( String bsPropertyID ) throws IOException;

    void setPropertyValue( String bsPropertyID, Object pVariant ) throws IOException;

    ITMSVariantArray getPropertyValues( String bsPropertyID ) throws IOException;

    void setPropertyValues( String bsPropertyID, ITMSVariantArray pValues ) throws IOException;

    Object GetPropertyNamedValue( String bsPropertyID, String[] pName, short[] pOp ) throws IOException;

    void PutPropertyNamedValue( String bsPropertyID, String sName, short iOp, Object value ) throws IOException;

    ITMSConfiguredTestCase CreateConfiguredTestCase() throws IOException;

    ITMSConfiguredTestCase GetConfiguredTestCase( String bsUID ) throws IOException;

    ITMSAssetCol GetConfiguredTestCases() throws IOException;

    void DeleteConfiguredTestCase( String bsUID ) throws IOException;

    void MoveToFolder( ITMSTestCaseFolder folder ) throws IOException;

    ITMSAssetCol GetIterations() throws IOException;

    void AddIteration( String bsIteration ) throws IOException;

    void RemoveIteration( String bsIteration ) throws IOException;

    ITMSAssetCol GetConfigurations() throws IOException;

    void AddConfiguration( String bsConfiguration ) throws IOException;

    void RemoveConfiguration( String bsConfiguration ) throws IOException;

    int getMaxLength( String bsPropertyID ) throws IOException;

    /**
     * Returns void, so the action, expected result and data for the step at index can reach the
     * caller only through the three String arrays.
     */
    void GetDesignStepAt( int index, String[] pAction, String[] pExpected, String[] pData ) throws IOException;

    /**
     * Takes the three parts of one step in the same order GetDesignStepAt uses for its arrays.
     */
    void AddDesignStep( String bsAction, String bsExpected, String bsData ) throws IOException;

    void RemoveDesignStepAt( int index ) throws IOException;

    void ClearDesignSteps() throws IOException;

    int GetDesignStepCount() throws IOException;

    void RemoveTestInput( ITMSTestInput testInput ) throws IOException;

    void AddTestInput( ITMSTestInput testInput ) throws IOException;

    ITMSTestInputCol GetTestInputs() throws IOException;

    ITMSScriptOptionCol GetScriptOptions() throws IOException;

    void PutScriptOptions( ITMSScriptOptionCol scriptOptions ) throws IOException;

    /**
     * The separator, quote and escape characters are passed as short values rather than char.
     */
    void ImportFromTextFile( String bsFileName, short sFieldSep, short sRowSep, short sQuote, short sEscape, int iFlags, String bsArg6, String bsArg7, String bsArg8, String bsArg9 ) throws IOException;

    /**
     * Returns an int rather than a boolean, as do IsTestCaseSuspect and IsTestInputInherited, so
     * callers must test the value themselves.
     */
    int IsTestInputSuspect( ITMSTestInput testInput ) throws IOException;

    void MarkTestInputSuspect( ITMSTestInput testInput ) throws IOException;

    void ClearTestInputSuspect( ITMSTestInput testInput ) throws IOException;

    int IsTestCaseSuspect() throws IOException;

    int IsTestInputInherited( ITMSTestInput testInput ) throws IOException;

    void ExportToTextFile( String bsFileName, int iFlags1, int iFlags2, int iFlags3, String bsArg4, String bsArg5, String bsArg6, String bsArg7 ) throws IOException;

    ITMSTestInputCol GetMissingTestInputs() throws IOException;

    ITMSVariantArray GetTargetStates() throws IOException;

    void ResetState() throws IOException;

    void AssociateToTestLog( int iOption, ITMSLog log, int iStatus, int iCount, int iFlags, int iCode, String bsComment ) throws IOException;

    String GetStateAsText() throws IOException;

    /**
     * Counterpart of GetStateAsText, taking the state in the same text form.
     */
    void SetStateByText( String bsState ) throws IOException;

}

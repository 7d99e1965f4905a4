/*
 * Declares operations on a script object. Some take file paths or names as String. Others read and
 * write single-valued and multi-valued properties, or work on an ordered list of manual steps
 * addressed by int index. The rest cover locks, copying, and text-file import and export. Several
 * return other interface types, such as ITMSVariantArray, ITMSVerificationPointCol and
 * ITMSSession, which ITMSScriptJNI carries as long handles.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public interface ITMSScript {

    /**
     * Like the other interfaces here, ITMSScript pairs an IID and a CLSID with the shared bridge
     * base class.
     */
    public final static String IID = "BD45D920-16C4-11D4-98BA-00C04F8D118A";

    public final static Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;

    public final static String CLSID = "DD8EB350-742C-43AA-AF61-A24023A1652D";

    abstract public void Load(String bsFilePath) throws IOException;

    abstract public void Insert(String bsFilePath) throws IOException;

    abstract public void Update() throws IOException;

    abstract public void Rename(String bsNewName) throws IOException;

    abstract public String getName() throws IOException;

    abstract public String getUID() throws IOException;

    abstract public Object getPropertyValue(String bsPropertyTypeID)
            throws IOException;

    abstract public void setPropertyValue(String bsPropertyTypeID, Object pValue)
            throws IOException;

    /**
     * Multi-valued properties travel as ITMSVariantArray here but as a long handle in
     * ITMSScriptJNI.
     */
    abstract public ITMSVariantArray getPropertyValues(String bsPropertyTypeID)
            throws IOException;

    abstract public void setPropertyValues(String bsPropertyTypeID,
            ITMSVariantArray pValues) throws IOException;

    /**
     * pName and pOp are arrays, so any element an implementation writes is visible to the caller
     * after return.
     */
    abstract public Object GetPropertyNamedValue(String bsPropertyID,
            String[] pName, short[] pOp) throws IOException;

    abstract public void PutPropertyNamedValue(String bsPropertyID,
            String bsName, short nOperator, Object pValue) throws IOException;

    abstract public ITMSVerificationPointCol GetVerificationPoints()
            throws IOException;

    /**
     * Fills five String arrays for one step. The single-field getters further down take the same
     * int index and return one String each.
     */
    abstract public void GetManualStepAt(int index, String[] pbsType,
            String[] pbsText, String[] pbsNote, String[] pbsExpectedResult,
            String[] pbsExpectedFile) throws IOException;

    abstract public void AddManualStep(String bsType, String bsText,
            String bsNote, String bsExpectedResult, String bsExpectedFile)
            throws IOException;

    abstract public void RemoveManualStepAt(int index) throws IOException;

    abstract public void ClearManualSteps() throws IOException;

    abstract public int GetManualStepCount() throws IOException;

    /**
     * Copy returns an ITMSScript here, while ITMSScriptJNI.Copy returns a long handle.
     */
    abstract public ITMSScript Copy(String bsNewName) throws IOException;

    abstract public ITMSSession GetSession() throws IOException;

    abstract public String getFilePath() throws IOException;

    abstract public String getBinaryFilePath() throws IOException;

    abstract public void AddLock() throws IOException;

    abstract public void RemoveLock() throws IOException;

    /**
     * IsLocked returns an int, not a boolean.
     */
    abstract public int IsLocked() throws IOException;

    abstract public void AddLockExclusive() throws IOException;

    abstract public void RemoveSession() throws IOException;

    abstract public String GetManualStepTypeAt(int index) throws IOException;

    abstract public String GetManualStepTextAt(int index) throws IOException;

    abstract public String GetManualStepNoteAt(int index) throws IOException;

    /**
     * Import takes six short flags and an int options value, while ExportToTextFile takes five int
     * flags; the types must match ITMSScriptJNI exactly.
     */
    abstract public void ImportFromTextFile(String bsFilePath, short nFlag1,
            short nFlag2, short nFlag3, short nFlag4, short nFlag5,
            short nFlag6, int nOptions, String bsFieldName1,
            String bsFieldName2, String bsFieldName3, String bsFieldName4)
            throws IOException;

    abstract public void ExportToTextFile(String bsFilePath, int nFlag1,
            int nFlag2, int nFlag3, int nFlag4, int nFlag5,
            String bsFieldName1, String bsFieldName2, String bsFieldName3,
            String bsFieldName4) throws IOException;

    abstract public String GetManualStepExpectedResultAt(int index)
            throws IOException;

    abstract public String GetManualStepExpectedFileAt(int index)
            throws IOException;

}

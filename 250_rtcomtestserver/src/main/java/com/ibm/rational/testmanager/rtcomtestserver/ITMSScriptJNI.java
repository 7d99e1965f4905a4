/*
 * Declares the native entry points for script objects. Each static method takes the native script
 * handle first, then the arguments of the ITMSScript method of the same name. Where ITMSScript
 * uses an interface type, this class uses a long: getPropertyValues, GetVerificationPoints, Copy
 * and GetSession return a handle, and setPropertyValues takes one. No wrapping or null mapping
 * happens here. The JVM throws UnsatisfiedLinkError on any call whose native implementation has
 * not been linked.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSScriptJNI {
    public static native void Load(long native_object, String bsFilePath)
            throws IOException;

    public static native void Insert(long native_object, String bsFilePath)
            throws IOException;

    public static native void Update(long native_object) throws IOException;

    public static native void Rename(long native_object, String bsNewName)
            throws IOException;

    public static native String getName(long native_object) throws IOException;

    public static native String getUID(long native_object) throws IOException;

    public static native Object getPropertyValue(long native_object,
            String bsPropertyTypeID) throws IOException;

    public static native void setPropertyValue(long native_object,
            String bsPropertyTypeID, Object pValue) throws IOException;

    /**
     * Returns a raw handle where ITMSScript returns ITMSVariantArray, so the caller must wrap it
     * and decide what a 0 means.
     */
    public static native long getPropertyValues(long native_object,
            String bsPropertyTypeID) throws IOException;

    /**
     * pValues is a handle, so a caller holding an ITMSVariantArray must first turn it into its
     * native handle, as ITMSScriptOptionColProxy.AddItem does with ComProxyLocalFrame.
     */
    public static native void setPropertyValues(long native_object,
            String bsPropertyTypeID, long pValues) throws IOException;

    /**
     * The arrays are passed by reference, so the native side can write results into their
     * elements.
     */
    public static native Object GetPropertyNamedValue(long native_object,
            String bsPropertyID, String[] pName, short[] pOp)
            throws IOException;

    public static native void PutPropertyNamedValue(long native_object,
            String bsPropertyID, String bsName, short nOperator, Object pValue)
            throws IOException;

    public static native long GetVerificationPoints(long native_object)
            throws IOException;

    /**
     * The five arrays are passed by reference, so values written into their elements reach the
     * caller.
     */
    public static native void GetManualStepAt(long native_object, int index,
            String[] pbsType, String[] pbsText, String[] pbsNote,
            String[] pbsExpectedResult, String[] pbsExpectedFile)
            throws IOException;

    public static native void AddManualStep(long native_object, String bsType,
            String bsText, String bsNote, String bsExpectedResult,
            String bsExpectedFile) throws IOException;

    public static native void RemoveManualStepAt(long native_object, int index)
            throws IOException;

    public static native void ClearManualSteps(long native_object)
            throws IOException;

    public static native int GetManualStepCount(long native_object)
            throws IOException;

    /**
     * The copy comes back as a raw handle, not as an ITMSScript.
     */
    public static native long Copy(long native_object, String bsNewName)
            throws IOException;

    /**
     * Returns a session handle; ITMSScript exposes it as ITMSSession.
     */
    public static native long GetSession(long native_object) throws IOException;

    public static native String getFilePath(long native_object)
            throws IOException;

    public static native String getBinaryFilePath(long native_object)
            throws IOException;

    public static native void AddLock(long native_object) throws IOException;

    public static native void RemoveLock(long native_object) throws IOException;

    /**
     * The lock state is an int, not a boolean.
     */
    public static native int IsLocked(long native_object) throws IOException;

    public static native void AddLockExclusive(long native_object)
            throws IOException;

    public static native void RemoveSession(long native_object)
            throws IOException;

    public static native String GetManualStepTypeAt(long native_object, int index)
            throws IOException;

    public static native String GetManualStepTextAt(long native_object, int index)
            throws IOException;

    public static native String GetManualStepNoteAt(long native_object, int index)
            throws IOException;

    /**
     * The flag parameters are short here but int in ExportToTextFile. The native implementation
     * reads arguments by these exact types, so the two must change together.
     */
    public static native void ImportFromTextFile(long native_object,
            String bsFilePath, short nFlag1, short nFlag2, short nFlag3,
            short nFlag4, short nFlag5, short nFlag6, int nOptions,
            String bsFieldName1, String bsFieldName2, String bsFieldName3,
            String bsFieldName4) throws IOException;

    public static native void ExportToTextFile(long native_object,
            String bsFilePath, int nFlag1, int nFlag2, int nFlag3, int nFlag4,
            int nFlag5, String bsFieldName1, String bsFieldName2,
            String bsFieldName3, String bsFieldName4) throws IOException;

    public static native String GetManualStepExpectedResultAt(
            long native_object, int index) throws IOException;

    public static native String GetManualStepExpectedFileAt(long native_object,
            int index) throws IOException;
}

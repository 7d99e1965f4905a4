/*
 * Declares the native entry points behind configured-test-case calls; every method is static and
 * takes the target object's native handle as its first argument. Object-valued arguments and
 * results cross the boundary as long handles, so a proxy must convert its Java objects to handles
 * before calling and wrap returned handles afterwards. Results delivered through arrays, as with
 * GetDesignStepAt, rely on the native side writing into array objects the caller created. Under
 * standard JNI naming, each method binds to a symbol derived from its package, class and method
 * name, so renaming any of these breaks the binding unless the natives are registered explicitly.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

/**
 * Class to hold static native methods associated with ITMSConfiguredTestCase.
 * These are not the methods themselves, but specifications or skeletons for them. The bodies are implemented in native code.
 * Only change these if you know where and how to change the corresponding native code too.
 */
 public class ITMSConfiguredTestCaseJNI {
     
    public static native void Load(long nativeObject, String bsUID) throws IOException;
     
    public static native void Insert(long nativeObject, String bsName) throws IOException;
     
    public static native void Update(long nativeObject) throws IOException;
     
    public static native void Rename(long nativeObject, String bsNewName) throws IOException;
     
    public static native String getName(long nativeObject) throws IOException;
     
    public static native String getUID(long nativeObject) throws IOException;
     
    public static native Object getPropertyValue(long nativeObject, String bsPropertyID) throws IOException;
     
    public static native void setPropertyValue(long nativeObject, String bsPropertyID,  Object pVariant) throws IOException;
     
    public static native long getPropertyValues(long nativeObject, String bsPropertyID) throws IOException;
     
    public static native void setPropertyValues(long nativeObject, String bsPropertyID,  long pValues) throws IOException;
     
    public static native Object GetPropertyNamedValue(long nativeObject, String bsPropertyID, String[] pName, short[] pOp) throws IOException;
     
    public static native void PutPropertyNamedValue(long nativeObject, String bsPropertyID,  String sName, short iOp, Object value) throws IOException;
     
    public static native int getMaxLength(long nativeObject, String bsPropertyID) throws IOException;
     
    /**
     * Returns a collection handle rather than an object; a caller wrapping it should treat 0 as no
     * collection, as the proxies in this package do for other handle results.
     */
    public static native long GetIterations(long nativeObject) throws IOException;
     
    public static native void AddIteration(long nativeObject, String bsIteration) throws IOException;
     
    public static native void RemoveIteration(long nativeObject, String bsIteration) throws IOException;
     
    public static native long GetConfigurations(long nativeObject) throws IOException;
     
    public static native void AddConfiguration(long nativeObject, String bsConfiguration) throws IOException;
     
    public static native void RemoveConfiguration(long nativeObject, String bsConfiguration) throws IOException;
     
    /**
     * pTestInput is the native handle of a test input, not a Java object, so the caller converts
     * it first.
     */
    public static native void RemoveTestInput(long nativeObject, long pTestInput) throws IOException;
     
    public static native void AddTestInput(long nativeObject, long pTestInput) throws IOException;
     
    public static native long GetTestInputs(long nativeObject) throws IOException;
     
    public static native void ClearDesignSteps(long nativeObject) throws IOException;
     
    public static native int GetDesignStepCount(long nativeObject) throws IOException;
     
    /**
     * The three String arrays are output slots; since the method returns void, native code fills
     * them and the caller reads them afterwards.
     */
    public static native void GetDesignStepAt(long nativeObject, int iIndex, String[] pDescription, String[] pAction, String[] pExpected) throws IOException;
     
    public static native void AddDesignStep(long nativeObject, String bsDescription,  String bsAction,  String bsExpected) throws IOException;
     
    public static native void RemoveDesignStepAt(long nativeObject, int iIndex) throws IOException;
     
    public static native long GetParent(long nativeObject) throws IOException;
     
    public static native void Delete(long nativeObject) throws IOException;
     
    public static native String getFullName(long nativeObject) throws IOException;
     
    public static native long GetScriptOptions(long nativeObject) throws IOException;
     
    public static native void PutScriptOptions(long nativeObject, long pScriptOptions) throws IOException;
     
    /**
     * Takes four short options and an int flag set, whereas ExportToTextFile takes three int
     * options; keep the types aligned with the native side when changing either.
     */
    public static native void ImportFromTextFile(long nativeObject, String bsFileName,  short iOption1,  short iOption2,  short iOption3,  short iOption4, int iFlags,  String bsArg1,  String bsArg2,  String bsArg3,  String bsArg4) throws IOException;
     
    public static native int IsTestInputSuspect(long nativeObject, long pTestInput) throws IOException;
    
    public static native void MarkTestInputSuspect(long nativeObject, long pTestInput) throws IOException;
    
    public static native void ClearTestInputSuspect(long nativeObject, long pTestInput) throws IOException;
    
    /**
     * Takes only the handle, unlike the per-input checks around it, which also take a test-input
     * handle.
     */
    public static native int IsTestCaseSuspect(long nativeObject) throws IOException;
    
    public static native int IsTestInputInherited(long nativeObject, long pTestInput) throws IOException;
    
    public static native void ExportToTextFile(long nativeObject, String bsFileName,  int iOption1,  int iOption2,  int iOption3,  String bsArg1,  String bsArg2,  String bsArg3,  String bsArg4) throws IOException;
    
    public static native long GetMissingTestInputs(long nativeObject) throws IOException;
    
    /**
     * Returns a handle that the interface exposes as an ITMSVariantArray.
     */
    public static native long GetTargetStates(long nativeObject) throws IOException;
    
    public static native void ResetState(long nativeObject) throws IOException;
    
    /**
     * pLog arrives as the handle of an ITMSLog, placed between the first and second int options in
     * the same order as the interface method.
     */
    public static native void AssociateToTestLog(long nativeObject,  int iOption1, long pLog,  int iOption2,  int iOption3,  int iOption4,  int iOption5,  String bsComment) throws IOException;
    
    public static native String GetStateAsText(long nativeObject) throws IOException;
    
    public static native void SetStateByText(long nativeObject, String bsState) throws IOException;
 }

package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSLogJNI {

  public static native void Load(long native_id, String bsUID)
    throws IOException;

  public static native void Insert(long native_id, String bsName)
    throws IOException;

  public static native void Update(long native_id)
    throws IOException;

  public static native void Rename(long native_id, String bsNewName)
    throws IOException;

  public static native String getName(long native_id)
    throws IOException;

  public static native String getUID(long native_id)
    throws IOException;

  public static native Object getPropertyValue(long native_id, String bsPropertyID)
    throws IOException;

  public static native void setPropertyValue(long native_id, String bsPropertyID, Object pVariant)
    throws IOException;

  /**
   * Returns a variant-array handle, which the proxy wraps in ITMSVariantArrayProxy.
   */
  public static native long getPropertyValues(long native_id, String bsPropertyID)
    throws IOException;

  public static native void setPropertyValues(long native_id, String bsPropertyID, long native_pValues)
    throws IOException;

  public static native Object GetPropertyNamedValue(long native_id, String bsPropertyID, String[] pName, short[] pOp)
    throws IOException;

  public static native void PutPropertyNamedValue(long native_id, String bsPropertyID, String sName, short iOp, Object value)
    throws IOException;

  public static native void MoveToFolder(long native_id, long piParent)
    throws IOException;

  public static native long getTestCaseResults(long native_id)
    throws IOException;

  public static native long getPromotedTestCaseResults(long native_id)
    throws IOException;

  /**
   * This getDefects takes only the log handle, while GetDefects further down also takes an event
   * handle; both return a variant-array handle to the proxy.
   */
  public static native long getDefects(long native_id)
    throws IOException;

  public static native long getFirstLogEvent(long native_id)
    throws IOException;

  public static native long getFirstRootLogEvent(long native_id)
    throws IOException;

  /**
   * getFilter and setFilter exchange filter handles, while SetFilter further down takes a UID
   * string instead; the names differ only in the case of their first letter.
   */
  public static native long getFilter(long native_id)
    throws IOException;

  public static native void setFilter(long native_id, long pVal)
    throws IOException;

  public static native void Open(long native_id, String sMasterLogFilePath, int mode)
    throws IOException;

  public static native void Close(long native_id)
    throws IOException;

  public static native int GetCurrentPosition(long native_id)
    throws IOException;

  public static native int GetTotalLogSize(long native_id)
    throws IOException;

  public static native int GetTotalUsers(long native_id)
    throws IOException;

  public static native int GetTotalComputers(long native_id)
    throws IOException;

  public static native void SaveTestCaseResults(long native_id)
    throws IOException;

  public static native void AddDefect(long native_id, long piEvent, String sDefectID)
    throws IOException;

  public static native void RemoveDefect(long native_id, long piEvent, String sDefectID)
    throws IOException;

  public static native long GetDefects(long native_id, long piEvent)
    throws IOException;

  public static native void AddLock(long native_id)
    throws IOException;

  public static native void RemoveLock(long native_id)
    throws IOException;

  /**
   * The proxy passes lType straight through. It wraps the handle returned by
   * CreateLoadTestReportOutput as ITMSLoadTestReportOutputProxy and the handle returned by
   * GetLoadTestReportOutputs as ITMSAssetColProxy.
   */
  public static native long CreateLoadTestReportOutput(long native_id, int lType)
    throws IOException;

  public static native long GetLoadTestReportOutputs(long native_id, int lType)
    throws IOException;

  public static native void DeleteLoadTestReportOutput(long native_id, String bsUID)
    throws IOException;

  public static native void SetFilter(long native_id, String bsUID)
    throws IOException;

  public static native long GetLogFolder(long native_id)
    throws IOException;

  public static native long getLogEventSearchCriteria(long native_id)
    throws IOException;

  public static native long GetLogEventByID(long native_id, String bsLogEventID)
    throws IOException;

  public static native void Delete(long native_id)
    throws IOException;

  /**
   * IsLocked and CanBeAddedToSC return an int, not a boolean, and the proxy hands that int back
   * unchanged.
   */
  public static native int IsLocked(long native_id)
    throws IOException;

  public static native void AddToCM(long native_id)
    throws IOException;

  public static native void SetSuite(long native_id, String bsUID)
    throws IOException;

  public static native int GetNumberOfTestCases(long native_id)
    throws IOException;

  public static native void CreateRunmap(long native_id, String bsRunmapFile)
    throws IOException;

  public static native int CanBeAddedToSC(long native_id)
    throws IOException;

  public static native int getMaxLength(long native_id, String bsPropertyID)
    throws IOException;

  /**
   * InsertLogCache and DeleteLogFromCache take only the handle and return nothing, and the proxy
   * keeps no cache state of its own.
   */
  public static native void InsertLogCache(long native_id)
    throws IOException;

  public static native void DeleteLogFromCache(long native_id)
    throws IOException;


}

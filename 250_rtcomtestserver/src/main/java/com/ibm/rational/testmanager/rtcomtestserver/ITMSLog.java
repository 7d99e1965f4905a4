package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

/**
 * Provides information about and access to properties of Log objects,
 * collections of Log Event objects, collection of Load Test Report Output
 * objects, Log filter, associated results, and defects.
 */
public interface ITMSLog {

   //#region   "RCBJava declarations"

   static final String IID = "B80B9C24-EBF7-11D3-82D8-000000000000";
   /**
    * Several members differ from others only in letter case and are separate methods. getFilter
    * and setFilter work with an ITMSLogFilter, while SetFilter takes a filter string. getDefects
    * covers the whole log, while GetDefects is limited to one log event.
    * CreateLoadTestReportOutput and GetLoadTestReportOutputs select outputs by an int type, but
    * DeleteLoadTestReportOutput selects one by name. Flag-like results such as IsLocked,
    * CanBeAddedToSC and the counts all come back as int, not boolean. AddLock and RemoveLock are
    * separate calls, and nothing in this interface ties one to the other.
    */
   static final String CLSID = "7E7C78EE-CF9A-4B01-95CB-0F20BAF85433";

   /**
    * BRIDGECLASS names RtcomtestserverBridgeObjectProxy, the base class the proxies in this
    * package extend. It is a raw Class, so no generic type check applies to it.
    */
   static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;


   //#endregion   "RCBJava declarations"

/**
 * Loads a specified log into memory.
 */
public void Load(String bsUID/* [in] */)
         throws IOException;

/**
 * Inserts the specified log into the TMS Server with the specified name.
 */
public void Insert(String bsName/* [in] */)
         throws IOException;

/**
 * Updates a specified log in the TMS Server.
 */
public void Update()
         throws IOException;

/**
 * Renames a specified log in the TMS Server.
 */
public void Rename(String bsNewName/* [in] */)
         throws IOException;

/**
 * Obtains the name of the specified log.
 */
public String getName()
         throws IOException;

/**
 * Obtains the GUID (unique identifier) for the specified log.
 */
public String getUID()
         throws IOException;

/**
 * Obtains the property value of the specified log.
 */
public Object getPropertyValue(String bsPropertyID/* [in] */)
         throws IOException;

/**
 * Assigns a value to the specified property of the specified log.
 */
public void setPropertyValue(String bsPropertyID/* [in] */,Object pVariant/* [in] */)
         throws IOException;

/**
 * Obtains the multi-value property values of the specified log.
 * Multi-value properties are properties for which more than one property
 * value is defined.
 */
public ITMSVariantArray getPropertyValues(String bsPropertyID/* [in] */)
         throws IOException;

/**
 * Assigns multi-value property values to the specified property of the
 * specified log. Multi-value properties are properties for which more than
 * one property value is defined.
 */
public void setPropertyValues(String bsPropertyID/* [in] */,ITMSVariantArray pValues/* [in] */)
         throws IOException;

/**
 * Obtains the property name or operation of a specified property type of
 * the specified log.
 */
public Object GetPropertyNamedValue(String bsPropertyID/* [in] */,String[] pName/* [out] */,short[] pOp/* [out] */)
         throws IOException;

/**
 * Assigns property name or operation of a specified property type for the
 * specified log.
 */
public void PutPropertyNamedValue(String bsPropertyID/* [in] */,String sName/* [in] */,short iOp/* [in] */,Object value/* [in] */)
         throws IOException;

/**
 * Moves a specified log to the specified log folder.
 */
public void MoveToFolder(
   ITMSLogFolder pFolder/* [in] */)
         throws IOException;

/**
 * Obtains the collection of test case results associated with the
 * specified log.
 */
public ITMSAssetCol getTestCaseResults()
         throws IOException;

/**
 * Obtains the collection of promoted test case results associated with
 * the specified log.
 */
public ITMSAssetCol getPromotedTestCaseResults()
         throws IOException;

/**
 * Obtains the defects associated with the specified log.
 */
public ITMSVariantArray getDefects()
         throws IOException;

/**
 * Obtains the first log event for the specified log.
 */
public ITMSLogEvent getFirstLogEvent()
         throws IOException;

/**
 * Obtains the first root log event for the specified log.
 */
public ITMSLogEvent getFirstRootLogEvent()
         throws IOException;

/**
 * Obtains the log filter associated with the specified log.
 */
public ITMSLogFilter getFilter()
         throws IOException;

/**
 * Assigns a log filter for the specified log.
 */
public void setFilter(ITMSLogFilter pFilter/* [in] */)
         throws IOException;

/**
 * Opens a specified log.
 */
public void Open(
   String bsUID/* [in] */,
   int iMode/* [in] */)
         throws IOException;

/**
 * Closes the open log.
 */
public void Close()
         throws IOException;

/**
 * Obtains the current log position.
 */
public int GetCurrentPosition()
         throws IOException;

/**
 * Obtains the total number of log events in the specified log.
 */
public int GetTotalLogSize()
         throws IOException;

/**
 * Obtains the total number of users registered in the specified log.
 */
public int GetTotalUsers()
         throws IOException;

/**
 * Obtains the total number of computers registered in the specified log.
 */
public int GetTotalComputers()
         throws IOException;

/**
 * Saves the test case results associated with the specified log.
 */
public void SaveTestCaseResults()
         throws IOException;

/**
 * Adds the specified defect to the defect collection associated with the
 * specified log event.
 */
public void AddDefect(
   ITMSLogEvent pLogEvent/* [in] */,
   String bsDefectID/* [in] */)
         throws IOException;

/**
 * Removes the specified defect from the defect collection associated with
 * the specified log event.
 */
public void RemoveDefect(
   ITMSLogEvent pLogEvent/* [in] */,
   String bsDefectID/* [in] */)
         throws IOException;

/**
 * Obtains the defects associated with the specified log event.
 */
public ITMSVariantArray GetDefects(
   ITMSLogEvent pLogEvent/* [in] */)
         throws IOException;

/**
 * Locks the specified log so that no changes can be performed on it while
 * the lock is set.
 */
public void AddLock()
         throws IOException;

/**
 * Removes the lock on the specified log.
 */
public void RemoveLock()
         throws IOException;

/**
 * Creates the specified output for the specified log.
 */
public ITMSLoadTestReportOutput CreateLoadTestReportOutput(
   int lType/* [in] */)
         throws IOException;

/**
 * Obtains a collection of specified load test report output objects
 * associated with the specified log.
 */
public ITMSAssetCol GetLoadTestReportOutputs(
   int lType/* [in] */)
         throws IOException;

/**
 * Deletes a specified output object associated with the specified log.
 */
public void DeleteLoadTestReportOutput(
   String bsName/* [in] */)
         throws IOException;

/**
 * Assigns a filter for the specified log.
 */
public void SetFilter(
   String bsFilter/* [in] */)
         throws IOException;

/**
 * Obtains the folder object where the specified log is located.
 */
public ITMSLogFolder GetLogFolder()
         throws IOException;

/**
 * Obtains the log event search criteria for the specified log.
 */
public ITMSLogEventSearchCriteria getLogEventSearchCriteria()
         throws IOException;

/**
 * Obtains the log event under the specified log with the specified ID.
 */
public ITMSLogEvent GetLogEventByID(
   String bsID/* [in] */)
         throws IOException;

/**
 * Deletes a specified log from the TMS Server.
 */
public void Delete()
         throws IOException;

/**
 * Obtains the locked state of the specified log.
 */
public int IsLocked()
         throws IOException;

/**
 * Adds the specified log to CM.
 */
public void AddToCM()
         throws IOException;

/**
 * Sets the specified log's test case results to the specified test suite.
 */
public void SetSuite(
   String bsSuite/* [in] */)
         throws IOException;

/**
 * Obtains the number of test cases associated with the specified log.
 */
public int GetNumberOfTestCases()
         throws IOException;

/**
 * Creates a runmap for the specified log.
 */
public void CreateRunmap(
   String bsName/* [in] */)
         throws IOException;

/**
 * Indicates whether the specified log can be added to SC.
 */
public int CanBeAddedToSC()
         throws IOException;

/**
 * Obtains the maximum number of characters allowed in a string property of
 * the specified log.
 */
public int getMaxLength(String bsPropertyID/* [in] */)
         throws IOException;

/**
 * Inserts the specified log into the log cache.
 */
public void InsertLogCache()
         throws IOException;

/**
 * Deletes the specified log from the log cache.
 */
public void DeleteLogFromCache()
         throws IOException;

}

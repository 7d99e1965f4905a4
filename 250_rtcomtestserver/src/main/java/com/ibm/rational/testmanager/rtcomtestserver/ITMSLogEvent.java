package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;
import java.util.Date;

/**
 * Provides information about and access to properties of log events.
 */
public interface ITMSLogEvent {

   //#region   "RCBJava declarations"

   static final String IID = "B80B9C27-EBF7-11D3-82D8-000000000000";
   /**
    * In ITMSLogEventProxy the navigation methods (children, siblings, parent, next, config and
    * find) return null when the native side returns handle 0. A walk over the event tree therefore
    * ends on null. GetHasChildren reports through an int, and GetEventSpecificProperties takes its
    * bReadBLOB flag as an int as well.
    */
   static final String CLSID = "27AED5BD-6088-4646-8324-B0B0DD90FF2C";

   /**
    * BRIDGECLASS names RtcomtestserverBridgeObjectProxy, which ITMSLogEventProxy extends.
    */
   static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;


   //#endregion   "RCBJava declarations"

/**
 * Obtains the log properties for the specified log event.
 */
public ITMSVariantArray GetEventSpecificProperties(
   int bReadBLOB/* [in] */)
         throws IOException;

/**
 * Reads a log event from the recorded archive.
 */
public void ReadFromArchive(
   Object pArchive/* [in] */)
         throws IOException;

/**
 * Obtains a description of the failure for the specified log event or
 * computer status event.
 */
public String GetFailureDescription()
         throws IOException;

/**
 * Obtains the reason code of a failure for a specified log event or
 * computer status event.
 */
public int GetFailureReason()
         throws IOException;

/**
 * Obtains the reason text of a failure for a specified log event or
 * computer status event.
 */
public String GetFailureReasonText()
         throws IOException;

/**
 * Obtains the record index of the specified log event.
 */
public int GetRecordIndex()
         throws IOException;

/**
 * Obtains the result code of the specified log event or computer status
 * event.
 */
public int GetResult()
         throws IOException;

/**
 * Obtains the result text of the specified log event or computer status
 * event.
 */
public String GetResultText()
         throws IOException;

/**
 * Obtains the event type of the specified log event.
 */
public int GetEventType()
         throws IOException;

/**
 * Obtains the text for the event type of the specified log event.
 */
public String GetEventTypeText()
         throws IOException;

/**
 * Obtains the event category of the specified log event.
 */
public int GetEventCategory()
         throws IOException;

/**
 * Obtains the text for the event category of the specified log event.
 */
public String GetEventCategoryText()
         throws IOException;

/**
 * Obtains a unique ID of the specified log event.
 */
public String GetUniqueID()
         throws IOException;

/**
 * Obtains the start date and time of the specified log event or computer
 * status event.
 */
public Date GetStartDateTime()
         throws IOException;

/**
 * Obtains the end date and time of the specified log event or computer
 * status event.
 */
public Date GetEndDateTime()
         throws IOException;

/**
 * Indicates whether the specified log event has any child log events.
 */
public int GetHasChildren()
         throws IOException;

/**
 * Obtains the first child log event of the specified log event.
 */
public ITMSLogEvent GetFirstChild()
         throws IOException;

/**
 * Obtains the next sibling log event of the specified log event.
 */
public ITMSLogEvent GetNextSibling()
         throws IOException;

/**
 * Obtains the last child log event of the specified log event.
 */
public ITMSLogEvent GetLastChild()
         throws IOException;

/**
 * Obtains the previous sibling log event of the specified log event.
 */
public ITMSLogEvent GetPrevSibling()
         throws IOException;

/**
 * Obtains the parent log event of the specified log event.
 */
public ITMSLogEvent GetParent()
         throws IOException;

/**
 * Obtains the next log event of the specified log event.
 */
public ITMSLogEvent GetNextLogEvent()
         throws IOException;

/**
 * Obtains the configuration log event of the specified log event.
 */
public ITMSLogEvent GetConfigLogEvent()
         throws IOException;

/**
 * Finds the next log event of the specified log event.
 */
public ITMSLogEvent FindNextLogEvent()
         throws IOException;

/**
 * Obtains the text for the specified VP type.
 */
public String GetVPTypeText(
   int lVPType/* [in] */)
         throws IOException;

}

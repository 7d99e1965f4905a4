package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComProxyLocalFrame;

import java.io.IOException;
import java.util.Date;

/**
 * Provides information about and access to properties of log events.
 */
public class ITMSLogEventProxy extends RtcomtestserverBridgeObjectProxy implements ITMSLogEvent {

/**
 * Obtains the log properties for the specified log event.
 */
public ITMSVariantArray GetEventSpecificProperties(int bReadBLOB/* [in] */)
         throws IOException
{
   // Zero means no property array and becomes null; any other handle is wrapped in a new
   // ITMSVariantArrayProxy.
   long nativePpiValues = ITMSLogEventJNI.GetEventSpecificProperties(
      native_object,
      bReadBLOB);

   return nativePpiValues == 0 ? null : new ITMSVariantArrayProxy(nativePpiValues);
}

/**
 * Reads a log event from the recorded archive.
 */
public void ReadFromArchive(Object pArchive/* [in] */)
         throws IOException
{
   // pArchive has only the type Object, so no interface class is given when its native handle is
   // taken. A null archive is passed as 0 without going through the frame, and the frame is
   // released after the call.
   ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
   try {
   ITMSLogEventJNI.ReadFromArchive(
      native_object,
      pArchive == null ? 0 : com_proxy_locals.nativeObject(pArchive,null));
   } finally {
   com_proxy_locals.release();
   }

}

/**
 * Obtains a description of the failure for the specified log event or
 * computer status event.
 */
public String GetFailureDescription()
         throws IOException
{
   String pDescr = ITMSLogEventJNI.GetFailureDescription(
      native_object);

   return pDescr;
}

/**
 * Obtains the reason code of a failure for a specified log event or
 * computer status event.
 */
public int GetFailureReason()
         throws IOException
{
   int plReason = ITMSLogEventJNI.GetFailureReason(
      native_object);

   return plReason;
}

/**
 * Obtains the reason text of a failure for a specified log event or
 * computer status event.
 */
public String GetFailureReasonText()
         throws IOException
{
   String psReason = ITMSLogEventJNI.GetFailureReasonText(
      native_object);

   return psReason;
}

/**
 * Obtains the record index of the specified log event.
 */
public int GetRecordIndex()
         throws IOException
{
   int plIndex = ITMSLogEventJNI.GetRecordIndex(
      native_object);

   return plIndex;
}

/**
 * Obtains the result code of the specified log event or computer status
 * event.
 */
public int GetResult()
         throws IOException
{
   int plResult = ITMSLogEventJNI.GetResult(
      native_object);

   return plResult;
}

/**
 * Obtains the result text of the specified log event or computer status
 * event.
 */
public String GetResultText()
         throws IOException
{
   String psResult = ITMSLogEventJNI.GetResultText(
      native_object);

   return psResult;
}

/**
 * Obtains the event type of the specified log event.
 */
public int GetEventType()
         throws IOException
{
   int plEventType = ITMSLogEventJNI.GetEventType(
      native_object);

   return plEventType;
}

/**
 * Obtains the text for the event type of the specified log event.
 */
public String GetEventTypeText()
         throws IOException
{
   String psEventType = ITMSLogEventJNI.GetEventTypeText(
      native_object);

   return psEventType;
}

/**
 * Obtains the event category of the specified log event.
 */
public int GetEventCategory()
         throws IOException
{
   int plEventCategory = ITMSLogEventJNI.GetEventCategory(
      native_object);

   return plEventCategory;
}

/**
 * Obtains the text for the event category of the specified log event.
 */
public String GetEventCategoryText()
         throws IOException
{
   String psEventCategory = ITMSLogEventJNI.GetEventCategoryText(
      native_object);

   return psEventCategory;
}

/**
 * Obtains a unique ID of the specified log event.
 */
public String GetUniqueID()
         throws IOException
{
   String psID = ITMSLogEventJNI.GetUniqueID(
      native_object);

   return psID;
}

/**
 * Obtains the start date and time of the specified log event or computer
 * status event.
 */
public Date GetStartDateTime()
         throws IOException
{
   Date pVal = ITMSLogEventJNI.GetStartDateTime(
      native_object);

   return pVal;
}

/**
 * Obtains the end date and time of the specified log event or computer
 * status event.
 */
public Date GetEndDateTime()
         throws IOException
{
   Date pVal = ITMSLogEventJNI.GetEndDateTime(
      native_object);

   return pVal;
}

/**
 * Indicates whether the specified log event has any child log events.
 */
public int GetHasChildren()
         throws IOException
{
   // The answer comes back as an int, not a boolean, exactly as the native side returns it.
   int pVal = ITMSLogEventJNI.GetHasChildren(
      native_object);

   return pVal;
}

/**
 * Obtains the first child log event of the specified log event.
 */
public ITMSLogEvent GetFirstChild()
         throws IOException
{
   // Each navigation call builds a new proxy, so comparing two results with == fails even when
   // they stand for the same event. A zero handle ends the walk with null.
   long nativePVal = ITMSLogEventJNI.GetFirstChild(
      native_object);

   return nativePVal == 0 ? null : new ITMSLogEventProxy(nativePVal);
}

/**
 * Obtains the next sibling log event of the specified log event.
 */
public ITMSLogEvent GetNextSibling()
         throws IOException
{
   long nativePVal = ITMSLogEventJNI.GetNextSibling(
      native_object);

   return nativePVal == 0 ? null : new ITMSLogEventProxy(nativePVal);
}

/**
 * Obtains the last child log event of the specified log event.
 */
public ITMSLogEvent GetLastChild()
         throws IOException
{
   long nativePVal = ITMSLogEventJNI.GetLastChild(
      native_object);

   return nativePVal == 0 ? null : new ITMSLogEventProxy(nativePVal);
}

/**
 * Obtains the previous sibling log event of the specified log event.
 */
public ITMSLogEvent GetPrevSibling()
         throws IOException
{
   long nativePVal = ITMSLogEventJNI.GetPrevSibling(
      native_object);

   return nativePVal == 0 ? null : new ITMSLogEventProxy(nativePVal);
}

/**
 * Obtains the parent log event of the specified log event.
 */
public ITMSLogEvent GetParent()
         throws IOException
{
   long nativePVal = ITMSLogEventJNI.GetParent(
      native_object);

   return nativePVal == 0 ? null : new ITMSLogEventProxy(nativePVal);
}

/**
 * Obtains the next log event of the specified log event.
 */
public ITMSLogEvent GetNextLogEvent()
         throws IOException
{
   long nativePVal = ITMSLogEventJNI.GetNextLogEvent(
      native_object);

   return nativePVal == 0 ? null : new ITMSLogEventProxy(nativePVal);
}

/**
 * Obtains the configuration log event of the specified log event.
 */
public ITMSLogEvent GetConfigLogEvent()
         throws IOException
{
   long nativePVal = ITMSLogEventJNI.GetConfigLogEvent(
      native_object);

   return nativePVal == 0 ? null : new ITMSLogEventProxy(nativePVal);
}

/**
 * Finds the next log event of the specified log event.
 */
public ITMSLogEvent FindNextLogEvent()
         throws IOException
{
   // Like the other navigation calls, a zero handle ends the search with null.
   long nativePVal = ITMSLogEventJNI.FindNextLogEvent(
      native_object);

   return nativePVal == 0 ? null : new ITMSLogEventProxy(nativePVal);
}

/**
 * Obtains the text for the specified VP type.
 */
public String GetVPTypeText(int lVPType/* [in] */)
         throws IOException
{
   String psVPType = ITMSLogEventJNI.GetVPTypeText(
      native_object,
      lVPType);

   return psVPType;
}


//#region   "RCBJava boilerplate"

protected ITMSLogEventProxy(String clsid, String iid)
         throws IOException
{
   super(clsid, iid);
}

public ITMSLogEventProxy(String clsid, String dumb1, Object dumb2)
         throws IOException
{
   // IID here is the ITMSLogEvent constant. The caller's clsid is kept, and dumb1 and dumb2 are
   // ignored.
   super(clsid, IID);
}

public ITMSLogEventProxy(long native_object)
{
   // Wraps a handle that has already been obtained; the navigation methods build their results
   // this way.
   super(native_object);
}

public ITMSLogEventProxy(Object com_proxy_object)
         throws IOException
{
   // Wraps an existing COM proxy object and asks it for this interface's IID.
   super(com_proxy_object, IID);
}

protected ITMSLogEventProxy(Object com_proxy_object, String iid)
         throws IOException
{
   super(com_proxy_object, iid);
}

//#endregion   "RCBJava boilerplate"

}

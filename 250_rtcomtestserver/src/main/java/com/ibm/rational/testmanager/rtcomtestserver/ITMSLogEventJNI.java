/*
 * Declares the static native calls behind ITMSLogEventProxy, each taking that proxy's
 * native_object handle first. Methods that yield another object return a long handle; the proxy
 * turns 0 into null and wraps any other value in a new proxy. Strings, ints and Dates come back as
 * Java values and are passed on unchanged.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;
import java.util.Date;

public class ITMSLogEventJNI {
   /**
    * Returns a handle that the proxy wraps as an ITMSVariantArrayProxy, or 0 for none; bReadBLOB
    * is passed through as an int.
    */
   public static native long GetEventSpecificProperties(long native_object,int bReadBLOB)
         throws IOException;
   /**
    * nativeArchive is the handle ITMSLogEventProxy gets from a ComProxyLocalFrame, or 0 when the
    * archive is null; the proxy releases that frame once this call returns.
    */
   public static native void ReadFromArchive(long native_object,long nativeArchive)
         throws IOException;
   public static native String GetFailureDescription(long native_object)
         throws IOException;
   public static native int GetFailureReason(long native_object)
         throws IOException;
   public static native String GetFailureReasonText(long native_object)
         throws IOException;
   public static native int GetRecordIndex(long native_object)
         throws IOException;
   public static native int GetResult(long native_object)
         throws IOException;
   public static native String GetResultText(long native_object)
         throws IOException;
   public static native int GetEventType(long native_object)
         throws IOException;
   public static native String GetEventTypeText(long native_object)
         throws IOException;
   public static native int GetEventCategory(long native_object)
         throws IOException;
   public static native String GetEventCategoryText(long native_object)
         throws IOException;
   public static native String GetUniqueID(long native_object)
         throws IOException;
   public static native Date GetStartDateTime(long native_object)
         throws IOException;
   public static native Date GetEndDateTime(long native_object)
         throws IOException;
   public static native int GetHasChildren(long native_object)
         throws IOException;
   /**
    * Each navigation method from here on returns a log event handle, where 0 means there is no
    * such event and the proxy returns null.
    */
   public static native long GetFirstChild(long native_object)
         throws IOException;
   public static native long GetNextSibling(long native_object)
         throws IOException;
   public static native long GetLastChild(long native_object)
         throws IOException;
   public static native long GetPrevSibling(long native_object)
         throws IOException;
   public static native long GetParent(long native_object)
         throws IOException;
   public static native long GetNextLogEvent(long native_object)
         throws IOException;
   public static native long GetConfigLogEvent(long native_object)
         throws IOException;
   public static native long FindNextLogEvent(long native_object)
         throws IOException;
   public static native String GetVPTypeText(long native_object,int lVPType)
         throws IOException;
   
}

/*
 * Declares the native entry points behind ITMSLogFolderProxy. Every method is static and native,
 * takes the folder's native handle as its first argument, and declares IOException. The proxy
 * forwards each of its interface calls here with its own handle. Methods that return long hand
 * back another native handle, which the proxy either wraps or turns into null when it is 0. A long
 * parameter after the first carries a handle the proxy obtained from a ComProxyLocalFrame.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSLogFolderJNI {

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
   * Returns a variant-array handle rather than a Java object, and the proxy maps a 0 result to
   * null.
   */
  public static native long getPropertyValues(long native_id, String bsPropertyID)
    throws IOException;

  public static native void setPropertyValues(long native_id, String bsPropertyID, long native_pValues)
    throws IOException;

  /**
   * pName and pOp are passed as array references, so any elements the native side writes into them
   * are visible to the caller.
   */
  public static native Object GetPropertyNamedValue(long native_id, String bsPropertyID, String[] pName, short[] pOp)
    throws IOException;

  public static native void PutPropertyNamedValue(long native_id, String bsPropertyID, String sName, short iOp, Object value)
    throws IOException;

  public static native long CreateLog(long native_id)
    throws IOException;

  public static native long GetLog(long native_id, String bsName)
    throws IOException;

  public static native long GetLogs(long native_id)
    throws IOException;

  public static native void DeleteLog(long native_id, String bsUID)
    throws IOException;

  public static native long CreateChildFolder(long native_id)
    throws IOException;

  public static native long GetChildFolders(long native_id)
    throws IOException;

  public static native void DeleteChildFolder(long native_id, String bsUID)
    throws IOException;

  public static native void MoveToBuild(long native_id, long piParent)
    throws IOException;

  public static native void MoveToFolder(long native_id, long piParent)
    throws IOException;

  public static native long GetBuild(long native_id)
    throws IOException;

  public static native void AddLock(long native_id)
    throws IOException;

  public static native void RemoveLock(long native_id)
    throws IOException;

  public static native int getMaxLength(long native_id, String bsPropertyID)
    throws IOException;


}

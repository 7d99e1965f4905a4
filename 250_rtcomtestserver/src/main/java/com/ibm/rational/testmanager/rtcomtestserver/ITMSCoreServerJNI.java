/*
 * Static native entry points for the core server; each one takes the target's native handle first,
 * and the calls that yield an interface return it as a raw long handle.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSCoreServerJNI {

  // Custodial interface methods

  public native static long CreateListType( long native_object )throws IOException;
  public native static long GetListType( long native_object, String bsUID )throws IOException;
  public native static void DeleteListType( long native_object, String bsUID )throws IOException;
  public native static long getSchema( long native_object )throws IOException;
  public native static void GetUIDFromNameAndType( long native_object, String bsName, String bsType, String pbsUID )throws IOException;
}

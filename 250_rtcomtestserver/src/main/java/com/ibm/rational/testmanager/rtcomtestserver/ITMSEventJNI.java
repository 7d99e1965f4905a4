/*
 * Native getters behind ITMSEventProxy; each takes the event's native handle and returns a short
 * or String directly.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

public class ITMSEventJNI
{
  static public native short getType( long nativeObject  ) throws java.io.IOException;
  static public native String getAssetType( long nativeObject  ) throws java.io.IOException;
  static public native String getAssetName( long nativeObject  ) throws java.io.IOException;
  static public native String getAssetUID( long nativeObject  ) throws java.io.IOException;
};

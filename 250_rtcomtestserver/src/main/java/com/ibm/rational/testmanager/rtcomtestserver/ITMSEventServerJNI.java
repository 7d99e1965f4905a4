/*
 * Native calls behind ITMSEventServerProxy; GetEvent returns the event as a long handle, which the
 * proxy wraps.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

public class ITMSEventServerJNI
{
  static public native void RegisterUIClient( long nativeObject ,  int lhWndParent  ) throws java.io.IOException;
  static public native void UnregisterUIClient( long nativeObject ,  int lhWndParent  ) throws java.io.IOException;
  static public native long GetEvent( long nativeObject ,  int lEventHandle  ) throws java.io.IOException;
};

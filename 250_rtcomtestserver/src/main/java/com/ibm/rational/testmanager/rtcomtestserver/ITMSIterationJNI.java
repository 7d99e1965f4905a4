/*
 * Native entry points for iteration objects, with the same names and parameter lists as
 * ITMSDatapoolJNI. Each takes the target's native handle first, and its body is supplied through
 * JNI. getPropertyValues and Copy return long handles rather than objects, and setPropertyValues
 * takes one. Any Java wrapper must therefore convert between handles and proxies.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

public class ITMSIterationJNI
{
  static public native void Load( long nativeObject ,  String bsUID  ) throws java.io.IOException;
  static public native void Insert( long nativeObject ,  String bsName  ) throws java.io.IOException;
  static public native void Update( long nativeObject  ) throws java.io.IOException;
  static public native void Rename( long nativeObject ,  String bsNewName  ) throws java.io.IOException;
  static public native String getName( long nativeObject  ) throws java.io.IOException;
  static public native String getUID( long nativeObject  ) throws java.io.IOException;
  static public native Object getPropertyValue( long nativeObject ,  String bsPropertyID  ) throws java.io.IOException;
  static public native void setPropertyValue( long nativeObject ,  String bsPropertyID ,  Object pVariant  ) throws java.io.IOException;
  static public native long getPropertyValues( long nativeObject ,  String bsPropertyID  ) throws java.io.IOException;
  static public native void setPropertyValues( long nativeObject ,  String bsPropertyID ,  long nativePValues  ) throws java.io.IOException;
  static public native Object GetPropertyNamedValue( long nativeObject ,  String bsPropertyID ,  String pName[] ,  short pOp[]  ) throws java.io.IOException;
  static public native void PutPropertyNamedValue( long nativeObject ,  String bsPropertyID ,  String sName ,  short iOp ,  Object value  ) throws java.io.IOException;
  static public native int getMaxLength( long nativeObject ,  String bsPropertyID  ) throws java.io.IOException;
  /**
   * The copy comes back as a handle to the new iteration; in ITMSDatapoolProxy the matching Copy
   * result of 0 becomes null.
   */
  static public native long Copy( long nativeObject ,  String bsNewName  ) throws java.io.IOException;
};

/*
 * Declares the native entry points used by ITMSDatapoolProxy. Each static method takes the target
 * object's native handle first, then the call's own arguments. Its body is supplied through JNI at
 * run time, not in Java. Plain results come back as String, Object, int or nothing.
 * getPropertyValues and Copy instead return a long handle, which the proxy turns into a Java
 * object.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

public class ITMSDatapoolJNI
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
  /**
   * Takes the name and operator as String and short arrays, whereas PutPropertyNamedValue takes a
   * single sName and iOp.
   */
  static public native Object GetPropertyNamedValue( long nativeObject ,  String bsPropertyID ,  String pName[] ,  short pOp[]  ) throws java.io.IOException;
  static public native void PutPropertyNamedValue( long nativeObject ,  String bsPropertyID ,  String sName ,  short iOp ,  Object value  ) throws java.io.IOException;
  static public native int getMaxLength( long nativeObject ,  String bsPropertyID  ) throws java.io.IOException;
  static public native long Copy( long nativeObject ,  String bsNewName  ) throws java.io.IOException;
};

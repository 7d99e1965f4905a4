/*
 * Native entry points behind ITMSGroupProxy, one per ITMSGroup method. Each takes the group's
 * native handle first, and its body is supplied through JNI. Where the interface uses
 * ITMSVariantArray or ITMSAssetCol, these methods use long handles instead. getPropertyValues and
 * getUsers return a handle and setPropertyValues takes one; the proxy treats 0 as no object.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

public class ITMSGroupJNI
{
  static public native void Load( long nativeObject  ) throws java.io.IOException;
  static public native void Insert( long nativeObject ,  String sID  ) throws java.io.IOException;
  static public native void Update( long nativeObject  ) throws java.io.IOException;
  static public native String getName( long nativeObject  ) throws java.io.IOException;
  static public native String getUID( long nativeObject  ) throws java.io.IOException;
  static public native Object getPropertyValue( long nativeObject ,  String bsPropertyID  ) throws java.io.IOException;
  static public native void setPropertyValue( long nativeObject ,  String bsPropertyID ,  Object pVariant  ) throws java.io.IOException;
  static public native long getPropertyValues( long nativeObject ,  String bsPropertyID  ) throws java.io.IOException;
  /**
   * ITMSGroupProxy releases the frame that produced nativePValues as soon as this call returns or
   * throws.
   */
  static public native void setPropertyValues( long nativeObject ,  String bsPropertyID ,  long nativePValues  ) throws java.io.IOException;
  static public native long getUsers( long nativeObject  ) throws java.io.IOException;
  static public native int getObjectPrivilege( long nativeObject ,  String sTypeID ,  int lOperation  ) throws java.io.IOException;
  static public native void setObjectPrivilege( long nativeObject ,  String sTypeID ,  int lOperation ,  int pVal  ) throws java.io.IOException;
  static public native int getAdminPrivilege( long nativeObject ,  int lOperation  ) throws java.io.IOException;
  static public native void setAdminPrivilege( long nativeObject ,  int lOperation ,  int pVal  ) throws java.io.IOException;
  static public native int getMaxLength( long nativeObject ,  String bsPropertyID  ) throws java.io.IOException;
};

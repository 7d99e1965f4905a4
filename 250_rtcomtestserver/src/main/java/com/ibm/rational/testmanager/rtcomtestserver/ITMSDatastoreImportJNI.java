/*
 * Native counterparts of the ITMSDatastoreImport calls, each taking the target's native handle
 * first, with bodies supplied through JNI.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

public class ITMSDatastoreImportJNI
{
  static public native void Login( long nativeObject ,  String bsUserID ,  String bsPassword ,  String bsDatastorePath  ) throws java.io.IOException;
  static public native void Logout( long nativeObject  ) throws java.io.IOException;
  static public native void CreateScriptFrom( long nativeObject ,  String bsName  ) throws java.io.IOException;
};

package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

/**
 * Native getters for a verification point. Each reads the handle held by
 * ITMSVerificationPointProxy and changes nothing.
 */
public class ITMSVerificationPointJNI
{

	/**
 * Access: read only, get
 */
   public static native String getName(long native_object) throws IOException;


/**
 * Access: read only, get
 */
   public static native String getBaselineFilePath(long native_object) throws IOException;


/**
 * Access: read only, get
 */
   public static native String getMetadataFilePath(long native_object) throws IOException;


/**
 * Access: read only, get
 */
   public static native int getType(long native_object) throws IOException;


/**
 * Access: read only, get
 */
   public static native int getDataType(long native_object) throws IOException;

	
}

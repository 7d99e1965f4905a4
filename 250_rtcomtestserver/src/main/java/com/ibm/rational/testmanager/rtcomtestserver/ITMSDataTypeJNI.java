/*
 * Static native entry points for the data type operations; each one takes the target object's
 * native handle as its first argument. Interface-valued results and arguments appear here as plain
 * long handles, and the proxy does all conversion to and from Java objects.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSDataTypeJNI {

  // Custodial interface methods

  public native static void Load( long native_object, String bsUID )throws IOException;
  public native static void Insert( long native_object, String bsName )throws IOException;
  public native static void Update( long native_object )throws IOException;
  public native static void Rename( long native_object, String bsNewName )throws IOException;
  public native static String getName( long native_object )throws IOException;
  public native static String getUID( long native_object )throws IOException;
  public native static Object getPropertyValue( long native_object, String bsPropertyID )throws IOException;
  public native static void setPropertyValue( long native_object, String bsPropertyID, Object pVariant )throws IOException;
  /**
   * getPropertyValues returns and setPropertyValues takes an ITMSVariantArray as a long handle;
   * the proxy maps 0 to and from null.
   */
  public native static long getPropertyValues( long native_object, String bsPropertyID )throws IOException;
  public native static void setPropertyValues( long native_object, String bsPropertyID, long pValues )throws IOException;
  public native static Object GetPropertyNamedValue( long native_object, String bsPropertyID, String[] pName, short[] pOp )throws IOException;
  public native static void PutPropertyNamedValue( long native_object, String bsPropertyID, String sName, short iOp, Object value )throws IOException;
  public native static int getMaxLength( long native_object, String bsPropertyID )throws IOException;
  /**
   * Returns the handle of the copied data type, which the proxy wraps in a new ITMSDataTypeProxy
   * when nonzero.
   */
  public native static long Copy( long native_object, String bsNewName )throws IOException;
}

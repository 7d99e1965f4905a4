/*
 * Declares the static native calls behind ITMSLogEventPropertyTypeProxy, each taking that proxy's
 * native_object handle first and passing names, IDs and property values through unchanged.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSLogEventPropertyTypeJNI {
   public static native void Load(long native_object,String bsUID)
         throws IOException;
   public static native void Insert(long native_object,String bsName)
         throws IOException;
   public static native void Update(long native_object)
         throws IOException;
   public static native void Rename(long native_object,String bsNewName)
         throws IOException;
   public static native String getName(long native_object)
         throws IOException;
   public static native String getUID(long native_object)
         throws IOException;
   public static native Object getPropertyValue(long native_object,String bsPropertyID)
         throws IOException;
   public static native void setPropertyValue(long native_object,String bsPropertyID,Object pVariant)
         throws IOException;
   public static native int getMaxLength(long native_object,String bsPropertyID)
         throws IOException;
   /**
    * Returns a server handle, which the proxy wraps as an ITMSServerProxy unless it is 0, in which
    * case the proxy returns null.
    */
   public static native long getTMSServer(long native_object)
         throws IOException;
   /**
    * Returns the handle of the new copy; the proxy turns 0 into null and wraps any other value in
    * a new ITMSLogEventPropertyTypeProxy.
    */
   public static native long Copy(long native_object,String bsNewName)
         throws IOException;
   
}

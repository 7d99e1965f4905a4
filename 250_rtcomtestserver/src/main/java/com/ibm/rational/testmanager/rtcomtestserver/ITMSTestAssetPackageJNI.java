/*
 * Static native methods for a whole package, each keyed by the package's native handle: Validate
 * takes nothing else, GetRootElements returns a collection handle, and Import takes an int option,
 * a parent UID and a callback handle.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSTestAssetPackageJNI
{
   /* Method Validate*/
   public static native void Validate( /* [in] */ long native_object )
                             throws IOException;

   /* Method GetRootElements*/
   public static native long GetRootElements( /* [in] */ long native_object )
                             throws IOException;

   /* Method Import*/
   public static native void Import( /* [in] */ long native_object,
                                     /* [in] */ int iOverwrite,
                                     /* [in] */ String bsParentUID,
                                     /* [in] */ long piCallback)
                            throws IOException;
}

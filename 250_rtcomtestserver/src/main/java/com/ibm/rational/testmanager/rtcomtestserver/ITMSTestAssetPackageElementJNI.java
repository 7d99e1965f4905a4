/*
 * Static native methods for a single package element, each taking the element's native handle
 * first. Strings and ints cross directly, while the children collection comes back and the import
 * callback goes in as long handles that the element proxy wraps or builds. Import carries three
 * int options plus a parent UID, and GetNameInUse takes a parent UID; the ints are passed without
 * interpretation on this side.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

/**
 * Holds no state; every method is static and native.
 */
public class ITMSTestAssetPackageElementJNI
{
   /* Method GetHasChildren*/
   public static native int GetHasChildren( /* [in] */ long native_object )
             throws IOException;

   /* Method GetChildren*/
   public static native long GetChildren( /* [in] */ long native_object )
                             throws IOException;

   /* Method GetNameInUse*/
   public static native int GetNameInUse( /* [in] */ long native_object,
                                          /* [in] */ String bsParentUID)
                          throws IOException;

   /* Method GetTestAssetOldUID*/
   public static native String GetTestAssetOldUID( /* [in] */ long native_object )
                               throws IOException;

   /* Method GetTestAssetType*/
   public static native String GetTestAssetType( /* [in] */ long native_object )
                               throws IOException;

   /* Method GetTestAssetSubType*/
   public static native String GetTestAssetSubType( /* [in] */ long native_object )
                               throws IOException;

   /* Method GetTestAssetName*/
   public static native String GetTestAssetName( /* [in] */ long native_object )
                               throws IOException;

   /* Method Import*/
   public static native void Import( /* [in] */ long native_object,
                                     /* [in] */ int iOverwrite,
                                     /* [in] */ int bImportChildren,
                                     /* [in] */ int bImportRelated,
                                     /* [in] */ String bsParentUID,
                                     /* [in] */ long piCallback)
                            throws IOException;

   /* Method ChangeName*/
   public static native void ChangeName( /* [in] */ long native_object,
                                         /* [in] */ String bsNewName)
                             throws IOException;
}

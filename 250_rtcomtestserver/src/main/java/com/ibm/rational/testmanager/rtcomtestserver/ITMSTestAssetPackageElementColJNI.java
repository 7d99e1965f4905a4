/*
 * Static native entry points behind the element collection proxy, each taking the raw native
 * object handle as its first argument. Object results and arguments cross as long handles, so
 * getEnumeration returns a handle and AddItem takes the item already turned into a handle.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSTestAssetPackageElementColJNI
{
   /* Method getCount*/
   public static native int getCount( /* [in] */ long native_object )
             throws IOException;

   /* Method getItem*/
   public static native Object getItem( /* [in] */ long native_object,
                                        /* [in] */ Object index)
                               throws IOException;

   /* Method getEnumeration*/
   public static native long getEnumeration( /* [in] */ long native_object )
                             throws IOException;

   /* Method AddItem*/
   public static native void AddItem( /* [in] */ long native_object,
                                      /* [in] */ long piItem,
                                      /* [in] */ String bsUID)
                             throws IOException;
}

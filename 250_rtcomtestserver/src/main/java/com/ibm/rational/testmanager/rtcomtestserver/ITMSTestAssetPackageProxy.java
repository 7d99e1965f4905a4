/*
 * Exposes a whole package by passing the inherited native_object handle to the package JNI
 * natives. Validate and Import return nothing. GetRootElements wraps its collection handle in an
 * element collection proxy. Import turns the callback into a temporary handle that a
 * ComProxyLocalFrame releases afterwards. Unlike element Import, the package Import has no
 * children or related flags.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComProxyLocalFrame;

import java.io.IOException;

public class ITMSTestAssetPackageProxy
    extends RtcomtestserverBridgeObjectProxy
    implements ITMSTestAssetPackage
{
   protected ITMSTestAssetPackageProxy( /* [in] */ String clsid,
                                        /* [in] */ String iid)
             throws IOException
   {
      super( clsid, iid );
   }

   /**
    * Ignores dumb1 and dumb2 and always uses the fixed IID string.
    */
   public ITMSTestAssetPackageProxy( /* [in] */ String clsid,
                                     /* [in] */
                                     String dumb1,
                                     /* [in] */ Object dumb2 )
             throws IOException
   {
      super( clsid, "350C276A-4DBE-427F-9AC6-F6C65E9DDF58" );
   }

   public ITMSTestAssetPackageProxy(
      /* [in] */ long native_object )
   {
      super( native_object );
   }

   public ITMSTestAssetPackageProxy(
      /* [in] */ Object com_proxy_object )
             throws IOException
   {
      super( com_proxy_object, "350C276A-4DBE-427F-9AC6-F6C65E9DDF58" );
   }

   protected ITMSTestAssetPackageProxy(
      /* [in] */ Object com_proxy_object,
      /* [in] */
      String iid )
             throws IOException
   {
      super( com_proxy_object, iid );
   }

   /* Method ITMSTestAssetPackage::Validate start*/
   public void Validate()
               throws IOException
   {
      // Returns normally or throws IOException; no result value is passed back.
      ITMSTestAssetPackageJNI.Validate( native_object );
   }

   /* Method ITMSTestAssetPackage::GetRootElements start*/
   public ITMSTestAssetPackageElementCol GetRootElements()
                                         throws IOException
   {
      long nativePpiElements =
         ITMSTestAssetPackageJNI.GetRootElements( native_object );

      // Zero yields null; otherwise the roots come as the same collection type that element
      // GetChildren returns, so one walk serves both levels.
      return nativePpiElements == 0 ? null :
         new
         ITMSTestAssetPackageElementColProxy( nativePpiElements );
   }

   /* Method ITMSTestAssetPackage::Import start*/
   public void Import( /* [in] */ int iOverwrite,
                       /* [in] */ String bsParentUID,
                       /* [in] */ Object piCallback)
               throws IOException
   {
      ComProxyLocalFrame com_proxy_locals =
         new ComProxyLocalFrame();
      try {
      // A null callback goes as 0L; the finally release runs whether the native Import succeeds or
      // throws.
      ITMSTestAssetPackageJNI.Import( native_object,
                                      iOverwrite,
                                      bsParentUID,
                                      (piCallback == null ? 0L :
                                       com_proxy_locals.nativeObject( piCallback,
                                          null )) );
      } finally {
         com_proxy_locals.release();
      }
   }
}

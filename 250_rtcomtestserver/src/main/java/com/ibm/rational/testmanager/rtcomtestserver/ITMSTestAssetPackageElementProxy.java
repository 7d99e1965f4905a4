/*
 * Presents one package element to Java by forwarding every interface call to the static natives of
 * the element JNI class with the inherited native_object handle. Name, type, subtype and old UID
 * strings and the int results come back unchanged. The children collection handle is wrapped in a
 * collection proxy, and Import turns its callback object into a short-lived handle. GetChildren
 * builds a new collection proxy on each call rather than keeping one.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComProxyLocalFrame;

import java.io.IOException;

public class ITMSTestAssetPackageElementProxy
    extends RtcomtestserverBridgeObjectProxy
    implements ITMSTestAssetPackageElement
{
   protected ITMSTestAssetPackageElementProxy( /* [in] */ String clsid,
                                               /* [in] */ String iid)
             throws IOException
   {
      super( clsid, iid );
   }

   /**
    * dumb1 and dumb2 are ignored; the interface is always bound by the fixed IID string, which
    * equals this interface's IID constant.
    */
   public ITMSTestAssetPackageElementProxy( /* [in] */ String clsid,
                                            /* [in] */
                                            String dumb1,
                                            /* [in] */ Object dumb2 )
             throws IOException
   {
      super( clsid, "005A6CC2-839C-43F6-9AD2-B40D890EC980" );
   }

   /**
    * Wraps an existing native handle directly, with no id lookup and no IOException.
    */
   public ITMSTestAssetPackageElementProxy(
      /* [in] */ long native_object )
   {
      super( native_object );
   }

   /**
    * Passes an existing proxy object to the superclass together with this interface's IID.
    */
   public ITMSTestAssetPackageElementProxy(
      /* [in] */ Object com_proxy_object )
             throws IOException
   {
      super( com_proxy_object, "005A6CC2-839C-43F6-9AD2-B40D890EC980" );
   }

   protected ITMSTestAssetPackageElementProxy(
      /* [in] */ Object com_proxy_object,
      /* [in] */
      String iid )
             throws IOException
   {
      super( com_proxy_object, iid );
   }

   /* Method ITMSTestAssetPackageElement::GetHasChildren start*/
   public int GetHasChildren()
               throws IOException
   {
      // The int comes back unconverted; nothing here maps it to a boolean.
      int pbHasChildren =
         ITMSTestAssetPackageElementJNI.GetHasChildren( native_object );

      return (pbHasChildren);
   }

   /* Method ITMSTestAssetPackageElement::GetChildren start*/
   public ITMSTestAssetPackageElementCol GetChildren()
                                         throws IOException
   {
      long nativePiChildren =
         ITMSTestAssetPackageElementJNI.GetChildren( native_object );

      // A zero handle means no children collection and yields null; otherwise every call builds a
      // fresh collection proxy around the returned handle.
      return nativePiChildren == 0 ? null :
         new
         ITMSTestAssetPackageElementColProxy( nativePiChildren );
   }

   /* Method ITMSTestAssetPackageElement::GetNameInUse start*/
   public int GetNameInUse( /* [in] */ String bsParentUID)
                 throws IOException
   {
      // bsParentUID is passed through as given, including null, and the int result is returned
      // without interpretation.
      int pbInUse =
         ITMSTestAssetPackageElementJNI.GetNameInUse( native_object,
                                                      bsParentUID );

      return (pbInUse);
   }

   /* Method ITMSTestAssetPackageElement::GetTestAssetOldUID start*/
   public String GetTestAssetOldUID()
                 throws IOException
   {
      // Each of the four string getters reads the value from the native object on every call; the
      // proxy keeps no copy.
      String pbsAssetOldUID =
         ITMSTestAssetPackageElementJNI.GetTestAssetOldUID(
                  native_object);

      return (pbsAssetOldUID);
   }

   /* Method ITMSTestAssetPackageElement::GetTestAssetType start*/
   public String GetTestAssetType()
                 throws IOException
   {
      String pbsAssetType =
         ITMSTestAssetPackageElementJNI.GetTestAssetType( native_object );

      return (pbsAssetType);
   }

   /* Method ITMSTestAssetPackageElement::GetTestAssetSubType start*/
   public String GetTestAssetSubType()
                 throws IOException
   {
      String pbsAssetSubType =
         ITMSTestAssetPackageElementJNI.GetTestAssetSubType(
                  native_object);

      return (pbsAssetSubType);
   }

   /* Method ITMSTestAssetPackageElement::GetTestAssetName start*/
   public String GetTestAssetName()
                 throws IOException
   {
      String pbsAssetName =
         ITMSTestAssetPackageElementJNI.GetTestAssetName( native_object );

      return (pbsAssetName);
   }

   /* Method ITMSTestAssetPackageElement::Import start*/
   public void Import( /* [in] */ int iOverwrite,
                       /* [in] */ int bImportChildren,
                       /* [in] */ int bImportRelated,
                       /* [in] */ String bsParentUID,
                       /* [in] */ Object piCallback)
               throws IOException
   {
      ComProxyLocalFrame com_proxy_locals =
         new ComProxyLocalFrame();
      try {
      // The three int options go across unchanged; a null callback becomes handle 0, otherwise the
      // frame converts it and owns the resulting handle until release.
      ITMSTestAssetPackageElementJNI.Import( native_object,
                                             iOverwrite,
                                             bImportChildren,
                                             bImportRelated,
                                             bsParentUID,
                                             (piCallback == null ? 0L :
                                              com_proxy_locals.nativeObject( piCallback,
                                                 null ) ) );
      } finally {
      // Frees the converted callback handle once the native Import has returned or failed.
      com_proxy_locals.release();
      }
   }

   /* Method ITMSTestAssetPackageElement::ChangeName start*/
   public void ChangeName( /* [in] */ String bsNewName)
               throws IOException
   {
      // Sends the new name straight to native code; this proxy does not call GetNameInUse first,
      // so any clash check is the caller's step.
      ITMSTestAssetPackageElementJNI.ChangeName( native_object,
                                                 bsNewName );
   }
}

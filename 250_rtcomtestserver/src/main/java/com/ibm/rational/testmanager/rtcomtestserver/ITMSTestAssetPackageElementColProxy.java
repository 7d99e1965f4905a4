/*
 * Implements the element collection interface by forwarding each call to the matching static
 * native method with the inherited native_object handle. Plain values pass through unchanged. A
 * returned enumeration handle is wrapped, with 0 mapped to null. An item argument becomes a
 * temporary handle inside a ComProxyLocalFrame that is released afterwards. Instances come either
 * from a class id or from an existing handle, which is how element GetChildren and package
 * GetRootElements build them.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComObjectProxy;
import com.ibm.rjcb.ComProxyLocalFrame;

import java.io.IOException;
import java.util.Enumeration;

public class ITMSTestAssetPackageElementColProxy
    extends RtcomtestserverBridgeObjectProxy
    implements ITMSTestAssetPackageElementCol
{
   protected ITMSTestAssetPackageElementColProxy( /* [in] */ String clsid,
                                                  /* [in] */ String iid)
             throws IOException
   {
      super( clsid, iid );
   }

   /**
    * Ignores dumb1 and dumb2 and always binds with this interface's own IID string.
    */
   public ITMSTestAssetPackageElementColProxy( /* [in] */ String clsid,
                                               /* [in] */
                                               String dumb1,
                                               /* [in] */ Object dumb2 )
             throws IOException
   {
      super( clsid, "978C7320-F645-40E6-B461-3A5CE124A527" );
   }

   /**
    * Wraps a handle already obtained from native code; the element and package proxies use this
    * constructor for the collections they return.
    */
   public ITMSTestAssetPackageElementColProxy(
      /* [in] */ long native_object )
   {
      super( native_object );
   }

   public ITMSTestAssetPackageElementColProxy(
      /* [in] */ Object com_proxy_object )
             throws IOException
   {
      super( com_proxy_object, "978C7320-F645-40E6-B461-3A5CE124A527" );
   }

   protected ITMSTestAssetPackageElementColProxy(
      /* [in] */ Object com_proxy_object,
      /* [in] */
      String iid )
             throws IOException
   {
      super( com_proxy_object, iid );
   }

   /* Method ITMSTestAssetPackageElementCol::getCount start*/
   public int getCount()
               throws IOException
   {
      int pVal =
         ITMSTestAssetPackageElementColJNI.getCount( native_object );

      return (pVal);
   }

   /* Method ITMSTestAssetPackageElementCol::getItem start*/
   public Object getItem( /* [in] */ Object index)
                 throws IOException
   {
      Object pVal =
         ITMSTestAssetPackageElementColJNI.getItem( native_object,
                                                    index );

      return (pVal);
   }

   /* Method ITMSTestAssetPackageElementCol::getEnumeration start*/
   public Enumeration getEnumeration()
                        throws IOException
   {
      long nativePVal =
         ITMSTestAssetPackageElementColJNI.getEnumeration(
                  native_object);

      // A zero handle means no enumeration, so callers must be ready for null.
      return nativePVal == 0 ? null :
         new ComObjectProxy.NewEnum( nativePVal );
   }

   /* Method ITMSTestAssetPackageElementCol::AddItem start*/
   public void AddItem( /* [in] */ Object piItem,
                        /* [in] */ String bsUID)
               throws IOException
   {
      // The frame owns any handle made for piItem, and the finally block releases it even when
      // AddItem throws.
      ComProxyLocalFrame com_proxy_locals =
         new ComProxyLocalFrame();
      try {
      // A null piItem is sent as handle 0 without touching the frame.
      ITMSTestAssetPackageElementColJNI.AddItem( native_object,
                                                 (piItem == null ? 0L :
                                                  com_proxy_locals.nativeObject( piItem,
                                                     null )),
                                                 bsUID );
      } finally {
      com_proxy_locals.release();
      }
   }
}

/*
 * Declares the Java side of a collection of package elements: a count, item lookup by an untyped
 * index, an enumeration, and adding an item under a string id. Every method may throw IOException,
 * and the IID, CLSID and bridge class constants name the interface to the bridge.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;
import java.util.Enumeration;

public interface ITMSTestAssetPackageElementCol
{
   /**
    * Interface IID.
    */
   public static final String IID =
      "978C7320-F645-40E6-B461-3A5CE124A527";

   /**
    * Bridge Class.
    */
   public static final Class BRIDGECLASS =
      RtcomtestserverBridgeObjectProxy.class;

   /**
    * Interface CLASS ID.
    */
   public static final String CLSID =
      "19D30E32-E22B-43AE-8FE9-F470698641FD";

   /**
    * METHOD: getCount
    */
   public int getCount() throws IOException;

   /**
    * METHOD: getItem
    */
   public Object getItem( /* [in] */ Object index)
                 throws IOException;

   /**
    * METHOD: getEnumeration
    */
   public Enumeration getEnumeration() throws IOException;

   /**
    * METHOD: AddItem
    */
   public void AddItem( /* [in] */ Object piItem,
                        /* [in] */ String bsUID)
               throws IOException;
}

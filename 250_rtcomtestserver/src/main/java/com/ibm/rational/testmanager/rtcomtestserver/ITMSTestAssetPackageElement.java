package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

/**
 * Java view of one element in a test asset package. Every call may throw IOException from the
 * native side. Flag-like results and arguments, such as GetHasChildren, GetNameInUse and
 * bImportChildren, are plain ints rather than booleans. Import takes its callback as an untyped
 * Object.
 */
public interface ITMSTestAssetPackageElement
{
   /**
    * Interface IID.
    */
   public static final String IID =
      "005A6CC2-839C-43F6-9AD2-B40D890EC980";

   /**
    * Bridge Class.
    */
   public static final Class BRIDGECLASS =
      RtcomtestserverBridgeObjectProxy.class;

   /**
    * Interface CLASS ID.
    */
   public static final String CLSID =
      "29C117CB-528A-436E-BC3F-13E698A2D70C";

   /**
    * METHOD: GetHasChildren
    */
   public int GetHasChildren() throws IOException;

   /**
    * METHOD: GetChildren
    */
   public ITMSTestAssetPackageElementCol GetChildren() throws IOException;

   /**
    * METHOD: GetNameInUse
    */
   public int GetNameInUse( /* [in] */ String bsParentUID)
                 throws IOException;

   /**
    * METHOD: GetTestAssetOldUID
    */
   public String GetTestAssetOldUID() throws IOException;

   /**
    * METHOD: GetTestAssetType
    */
   public String GetTestAssetType() throws IOException;

   /**
    * METHOD: GetTestAssetSubType
    */
   public String GetTestAssetSubType() throws IOException;

   /**
    * METHOD: GetTestAssetName
    */
   public String GetTestAssetName() throws IOException;

   /**
    * METHOD: Import
    */
   public void Import( /* [in] */ int iOverwrite,
                       /* [in] */ int bImportChildren,
                       /* [in] */ int bImportRelated,
                       /* [in] */ String bsParentUID,
                       /* [in] */ Object piCallback)
               throws IOException;

   /**
    * METHOD: ChangeName
    */
   public void ChangeName( /* [in] */ String bsNewName)
               throws IOException;
}

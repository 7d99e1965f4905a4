package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

/**
 * Implements ITMSTestAssetPropertyType by forwarding each accessor to the same-named method in
 * ITMSTestAssetPropertyTypeJNI with the inherited native_object handle. Nothing is cached on the
 * Java side, so every get and every set is a separate native call and may throw IOException.
 */
public class ITMSTestAssetPropertyTypeProxy
    extends RtcomtestserverBridgeObjectProxy
    implements ITMSTestAssetPropertyType
{
   protected ITMSTestAssetPropertyTypeProxy( /* [in] */ String clsid,
                                             /* [in] */ String iid)
             throws IOException
   {
      super( clsid, iid );
   }

   public ITMSTestAssetPropertyTypeProxy( /* [in] */ String clsid,
                                          /* [in] */
                                          String dumb1,
                                          /* [in] */ Object dumb2 )
             throws IOException
   {
      // dumb1 and dumb2 are never read. The fixed IID must stay equal to
      // ITMSTestAssetPropertyType.IID.
      super( clsid, "449FCA40-0A2D-11D4-98AC-00C04F8D118A" );
   }

   /**
    * Wraps a handle returned by a native call, as getListType does for its own type. Unlike the
    * other constructors, it declares no IOException.
    */
   public ITMSTestAssetPropertyTypeProxy(
      /* [in] */ long native_object )
   {
      super( native_object );
   }

   public ITMSTestAssetPropertyTypeProxy(
      /* [in] */ Object com_proxy_object )
             throws IOException
   {
      // Wraps another proxy object under this interface's IID.
      super( com_proxy_object, "449FCA40-0A2D-11D4-98AC-00C04F8D118A" );
   }

   /**
    * For subclasses that need the same object under another IID.
    */
   protected ITMSTestAssetPropertyTypeProxy(
      /* [in] */ Object com_proxy_object,
      /* [in] */
      String iid )
             throws IOException
   {
      super( com_proxy_object, iid );
   }

   /* Method ITMSTestAssetPropertyType::getValueType start*/
   /*
      PROPERTY GET:
      ValueType - PROPERTY GET optimized for return by value
   */
   public int getValueType()
               throws IOException
   {
      int pVal =
         ITMSTestAssetPropertyTypeJNI.getValueType( native_object );

      return (pVal);
   }

   /**
    * No range check is made here; the int is sent unchanged.
    */
   public void setValueType( /* [in] */ int pVal)
               throws IOException
   {
      ITMSTestAssetPropertyTypeJNI.setValueType( native_object,
                                                 pVal );
   }

   /* Method ITMSTestAssetPropertyType::getFieldName start*/
   /*
      PROPERTY GET:
      FieldName - PROPERTY GET optimized for return by value
   */
   public String getFieldName()
                 throws IOException
   {
      String pVal =
         ITMSTestAssetPropertyTypeJNI.getFieldName( native_object );

      return (pVal);
   }

   /**
    * A null or empty name is passed through as given; no check is made here.
    */
   public void setFieldName( /* [in] */ String pVal)
               throws IOException
   {
      ITMSTestAssetPropertyTypeJNI.setFieldName( native_object,
                                                 pVal );
   }

   /* Method ITMSTestAssetPropertyType::getFileExtension start*/
   /*
      PROPERTY GET:
      FileExtension - PROPERTY GET optimized for return by value
   */
   public String getFileExtension()
                 throws IOException
   {
      String pVal =
         ITMSTestAssetPropertyTypeJNI.getFileExtension(
                  native_object);

      return (pVal);
   }

   public void setFileExtension( /* [in] */ String pVal)
               throws IOException
   {
      ITMSTestAssetPropertyTypeJNI.setFileExtension( native_object,
                                                     pVal );
   }

   /* Method ITMSTestAssetPropertyType::getDescription start*/
   /*
      PROPERTY GET:
      Description - PROPERTY GET optimized for return by value
   */
   public String getDescription()
                 throws IOException
   {
      String pVal =
         ITMSTestAssetPropertyTypeJNI.getDescription( native_object );

      return (pVal);
   }

   public void setDescription( /* [in] */ String pVal)
               throws IOException
   {
      ITMSTestAssetPropertyTypeJNI.setDescription( native_object,
                                                   pVal );
   }

   /* Method ITMSTestAssetPropertyType::getCardinality start*/
   /*
      PROPERTY GET:
      Cardinality - PROPERTY GET optimized for return by value
   */
   public int getCardinality()
               throws IOException
   {
      int pVal =
         ITMSTestAssetPropertyTypeJNI.getCardinality( native_object );

      return (pVal);
   }

   /**
    * Cardinality is sent as given; negative values are not rejected here.
    */
   public void setCardinality( /* [in] */ int pVal)
               throws IOException
   {
      ITMSTestAssetPropertyTypeJNI.setCardinality( native_object,
                                                   pVal );
   }

   /* Method ITMSTestAssetPropertyType::getTypeID start*/
   /*
      PROPERTY GET:
      TypeID - PROPERTY GET optimized for return by value
   */
   public String getTypeID()
                 throws IOException
   {
      String pVal =
         ITMSTestAssetPropertyTypeJNI.getTypeID( native_object );

      return (pVal);
   }

   public void setTypeID( /* [in] */ String pVal)
               throws IOException
   {
      // Only this object's TypeID is sent; nothing else held by this proxy is refreshed.
      ITMSTestAssetPropertyTypeJNI.setTypeID( native_object,
                                              pVal );
   }

   /* Method ITMSTestAssetPropertyType::getVisibleName start*/
   /*
      PROPERTY GET:
      VisibleName - PROPERTY GET optimized for return by value
   */
   public String getVisibleName()
                 throws IOException
   {
      String pVal =
         ITMSTestAssetPropertyTypeJNI.getVisibleName( native_object );

      return (pVal);
   }

   public void setVisibleName( /* [in] */ String pVal)
               throws IOException
   {
      ITMSTestAssetPropertyTypeJNI.setVisibleName( native_object,
                                                   pVal );
   }

   /* Method ITMSTestAssetPropertyType::getFlags start*/
   /*
      PROPERTY GET:
      Flags - PROPERTY GET optimized for return by value
   */
   public int getFlags()
               throws IOException
   {
      int pVal =
         ITMSTestAssetPropertyTypeJNI.getFlags( native_object );

      return (pVal);
   }

   /**
    * The whole int is written. To change one flag, read getFlags, modify it and write it back.
    */
   public void setFlags( /* [in] */ int pVal)
               throws IOException
   {
      ITMSTestAssetPropertyTypeJNI.setFlags( native_object,
                                             pVal );
   }

   /* Method ITMSTestAssetPropertyType::getDefaultValue start*/
   /*
      PROPERTY GET:
      DefaultValue - PROPERTY GET optimized for return by value
   */
   public String getDefaultValue()
                 throws IOException
   {
      String pVal =
         ITMSTestAssetPropertyTypeJNI.getDefaultValue(
                  native_object);

      return (pVal);
   }

   public void setDefaultValue( /* [in] */ String pVal)
               throws IOException
   {
      // The value is sent as a string whatever DataType holds; no conversion or check is made
      // here.
      ITMSTestAssetPropertyTypeJNI.setDefaultValue( native_object,
                                                    pVal );
   }

   /* Method ITMSTestAssetPropertyType::getListID start*/
   /*
      PROPERTY GET:
      ListID - PROPERTY GET optimized for return by value
   */
   public String getListID()
                 throws IOException
   {
      String pVal =
         ITMSTestAssetPropertyTypeJNI.getListID( native_object );

      return (pVal);
   }

   public void setListID( /* [in] */ String pVal)
               throws IOException
   {
      // Changes the ID string only; this proxy keeps no ITMSListType to refresh.
      ITMSTestAssetPropertyTypeJNI.setListID( native_object,
                                              pVal );
   }

   /* Method ITMSTestAssetPropertyType::getMaxLength start*/
   /*
      PROPERTY GET:
      MaxLength - PROPERTY GET optimized for return by value
   */
   public int getMaxLength()
               throws IOException
   {
      int pVal =
         ITMSTestAssetPropertyTypeJNI.getMaxLength( native_object );

      return (pVal);
   }

   /**
    * No bounds check here; zero and negative values are sent as given.
    */
   public void setMaxLength( /* [in] */ int pVal)
               throws IOException
   {
      ITMSTestAssetPropertyTypeJNI.setMaxLength( native_object,
                                                 pVal );
   }

   /* Method ITMSTestAssetPropertyType::getDataType start*/
   /*
      PROPERTY GET:
      DataType - PROPERTY GET optimized for return by value
   */
   public int getDataType()
               throws IOException
   {
      int pVal =
         ITMSTestAssetPropertyTypeJNI.getDataType( native_object );

      return (pVal);
   }

   public void setDataType( /* [in] */ int pVal)
               throws IOException
   {
      ITMSTestAssetPropertyTypeJNI.setDataType( native_object,
                                                pVal );
   }

   /* Method ITMSTestAssetPropertyType::getElementName start*/
   /*
      PROPERTY GET:
      ElementName - PROPERTY GET optimized for return by value
   */
   public String getElementName()
                 throws IOException
   {
      String pVal =
         ITMSTestAssetPropertyTypeJNI.getElementName( native_object );

      return (pVal);
   }

   public void setElementName( /* [in] */ String pVal)
               throws IOException
   {
      ITMSTestAssetPropertyTypeJNI.setElementName( native_object,
                                                   pVal );
   }

   /* Method ITMSTestAssetPropertyType::getDirectoryName start*/
   /*
      PROPERTY GET:
      DirectoryName - PROPERTY GET optimized for return by value
   */
   public String getDirectoryName()
                 throws IOException
   {
      String pVal =
         ITMSTestAssetPropertyTypeJNI.getDirectoryName( native_object );

      return (pVal);
   }

   public void setDirectoryName( /* [in] */ String pVal)
               throws IOException
   {
      ITMSTestAssetPropertyTypeJNI.setDirectoryName( native_object,
                                                     pVal );
   }

   /* Method ITMSTestAssetPropertyType::getPropertyTypeVisibleName start*/
   /*
      PROPERTY GET:
      PropertyTypeVisibleName - PROPERTY GET optimized for return by value
   */
   public String getPropertyTypeVisibleName()
                 throws IOException
   {
      String pVal =
         ITMSTestAssetPropertyTypeJNI.getPropertyTypeVisibleName(
                  native_object);

      return (pVal);
   }

   /* Method ITMSTestAssetPropertyType::getStoreInDBCache start*/
   /*
      PROPERTY GET:
      StoreInDBCache - PROPERTY GET optimized for return by value
   */
   public int getStoreInDBCache()
               throws IOException
   {
      // StoreInDBCache and the Is getters return the native int as is, with no conversion to
      // boolean.
      int pbVal =
         ITMSTestAssetPropertyTypeJNI.getStoreInDBCache(
                  native_object);

      return (pbVal);
   }

   /* Method ITMSTestAssetPropertyType::getIsQueryViewable start*/
   /*
      PROPERTY GET:
      IsQueryViewable - PROPERTY GET optimized for return by value
   */
   public int getIsQueryViewable()
               throws IOException
   {
      int pbVal =
         ITMSTestAssetPropertyTypeJNI.getIsQueryViewable(
                  native_object);

      return (pbVal);
   }

   /* Method ITMSTestAssetPropertyType::getIsFilterable start*/
   /*
      PROPERTY GET:
      IsFilterable - PROPERTY GET optimized for return by value
   */
   public int getIsFilterable()
               throws IOException
   {
      int pbVal =
         ITMSTestAssetPropertyTypeJNI.getIsFilterable( native_object );

      return (pbVal);
   }

   /* Method ITMSTestAssetPropertyType::getIsReportable start*/
   /*
      PROPERTY GET:
      IsReportable - PROPERTY GET optimized for return by value
   */
   public int getIsReportable()
               throws IOException
   {
      int pbVal =
         ITMSTestAssetPropertyTypeJNI.getIsReportable( native_object );

      return (pbVal);
   }

   /* Method ITMSTestAssetPropertyType::getIsNameCustomizable start*/
   /*
      PROPERTY GET:
      IsNameCustomizable - PROPERTY GET optimized for return by value
   */
   public int getIsNameCustomizable()
               throws IOException
   {
      int pbVal =
         ITMSTestAssetPropertyTypeJNI.getIsNameCustomizable(
                  native_object);

      return (pbVal);
   }

   /* Method ITMSTestAssetPropertyType::getListType start*/
   /*
      PROPERTY GET:
      ListType - PROPERTY OBJECT GET
   */
   public ITMSListType getListType()
                       throws IOException
   {
      long nativePpiListType =
         ITMSTestAssetPropertyTypeJNI.getListType( native_object );

      // Handle 0 means there is no list type, and it gives null. Otherwise a new ITMSListTypeProxy
      // is made on every call, so two calls never return the same Java object.
      return nativePpiListType == 0 ? null :
         new ITMSListTypeProxy( nativePpiListType );
   }

   /* Method ITMSTestAssetPropertyType::getIsCustomizable start*/
   /*
      PROPERTY GET:
      IsCustomizable - PROPERTY GET optimized for return by value
   */
   public int getIsCustomizable()
               throws IOException
   {
      int pbVal =
         ITMSTestAssetPropertyTypeJNI.getIsCustomizable(
                  native_object);

      return (pbVal);
   }
}

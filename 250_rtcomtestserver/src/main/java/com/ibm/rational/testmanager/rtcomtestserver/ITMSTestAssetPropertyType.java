package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

/**
 * Describes one property type of a test asset. ValueType, Cardinality, Flags, MaxLength and
 * DataType are plain ints; this interface defines no constants for them. FieldName, FileExtension,
 * Description, TypeID, VisibleName, DefaultValue, ListID, ElementName and DirectoryName are
 * strings with both a getter and a setter. PropertyTypeVisibleName, StoreInDBCache,
 * IsQueryViewable, IsFilterable, IsReportable, IsNameCustomizable, IsCustomizable and ListType
 * have getters only, so they cannot be changed through this interface. StoreInDBCache and the Is
 * values are ints, not booleans. getListType returns an object, which the proxy gives as null when
 * the native side has none. Every accessor may throw IOException.
 */
public interface ITMSTestAssetPropertyType
{
   /**
    * Interface IID.
    */
   public static final String IID =
      "449FCA40-0A2D-11D4-98AC-00C04F8D118A";

   /**
    * Bridge Class.
    */
   public static final Class BRIDGECLASS =
      RtcomtestserverBridgeObjectProxy.class;

   /**
    * Interface CLASS ID.
    */
   public static final String CLSID =
      "56D5793B-6691-48C6-8350-990BFDF07B2F";

   /**
    * PROPERTY GET:
    * ValueType - PROPERTY GET optimized for return by value
    */
   public int getValueType() throws IOException;

   /**
    * PROPERTY SET:
    * ValueType - PROPERTY PUT
    */
   public void setValueType( /* [in] */ int pVal)
               throws IOException;

   /**
    * PROPERTY GET:
    * FieldName - PROPERTY GET optimized for return by value
    */
   public String getFieldName() throws IOException;

   /**
    * PROPERTY SET:
    * FieldName - PROPERTY PUT
    */
   public void setFieldName( /* [in] */ String pVal)
               throws IOException;

   /**
    * PROPERTY GET:
    * FileExtension - PROPERTY GET optimized for return by value
    */
   public String getFileExtension() throws IOException;

   /**
    * PROPERTY SET:
    * FileExtension - PROPERTY PUT
    */
   public void setFileExtension( /* [in] */ String pVal)
               throws IOException;

   /**
    * PROPERTY GET:
    * Description - PROPERTY GET optimized for return by value
    */
   public String getDescription() throws IOException;

   /**
    * PROPERTY SET:
    * Description - PROPERTY PUT
    */
   public void setDescription( /* [in] */ String pVal)
               throws IOException;

   /**
    * PROPERTY GET:
    * Cardinality - PROPERTY GET optimized for return by value
    */
   public int getCardinality() throws IOException;

   /**
    * PROPERTY SET:
    * Cardinality - PROPERTY PUT
    */
   public void setCardinality( /* [in] */ int pVal)
               throws IOException;

   /**
    * PROPERTY GET:
    * TypeID - PROPERTY GET optimized for return by value
    */
   public String getTypeID() throws IOException;

   /**
    * PROPERTY SET:
    * TypeID - PROPERTY PUT
    */
   public void setTypeID( /* [in] */ String pVal)
               throws IOException;

   /**
    * PROPERTY GET:
    * VisibleName - PROPERTY GET optimized for return by value
    */
   public String getVisibleName() throws IOException;

   /**
    * PROPERTY SET:
    * VisibleName - PROPERTY PUT
    */
   public void setVisibleName( /* [in] */ String pVal)
               throws IOException;

   /**
    * PROPERTY GET:
    * Flags - PROPERTY GET optimized for return by value
    */
   public int getFlags() throws IOException;

   /**
    * PROPERTY SET:
    * Flags - PROPERTY PUT
    */
   public void setFlags( /* [in] */ int pVal)
               throws IOException;

   /**
    * PROPERTY GET:
    * DefaultValue - PROPERTY GET optimized for return by value
    */
   public String getDefaultValue() throws IOException;

   /**
    * PROPERTY SET:
    * DefaultValue - PROPERTY PUT
    */
   public void setDefaultValue( /* [in] */ String pVal)
               throws IOException;

   /**
    * PROPERTY GET:
    * ListID - PROPERTY GET optimized for return by value
    */
   public String getListID() throws IOException;

   /**
    * PROPERTY SET:
    * ListID - PROPERTY PUT
    */
   public void setListID( /* [in] */ String pVal)
               throws IOException;

   /**
    * PROPERTY GET:
    * MaxLength - PROPERTY GET optimized for return by value
    */
   public int getMaxLength() throws IOException;

   /**
    * PROPERTY SET:
    * MaxLength - PROPERTY PUT
    */
   public void setMaxLength( /* [in] */ int pVal)
               throws IOException;

   /**
    * PROPERTY GET:
    * DataType - PROPERTY GET optimized for return by value
    */
   public int getDataType() throws IOException;

   /**
    * PROPERTY SET:
    * DataType - PROPERTY PUT
    */
   public void setDataType( /* [in] */ int pVal)
               throws IOException;

   /**
    * PROPERTY GET:
    * ElementName - PROPERTY GET optimized for return by value
    */
   public String getElementName() throws IOException;

   /**
    * PROPERTY SET:
    * ElementName - PROPERTY PUT
    */
   public void setElementName( /* [in] */ String pVal)
               throws IOException;

   /**
    * PROPERTY GET:
    * DirectoryName - PROPERTY GET optimized for return by value
    */
   public String getDirectoryName() throws IOException;

   /**
    * PROPERTY SET:
    * DirectoryName - PROPERTY PUT
    */
   public void setDirectoryName( /* [in] */ String pVal)
               throws IOException;

   /**
    * PROPERTY GET:
    * PropertyTypeVisibleName - PROPERTY GET optimized for return by value
    */
   public String getPropertyTypeVisibleName() throws IOException;

   /**
    * PROPERTY GET:
    * StoreInDBCache - PROPERTY GET optimized for return by value
    */
   public int getStoreInDBCache() throws IOException;

   /**
    * PROPERTY GET:
    * IsQueryViewable - PROPERTY GET optimized for return by value
    */
   public int getIsQueryViewable() throws IOException;

   /**
    * PROPERTY GET:
    * IsFilterable - PROPERTY GET optimized for return by value
    */
   public int getIsFilterable() throws IOException;

   /**
    * PROPERTY GET:
    * IsReportable - PROPERTY GET optimized for return by value
    */
   public int getIsReportable() throws IOException;

   /**
    * PROPERTY GET:
    * IsNameCustomizable - PROPERTY GET optimized for return by value
    */
   public int getIsNameCustomizable() throws IOException;

   /**
    * PROPERTY GET:
    * ListType - PROPERTY OBJECT GET
    */
   public ITMSListType getListType() throws IOException;

   /**
    * PROPERTY GET:
    * IsCustomizable - PROPERTY GET optimized for return by value
    */
   public int getIsCustomizable() throws IOException;
}

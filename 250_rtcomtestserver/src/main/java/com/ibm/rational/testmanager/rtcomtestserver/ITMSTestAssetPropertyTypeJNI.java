package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

/**
 * Native entry points for ITMSTestAssetPropertyTypeProxy. Every method takes the proxy's
 * native_object handle first. Setters take the new value second and return nothing. Getters return
 * ints and Strings directly. getListType alone returns a long handle, which the proxy treats as
 * absent when it is 0. Each proxy method calls the JNI method of the same name, so adding or
 * renaming an accessor means changing both classes together. No setter exists for the read-only
 * values, such as getIsFilterable or getListType. Failures on the native side are declared as
 * IOException.
 */
public class ITMSTestAssetPropertyTypeJNI
{
   /* Method getValueType*/
   public static native int getValueType( /* [in] */ long native_object )
             throws IOException;

   /* Method setValueType*/
   public static native void setValueType( /* [in] */ long native_object,
                                           /* [in] */ int pVal)
                             throws IOException;

   /* Method getFieldName*/
   public static native String getFieldName( /* [in] */ long native_object )
                               throws IOException;

   /* Method setFieldName*/
   public static native void setFieldName( /* [in] */ long native_object,
                                           /* [in] */ String pVal)
                             throws IOException;

   /* Method getFileExtension*/
   public static native String getFileExtension( /* [in] */ long native_object )
                               throws IOException;

   /* Method setFileExtension*/
   public static native void setFileExtension( /* [in] */ long native_object,
                                               /* [in] */ String pVal)
                             throws IOException;

   /* Method getDescription*/
   public static native String getDescription( /* [in] */ long native_object )
                               throws IOException;

   /* Method setDescription*/
   public static native void setDescription( /* [in] */ long native_object,
                                             /* [in] */ String pVal)
                             throws IOException;

   /* Method getCardinality*/
   public static native int getCardinality( /* [in] */ long native_object )
             throws IOException;

   /* Method setCardinality*/
   public static native void setCardinality( /* [in] */ long native_object,
                                             /* [in] */ int pVal)
                             throws IOException;

   /* Method getTypeID*/
   public static native String getTypeID( /* [in] */ long native_object )
                               throws IOException;

   /* Method setTypeID*/
   public static native void setTypeID( /* [in] */ long native_object,
                                        /* [in] */ String pVal)
                             throws IOException;

   /* Method getVisibleName*/
   public static native String getVisibleName( /* [in] */ long native_object )
                               throws IOException;

   /* Method setVisibleName*/
   public static native void setVisibleName( /* [in] */ long native_object,
                                             /* [in] */ String pVal)
                             throws IOException;

   /* Method getFlags*/
   public static native int getFlags( /* [in] */ long native_object )
             throws IOException;

   /* Method setFlags*/
   public static native void setFlags( /* [in] */ long native_object,
                                       /* [in] */ int pVal)
                             throws IOException;

   /* Method getDefaultValue*/
   public static native String getDefaultValue( /* [in] */ long native_object )
                               throws IOException;

   /* Method setDefaultValue*/
   public static native void setDefaultValue( /* [in] */ long native_object,
                                              /* [in] */ String pVal)
                             throws IOException;

   /* Method getListID*/
   public static native String getListID( /* [in] */ long native_object )
                               throws IOException;

   /* Method setListID*/
   public static native void setListID( /* [in] */ long native_object,
                                        /* [in] */ String pVal)
                             throws IOException;

   /* Method getMaxLength*/
   public static native int getMaxLength( /* [in] */ long native_object )
             throws IOException;

   /* Method setMaxLength*/
   public static native void setMaxLength( /* [in] */ long native_object,
                                           /* [in] */ int pVal)
                             throws IOException;

   /* Method getDataType*/
   public static native int getDataType( /* [in] */ long native_object )
             throws IOException;

   /* Method setDataType*/
   public static native void setDataType( /* [in] */ long native_object,
                                          /* [in] */ int pVal)
                             throws IOException;

   /* Method getElementName*/
   public static native String getElementName( /* [in] */ long native_object )
                               throws IOException;

   /* Method setElementName*/
   public static native void setElementName( /* [in] */ long native_object,
                                             /* [in] */ String pVal)
                             throws IOException;

   /* Method getDirectoryName*/
   public static native String getDirectoryName( /* [in] */ long native_object )
                               throws IOException;

   /* Method setDirectoryName*/
   public static native void setDirectoryName( /* [in] */ long native_object,
                                               /* [in] */ String pVal)
                             throws IOException;

   /* Method getPropertyTypeVisibleName*/
   public static native String getPropertyTypeVisibleName( /* [in] */ long native_object )
                               throws IOException;

   /* Method getStoreInDBCache*/
   public static native int getStoreInDBCache( /* [in] */ long native_object )
             throws IOException;

   /* Method getIsQueryViewable*/
   public static native int getIsQueryViewable( /* [in] */ long native_object )
             throws IOException;

   /* Method getIsFilterable*/
   public static native int getIsFilterable( /* [in] */ long native_object )
             throws IOException;

   /* Method getIsReportable*/
   public static native int getIsReportable( /* [in] */ long native_object )
             throws IOException;

   /* Method getIsNameCustomizable*/
   public static native int getIsNameCustomizable( /* [in] */ long native_object )
             throws IOException;

   /* Method getListType*/
   public static native long getListType( /* [in] */ long native_object )
                             throws IOException;

   /* Method getIsCustomizable*/
   public static native int getIsCustomizable( /* [in] */ long native_object )
             throws IOException;
}

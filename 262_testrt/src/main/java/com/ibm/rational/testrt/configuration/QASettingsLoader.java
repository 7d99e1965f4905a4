/*
 * Builds settings properties by mapping each type string to a property class and falls back to the
 * base loader for other types. TargetPackage, TableMap and BuildOption properties are returned as
 * soon as they are constructed. PathItem, PathBox and Misra properties are first passed through
 * init with the tag and resource. The two nested path classes take their base path from
 * _projectPath, which returns null for any store.
 */
package com.ibm.rational.testrt.configuration;

import com.ibm.rational.testrt.properties.QAProperty;
import com.ibm.rational.testrt.properties.impl.QAPropertyMapLoader;
import com.ibm.rational.testrt.properties.impl.QAPropertyMapPathBox;
import com.ibm.rational.testrt.properties.impl.QAPropertyMapPathItem;
import com.ibm.rational.testrt.properties.impl.QAPropertyMapTableString;
import com.ibm.rational.testrt.qares.QARes;

//------------------------------------------------------------------------------
public class QASettingsLoader extends QAPropertyMapLoader
{
  //----------------------------------------------------------------------------
  @Override
  protected QAProperty createProperty(String type, String tag, QARes res) throws Exception
  {
    // TagSelector and TDPDir both yield null, so no property object is created for those types.
    if ("TargetPackage".equals(type))
      return createPropertyTargetPackage(tag, res);
    else if ("TableMap".equals(type))
      return createPropertyTableMap(tag, res);
    else if ("TagSelector".equals(type))
      return createPropertyTagSelector(tag, res);
    else if ("BuildOption".equals(type))
      return createPropertyBuildOption(tag, res);
    else if ("PathItem".equals(type)) {
      QAPropertyMapPathItem p = new QAStPropertyMapPathItem(tag);
      // Only these three branches call init. The other branches return the new object directly.
      init(p, tag, res);
      return p;
    }
    else if ("PathBox".equals(type)) {
      QAPropertyMapPathBox p = new QAStPropertyMapPathBox(tag);
      init(p, tag, res);
      return p;
    }
    else if ("Misra".equals(type)) {
      QAPropertyMapMisra p = new QAPropertyMapMisra(tag);
      init(p, tag, res);
      return p;
    }
    else if (type.equals("TDPDir"))
      return null;
    // Any other type string is left to the base loader's createProperty.
    return super.createProperty(type, tag, res);
  }
  //----------------------------------------------------------------------------
  private QAProperty createPropertyTargetPackage(String tag, QARes res)
  {
    return new QAPropertyMapTargetPackage(tag);
  }
  //----------------------------------------------------------------------------
  private QAProperty createPropertyTableMap(String tag, QARes res)
  {
    // TableMap properties use the plain string-table map, without the build-option label
    // formatting.
    return new QAPropertyMapTableString(tag);
  }
  //----------------------------------------------------------------------------
  private QAProperty createPropertyTagSelector(String tag, QARes res)
  {
    return null;
  }
  //----------------------------------------------------------------------------
  private QAProperty createPropertyBuildOption(String tag, QARes res)
  {
    return new QAPropertyMapBuildOption(tag);
  }
  //--------------------------------------------------------------------------
  static private String _projectPath(QAPropertyStore store)
  {
    // Returns null whatever the store holds, so basePath() of both nested classes is null.
    return null;
  }
  //-----------------------------------------------------------------------------
  static public class QAStPropertyMapPathItem extends QAPropertyMapPathItem
  {
    public QAStPropertyMapPathItem(String tag)
    {
      super(tag);
    }
    //--------------------------------------------------------------------------
    @Override
    public String basePath()
    {
      // The store this property is attached to is what gets passed to _projectPath.
      return QASettingsLoader._projectPath(propertyStore());
    }
    //--------------------------------------------------------------------------
  }
  //-----------------------------------------------------------------------------
  //-----------------------------------------------------------------------------
  static public class QAStPropertyMapPathBox extends QAPropertyMapPathBox
  {
    public QAStPropertyMapPathBox(String tag)
    {
      super(tag);
    }
    //--------------------------------------------------------------------------
    @Override
    public String basePath()
    {
      return QASettingsLoader._projectPath(propertyStore());
    }
    //--------------------------------------------------------------------------
  }
  //-----------------------------------------------------------------------------
}

package com.ibm.rational.testrt.configuration;

import com.ibm.rational.testrt.properties.impl.QAPropertyMapPathItem;

//------------------------------------------------------------------------------
public class QAPropertyMapMisra extends QAPropertyMapPathItem
{
  /**
   * Constructs a map property.
   *
   * @param tag the tag of the property.
   */
  public QAPropertyMapMisra(String tag)
  {
    // Adds nothing to QAPropertyMapPathItem. The loader builds it for the "Misra" type and
    // initialises it from the resource.
    super(tag);
  }
  //----------------------------------------------------------------------------
}

package com.ibm.rational.test.lt.models.wscore.datamodel.util;

import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;

import java.util.Iterator;
import java.util.List;

/**
 * Some methods used in util of DataModel
 */
public final class DataModelPropertyUtil
{
   /**
    * Constructor
    */
   private DataModelPropertyUtil()
   {
      // forbidden
   }

   /**
    * @param name
    * @param props
    *           datamodel SimpleProperty list
    * @return the value
    */
   public static String getPropertyValue(String name, List props)
   {
      // Returns null both when no property has the name and when the matching property's value is
      // null.
      SimpleProperty p = getPropertyNamed(name, props);
      return p != null ? p.getValue() : null;
   }

   /**
    * @param name
    * @param props
    *           datamodel SimpleProperty list
    * @return the property
    */
   private static SimpleProperty getPropertyNamed(String name, List props)
   {
      // The first property with the name wins. name must be non-null, while property names in the
      // list may be null.
      for (Iterator iter = props.iterator(); iter.hasNext();)
      {
         SimpleProperty p = (SimpleProperty) iter.next();
         if (name.equals(p.getName()))
            return p;
      }

      return null;
   }
}

/*
 * Static shortcut that returns a new DefaultSerializer from the serialization factory singleton,
 * with a private constructor so the class is never instantiated.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.serialization.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.DefaultSerializer;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.SerializationFactory;

public final class SerializerCreationUtil
{
   private SerializerCreationUtil()
   {
   }

   public static DefaultSerializer createDefaultSerializer()
   {
      return SerializationFactory.eINSTANCE.createDefaultSerializer();
   }
}

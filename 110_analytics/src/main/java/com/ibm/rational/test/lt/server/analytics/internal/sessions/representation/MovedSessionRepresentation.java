package com.ibm.rational.test.lt.server.analytics.internal.sessions.representation;

import com.hcl.test.serialization.spec.annotation.Attribute;
import com.hcl.test.serialization.spec.annotation.SerializableType;

/**
 * Notification that a session was moved or deleted.
 * 
 * This object is serialized as follows :
 * 
 * <pre>
 * {
 *    "event":"moved",
 *    "newPath":"New/Session/Path",
 *    "oldPath":"Old/Session/Path"
 * }
 * </pre>
 * 
 * The "event" value is "deleted" when no new path is given.
 */
@SerializableType
public class MovedSessionRepresentation
{
   public static final String MOVED="moved";
   public static final String DELETED="deleted";

   /**
    * Defaults to MOVED; only the constructor changes it.
    */
   @Attribute
   public String event = MOVED;

   @Attribute
   public String newPath;
   @Attribute
   public String oldPath;
   
   public MovedSessionRepresentation(String newPath, String oldPath)
   {
      this.newPath = newPath;
      this.oldPath = oldPath;
      // Only newPath decides the event; a null newPath gives "deleted".
      if (newPath==null)
      {
         event = DELETED;
      }
   }

}

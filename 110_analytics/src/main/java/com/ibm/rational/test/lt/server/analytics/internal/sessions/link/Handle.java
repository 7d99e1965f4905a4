package com.ibm.rational.test.lt.server.analytics.internal.sessions.link;

import java.util.Collection;

/**
 * The base class for all session link representations
 */
public abstract class Handle
{
   /**
    * Maximum handle age, in ms
    * 
    * When the maximum age is reached, the related resources will be truly released
    */
   public static final long MAX_LINK_AGE=5*60*1000;
   /**
    * time of last contact from the client
    */
   private long lastContact;

   /**
    * Must be called on every client access; the swipe measures age from this time. A handle that
    * was never contacted has 0 here and counts as stalled.
    */
   public void clientContact()
   {
      lastContact=System.currentTimeMillis();
   }
   
   /**
    * @return <code>true</code> if the client has not spoken for more than the maximum allowed time 
    */
   private boolean isStalled()
   {
      // Strictly greater: contact at t=1000 ms means stalled from t=301001, while at exactly
      // 300000 ms of age the handle is still live.
      if (System.currentTimeMillis()-lastContact>MAX_LINK_AGE)
      {
         return true;
      }
      else
      {
         return false;
      }
   }
   
   /**
    * Collect stalled objects into a collection and return <code>true</code> if this object is also stalled
    * @param stalledList
    * @return <code>true</code> if this object is stalled
    */
   public boolean collectStalled(Collection<Handle>stalledList)
   {
      // Overrides may add stalled children to the list before calling this.
      if (isStalled())
      {
         stalledList.add(this);
         return true;
      }
      else
      {
         return false;
      }
   }
   
   /**
    * Dispose all underlying resources.
    * Note : the object should no longer be referenced by the caller after this method is called. 
    */
   abstract public void dispose();
}

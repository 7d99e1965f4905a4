/*
 * Keyed map of handles whose synchronized methods lock the list object itself, the same monitor
 * that callers take with synchronized on the list. get, put and isEmpty take no lock, so callers
 * wrap them. collectStalled removes each handle that reports itself stalled and hands it to the
 * caller's list; dispose disposes every handle still present without removing it.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.link;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A list of handles from the same type
 */
public class HandleList<K,H extends Handle>
{
   private final Map<K, H> handles = new HashMap<K, H>();

   public boolean isEmpty()
   {
      return handles.isEmpty();
   }

   public H get(K key)
   {
      return handles.get(key);
   }

   public H put(K key, H value)
   {
      return handles.put(key, value);
   }
   
   synchronized public void collectStalled(Collection<Handle>stalledList)
   {
      Iterator<H> values = handles.values().iterator();
      while (values.hasNext())
      {
         H h=values.next();
         // For a client handle this also collects its own stalled sessions, even when the client
         // is kept.
         if (h.collectStalled(stalledList))
         {
            // Removing through the iterator keeps the traversal valid while the map shrinks.
            values.remove();
         }
      }
   }

   synchronized public void dispose()
   {
      for (H h: handles.values())
      {
         h.dispose();
      }
   }
}

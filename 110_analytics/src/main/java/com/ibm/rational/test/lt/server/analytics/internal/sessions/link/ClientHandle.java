/*
 * Tracks the statistics sessions one client has opened, keyed by persistence file, on top of the
 * contact time kept by Handle. getSession loads a session the first time a file is requested and
 * reuses it afterwards, refreshing that session handle's contact time on each call. A sweep checks
 * the per-file session handles first, then the client itself.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.link;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSession;

import java.io.File;
import java.util.Collection;

/**
 * The session link representation for one client application
 * 
 * Each client is assigned a UID when it first accesses the sessions link
 */
public class ClientHandle extends Handle
{
   private final HandleList<File,ClientSessionHandle> sessions = new HandleList<File, ClientSessionHandle>();
   private final String uid;

   public ClientHandle(String uid)
   {
      this.uid = uid;
   }

   public String getUID()
   {
      return uid;
   }

   public IStatsSession getSession(File persistenceHandle) throws PersistenceException
   {
      synchronized (sessions)
      {
         ClientSessionHandle h = sessions.get(persistenceHandle);
         if (h == null)
         {
            // If loading throws PersistenceException nothing is stored, so the next request for
            // the same file tries the load again.
            h = new ClientSessionHandle(persistenceHandle);
            sessions.put(persistenceHandle, h);
         }
         h.clientContact();
         return h.getSession();
      }
   }
   
   @Override
   public boolean collectStalled(Collection<Handle> stalledList)
   {
      // Stalled session handles leave this client's list here even when the client itself stays
      // active.
      sessions.collectStalled(stalledList);
      return super.collectStalled(stalledList);
   }

   @Override
   public void dispose()
   {
      // Closes only the sessions still in the list; stalled ones were already removed and handed
      // to the sweeper for disposal.
      sessions.dispose();
   }
}

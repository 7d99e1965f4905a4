/*
 * Wraps one statistics session that is loaded when the handle is built and closed when the handle
 * is disposed. A load failure propagates out of the constructor, so no handle exists for a session
 * that could not be opened.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.link;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsCore;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSession;
import com.ibm.rational.test.lt.server.analytics.internal.extensibility.StatsServerExtensions;

public class ClientSessionHandle extends Handle
{
   private final IStatsSession session;

   public ClientSessionHandle(Object persistenceHandle) throws PersistenceException
   {
      session=ExecutionStatsCore.INSTANCE.getSessionManager().loadStatsSession(persistenceHandle);
   }
   
   public IStatsSession getSession()
   {
      return session;
   }

   @Override
   public void dispose()
   {
      try
      {
         session.close();
      }
      catch (PersistenceException e)
      {
         // Close failures are logged, not rethrown, so a sweep disposing a list of handles goes on
         // to the next one.
         StatsServerExtensions.getLog().logError(e);
      }
   }

}

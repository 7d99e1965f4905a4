/*
 * Extends the values presenter so that a closable iterator of counter values becomes a Counter
 * node whose values child list holds each value. The node drains the iterator, and the finally
 * block closes it whether presenting succeeds or fails.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.representation;

import com.hcl.test.serialization.presentation.INodePresenter;
import com.hcl.test.serialization.presentation.IPresentationNode;
import com.hcl.test.serialization.presentation.PresentationException;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.session.query.ValuesPresenter;
import com.ibm.rational.test.lt.execution.stats.store.value.Value;
import com.ibm.rational.test.lt.execution.stats.util.ClosableIterator;

public class CounterValuesRepresentation extends ValuesPresenter
{
   public CounterValuesRepresentation()
   {
      super(1);
      // Registered by class, so any ClosableIterator instance handed to this presenter takes the
      // iterator path.
      register(ClosableIterator.class, new IteratorPresenter());
   }

   protected static class IteratorPresenter implements INodePresenter
   {
      @Override
      public String getType(Object object)
      {
         return RepresentationConstants.TYPE_COUNTER;
      }

      @Override
      public void present(Object object, IPresentationNode node)
      {
         ClosableIterator<? extends Value> cit = (ClosableIterator<? extends Value>)object;
         try
         {
            node.addChildList(RepresentationConstants.ATTR_VALUES, cit);
         }
         catch (PersistenceException e)
         {
            // Store read errors surface as the presentation framework's own exception type.
            throw new PresentationException(e);
         }
         finally
         {
            // Runs on success and on failure, so the iterator is closed after it has been drained
            // or abandoned.
            cit.close();
         }
      }
   }
}

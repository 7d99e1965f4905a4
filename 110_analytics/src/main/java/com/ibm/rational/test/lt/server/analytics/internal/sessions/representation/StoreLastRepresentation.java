package com.ibm.rational.test.lt.server.analytics.internal.sessions.representation;

import com.hcl.test.serialization.presentation.INodePresenter;
import com.ibm.rational.test.lt.execution.stats.store.IPacedData;

/**
 * Representation of a store, showing the last value of each counter
 */
public class StoreLastRepresentation extends StoreContentRepresentation
{
   @Override
   protected INodePresenter createCounterPresenter(IPacedData counter)
   {
      // Index of the last observation: 10 observations give index 9, and none gives -1.
      return new CounterValuePresenterWithName(counter, counter.getObservationsCount(true)-1);
   }
}

/*
 * Supplies the name-carrying presenters for a store's full content through the three factory
 * methods it overrides. The counter presenter is built for each counter, so it can present that
 * counter's values.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.representation;

import com.hcl.test.serialization.presentation.INodePresenter;
import com.ibm.rational.test.lt.execution.stats.store.IPacedData;

public class StoreContentRepresentation extends StoreRepresentation
{
   @Override
   protected INodePresenter createStorePresenter()
   {
      return new StorePresenterWithName();
   }

   @Override
   protected INodePresenter createFolderPresenter()
   {
      return new CounterFolderFullRepresentationWithName();
   }

   @Override
   protected INodePresenter createCounterPresenter(IPacedData counter)
   {
      return new CounterValuesPresenterWithName(counter);
   }
}

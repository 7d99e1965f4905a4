/*
 * Same factory structure as StoreContentRepresentation, but using the presenter variants without
 * WithName, and each counter gets a presenter over all of its values.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.representation;

import com.hcl.test.serialization.presentation.INodePresenter;
import com.ibm.rational.test.lt.execution.stats.store.IPacedData;

/**
 * Representation of a store, showing all content
 *
 */
public class StoreMapContentRepresentation extends StoreRepresentation
{
   @Override
   protected INodePresenter createStorePresenter()
   {
      return new StorePresenter();
   }

   @Override
   protected INodePresenter createFolderPresenter()
   {
      return new CounterFolderFullRepresentation();
   }

   @Override
   protected INodePresenter createCounterPresenter(IPacedData counter)
   {
      // StoreMapLastRepresentation replaces only this factory, passing the observation count minus
      // one, for example 4 for a counter with 5 observations.
      return new CounterValuesPresenter(counter);
   }
}

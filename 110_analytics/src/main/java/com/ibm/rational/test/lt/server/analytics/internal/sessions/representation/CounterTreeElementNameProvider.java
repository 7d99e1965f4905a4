/*
 * Turns a counter tree element into its name, so presenters can list subfolders and counters as
 * plain strings instead of nested nodes.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.representation;

import com.hcl.test.serialization.presentation.IStringProvider;
import com.ibm.rational.test.lt.execution.stats.store.tree.ICounterTreeElement;

public class CounterTreeElementNameProvider implements IStringProvider<ICounterTreeElement>
{
   @Override
   public String getString(ICounterTreeElement element)
   {
      return element.getName();
   }
}

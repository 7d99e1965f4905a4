/*
 * Builds a lazily grown tree of dictionaries that mirrors the wildcard descriptor tree,
 * registering each new dictionary in the store under its parent's handle and caching it by name. A
 * lookup checks the cache first, then the wildcard descriptor's direct child. Below the root, a
 * name with no wildcard child gives null. At the root, any name gets a dictionary, and one created
 * for an unknown name carries a null descriptor.
 */
package com.ibm.rational.test.lt.kernel.statistics.impl4;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.wildcard.IWildcardDefinition;
import com.ibm.rational.test.lt.execution.stats.store.write.IDictionaryHandle;
import com.ibm.rational.test.lt.execution.stats.store.write.IWritableRawStatsStore;

import java.util.HashMap;
import java.util.Map;

public class Dictionary {

  private final IDescriptor<IWildcardDefinition> descriptor;
  protected final IDictionaryHandle handle;
  private Map<String,Dictionary> subDictionaries;

  public Dictionary(final IDescriptor<IWildcardDefinition> descriptor, final IDictionaryHandle handle) {
    this.descriptor = descriptor;
    this.handle = handle;
  }

  public Dictionary getSubDictionary(final String name, final IWritableRawStatsStore store) throws PersistenceException {
    // Cached sub-dictionaries are returned at once, so each name is registered in the store at
    // most once per dictionary.
    if (subDictionaries != null) { // there are other dictionaries down...
      final Dictionary ret = subDictionaries.get(name);
      if (ret != null) { // ... and one has the name we're looking for
        return ret;
      }
    }
    if (descriptor == null) {
      // no descriptor means no dictionary down here
      return null;
    }
    final IDescriptor<IWildcardDefinition> childDescriptor = descriptor.getDirectChild(name);
    if (childDescriptor == null) {
      // Only non-root dictionaries refuse unknown names. At the root, execution continues with a
      // null child descriptor, and the resulting dictionary answers null for any later name it has
      // not cached.
      if (descriptor.getParent() != null) { // not root
        return null; // no subdic is known for this name
      }
    }
    // The root dictionary's handle is null, as built by the root CounterContainer constructor, so
    // top-level dictionaries are added with a null parent handle.
    final Dictionary ret = new Dictionary(childDescriptor, store.addDictionary(name, handle));
    if (subDictionaries == null) {
      subDictionaries = new HashMap<String, Dictionary>();
    }
    subDictionaries.put(name, ret);
    return ret;
  }
}

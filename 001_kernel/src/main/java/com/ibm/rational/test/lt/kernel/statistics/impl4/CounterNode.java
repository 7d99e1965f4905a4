/*
 * Serves as the common base of every node in the counter tree, both folders and counters, and
 * holds the parent container, the node's runtime descriptor, the statistics store and an optional
 * wildcard term. Non-root nodes take the store from their parent. A node built from a wildcard
 * descriptor derives its term from the nearest ancestor whose dictionary knows that wildcard, and
 * nodes built from a plain descriptor keep a null term.
 */
package com.ibm.rational.test.lt.kernel.statistics.impl4;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.CounterType;
import com.ibm.rational.test.lt.execution.stats.descriptor.runtime.IRuntimeDefinition;
import com.ibm.rational.test.lt.execution.stats.store.write.IWritableRawStatsStore;
import com.ibm.rational.test.lt.kernel.services.internal.CounterDescriptorBuilder;
import com.ibm.rational.test.lt.kernel.services.stats.IDeclarableCounterPath;
import com.ibm.rational.test.lt.kernel.statistics.impl.StatType;

public abstract class CounterNode extends CommonNode {

  protected final CounterContainer parent;
  protected final IDescriptor<IRuntimeDefinition> descriptor;
  protected final Term term;
  protected final IWritableRawStatsStore store;

  protected CounterNode(final IWritableRawStatsStore store,
      final IDescriptor<IRuntimeDefinition> descriptor, final Term rootTerm) { // root ctor
    // Only the root has no parent, so ancestor walks such as findParentTerm end at a node built by
    // this constructor.
    this.parent = null;
    this.store = store;
    this.descriptor = descriptor;
    this.term = rootTerm;
  }

  private static Term findParentTerm(final IDescriptor<IRuntimeDefinition> childWildcardDescriptor,
      CounterContainer parent) throws PersistenceException {
    final String dicName = childWildcardDescriptor.getRawName();
    // Climbs from the given container through its ancestors and skips those with no term. It stops
    // at the first ancestor whose dictionary yields a sub-dictionary for the descriptor's raw
    // name. getSubDictionary may register that sub-dictionary in the store as a side effect.
    for (;;) { // in the worst case we reach the root node.
      if (parent.term != null) {
        final Dictionary subdic = parent.term.dictionary.getSubDictionary(dicName, parent.store);
        if (subdic != null) {
          return parent.term;
        }
      }
      parent = parent.parent;
    }
  }

  public CounterNode(final String name, final CounterContainer parent,
      final IDescriptor<IRuntimeDefinition> descriptor) // registered ad hoc
      throws PersistenceException {
    this.parent = parent;
    this.store = parent.store;
    this.descriptor = descriptor;
    if (descriptor != null && descriptor.isWildcard()) { // expandable folder
      final Term parentTerm = findParentTerm(descriptor, parent);
      // The node's own term is the sub-term for this name under the matched ancestor term.
      term = parentTerm.getSubTerm(descriptor, name, parent.store);
    } else {
      term = null;
    }
  }

  public CounterNode(final Term term, final CounterContainer parent,
      final IDescriptor<IRuntimeDefinition> descriptor) { // registered ad hoc
    // Uses the supplied term as it is, with no dictionary lookup and no store call.
    this.parent = parent;
    this.store = parent.store;
    this.descriptor = descriptor;
    this.term = term;
  }

  protected abstract CounterType getType();
  
  protected abstract boolean isCompatible(final StatType legacyType);

  @Override
  public IDeclarableCounterPath declaration(final String... path) {
    // The builder starts from this node's descriptor, so the declared paths are relative to this
    // node.
    return new CounterDescriptorBuilder<>(store, descriptor, path);
  }
}

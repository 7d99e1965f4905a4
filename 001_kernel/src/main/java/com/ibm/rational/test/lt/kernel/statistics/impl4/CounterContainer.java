/*
 * Acts as a folder node in the runtime statistics tree, keeping its child nodes by name and
 * creating, upgrading or refusing them on request. getNode accepts only children whose descriptor
 * is already declared. getUndeclaredNode and getStat create the child's descriptor when it is
 * missing, or upgrade it when it is not compatible, and declare it to the store. A single children
 * map, locked on each public lookup, holds at most one node per name. On a type conflict, a
 * refused descriptor or a PersistenceException, a lookup logs the problem and returns a fresh
 * VoidNode, which is never stored in the map.
 */
package com.ibm.rational.test.lt.kernel.statistics.impl4;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationType;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.CounterType;
import com.ibm.rational.test.lt.execution.stats.descriptor.runtime.IRuntimeDefinition;
import com.ibm.rational.test.lt.execution.stats.descriptor.wildcard.IWildcardDefinition;
import com.ibm.rational.test.lt.execution.stats.store.write.ICounterFolderHandle;
import com.ibm.rational.test.lt.execution.stats.store.write.IWritableRawStatsStore;
import com.ibm.rational.test.lt.kernel.statistics.ICounterNode;
import com.ibm.rational.test.lt.kernel.statistics.IStatTree;
import com.ibm.rational.test.lt.kernel.statistics.IVerificationPointCounter;
import com.ibm.rational.test.lt.kernel.statistics.impl.StatType;

import java.util.HashMap;
import java.util.Map;

public class CounterContainer extends CounterNode {

  /**
   * Every public lookup reads and writes this map inside synchronized(children). The private
   * createAndDeclareChild methods also put into it but take no lock of their own, so they must
   * only run while that lock is held, as all current callers do.
   */
  private final Map<String, CounterNode> children = new HashMap<>();
  /**
   * Folder handle in the store, passed as the parent handle when child folders are added. It is
   * null only for the root container.
   */
  final ICounterFolderHandle handle;

  public CounterContainer(final IWritableRawStatsStore store,
      final IDescriptor<IRuntimeDefinition> descriptorsRoot,
      final IDescriptor<IWildcardDefinition> wildcardsRoot) // root ctor
  {
    // The root term pairs a Dictionary over the wildcard root descriptor with a null dictionary
    // handle and has no parent term. Every wildcard lookup in CounterNode.findParentTerm can end
    // here.
    super(store, descriptorsRoot, new Term(new Dictionary(wildcardsRoot, null), null));
    this.handle = null;
  }

  public CounterContainer(final String name, final CounterContainer parent,
      final IDescriptor<IRuntimeDefinition> descriptor) // registered ad hoc
      throws PersistenceException {
    super(name, parent, descriptor);
    // The super constructor sets term only when the descriptor is a wildcard. In that case the
    // folder is registered under the term's handle rather than under the plain name.
    if (term != null) { // expandable folder
      this.handle = store.addCounterFolder(term.handle, parent.handle);
    } else {
      this.handle = store.addCounterFolder(name, parent.handle);
    }
  }

  public CounterContainer(final Term instanceTerm, final CounterContainer parent,
      final IDescriptor<IRuntimeDefinition> descriptor) // registered ad hoc
      throws PersistenceException { // expandable folder
    super(instanceTerm, parent, descriptor);
    this.handle = store.addCounterFolder(instanceTerm.handle, parent.handle);
  }

  /**
   * Takes over the substituted container's term, parent, descriptor and handle through the
   * term-based super constructor, which makes no store call. No second folder is added for the
   * same node.
   */
  protected CounterContainer(final CounterContainer substituted) // reuses the substituted container's state
  {
    super(substituted.term, substituted.parent, substituted.descriptor);
    this.handle = substituted.handle;
  }

  @Override
  protected CounterType getType() {
    // A folder holds no counter value, so it reports no counter type.
    return null;
  }

  @Override
  protected boolean isCompatible(final StatType legacyType) {
    // STRUCTURE is the only legacy type accepted. In getStat, any other type on an existing folder
    // falls through to the VERIFICATION_POINT or folder-to-counter upgrade branches.
    if (legacyType == StatType.STRUCTURE) {
      return true;
    }
    return false;
  }

  @Override
  protected CommonNode getNode(final String name, final RuntimeNodeType type) {
    // The child descriptor is only resolved here and never created. A name the parent descriptor
    // does not declare is logged as undeclared and answered with a VoidNode.
    synchronized (children) {
      CounterNode child = children.get(name);
      if (child == null) {
        try {
          final IDescriptor<IRuntimeDefinition> childDescr = resolveChildDescriptor(name);
          if (childDescr != null) {
            // The requested runtime type must accept the declared descriptor before a node is
            // built. Otherwise a mismatch is logged and nothing is cached, so a later call with a
            // compatible type can still create the child.
            if (!type.isCompatibleWith(childDescr)) {
              StatsErrors.logTypeMismatch(type, childDescr.getDefinition().getType());
              return new VoidNode(this, name);
            }
            child = type.createChild(name, this, childDescr);
            children.put(name, child);
            return child;
          }
          StatsErrors.logUndeclaredNode(name);
          return new VoidNode(this, name);
        } catch (final PersistenceException e) {
          StatsErrors.logWriteError(e);
          return new VoidNode(this, name);
        }
      }
      // An existing child is first checked against its own descriptor. It is then offered to
      // upgradeChild, where a null result means the current node is kept as it is.
      if (!type.isCompatibleWith(child.descriptor)) {
        StatsErrors.logTypeMismatch(type, child.getType());
        return new VoidNode(this, name);
      }
      try {
        final CounterNode replacement = type.upgradeChild(name, child);
        if (replacement != null) {
          // The replacement is stored under the same name, so later lookups return the upgraded
          // node instead of the old one.
          children.put(name, replacement);
          child = replacement;
        }
        return child;
      } catch (final PersistenceException e) {
        StatsErrors.logWriteError(e);
        return new VoidNode(this, name);
      }
    }
  }

  @Override
  public ICounterNode getUndeclaredNode(final RuntimeAggregationType type, final String name) {
    synchronized (children) {
      CounterNode child = children.get(name);
      if (child == null) {
        // A missing child gets a descriptor resolved or created for this type, and then a node
        // built by the type's fundamental kind.
        return createAndDeclareChild(name, type);
      }
      // The first check compares the runtime type with the existing node. The second compares it
      // with the node's descriptor. Only when both fail is the request refused. If only the node
      // check fails, the node is upgraded through the fundamental type.
      if (!type.isCompatibleWith(child)) { // not statically compatible
        if (!type.isCompatible(child.descriptor)) { // not dynamically compatible
          StatsErrors.logUndeclaredConflict(name, type, child.descriptor);
          return new VoidNode(this, name);
        }
        try {
          final CounterNode replacement = type.getFundamentalType().upgradeChild(name, child);
          if (replacement != null) {
            children.put(name, replacement);
            child = replacement;
          }
        } catch (final PersistenceException e) {
          StatsErrors.logWriteError(e);
          return new VoidNode(this, name);
        }
      }
      return child;
    }
  }

  @Override
  public IStatTree getStat(final String name, final StatType type) {
    // Serves legacy StatType callers. A missing child is declared through the legacy-type mapping,
    // and an existing child may be returned, wrapped as a verification point, upgraded from folder
    // to counter, or refused.
    synchronized (children) {
      try {
        CounterNode child = children.get(name);
        if (child == null) { // a new child, must be declared
          return createAndDeclareChild(name, type);
        }
        // From now on the child is not null
        if (type == StatType.VERIFICATION_POINT) {
          // The only verification point counter allowed has VP_BASIC aggregation type
          // in a CounterContainer node
          if (!(child instanceof BridgeVerificationPoint)) {
            // Only a plain folder can become a verification point. The folder is wrapped in a
            // BridgeVerificationPoint that replaces it in the map, so the next VERIFICATION_POINT
            // request returns the bridge directly.
            if (!(child instanceof CounterContainer)) {
              StatsErrors.logTypeMismatch(type, child.getType());
              return new VoidNode(this, name);
            }
            final BridgeVerificationPoint replacement = new BridgeVerificationPoint((CounterContainer) child);
            children.put(name, replacement);
            child = replacement;
          }
          return child;
        }
        // The child's own isCompatible decides. For example, an IncrementCounter asked for COUNT
        // (5) is returned unchanged.
        if (child.isCompatible(type) == true) {
          return child;
        }
        // The type doesn't match the previously used one, maybe an upgrade is
        // possible
        if (child instanceof CounterContainer) {
          // The only possible upgrade is CounterContainer (folder -> counter)
          final AbstractCounter replacement = (AbstractCounter) createAndDeclareChild(name, type);
          // The new counter is handed the previous container through setContainer before it
          // replaces that container in the map under the same name.
          replacement.setContainer((CounterContainer) child);
          children.put(name, replacement);
          child = replacement;
          return child;
        }
        StatsErrors.logTypeMismatch(type, child.getType());
        return new VoidNode(this, name);
      } catch (final PersistenceException e) {
        StatsErrors.logWriteError(e);
        return new VoidNode(this, name);
      }
    }
  }

  /**
   * Used for runtime-type requests. Every failure path returns a VoidNode and leaves the map
   * unchanged: no descriptor, no node from createChild, or a PersistenceException.
   */
  private ICounterNode createAndDeclareChild(final String name, final RuntimeAggregationType type) {
    try {
      final IDescriptor<IRuntimeDefinition> descr = resolveOrCreateChildDescriptor(name, type);
      if (descr == null) {
        return new VoidNode(this, name);
      }
      final CounterNode child = type.getFundamentalType().createChild(name, this, descr);
      if (child == null) {
        return new VoidNode(this, name);
      }
      children.put(name, child);
      return child;
    } catch (final PersistenceException e) {
      StatsErrors.logWriteError(e);
      return new VoidNode(this, name);
    }
  }
  
  /**
   * Legacy-type variant. A PersistenceException is passed on to getStat, which logs it and returns
   * a VoidNode.
   */
  private IStatTree createAndDeclareChild(final String name, final StatType legacyType) throws PersistenceException {
    final IDescriptor<IRuntimeDefinition> descr = resolveOrCreateChildDescriptor(name, legacyType);
    if (descr == null) {
      return new VoidNode(this, name);
    }
    final CounterNode child = createChildFromDescriptorAndLegacyType(name, descr, legacyType);
    children.put(name, child);
    return child;
  }

  private CounterNode createChildFromDescriptorAndLegacyType(final String name, final IDescriptor<IRuntimeDefinition> descr, final StatType legacyType)
      throws PersistenceException {
    // The node class is chosen from the descriptor's stored type, and the legacy type only picks
    // between variants. For example, a COUNT descriptor requested as RATE gives a
    // StaticCountCounter, while the same descriptor requested as COUNT gives a CountCounter.
    final AggregationType type = descr.getDefinition().getType();
    if (type == null) {
    // No type means folder or verification point
      if (legacyType == StatType.VERIFICATION_POINT) {
        return new BridgeVerificationPoint(name,this,descr);
      } else {
        return new CounterContainer(name, this, descr);
      }
    } else {
      switch (type.getFundamentalType()) {
      case COUNT:
        // RATE and STATIC legacy types use the static variant
        if ((legacyType == StatType.RATE) || (legacyType == StatType.STATIC)) {
          return new StaticCountCounter(name,this,descr);
        } else {
          return new CountCounter(name,this,descr);
        }
      case INCREMENT:
        // RATE and STATIC legacy types use the static variant
        if ((legacyType == StatType.RATE) || (legacyType == StatType.STATIC)) {
          return new StaticIncrementCounter(name,this,descr);
        } else {
          return new IncrementCounter(name,this,descr);
        }
      case VALUE:
        // RATE and STATIC legacy types use the static variant
        if ((legacyType == StatType.RATE) || (legacyType == StatType.STATIC)) {
          return new StaticValueCounter(name,this,descr);
        } else {
          return new ValueCounter(name,this,descr);
        }
      case TEXT:
        return new TextCounter(name, this, descr);
      case PERCENT:
        return new PercentCounter(name, this, descr);
      case SPERCENT:
        return new SPercentCounter(name, this, descr);
      }
    }
    // Reached only when a fundamental type is not handled by the switch above.
    throw new IllegalStateException();
  }

  private RuntimeAggregationType getDefaultTypeForLegacyType(final StatType legacyType) {
    // Maps the legacy integer code to the runtime type used to create or upgrade a descriptor. For
    // example, code 5 gives COUNT_BASIC. Any code outside 1 to 9 throws IllegalStateException.
    switch (legacyType.intValue()) {
    // FOLDER = 1
    case 1:
      return RuntimeAggregationTypes.FOLDER;
    // AVERAGE = 2
    case 2:
      return RuntimeAggregationTypes.VALUE_AVERAGE;
    // STDDEV = 3
    case 3:
      return RuntimeAggregationTypes.VALUE_STDDEV;
    // RANGE = 4
    case 4:
      return RuntimeAggregationTypes.VALUE_RANGE;
    // COUNT = 5
    case 5:
      return RuntimeAggregationTypes.COUNT_BASIC;
    // INCREMENT = 6
    case 6:
      return RuntimeAggregationTypes.INCREMENT_BASIC;
    // TEXT = 7
    case 7:
      return RuntimeAggregationTypes.TEXT_NONE;
    // VALUE = 8
    case 8:
      return RuntimeAggregationTypes.VALUE_DISTRIBUTION;
    // VERIFICATION_POINT = 9
    case 9:
      return RuntimeAggregationTypes.VP_BASIC;
    default:
      throw new IllegalStateException();
    }
  }

  private IDescriptor<IRuntimeDefinition> resolveChildDescriptor(final String name) {
    return descriptor.resolveDirectChild(name);
  }
  private IDescriptor<IRuntimeDefinition> createChildDescriptor(final String name, final RuntimeAggregationType type) {
    // The descriptor is first added under this container's descriptor and then declared to the
    // store. A declaration failure is only logged, so the descriptor is still returned and used.
    final IDescriptor<IRuntimeDefinition> ret = type.declareNamedDescriptor(name, descriptor);
    try {
      type.declareDescriptor(ret.getPath(), store.getDescriptorDeclarer());
    } catch (final PersistenceException e) {
      StatsErrors.logWriteError(e);
    }
    return ret;
  }

  private boolean upgradeChildDescriptor(final IDescriptor<IRuntimeDefinition> descriptor, final RuntimeAggregationType type) {
    // The store is told about the new definition only when the upgrade succeeds. A failed upgrade
    // returns false without touching the store.
    final boolean ok = type.upgradeDescriptor(descriptor);
    if (ok) {
      try {
        type.declareDescriptor(descriptor.getPath(), store.getDescriptorDeclarer());
      } catch (final PersistenceException e) {
        StatsErrors.logWriteError(e);
      }
    }
    return ok;
  }

  private IDescriptor<IRuntimeDefinition> resolveOrCreateChildDescriptor
  (final String name, final RuntimeAggregationType type) {
    // Locking the parent descriptor makes the resolve, then create or upgrade, sequence atomic for
    // each name, so two threads cannot both create the same child descriptor.
    synchronized (descriptor) {
      IDescriptor<IRuntimeDefinition> childDescr = descriptor.resolveDirectChild(name);
      if (childDescr == null) {
        childDescr = createChildDescriptor(name, type);
      } else {
        if (!type.isCompatible(childDescr))
        {
          if (!upgradeChildDescriptor(childDescr, type)) {
            StatsErrors.logTypeMismatch(type, childDescr.getDefinition());
            // A null result makes every caller answer with a VoidNode instead of a counter.
            return null; // unrecoverable
          }
        }
      }
      return childDescr;
    }
  }
  
  private IDescriptor<IRuntimeDefinition> resolveOrCreateChildDescriptor
  (final String name, final StatType type) {
    synchronized (descriptor) {
      IDescriptor<IRuntimeDefinition> childDescr = descriptor.resolveDirectChild(name);
      if (childDescr == null) {
        // The legacy type is converted through getDefaultTypeForLegacyType for both creation and
        // upgrade. An unmapped legacy code therefore throws from here.
        childDescr = createChildDescriptor(name, getDefaultTypeForLegacyType(type));
      } else {
        if (!isTypeCompatible(childDescr,type))
        {
          if (!upgradeChildDescriptor(childDescr, getDefaultTypeForLegacyType(type))) {
            StatsErrors.logTypeMismatch(type, childDescr.getDefinition());
            return null; // unrecoverable
          }
        }
      }
      return childDescr;
    }
  }
  
  private boolean isTypeCompatible(IDescriptor<IRuntimeDefinition> descr, StatType requestedType) {
    // STRUCTURE and VERIFICATION_POINT are checked against the FOLDER and VP_BASIC runtime types.
    // Every other legacy type is checked against the descriptor's counter kind, and a descriptor
    // without a type (a folder) is never compatible with them.
    if (requestedType == StatType.STRUCTURE) {
      return (RuntimeAggregationTypes.FOLDER.isCompatible(descr));
    } else if (requestedType == StatType.VERIFICATION_POINT) {
      return (RuntimeAggregationTypes.VP_BASIC.isCompatible(descr));
    } else {
      final AggregationType descrType = descr.getDefinition().getType();
      if (descrType == null) {
        return false;
      }
      switch (descrType.getFundamentalType()) {
      case COUNT:
        // For the COUNT, INCREMENT and VALUE kinds, either the static or the plain variant may
        // accept the legacy type, matching the two-way choice in
        // createChildFromDescriptorAndLegacyType.
        if (StaticCountCounter.checkCompatible(requestedType) == false &&
        CountCounter.checkCompatible(requestedType) == false) {
          return false;
        }
        break;
      case INCREMENT:
        if (StaticIncrementCounter.checkCompatible(requestedType) == false &&
        IncrementCounter.checkCompatible(requestedType) == false) {
          return false;
        }
        break;
      case VALUE:
        if (StaticValueCounter.checkCompatible(requestedType) == false &&
        ValueCounter.checkCompatible(requestedType) == false) {
          return false;
        }
        break;
      case TEXT:
        return TextCounter.checkCompatible(requestedType);
      case PERCENT:
        return PercentCounter.checkCompatible(requestedType);
      case SPERCENT:
        return SPercentCounter.checkCompatible(requestedType);
      default:
        throw new IllegalStateException();
      }
    }
    return true;
  }

  @Override
  public IVerificationPointCounter asVerificationPointCounter() {
    // A folder is never a verification point counter, so this cast-like accessor always throws.
    throw new ClassCastException();
  }
}

/*
 * Builds a counter declaration step by step and registers it in a tree of runtime descriptors and
 * in a writable stats store. A kind method such as count, value or percent picks the counter type
 * and that type's default aggregation level. Optional setters can then change the level, unit and
 * labels, and register turns the type and level into an aggregation type. Registration walks the
 * path from the parent descriptor, finding or creating a folder for each element but the last,
 * then the leaf of the chosen type. Each created or upgraded descriptor is also declared to the
 * store.
 */
package com.ibm.rational.test.lt.kernel.services.internal;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.runtime.IRuntimeDefinition;
import com.ibm.rational.test.lt.execution.stats.store.write.IWritableStatsStore;
import com.ibm.rational.test.lt.kernel.services.stats.CountAggregationLevel;
import com.ibm.rational.test.lt.kernel.services.stats.CounterUnits;
import com.ibm.rational.test.lt.kernel.services.stats.IAggregationLevel;
import com.ibm.rational.test.lt.kernel.services.stats.ICounterDescriptorBuilder;
import com.ibm.rational.test.lt.kernel.services.stats.IDeclarableCounterPath;
import com.ibm.rational.test.lt.kernel.services.stats.IncrementAggregationLevel;
import com.ibm.rational.test.lt.kernel.services.stats.PercentAggregationLevel;
import com.ibm.rational.test.lt.kernel.services.stats.TextAggregationLevel;
import com.ibm.rational.test.lt.kernel.services.stats.ValueAggregationLevel;
import com.ibm.rational.test.lt.kernel.statistics.impl4.RuntimeAggregationType;
import com.ibm.rational.test.lt.kernel.statistics.impl4.RuntimeAggregationTypes;
import com.ibm.rational.test.lt.kernel.statistics.impl4.RuntimeCounterType;
import com.ibm.rational.test.lt.kernel.statistics.impl4.RuntimeNodeTypes;
import com.ibm.rational.test.lt.kernel.statistics.impl4.StatsErrors;

public class CounterDescriptorBuilder<L extends IAggregationLevel> implements IDeclarableCounterPath, ICounterDescriptorBuilder<L> {
	private final IWritableStatsStore store;
	private final IDescriptor<IRuntimeDefinition> parentDescriptor;
	private final String[] path;
	private RuntimeCounterType<L> type;
	private L aggregationLevel;
	private String unit;
	private String label;
	private String standaloneLabel;

	public CounterDescriptorBuilder(
			IWritableStatsStore store,
			IDescriptor<IRuntimeDefinition> parentDescriptor,
			String[] path) {
		this.store = store;
		this.parentDescriptor = parentDescriptor;
		this.path = path;
	}
	
	@SuppressWarnings("unchecked")
	private <L2 extends IAggregationLevel> ICounterDescriptorBuilder<L2> setType (RuntimeCounterType<L2> type) {
		// The unchecked cast changes only the static type parameter, so the same instance is
		// returned and all state set before the kind call is kept. register dereferences type, so
		// one of the kind methods must run before it.
		CounterDescriptorBuilder<L2> castedThis = (CounterDescriptorBuilder<L2>)this;
		castedThis.type = type;
		// Setting the type's default level here means register works even if aggregationLevel is
		// never called.
		castedThis.aggregationLevel = type.getDefaultLevel();
		return castedThis;
	}

	@Override
	public ICounterDescriptorBuilder<CountAggregationLevel> count() {
		return setType(RuntimeNodeTypes.COUNT);
	}

	@Override
	public ICounterDescriptorBuilder<IncrementAggregationLevel> increment() {
		return setType(RuntimeNodeTypes.INCREMENT);
	}

	@Override
	public ICounterDescriptorBuilder<ValueAggregationLevel> value() {
		return setType(RuntimeNodeTypes.VALUE);
	}

	@Override
	public ICounterDescriptorBuilder<PercentAggregationLevel> percent() {
		// The percent unit is preset before the type is chosen, so a unit set earlier is
		// overwritten, while a later unit call still takes effect.
		this.unit = CounterUnits.PERCENT;
		return setType(RuntimeNodeTypes.PERCENT);
	}

	@Override
	public ICounterDescriptorBuilder<PercentAggregationLevel> signedPercent() {
		this.unit = CounterUnits.PERCENT;
		return setType(RuntimeNodeTypes.SPERCENT);
	}

	@Override
	public ICounterDescriptorBuilder<TextAggregationLevel> text() {
		return setType(RuntimeNodeTypes.TEXT);
	}

	@Override
	public ICounterDescriptorBuilder<CountAggregationLevel> verificationPoint() {
		this.unit = CounterUnits.VERIFICATION_POINTS;
		return setType(RuntimeNodeTypes.VP);
	}

	@Override
	public ICounterDescriptorBuilder<L> aggregationLevel(L level) {
		this.aggregationLevel = level;
		return this;
	}

	@Override
	public ICounterDescriptorBuilder<L> unit(String unit) {
		this.unit = unit;
		return this;
	}

	@Override
	public ICounterDescriptorBuilder<L> label(String label) {
		this.label = label;
		return this;
	}

	@Override
	public ICounterDescriptorBuilder<L> standaloneLabel(String label) {
		this.standaloneLabel = label;
		return this;
	}

	@Override
	public void register() {
		declareCounter(type.toAggregationType(aggregationLevel));
	}
	
	private void declareCounter(RuntimeAggregationType type) {
		// An empty path declares nothing, and register returns without logging.
		if(path.length == 0) {
			return;
		} else {
			IDescriptor<IRuntimeDefinition> descr = parentDescriptor;
			// The loop stops one short of the end, so every element but the last becomes a FOLDER.
			// For example, path [aaa, bbb, ccc] finds or creates folders aaa and aaa/bbb, then the
			// leaf ccc of the counter type.
			for(int i = 0; i < path.length - 1; i++) {
				// Locking the parent makes the look-up and creation of its child one step for
				// threads registering under the same parent, so the same child is not created
				// twice.
				synchronized(descr) {
					descr = findOrCreateChildDescriptor(descr, path[i], RuntimeAggregationTypes.FOLDER, false);
				}
				// A null here means an existing child had an incompatible type that could not be
				// upgraded, so the rest of the path is abandoned.
				if(descr == null) {
					// Error already logged
					return;
				}
			}
			synchronized(descr) {
				findOrCreateChildDescriptor(descr, path[path.length - 1], type, true);
			}
		}
	}
	
	

	/**
	 * Returns an existing compatible child, upgrades an incompatible one where the type allows it,
	 * or creates a missing one. It returns null only after logging a type mismatch.
	 */
	private IDescriptor<IRuntimeDefinition> findOrCreateChildDescriptor(IDescriptor<IRuntimeDefinition> parent, String name, RuntimeAggregationType type, boolean leaf) {
		IDescriptor<IRuntimeDefinition> childDescr = parent.getDirectChild(name);
		if(childDescr == null) {
			childDescr = createChildDescriptor(parent, name, type, leaf);
		} else {
			if(!type.isCompatible(childDescr)) {
				if(!upgradeChildDescriptor(childDescr, type, leaf)) {
					StatsErrors.logTypeMismatch(type, childDescr.getDefinition());
					return null;
				}
			}
		}
		return childDescr;
	}


	
	
	private IDescriptor<IRuntimeDefinition> createChildDescriptor(IDescriptor<IRuntimeDefinition> parent, String name, RuntimeAggregationType type, boolean leaf) {
		IDescriptor<IRuntimeDefinition> ret = type.declareDescriptor(name, parent);
		declareToStore(type, ret, leaf);
		return ret;
	}

	/**
	 * If upgraded successfully, the corresponding type definition is persisted in the stats store
	 */
	protected final boolean upgradeChildDescriptor(IDescriptor<IRuntimeDefinition> descriptor, RuntimeAggregationType type, boolean leaf) {
		boolean ok = type.upgradeDescriptor(descriptor);
		if(ok) {
			declareToStore(type, descriptor, leaf);
		}
		return ok;
	}
	
	private void declareToStore(RuntimeAggregationType type, IDescriptor<IRuntimeDefinition> descriptor, boolean leaf) {
		try {
			// Only the leaf carries unit, label and standaloneLabel, while folders are declared by
			// path alone.
			if(leaf) {
				type.declareDescriptor(descriptor.getPath(), unit, label, standaloneLabel, store.getDescriptorDeclarer());
			} else {
				type.declareDescriptor(descriptor.getPath(), store.getDescriptorDeclarer());
			}
		} catch (PersistenceException e) {
			StatsErrors.logWriteError(e);
		}		
	}
}

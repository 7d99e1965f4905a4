/*
 * Builds the folder nodes of the legacy counter tree. Child folders and counters are kept in lists
 * in insertion order and found by a linear search on name. getOrCreateChild resolves a new child's
 * descriptor from this folder's descriptor. Counters join through the package-private addCounter,
 * which the AbstractLegacyCounter constructor calls.
 */
package com.ibm.rational.test.lt.result2stats.internal.store.onthefly;

import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicCounterDefinition;
import com.ibm.rational.test.lt.execution.stats.store.tree.ICounter;
import com.ibm.rational.test.lt.execution.stats.store.tree.ICounterFolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LegacyCounterFolder extends LegacyCounterElement implements ICounterFolder {

	private final List<LegacyCounterFolder> children = new ArrayList<LegacyCounterFolder>();;
	private final List<AbstractLegacyCounter> counters = new ArrayList<AbstractLegacyCounter>();;

	/**
	 * Root folder: named "/" with a null parent.
	 */
	protected LegacyCounterFolder(
			IDescriptor<IDynamicCounterDefinition> rootDescriptor) {
		super("/", null, rootDescriptor);
	}
	
	protected LegacyCounterFolder(String name, LegacyCounterFolder parent,
			IDescriptor<IDynamicCounterDefinition> descriptor) {
		super(name, parent, descriptor);
	}

	@Override
	public LegacyCounterFolder getChild(String name) {
		// Linear scan; with several children of one name, the first one added wins.
		for(LegacyCounterFolder f : children) {
			if(f.name.equals(name)) return f;
		}
		return null;
	}
	
	@Override
	public List<? extends ICounterFolder> getChildren() {
		// The unmodifiable view still shows folders added later through getOrCreateChild.
		return Collections.unmodifiableList(children);
	}
	
	/**
	 * Checking getChild first means a given name maps to one child folder when created through
	 * this method.
	 */
	public LegacyCounterFolder getOrCreateChild(String name) {
		LegacyCounterFolder f = getChild(name);
		if(f != null) return f;
		IDescriptor<IDynamicCounterDefinition> childDescriptor = descriptor.resolveDirectChild(name);
		f = new LegacyCounterFolder(name, this, childDescriptor);
		children.add(f);
		return f;
	}

	@Override
	public AbstractLegacyCounter getCounter(String name) {
		// addCounter does no name check, so with duplicate names this returns the counter added
		// first.
		for(AbstractLegacyCounter c : counters) {
			if(c.name.equals(name)) return c;
		}
		return null;
	}
	
	void addCounter(AbstractLegacyCounter counter) {
		counters.add(counter);
	}

	@Override
	public List<? extends ICounter> getCounters() {
		return Collections.unmodifiableList(counters);
	}

}

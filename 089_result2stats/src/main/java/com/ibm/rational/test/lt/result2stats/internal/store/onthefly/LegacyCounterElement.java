/*
 * Holds the name, parent folder and descriptor that folders and counters in the legacy counter
 * tree share, all fixed at construction and returned as they are by the getters.
 */
package com.ibm.rational.test.lt.result2stats.internal.store.onthefly;

import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.ICounterDefinition;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicCounterDefinition;
import com.ibm.rational.test.lt.execution.stats.store.tree.ICounterFolder;
import com.ibm.rational.test.lt.execution.stats.store.tree.ICounterTreeElement;

public abstract class LegacyCounterElement implements ICounterTreeElement {
	protected final String name;
	/**
	 * Null only for the root folder, whose constructor passes null.
	 */
	protected final LegacyCounterFolder parent;
	protected final IDescriptor<IDynamicCounterDefinition> descriptor;
	
	protected LegacyCounterElement(String name, LegacyCounterFolder parent, IDescriptor<IDynamicCounterDefinition> descriptor) {
		this.name = name;
		this.parent = parent;
		this.descriptor = descriptor;
	}
	
	@Override
	public String getName() {
		return name;
	}

	@Override
	public ICounterFolder getParent() {
		return parent;
	}

	@Override
	public IDescriptor<? extends ICounterDefinition> getDescriptor() {
		return descriptor;
	}
}

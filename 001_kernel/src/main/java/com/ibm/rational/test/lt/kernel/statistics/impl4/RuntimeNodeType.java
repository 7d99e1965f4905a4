/*
 * Matches descriptors or existing counter nodes against a node kind. It also creates or upgrades
 * child CounterNodes under a container, and creation or upgrade may throw PersistenceException.
 */
package com.ibm.rational.test.lt.kernel.statistics.impl4;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.runtime.IRuntimeDefinition;

public interface RuntimeNodeType {
	
	public boolean isCompatibleWith(IDescriptor<IRuntimeDefinition> descriptor);
	
	public boolean isCompatibleWith(CounterNode node);
	
	public CounterNode createChild(String name, CounterContainer parent, IDescriptor<IRuntimeDefinition> descriptor) throws PersistenceException;
	
	public CounterNode upgradeChild(String name, CounterNode node) throws PersistenceException;
	
}

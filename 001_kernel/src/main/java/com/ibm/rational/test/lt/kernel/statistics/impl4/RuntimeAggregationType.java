/*
 * Strategy for building and checking statistics descriptors for one counter kind. It can create
 * runtime descriptors under a parent, or register override definitions by path into an
 * IDescriptorDeclarer. It also tests whether an existing descriptor is compatible and can upgrade
 * one in place.
 */
package com.ibm.rational.test.lt.kernel.statistics.impl4;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.DescriptorPath;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.runtime.IRuntimeDefinition;
import com.ibm.rational.test.lt.execution.stats.store.convert.IDescriptorDeclarer;

public interface RuntimeAggregationType {

	public RuntimeNodeType getFundamentalType();
	
	public boolean isCompatibleWith(CounterNode node);
	
	public IDescriptor<IRuntimeDefinition> declareDescriptor(String name, IDescriptor<IRuntimeDefinition> parentDescriptor);
	
	public IDescriptor<IRuntimeDefinition> declareNamedDescriptor(String name, IDescriptor<IRuntimeDefinition> parentDescriptor);

	public void declareDescriptor(DescriptorPath target, IDescriptorDeclarer map) throws PersistenceException;
	
	public void declareDescriptor(DescriptorPath target, String unit, String tooltip, String header, IDescriptorDeclarer map) throws PersistenceException;

	/**
	 * In the typed implementations, upgradeDescriptor returns false if the descriptor already
	 * carries a type, and returns true after filling in definitions.
	 */
	public boolean isCompatible(IDescriptor<IRuntimeDefinition> target);

	public boolean upgradeDescriptor(IDescriptor<IRuntimeDefinition> target);
	
}

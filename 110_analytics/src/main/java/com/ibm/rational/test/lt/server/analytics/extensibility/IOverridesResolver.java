package com.ibm.rational.test.lt.server.analytics.extensibility;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.override.IOverrideDefinition;

/**
 * Interface to retrieve overrides from an external source.
 */
public interface IOverridesResolver {

	/**
	 * Return the definition of a descriptor overrides, or <code>null</code> if no overrides exist for the provided id
	 * @param id the identifier of the descriptor whose overrides are required
	 * @return the definition of the descriptor overrides
	 * @throws PersistenceException if an error occurs during retrieval
	 */
	IDescriptor<IOverrideDefinition> resolveOverrides(String id) throws PersistenceException;

}

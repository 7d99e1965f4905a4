package com.ibm.rational.test.lt.result2stats.internal.store.migrate;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.wildcard.IWildcardDefinition;
import com.ibm.rational.test.lt.execution.stats.store.write.IDictionaryHandle;
import com.ibm.rational.test.lt.execution.stats.store.write.IWritableStatsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * A dictionary that remaps a SD descriptor wildcard to a destination. The root dictionary corresponds to the main
 * wildcard of a counter, e.g. for URL: Virtual User, Datapool, URL. A sub dictionary corresponds to a subset
 * of the root dictionary, e.g. for the URL Virtual User, there is one sub dictionary for each virtual user seen
 * in the source data.
 */
public class MigrationDictionary implements IDictionaryHandle {

	/**
	 * The wildcard descriptor handled by this dictionary.
	 */
	private final IDescriptor<IWildcardDefinition> descriptor;

	/**
	 * Created on the first request for an existing child descriptor. It stays null while no sub
	 * dictionary has been asked for.
	 */
	private List<MigrationDictionary> subDictionaries;
	
	/**
	 * This is null for a root dictionary, and the root is never added to the store. Its direct sub
	 * dictionaries are created with a null parent handle.
	 */
	final IDictionaryHandle handle;

	public MigrationDictionary(IDescriptor<IWildcardDefinition> rootDescriptor) {
		this.descriptor = rootDescriptor;
		this.handle = null;
	}

	public MigrationDictionary(IDescriptor<IWildcardDefinition> descriptor,
			MigrationDictionary parent, IWritableStatsStore store) throws PersistenceException {
		this.descriptor = descriptor;
		this.handle = store.addDictionary(descriptor.getName(), parent.handle);
	}

	/**
	 * @param id Name of the descriptor component to process.
	 * @param store Store to create dictionaries when needed.
	 * @return <code>null</code> if there is no possibility for
	 * such dictionary, a new Migration dictionary with lazy
	 * instantiation otherwise.
	 * @throws PersistenceException 
	 */
	public MigrationDictionary getSubDictionary(String id, IWritableStatsStore store) throws PersistenceException {
		// When the descriptor has no direct child with this id, null is returned and nothing is
		// created in the store.
		IDescriptor<IWildcardDefinition> subDescr = descriptor.getDirectChild(id);
		if (subDescr != null) {
			if (subDictionaries == null) {
				subDictionaries = new ArrayList<MigrationDictionary>();
			}
			// Linear lookup by descriptor name. Each id yields at most one sub dictionary and one
			// store dictionary per parent, and repeated calls return the same instance.
			for (MigrationDictionary sub : subDictionaries) {
				if (sub.descriptor.getName().equals(id)) {
					return sub;
				}
			}
			// The store dictionary is created now, not when the sub dictionary is first used.
			MigrationDictionary newSub = new MigrationDictionary(subDescr,
					this, store);
			subDictionaries.add(newSub);
			return newSub;
		}
		return null;
	}

}

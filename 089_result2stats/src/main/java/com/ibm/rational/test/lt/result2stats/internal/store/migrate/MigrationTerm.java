package com.ibm.rational.test.lt.result2stats.internal.store.migrate;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.wildcard.IWildcardDefinition;
import com.ibm.rational.test.lt.execution.stats.store.write.ITermHandle;
import com.ibm.rational.test.lt.execution.stats.store.write.IWritableStatsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A logical placeholder between a SD descriptor and a Stats term.
 */
public class MigrationTerm implements ITermHandle {

	private final String name;
	private final MigrationDictionary dictionary;
	/**
	 * Sub terms are grouped per dictionary, so the same name can exist once under each dictionary.
	 * The map is created on first use.
	 */
	private Map<MigrationDictionary, List<MigrationTerm>> subTerms;
	final ITermHandle handle;

	/**
	 * Constructor for a "root" term
	 * 
	 * @param wildcardRoot
	 */
	public MigrationTerm(IDescriptor<IWildcardDefinition> wildcardRoot) {
		// The root term is never added to the store. Its handle is null, and its dictionary is a
		// root dictionary with a null handle.
		this.name = "/";
		this.dictionary = new MigrationDictionary(wildcardRoot);
		this.handle = null;
	}

	public MigrationTerm(String name, MigrationDictionary newDic,
			MigrationTerm parent, IWritableStatsStore store) throws PersistenceException {
		this.name = name;
		this.dictionary = newDic;
		// The store term is created here, under the parent's handle. That handle is null when the
		// parent is the root term.
		this.handle = store.addTerm(name, newDic.handle, parent.handle);
	}

	public String getName() {
		return name;
	}

	public MigrationDictionary getDictionary() {
		return dictionary;
	}

	/**
	 * If a term with that name is found, returns it, otherwise a new
	 * sub term is created in the specified store.
	 * 
	 * @param dic The dictionary leading to the children.
	 * @param store The store in which the term should be created (if needed).
	 * @return The new/cached sub term. Never <code>null</code>.
	 * @throws PersistenceException 
	 */
	public MigrationTerm getOrCreateSubTerm(String term,
			MigrationDictionary dic, IWritableStatsStore store) throws PersistenceException {
		if (subTerms == null) {
			subTerms = new HashMap<MigrationDictionary, List<MigrationTerm>>();
		}
		List<MigrationTerm> list = subTerms.get(dic);
		if (list == null) {
			list = new ArrayList<MigrationTerm>();
			subTerms.put(dic, list);
		}
		// Linear search by name in this dictionary's list only. A name seen under another
		// dictionary gives a distinct term.
		for (MigrationTerm subterm : list) {
			if (term.equals(subterm.getName())) {
				return subterm;
			}
		}
		// A term is created only on a miss, so repeated calls with the same name and dictionary
		// return the cached instance.
		MigrationTerm ret = new MigrationTerm(term, dic, this, store);
		list.add(ret);
		return ret;
	}

}

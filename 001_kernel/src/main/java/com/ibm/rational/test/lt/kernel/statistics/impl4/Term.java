/*
 * A node in a tree of dictionary terms, each holding a store handle. getSubTerm resolves a
 * wildcard descriptor to a sub-dictionary. It then returns the cached child term for a name, or
 * registers a new one in the store under that dictionary and this term's handle.
 */
package com.ibm.rational.test.lt.kernel.statistics.impl4;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.runtime.IRuntimeDefinition;
import com.ibm.rational.test.lt.execution.stats.store.write.ITermHandle;
import com.ibm.rational.test.lt.execution.stats.store.write.IWritableRawStatsStore;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class Term {
	protected final Dictionary dictionary ;
	final ITermHandle handle ;
	public Term(Dictionary dictionary,ITermHandle handle) {
		this.dictionary=dictionary; 
		this.handle=handle; 
	}
	/**
	 * Created on first use; children are grouped by dictionary and sorted by name within each
	 * group.
	 */
	private Map<Dictionary, SortedMap<String, Term>> subTerms ;
	private Map<String, Term> getSubTerms(Dictionary subdic) { 
		if(subTerms==null)
			subTerms =new HashMap<Dictionary, SortedMap<String, Term>>() ;
		else {
			SortedMap<String, Term> terms = subTerms.get(subdic) ;
			if( terms!=null )
				return terms ;
		}
		TreeMap<String, Term> terms = new TreeMap<String, Term>() ;
		subTerms.put(subdic, terms);
		return terms ; 
	}
	public Term getSubTerm(IDescriptor<IRuntimeDefinition> descr,String name,IWritableRawStatsStore store) throws PersistenceException {		
		// Only wildcard descriptors can be resolved; any other descriptor throws
		// IllegalStateException.
		if( ! descr.isWildcard() ) throw new IllegalStateException() ;
		Dictionary subdic = dictionary.getSubDictionary(descr.getRawName(),store) ;	
		// When the dictionary yields no sub-dictionary for this raw name, no term exists and null
		// is returned.
		if(subdic==null)
			return null ;
		Map<String, Term> terms = getSubTerms(subdic) ;
		Term term = terms.get(name) ;
		// Repeated calls with the same name return the same term, so store.addTerm runs once per
		// name and dictionary.
		if(term==null) {
			term = new Term(subdic, store.addTerm(name, subdic.handle, handle)) ;
			terms.put(name, term) ;
		}
		return term ;
	}
}

/*
 * Declares a predicate that pairs a collection source with a per-element match test, for selecting
 * model elements of type L reached from an element of type T.
 */
package com.ibm.rhapsody.fmu;

import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPModelElement;

public class IRPLookup {

	static <T extends IRPModelElement, L extends IRPModelElement> 
			Iterable<L> select(T in, Predicate<T, L> selector) {
		for (Object obj : selector.from(in).toList()) {
		}
		return null;
	}
	
	public interface Predicate<T extends IRPModelElement, L extends IRPModelElement> {
		IRPCollection	from(T in);
		boolean			match(L out);
	}
}

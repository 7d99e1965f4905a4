/*
 * Predicate over TDFObject: search reports whether an object matches.
 */
package com.ibm.rational.testrt.viewers.ui.trace;

import com.ibm.rational.testrt.viewers.core.tdf.TDFObject;

public interface ISearchMethod {
	public boolean search(TDFObject o);
}

package com.ibm.rational.test.lt.requirements.collections;

import java.util.Collection;

import com.ibm.rational.test.lt.execution.results.data.collections.ResultsList;

/**
 * A list of the requirements' objects: an EMF list, as the results' lists are.
 */
public class ReqList<T> extends ResultsList<T> {
	private static final long serialVersionUID = 1L;

	public ReqList() {
		super();
	}

	/** The elements of a collection, in its order. */
	public ReqList(Collection<?> values) {
		super(values);
	}

	/** The indexes at which the object stands: [a, *, b, *] and "*" give 1 and 3. */
	@Override
	public ReqList<Integer> indexesOfObject(Object object) {
		return new ReqList<Integer>(super.indexesOfObject(object));
	}
}

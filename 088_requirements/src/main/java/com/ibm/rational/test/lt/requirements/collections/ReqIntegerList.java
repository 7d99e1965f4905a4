package com.ibm.rational.test.lt.requirements.collections;

import java.util.Collection;

/**
 * A list of integers: the percentages of the percentile requirements.
 */
public class ReqIntegerList extends ReqList<Integer> {
	private static final long serialVersionUID = 1L;

	public ReqIntegerList() {
		super();
	}

	public ReqIntegerList(Collection<Integer> values) {
		super(values);
	}

	public ReqIntegerList(int[] values) {
		super();
		for (int value : values) {
			add(value);
		}
	}

	/** Adds the value unless the list holds it already. */
	public void addUniqueInteger(Integer value) {
		if (!contains(value)) {
			add(value);
		}
	}

	public void addUnique(int value) {
		addUniqueInteger(value);
	}
}

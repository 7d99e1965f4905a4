package com.ibm.rational.testrt.viewers.core.pvi.tpf;

import java.util.ArrayList;

/**
 * Collection of objects TPFTest, in the order of the file.
 */
public class TPFTestList extends ArrayList<TPFTest> {
	private static final long serialVersionUID = 1L;

	public TPFTest last() {
		// Returns null on an empty list.
		return (size() == 0) ? null : get(size() - 1);
	}
}

package com.ibm.rational.test.lt.execution.results.view.countertree;

import java.util.Comparator;

/**
 * Orders counter tree nodes by their names as they are shown, regardless of case.
 */
public class TreeItemComparator implements Comparator<TreeObject> {
	public int compare(TreeObject t1, TreeObject t2) {
		return String.CASE_INSENSITIVE_ORDER.compare(t1.toString(), t2.toString());
	}
}

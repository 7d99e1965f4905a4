package com.ibm.rational.test.lt.execution.stats.core.discovery;

import java.util.List;

/**
 * A folder of the results workspace: its sub-folders (that hold items) and its items.
 */
public interface IResultsFolder<T> {
	String getName();

	List<IResultsFolder<T>> getFolders();

	List<T> getItems();
}

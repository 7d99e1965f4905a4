package com.ibm.rational.test.lt.execution.stats.util;

import java.util.List;

/**
 * The path of a counter from the root of a counter tree: its folders' names then its own.
 */
public interface ICounterPath {
	List<String> getSegments();
}

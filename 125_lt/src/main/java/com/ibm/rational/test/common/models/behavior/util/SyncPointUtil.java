package com.ibm.rational.test.common.models.behavior.util;

import com.ibm.rational.common.test.editor.framework.extensions.DefaultWalker;

import java.util.HashMap;
import java.util.Map;

/**
 * Synchronization points of tests: each kind of test has the walker that finds the elements of its
 * tests.
 */
public class SyncPointUtil {
	private static final Map<String, DefaultWalker> walkers = new HashMap<String, DefaultWalker>();

	/** Sets the walker of the tests of that type (the type of their model). */
	public static void addModelWalker(String testType, DefaultWalker walker) {
		synchronized (walkers) {
			walkers.put(testType, walker);
		}
	}
}

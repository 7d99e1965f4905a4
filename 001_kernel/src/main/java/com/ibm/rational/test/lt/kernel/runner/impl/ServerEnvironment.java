package com.ibm.rational.test.lt.kernel.runner.impl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The environment values that the workbench's server gives the tests of a run (the runner asks the
 * server for them once, when a test or schedule is loaded).
 */
public final class ServerEnvironment {
	private static Map<String, String> values;

	private ServerEnvironment() {
	}

	/** True until the values were set for this run. */
	public static synchronized boolean isRequired() {
		return values == null;
	}

	public static synchronized void set(Map<String, String> env) {
		values = new HashMap<String, String>(env);
	}

	/** The value of that name, or null. */
	public static synchronized String get(String name) {
		return values == null ? null : values.get(name);
	}

	public static synchronized Map<String, String> getAll() {
		return values == null ? Collections.<String, String> emptyMap() : Collections.unmodifiableMap(values);
	}
}

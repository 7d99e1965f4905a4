package com.ibm.rational.test.common.models.behavior.lightweight;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A scope made of several tests, seen as one: what any of them uses.
 */
public class LightweightSyntheticScope {

	private final List<ILightweightTestScope> tests;

	private LightweightSyntheticScope(List<ILightweightTestScope> tests) {
		this.tests = tests;
	}

	/** @return the scope of the test and of every test that it invokes, directly or not */
	public static LightweightSyntheticScope allChildren(ILightweightTestScope test) {
		List<ILightweightTestScope> tests = new ArrayList<ILightweightTestScope>();
		collect(test, tests);
		return new LightweightSyntheticScope(tests);
	}

	private static void collect(ILightweightTestScope test, List<ILightweightTestScope> tests) {
		// A test invoked twice, or invoking itself, is visited once.
		if (tests.contains(test))
			return;
		tests.add(test);
		for (ILightweightTestScope invoked : test.getInvokedTests())
			collect(invoked, tests);
	}

	/** @return the features that the tests use, each once, the first test's first */
	public Collection<String> getFeatures(boolean ordered) {
		Set<String> features = new LinkedHashSet<String>();
		for (ILightweightTestScope test : tests)
			features.addAll(test.getFeatures(ordered));
		return features;
	}
}

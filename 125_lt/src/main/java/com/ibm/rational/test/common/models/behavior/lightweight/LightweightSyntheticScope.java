package com.ibm.rational.test.common.models.behavior.lightweight;

import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightType;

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

	/**
	 * @return the scope of the test and of its children of that type, directly or not; the tests
	 *         that it invokes are the only children that a test's scope has
	 */
	public static LightweightSyntheticScope allChildrenOfType(ILightweightTestScope test, ILightweightType type) {
		if (type == ILightweightType.INVOKED_TESTS)
			return allChildren(test);
		return new LightweightSyntheticScope(new ArrayList<ILightweightTestScope>(List.of(test)));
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

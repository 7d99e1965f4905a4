package com.ibm.rational.test.common.schedule.impl;

import com.ibm.rational.test.common.schedule.ScenarioTestsuite;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

/**
 * A compound test's suite, held as the test model that its elements are read into.
 */
public class ScenarioTestsuiteImpl implements ScenarioTestsuite {
	private final LTTest test;

	public ScenarioTestsuiteImpl(LTTest test) {
		this.test = test;
	}

	public void save() throws Exception {
		test.save();
	}

	public void unload() {
		test.unload();
	}
}

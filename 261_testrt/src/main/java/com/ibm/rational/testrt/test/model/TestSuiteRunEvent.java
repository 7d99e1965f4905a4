/*
 * Wraps a TestSuiteRunIndex in a public field that is set at construction and can be reassigned.
 */
package com.ibm.rational.testrt.test.model;

import com.ibm.rational.testrt.model.run.TestSuiteRunIndex;

public class TestSuiteRunEvent {
	public TestSuiteRunIndex index;
	public TestSuiteRunEvent(TestSuiteRunIndex _index) {
		this.index = _index;
	}

}

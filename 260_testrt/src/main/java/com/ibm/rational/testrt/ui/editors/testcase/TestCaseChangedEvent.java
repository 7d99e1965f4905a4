/*
 * Describes one change to a test case: the test case plus a bit mask of what changed, where flags
 * may be combined, e.g. PARAMETERS|NAME = 6 makes both isParameterChanged and isNameChanged true.
 */
package com.ibm.rational.testrt.ui.editors.testcase;

import com.ibm.rational.testrt.model.testresource.TestCase;

public class TestCaseChangedEvent {
	public static final int PUBLISHED_DOCUMENTATION = 0x1;
	public static final int PARAMETERS = 0x2;
	public static final int NAME = 0x4;
	
	private int type;
	private TestCase test_case;
	public TestCaseChangedEvent(TestCase tc, int _type) {
		test_case = tc;
		type = _type;
	}
	public TestCase getTestCase() {return test_case;}
	
	/**
	 * Matches by existing id, not by reference, and only when tc's id is non-null, so two test
	 * cases without an id never match.
	 */
	public boolean isTestCase(TestCase tc) {
		String id1 = tc.getExistingId();
		String id2 = test_case.getExistingId();
		if (id1!=null && id1.equals(id2)) {
			return true;
		}
		return false;
	}

	public boolean isPublishedDocumentationChanged() {
		if ((type & PUBLISHED_DOCUMENTATION) == PUBLISHED_DOCUMENTATION) {
			return true;
		}
		return false;
	}
	public boolean isParameterChanged() {
		if ((type & PARAMETERS) == PARAMETERS) {
			return true;
		}
		return false;
	}
	public boolean isNameChanged() {
		if ((type & NAME) == NAME) {
			return true;
		}
		return false;
	}
	
	public int getType() {return type;}
}

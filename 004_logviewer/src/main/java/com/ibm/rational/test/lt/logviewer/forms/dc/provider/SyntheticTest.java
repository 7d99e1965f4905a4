/*
 * Ordered, growable list of typed events that starts with one event. getTests returns the live
 * list, so changes made through it affect this object.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.provider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.hyades.models.common.testprofile.TPFTypedEvent;

public class SyntheticTest {
	private List<TPFTypedEvent> tests = new ArrayList<TPFTypedEvent>();

	public SyntheticTest(TPFTypedEvent firstTest) {
		tests.add(firstTest);
	}

	public void add(TPFTypedEvent event) {
		tests.add(event);
	}

	public List<TPFTypedEvent> getTests() {
		return tests;
	}
}

/*
 * Shared registry, reached through INSTANCE, that forwards test case change events to registered
 * listeners in registration order; the list is created on the first add, so remove and fireChanged
 * do nothing before then.
 */
package com.ibm.rational.testrt.ui.editors.testcase;

import java.util.ArrayList;

public class TestCaseChangedProvider {
	public static TestCaseChangedProvider INSTANCE = new TestCaseChangedProvider();
	private ArrayList<ITestCaseChangedListener> listeners;
	private TestCaseChangedProvider() {}
	
	public void add(ITestCaseChangedListener listener) {
		if (this.listeners==null) {
			this.listeners = new ArrayList<ITestCaseChangedListener>();
		}
		this.listeners.add(listener);
	}
	public void remove(ITestCaseChangedListener listener) {
		if (this.listeners!=null) {
			this.listeners.remove(listener);
		}
	}
	
	public void fireChanged(TestCaseChangedEvent event) {
		if (this.listeners!=null) {
			for (ITestCaseChangedListener listener : this.listeners) {
				listener.testCaseChanged(event);
			}
		}
	}
}

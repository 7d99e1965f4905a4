/*
 * Callback for a viewer to signal that its test-by-test display mode changed.
 */
package com.ibm.rational.testrt.viewers.ui.qvi;

public interface ITestByTestListener {
	public void testByTestModeChanged();
}

/*
 * Callback for test case change events, plus adapter lookup by class.
 */
package com.ibm.rational.testrt.ui.editors.testcase;

public interface ITestCaseChangedListener
{
   public void testCaseChanged(TestCaseChangedEvent event);
	public Object getAdapter(Class<?> adapter);
}

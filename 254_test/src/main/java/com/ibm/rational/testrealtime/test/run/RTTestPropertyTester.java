/*
 * Answers the expression property "isRTTest" by checking whether the receiver adapts to a
 * test-suite proxy node; every other property evaluates to false.
 */
package com.ibm.rational.testrealtime.test.run;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.hyades.test.ui.navigator.IProxyNode;
import org.eclipse.hyades.test.ui.navigator.ITestSuiteProxyNode;

public class RTTestPropertyTester extends PropertyTester {
  
  public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
    if ("isRTTest".equals(property)) //$NON-NLS-1$
    {
      return isRTTest(receiver);
    }
    return false;
  }

  protected boolean isRTTest(Object receiver) {
    if (receiver instanceof IAdaptable) {
      // A null adapter fails the instanceof test, so receivers that do not adapt yield false.
      IProxyNode res = (IProxyNode) ((IAdaptable) receiver).getAdapter(ITestSuiteProxyNode.class);
      if (res instanceof ITestSuiteProxyNode) {
        return true;
      }
    }
    return false;
  }
}

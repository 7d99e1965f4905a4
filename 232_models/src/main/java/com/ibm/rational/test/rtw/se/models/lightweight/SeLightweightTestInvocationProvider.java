/*
 * Creates the lightweight wrapper for a Selenium test invocation element. The element given to
 * loadElement must be a SeleniumTestInvocation, because any other type makes the cast throw
 * ClassCastException.
 */
package com.ibm.rational.test.rtw.se.models.lightweight;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightElement;
import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightElementProvider;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeleniumTestInvocation;

public class SeLightweightTestInvocationProvider implements ILightweightElementProvider {

  @Override
  public ILightweightElement loadElement(CBActionElement element) {
    return new SeLightweightTestInvocation((SeleniumTestInvocation) element);
  }
}

/*
 * Log element type with only the inherited action events, created by the factory without a name.
 */
package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogElement;

@LogElement
public interface ICtrdpTestFlowControl extends ICtrdpKAction {
   
}

/*
 * Log element type with only the inherited action events; ICtrdpSyncPoint and ICtrdpThinkTime
 * extend it.
 */
package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogElement;

@LogElement
public interface ICtrdpDelay extends ICtrdpKAction {

}

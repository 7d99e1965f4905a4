/*
 * Delay log element with no events of its own beyond those of ICtrdpDelay.
 */
package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogElement;

@LogElement
public interface ICtrdpSyncPoint extends ICtrdpDelay {

}

/*
 * Loop log element that reuses every ICtrdpWhile event unchanged; ICtrdpRateGenerator builds on
 * it.
 */
package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogElement;

@LogElement
public interface ICtrdpFor extends ICtrdpWhile {
   
}

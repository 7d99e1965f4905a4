/*
 * Log element type that declares nothing beyond the end and event registration it inherits.
 */
package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogElement;

@LogElement
public interface ICtrdpIf extends ICtrdpKAction {
   
}

package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogElement;

/**
 * One execution involves one or many VirtualUsers
 * 
 *
 */
@LogElement
public interface ICtrdpVirtualUser extends ICtrdpKAction {

}

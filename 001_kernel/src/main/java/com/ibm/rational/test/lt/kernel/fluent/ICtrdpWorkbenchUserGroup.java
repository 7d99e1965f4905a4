package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogElement;

/**
 * One UserGroup involves one or many VirtualUsers
 * 
 *
 */
@LogElement
public interface ICtrdpWorkbenchUserGroup extends ICtrdpKAction {
	
}

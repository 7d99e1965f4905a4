/*
 * Extends a logging subcomponent with the descriptive strings that identify where execution events
 * come from.
 */
package com.ibm.rational.test.lt.core.logging;

public interface ILTExecutionSubComponent extends ILTSubComponent {
	public String	getComponentType();
	public String	getComponent();
	public String	getSubComponent();
	public String	getComponentIdType();
	public String	getApplication();
}

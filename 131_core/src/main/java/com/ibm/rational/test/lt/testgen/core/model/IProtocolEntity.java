/*
 * Entity that looks up protocol objects by name, accepts new ones, and exposes its action.
 */
package com.ibm.rational.test.lt.testgen.core.model;

import org.eclipse.hyades.models.common.facades.behavioral.IAction;

public interface IProtocolEntity {
	public IProtocolObject getObjectFor(String name);
	public void setObject(IProtocolObject obj);	
	public IAction getAction();
}

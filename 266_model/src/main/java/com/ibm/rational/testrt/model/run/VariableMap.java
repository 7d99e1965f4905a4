package com.ibm.rational.testrt.model.run;

/**
 * Entry type pairing a string key with one variable result.
 */
public interface VariableMap extends org.eclipse.emf.ecore.EObject {

	public String getKey();
	public void setKey(String v);

	public AbstractVariableResult getValue();
	public void setValue(AbstractVariableResult v);
}

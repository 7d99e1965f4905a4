/*
 * Map entry pairing a string key with a stubbed function result.
 */
package com.ibm.rational.testrt.model.run;

public interface StubbedFunctionMap extends org.eclipse.emf.ecore.EObject {

	public String getKey();
	public void setKey(String v);

	public StubbedFunctionResult getValue();
	public void setValue(StubbedFunctionResult v);
}

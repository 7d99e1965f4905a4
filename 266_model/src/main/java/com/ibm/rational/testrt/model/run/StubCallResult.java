/*
 * Result of one stub call: its call number and the list of parameter results.
 */
package com.ibm.rational.testrt.model.run;

public interface StubCallResult extends org.eclipse.emf.ecore.EObject {
	public Integer getCallNum();
	public void setCallNum(Integer v);

	public org.eclipse.emf.common.util.EList<AbstractVariableResult> getParametersResults();
}

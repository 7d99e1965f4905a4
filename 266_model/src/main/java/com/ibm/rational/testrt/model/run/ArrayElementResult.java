/*
 * One array entry, pairing an index and a type name with the nested variable result held for that
 * element.
 */
package com.ibm.rational.testrt.model.run;

public interface ArrayElementResult extends org.eclipse.emf.ecore.EObject {

	public Integer getIndex();
	public void setIndex(Integer v);

	public String getTypeName();
	public void setTypeName(String v);

	public AbstractVariableResult getElement();
	public void setElement(AbstractVariableResult v);
}

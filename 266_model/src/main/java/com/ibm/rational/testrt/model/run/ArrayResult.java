/*
 * Array variable result holding a stored size plus an element list that has no setter and is
 * edited in place.
 */
package com.ibm.rational.testrt.model.run;

public interface ArrayResult extends AbstractVariableResult {

	public Integer getSize();
	public void setSize(Integer v);

	public org.eclipse.emf.common.util.EList<ArrayElementResult> getElements();
}

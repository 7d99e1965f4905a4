/*
 * Tree-shaped variable result identified by an id: a variable id with a value, an initial value
 * and an expected value as strings, plus child results nested below it.
 */
package com.ibm.rational.testrt.model.run;

import com.ibm.rational.testrt.model.EObjectWithID;

public interface VariableResult extends EObjectWithID {
	public org.eclipse.emf.common.util.EList<VariableResult> getChildren();

	public String getVariableId();
	public void setVariableId(String v);

	public String getValue();
	public void setValue(String newValue);

	public String getInitValue();
	public void setInitValue(String v);

	public String getExpectedValue();
	public void setExpectedValue(String v);
}

/*
 * Struct variable result whose fields are nested variable results, edited in place.
 */
package com.ibm.rational.testrt.model.run;

public interface StructResult extends AbstractVariableResult {
	public org.eclipse.emf.common.util.EList<AbstractVariableResult> getFields();
}

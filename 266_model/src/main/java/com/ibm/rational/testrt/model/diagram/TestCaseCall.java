/*
 * Activity node that refers to a TestCase and carries its parameter list, a comment and a
 * selection flag.
 */
package com.ibm.rational.testrt.model.diagram;

import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testsuite.InstanciationParameter;

import org.eclipse.emf.common.util.EList;

public interface TestCaseCall extends ActivityNode {
	public EList<InstanciationParameter> getParameters();

	public TestCase getTestCase();

	public void setTestCase(TestCase value);

	public String getComment();

	public void setComment(String value);
	
	/**
	 * Boxed Boolean, so the value can be null and must be checked before unboxing.
	 */
	public Boolean getIsSelected();

	public void setIsSelected(Boolean value);
}

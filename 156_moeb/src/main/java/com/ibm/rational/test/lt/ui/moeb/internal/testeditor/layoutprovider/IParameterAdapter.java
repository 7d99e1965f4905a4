/*
 * Defines what a parameter value editor reads and writes for a test parameter: type id, value and
 * its class name, operator, and value bounds. It also exposes flags for image matching options and
 * the underlying TestParameter and expression.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.test.lt.core.moeb.grammar.IValueBounds;
import com.ibm.rational.test.lt.models.behavior.moeb.test.AbstractTestExpression;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestOperator;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;

/**
 * Adapter for TestParameter
 */
public interface IParameterAdapter
{
	String getTypeId ();
	void setTypeId (String typeId);
	
	Object getValue ();
	void setValue (Object value);
	String getValueClassName ();
	void setValueClassName (String valueclassname);
	
	TestOperator getOperator ();
	void setOperator (TestOperator operator);
	
	TestParameter getTestParameter ();
	AbstractTestExpression getAbstractTestExpression ();
	IValueBounds getValueBounds ();
	boolean isAllowImageMatchingPreview ();
	boolean isEditAspectRationToleranceForImageMatching ();
}

/*
 * Presents a TestParameter model through IParameterAdapter. Type id, value and value class name
 * are forwarded to the matching model getters and setters. A template parameter has no operator,
 * so getOperator returns null and setOperator ignores its argument. The same model object is
 * returned both as the test parameter and as the abstract test expression. Value bounds come from
 * the UIParameter given to the two-argument constructor, and both image-matching flags are always
 * true.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.test.lt.core.moeb.grammar.IValueBounds;
import com.ibm.rational.test.lt.core.moeb.grammar.UIParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.AbstractTestExpression;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestOperator;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;

/**
 * Adapts a TestParameter
 */
public class TestParameterAdapter implements IParameterAdapter {
	private TestParameter model;
	/**
	 * Stays null when the one-argument constructor is used; getValueBounds then returns null.
	 */
	private UIParameter ui_parameter;
	public TestParameterAdapter(TestParameter m, UIParameter _uip) {
		this.model = m;
		ui_parameter = _uip;
	}
	public TestParameterAdapter(TestParameter m) {
		this.model = m;
	}
	
	@Override public String getTypeId() {
		return this.model.getParamType();
	}
	@Override public void setTypeId(String tid) {
		this.model.setParamType(tid);
	}
	@Override public Object getValue() {
		return this.model.getVal();
	}
	@Override public void setValue(Object o) {
		this.model.setVal(o);
	}
	
	@Override public String getValueClassName() {
		return this.model.getJavaClassName();
	}
	@Override public void setValueClassName(String cn) {
		this.model.setJavaClassName(cn);
	}
	@Override public TestOperator getOperator() {
		return null; // template parameter does not have operator
	}
	@Override public void setOperator(TestOperator op) { // $codepro.audit.disable emptyMethod
		// Nothing to do here ...
	}
	@Override public TestParameter getTestParameter() {
		return this.model;
	}
	@Override public AbstractTestExpression getAbstractTestExpression() {
		return this.model;
	}
	@Override public IValueBounds getValueBounds() {
		return ui_parameter;
	}
	@Override public boolean isAllowImageMatchingPreview() {
		return true;
	}
	@Override public boolean isEditAspectRationToleranceForImageMatching() {
		return true;
	}
}

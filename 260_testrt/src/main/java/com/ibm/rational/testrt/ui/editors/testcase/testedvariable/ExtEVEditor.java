package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.testedvariable.ExpectedExpression;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;

/*
 * Provide some extended cell editor based on user interface such as menu, tooltip, ...
 */
abstract public class ExtEVEditor extends ExtEditor {
	
	public ExtEVEditor(IEditorBlock _model) {
		super(_model);
	}
	
	/** assign ev expression to be changed */
	abstract public void setEV(ExpectedExpression exp);
	
	/**
	 * The shown subclasses return what setEV kept, or null when it received another expression
	 * type.
	 */
	abstract public ExpectedExpression getEV();
}

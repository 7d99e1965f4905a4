/*
 * Edits a test step's think time as a number field: setModel casts its argument to TestStep and
 * fills the text, and doTextChanged writes only values that differ from the step's current think
 * time before firing a model change with the step.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;

/**
 * The Think Time Editor Block for Test Step
 */
public class ThinkTimeEBlock extends AbstractSimpleNumberEBlock {
	
	protected TestStep model;

	public ThinkTimeEBlock(IEditorBlock parent) {
		super(parent);
	}

	@Override protected String getLabelText() {
		return MSG.ThinkTime;
	}

	@Override public Object getModel() {
		return this.model;
	}

	@Override public void setModel(Object _model) {
		this.model = (TestStep) _model;
		updateFromModel();
	}

	protected void updateFromModel() {
		text.setText(ModelArrayUtils.IntegerClass.toString(model.getThinkTime()));
	}
	
	@Override protected void doTextChanged(int new_value) {
		if ( new_value!=model.getThinkTime() ) {
			model.setThinkTime(new_value);
			fireModelChanged(model);
		}
	}

}

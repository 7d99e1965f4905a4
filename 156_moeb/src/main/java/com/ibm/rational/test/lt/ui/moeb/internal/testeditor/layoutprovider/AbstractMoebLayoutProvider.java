package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.common.test.editor.framework.extensions.IntegerAttributeField;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.moeb.test.MoebOptions;
import com.ibm.rational.test.lt.testeditor.main.providers.LtLayoutProvider;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ModelUtil;

import org.eclipse.swt.custom.StyledText;

//our basic layout provider, which provides the getModelObject method

public abstract class AbstractMoebLayoutProvider extends LtLayoutProvider {
	/**
	 * Refreshed from the selection on every layoutControls call.
	 */
	protected LTTest test;
	
	public CBActionElement getModelObject() {
		// The selection must be a CBActionElement, or this cast fails.
		return (CBActionElement) this.getSelection();
	}
	
	public LTTest getLTTest() {
		return test;
	}
	
	public MoebOptions getMoebOptions() {
		return ModelUtil.getMoebOptions(test);
	}

	/*
	 * here we call the createControl in order to update the layoutprovider to the new selectedtest step
	 */
	@Override
	public boolean layoutControls(CBActionElement selectedElement) {
		// Aborts on failure. The test is re-read before updateFromModel so getLTTest and
		// getMoebOptions follow the newly selected step.
		if (!createControl()) return false;
		
		test = ModelUtil.getLTTestFromElement(getModelObject());
		updateFromModel();
		
		boolean ret = super.layoutControls(selectedElement);
		// The details panel is relaid only when the superclass reports success.
		if (ret) getDetails().layout();
		return ret;
	}

	/*
	 * when modifying the control, the layoutcontrol is called in order to display the changes
	 */
	@Override
	public boolean refreshControls(CBActionElement selectedElement) {
		// Unlike layoutControls, this does not rebuild controls or recompute the test.
		updateFromModel();
		boolean ret = super.refreshControls(selectedElement);
		if (ret) getDetails().layout();
		return ret;
	}

	//this method is used to create the content of the detail panel, specific to each test step
	protected abstract boolean createControl();
	protected abstract void updateFromModel();

	public IntegerAttributeField createTimeoutField(StyledText styledText) {
		// By default there is no timeout field; subclasses may return one.
		return null;
	}	

	public void checkErrors() { }
	
	protected void updateFieldsFromModel() {}
	
	
}

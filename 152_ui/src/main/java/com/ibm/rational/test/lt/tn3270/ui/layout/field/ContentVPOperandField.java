package com.ibm.rational.test.lt.tn3270.ui.layout.field;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270ContentVP;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;

/**
 * 
 * Layout field associated with the text operand property of a screen content verification point.
 */
public class ContentVPOperandField extends DataCorrelatingTextAttrField {

	/**
	 * Constructor
	 */
	public ContentVPOperandField(AbstractSckLayoutProvider provider) {
		super(provider);
	}

	/**
	 * The related host element is this field's own host element, returned unchanged.
	 */
	protected CBActionElement getRelatedHostElement() {
		return getHostElement();
	}

	public String getTextValue() {
		Tn3270ContentVP contentVP = (Tn3270ContentVP)getLayoutProvider().getSelection();
		return contentVP.getOperand();
	}

	/**
	 * The operand is stored exactly as given, with no trimming, unlike the custom class name
	 * field. The name refresh and error check run after the store so they see the new operand.
	 */
	public void setTextValue(String value) {
		Tn3270ContentVP contentVP = (Tn3270ContentVP)getLayoutProvider().getSelection();
		contentVP.setOperand(value);

		// Update the model object name
		((AbstractSckLayoutProvider)getLayoutProvider()).updateModelObjectName(contentVP);
		
		// Ask for a check of errors
		((AbstractSckLayoutProvider)getLayoutProvider()).checkErrors();
	}

	public String getFieldName() {
		return "content vp operand"; //$NON-NLS-1$
	}
}

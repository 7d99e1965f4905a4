package com.ibm.rational.test.lt.tn3270.ui.layout.field;

import com.ibm.rational.common.test.editor.framework.extensions.TextAttributeField;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270ContentVP;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;

/**
 * 
 * Layout field associated with the regular expression property of a screen content verification point.
 */
public class ContentVPRegExprField extends TextAttributeField {

	/**
	 * Constructor
	 */
	public ContentVPRegExprField(AbstractSckLayoutProvider provider) {
		super(provider);
	}

	public String getTextValue() {
		Tn3270ContentVP contentVP = (Tn3270ContentVP)getLayoutProvider().getSelection();
		return contentVP.getRegExpr();
	}

	/**
	 * The expression is stored untrimmed, with no pattern check here. The model is written before
	 * the name refresh and error check so both see the new expression.
	 */
	public void setTextValue(String value) {
		Tn3270ContentVP contentVP = (Tn3270ContentVP)getLayoutProvider().getSelection();
		contentVP.setRegExpr(value);
		
		// Update the model object name
		((AbstractSckLayoutProvider)getLayoutProvider()).updateModelObjectName(contentVP);
		
		// Ask for a check of errors
		((AbstractSckLayoutProvider)getLayoutProvider()).checkErrors();
	}

	public String getFieldName() {
		return "TN3270_FIELD_CONTENT_VP_REG_EXPR"; //$NON-NLS-1$
	}
}

package com.ibm.rational.test.lt.tn3270.ui.layout.field;

import com.ibm.rational.test.lt.tn3270.core.model.Tn3270ContentVP;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.layout.field.AbstractSckIntegerAttributeField;

import org.eclipse.swt.custom.StyledText;

/**
 * 
 * Layout field associated with the content line property of a screen content verification point.
 */
public class ContentVPLineField extends AbstractSckIntegerAttributeField {

	public ContentVPLineField(AbstractSckLayoutProvider provider, StyledText stext) {
		super(provider, stext);
	}

	/**
	 * Model line 0 displays as 1. The first-line and last-line fields use the same one-based
	 * offset.
	 */
	public long getNumericValue() {
		Tn3270ContentVP contentVP = (Tn3270ContentVP)getLayoutProvider().getSelection();
		// The model value is zero-based whereas the displayed line is one-based
		return contentVP.getLine() + 1;
	}

	/**
	 * A typed 5 is stored as 4. The model is written before the name refresh and error check so
	 * both read the updated line.
	 */
	public void setNumericValue(long value) {
		Tn3270ContentVP contentVP = (Tn3270ContentVP)getLayoutProvider().getSelection();
		// The model value is zero-based whereas the displayed line is one-based
		contentVP.setLine((int)value - 1);
		
		// Update the model object name
		((AbstractSckLayoutProvider)getLayoutProvider()).updateModelObjectName(contentVP);
		
		// Ask for a check of errors
		((AbstractSckLayoutProvider)getLayoutProvider()).checkErrors();
	}

	public void setTextValue(String value) {
		// Not editable
	}

	public String getFieldName() {
		return "TN3270_FIELD_CONTENT_VP_LINE"; //$NON-NLS-1$
	}

}

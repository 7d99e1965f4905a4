package com.ibm.rational.test.lt.tn3270.ui.layout.field;

import com.ibm.rational.test.lt.tn3270.core.model.Tn3270ContentVP;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.layout.field.AbstractSckIntegerAttributeField;

import org.eclipse.swt.custom.StyledText;

/**
 * 
 * Layout field associated with the content last line property of a screen content verification point.
 */
public class ContentVPLastLineField extends AbstractSckIntegerAttributeField {

	public ContentVPLastLineField(AbstractSckLayoutProvider provider, StyledText stext) {
		super(provider, stext);
	}

	/**
	 * Model last line 23 displays as 24. The first-line and line fields use the same one-based
	 * offset.
	 */
	public long getNumericValue() {
		Tn3270ContentVP contentVP = (Tn3270ContentVP)getLayoutProvider().getSelection();
		// The model value is zero-based whereas the displayed line is one-based
		return contentVP.getLastLine() + 1;
	}

	/**
	 * A typed 24 is stored as 23. The model is written before the name refresh and error check so
	 * both read the updated last line.
	 */
	public void setNumericValue(long value) {
		Tn3270ContentVP contentVP = (Tn3270ContentVP)getLayoutProvider().getSelection();
		// The model value is zero-based whereas the displayed line is one-based
		contentVP.setLastLine((int)value - 1);
		
		// Update the model object name
		((AbstractSckLayoutProvider)getLayoutProvider()).updateModelObjectName(contentVP);
		
		// Ask for a check of errors
		((AbstractSckLayoutProvider)getLayoutProvider()).checkErrors();
	}

	public void setTextValue(String value) {
		// Not editable
	}

	public String getFieldName() {
		return "TN3270_FIELD_CONTENT_VP_LAST_LINE"; //$NON-NLS-1$
	}

}
